/*
 * Holds app-wide screen state in static fields that any screen reads and writes without locking.
 * The values last until the process ends and start again from their defaults after that.
 */
package com.sytario.android.utils;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.sytario.android.eduwizardsjeemain.activity.pojo.News;

import java.util.ArrayList;

/**
 * State shared by the screens for the life of the process: whether the SD-card package is in
 * use, the fragment a container shows, the news list found by a search; and where the SD card
 * is.
 */
public class FragmentUtils {

	/**
	 * Defaults to false, so the app uses the normal paths until setSDCardState(true) is called.
	 */
	private static boolean sdCardState = false;
	private static Fragment openedFragment;
	private static String callingActivity;
	private static ArrayList<News> newsList = new ArrayList<News>();

	/**
	 * True when a removable card (not emulated storage) is mounted.
	 */
	public static boolean getIsExternalCardAvailble(Context context) {
		String state = Environment.getExternalStorageState();
		// Emulated storage is excluded, so a device with only built-in shared storage reports no
		// card even when that storage is mounted.
		return !Environment.isExternalStorageEmulated()
				&& (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}

	/**
	 * The card's root folder, without a trailing slash. It holds CD.key and DownloadedTestsList.
	 */
	public static String getSdcardPath(Context context) {
		// Returns the primary external storage, which is the removable card only when
		// getIsExternalCardAvailble is true; the context is not used.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * True once the SD-card package was unlocked: the SD databases and paths are used from then on.
	 */
	public static boolean getSdCardState() {
		return sdCardState;
	}

	public static void setSDCardState(boolean state) {
		sdCardState = state;
	}

	public static void setNewOpeningFragment(Fragment fragment) {
		openedFragment = fragment;
	}

	public static Fragment getOpenedFragment() {
		return openedFragment;
	}

	public static void setCallingActivity(String activityName) {
		callingActivity = activityName;
	}

	public static void storeNewsList(ArrayList<News> list) {
		// Keeps the caller's list itself, so later changes to it show through getNewsList.
		newsList = list;
	}

	public static ArrayList<News> getNewsList() {
		return newsList;
	}
}
