/*
 * Answers a connectivity check through a static method, using a context that the constructor of
 * any instance stores.
 */
package com.sytario.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytario.android.eduwizardsjeemain.loader.Utils;

/**
 * Tells whether the device is connected. The context given to the constructor is kept for the
 * static check; before any was given, a network address other than loopback counts as
 * connected.
 */
public class Internet_connection {

	private static Context _context;

	public Internet_connection(Context context) {
		// The application context is kept, so storing it statically does not hold an activity;
		// each new instance replaces it.
		_context = context.getApplicationContext();
	}

	public static boolean isConnectingToInternet() {
		if (_context == null) {
			return Utils.getLocalIpAddress() != null;
		}
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
