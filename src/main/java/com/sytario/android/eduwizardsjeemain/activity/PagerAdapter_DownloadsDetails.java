/*
 * Adapter that slices the test list into pages of 18 and builds a DownloadsDetailsFragment for
 * each slice, with its page number, a copy of its slice and a copy of the shared arguments.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sytario.android.eduwizardsjeemain.fragments.DownloadsDetailsFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages the downloaded tests of a package 18 at a time, one DownloadsDetailsFragment per page.
 * DownloadsDetailsActivity pads the list to a multiple of 18.
 */
public class PagerAdapter_DownloadsDetails extends FragmentPagerAdapter {

	private static final int itemsPerPage = 18;

	ArrayList<HashMap<String, String>> mTestList;
	Bundle mArgs;

	/**
	 * args holds isSDCARD and subject_name for every page.
	 */
	public PagerAdapter_DownloadsDetails(FragmentManager fm,
			ArrayList<HashMap<String, String>> testlist, Bundle args) {
		super(fm);
		mTestList = testlist;
		mArgs = args;
	}

	@Override
	public Fragment getItem(int position) {
		// Page 1 covers items 18 to 35, clipped to the list size.
		int start = position * itemsPerPage;
		int end = Math.min(start + itemsPerPage, mTestList.size());
		// Each page gets its own copy of the arguments, because the fragment writes its page
		// number into the bundle it is given.
		return new DownloadsDetailsFragment(position,
				new ArrayList<HashMap<String, String>>(mTestList.subList(start, end)),
				new Bundle(mArgs));
	}

	@Override
	public int getCount() {
		// Rounds up: 36 tests give 2 pages, 37 give 3.
		return (mTestList.size() + itemsPerPage - 1) / itemsPerPage;
	}
}
