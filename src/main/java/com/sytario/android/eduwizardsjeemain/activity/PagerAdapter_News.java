/*
 * Adapter that slices the news list into pages of seven and builds a NewsFragment from each page's
 * position and a copy of its slice.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sytario.android.eduwizardsjeemain.activity.pojo.News;
import com.sytario.android.eduwizardsjeemain.fragments.NewsFragment;

import java.util.ArrayList;

/**
 * Pages the news seven at a time, one NewsFragment (seven rows) per page.
 */
public class PagerAdapter_News extends FragmentPagerAdapter {

	private static final int itemsPerPage = 7;

	ArrayList<News> mNewsList;

	public PagerAdapter_News(FragmentManager fm, ArrayList<News> newsList) {
		super(fm);
		mNewsList = newsList;
	}

	@Override
	public Fragment getItem(int position) {
		int start = position * itemsPerPage;
		int end = Math.min(start + itemsPerPage, mNewsList.size());
		// Page 2 of 15 news items covers items 14 to 14, a single item.
		return new NewsFragment(position, new ArrayList<News>(mNewsList.subList(start, end)));
	}

	@Override
	public int getCount() {
		// Rounds up: 15 items give 3 pages, 14 give 2.
		return (mNewsList.size() + itemsPerPage - 1) / itemsPerPage;
	}
}
