/*
 * Shows each package name string unchanged in the platform's single-text-row layout, in list
 * order, with no view code of its own.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * List of downloaded package names, one text row each. The rows take no focus, so the list's own
 * item click opens the package.
 */
public class DownloadedPkg_Adapter extends ArrayAdapter<String> {

	public DownloadedPkg_Adapter(Context context, ArrayList<String> packages) {
		super(context, android.R.layout.simple_list_item_1, packages);
	}
}
