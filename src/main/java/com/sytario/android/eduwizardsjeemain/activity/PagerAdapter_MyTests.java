/*
 * Adapter that cuts the package list into pages of ten and has MyTestsFragment.init build each
 * page from its position, a copy of its slice and the shared arguments.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sytario.android.eduwizardsjeemain.fragments.MyTestsFragment;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListTitlePOJO;

import java.util.ArrayList;

/**
 * Pages the purchased packages ten at a time, one MyTestsFragment per page. The last page holds
 * what is left, so 23 packages give pages of 10, 10 and 3.
 */
public class PagerAdapter_MyTests extends FragmentPagerAdapter {

	/**
	 * MyTestsFragment has ten tiles.
	 */
	private static final int itemsPerPage = 10;

	ArrayList<StudentTestListTitlePOJO> mList;
	Bundle mArgs;

	public PagerAdapter_MyTests(FragmentManager fm,
			ArrayList<StudentTestListTitlePOJO> list, Bundle args) {
		super(fm);
		mList = list;
		mArgs = args;
	}

	@Override
	public Fragment getItem(int position) {
		int start = position * itemsPerPage;
		int end = Math.min(start + itemsPerPage, mList.size());
		// Every page gets the same mArgs bundle object, not a copy.
		return MyTestsFragment.init(position,
				new ArrayList<StudentTestListTitlePOJO>(mList.subList(start, end)), mArgs);
	}

	@Override
	public int getCount() {
		// Rounds up, so a partial last page still counts; an empty list gives 0 pages.
		return (mList.size() + itemsPerPage - 1) / itemsPerPage;
	}
}
