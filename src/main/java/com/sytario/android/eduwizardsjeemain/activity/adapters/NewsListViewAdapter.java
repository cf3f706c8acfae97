/*
 * Feeds a ListView from an in-memory list of News. The count and the items come straight from that
 * list, and each row is filled from the News at its position. Rows are recycled, so every call
 * rewrites all three text fields rather than only new ones.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.pojo.News;

import java.util.ArrayList;

/**
 * One row per news item, showing its title, date and time as the news pages do. The rows take no
 * focus, so the list's item click opens the news.
 */
public class NewsListViewAdapter extends BaseAdapter {

	ArrayList<News> newsList;
	Context context;

	public NewsListViewAdapter(ArrayList<News> newsList, Context context) {
		this.newsList = newsList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// Inflated with the parent for its layout params but not attached, because the
			// ListView adds the row itself.
			v = LayoutInflater.from(context).inflate(
					R.layout.news_list_view_adapter_item, parent, false);
		}
		((TextView) v.findViewById(R.id.news_list_title)).setText(newsList.get(
				position).getTitle());
		((TextView) v.findViewById(R.id.news_list_date)).setText(newsList.get(
				position).getDate());
		((TextView) v.findViewById(R.id.news_list_time)).setText(newsList.get(
				position).getTime());
		return v;
	}
}
