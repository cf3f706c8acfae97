/*
 * Shows each set label string unchanged in the platform's single-text-row layout, in the given
 * list's order.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * List of the store package's sets, one text row each (for example "20 sets").
 */
public class StoreDetailAdapter extends ArrayAdapter<String> {

	public StoreDetailAdapter(Context context, ArrayList<String> sets) {
		super(context, android.R.layout.simple_list_item_1, sets);
	}
}
