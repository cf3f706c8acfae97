/*
 * Adapter that shows one row per map in a list of maps. Each row is inflated from
 * dashboard_list_row_item and shows that map's "testname" value in its name text view. The row
 * count is the list size, and the position doubles as item and id.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterReportList extends BaseAdapter {

	ArrayList<String> namesList = new ArrayList<String>();
	ArrayList<String> marksList = new ArrayList<String>();
	ArrayList<String> dateList = new ArrayList<String>();
	ArrayList<HashMap<String, String>> testlist = new ArrayList<HashMap<String, String>>();
	Context context;

	// Constructor
	public AdapterReportList(ArrayList<HashMap<String, String>> testlist,
			Context ConName) {
		// Keeps the caller's list itself rather than a copy, so the caller's later changes show up
		// once the list is redrawn.
		this.testlist = testlist;
		this.context = ConName;
	}

	@Override
	public int getCount() {
		return testlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView nameText;
		TextView marksText;
		TextView dateText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given and otherwise inflates a new one without a
		// parent; the text views are looked up again on every call.
		View v = convertView;
		ViewHolder holder = new ViewHolder();
		if (v == null) {
			LayoutInflater inf = LayoutInflater.from(context);
			v = inf.inflate(R.layout.dashboard_list_row_item, null, false);
			Log.i("NULL", "" + position);
		} else
			Log.i("NOTnull", "" + position);

		// Only the name view gets text here; the marks and date views keep whatever the layout
		// gives them.
		holder.nameText = (TextView) v
				.findViewById(R.id.dashboard_list_nameText);
		holder.marksText = (TextView) v
				.findViewById(R.id.dashboard_list_marksText);
		holder.dateText = (TextView) v
				.findViewById(R.id.dashboard_list_dateText);

		// setting List values
		holder.nameText.setText(testlist.get(position).get("testname"));
		return v;
	}
}
