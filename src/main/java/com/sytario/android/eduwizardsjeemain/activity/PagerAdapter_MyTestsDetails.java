/*
 * Adapter that slices the test list into pages of 18 and builds a MyTestDetailsFragment for each
 * slice. Every page shares the same free-test flag and argument bundle.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sytario.android.eduwizardsjeemain.fragments.MyTestDetailsFragment;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListPOJO;

import java.util.ArrayList;

/**
 * Pages a package's tests 18 at a time, one MyTestDetailsFragment per page. The screens pad every
 * section with blank tests to a multiple of 18, so each page belongs to one section.
 */
public class PagerAdapter_MyTestsDetails extends FragmentPagerAdapter {

	private static final int itemsPerPage = 18;

	ArrayList<StudentTestListPOJO> mList;
	boolean isFreeTestActivity;
	Bundle mArgs;

	/**
	 * args holds package_name, subject_name and package_id for every page.
	 */
	public PagerAdapter_MyTestsDetails(FragmentManager fm,
			ArrayList<StudentTestListPOJO> list, boolean isFreeTestActivity,
			Bundle args) {
		super(fm);
		mList = list;
		this.isFreeTestActivity = isFreeTestActivity;
		mArgs = args;
	}

	@Override
	public Fragment getItem(int position) {
		// Page 1 covers items 18 to 35. Because sections are padded to multiples of 18, a slice
		// never crosses a section boundary.
		int start = position * itemsPerPage;
		int end = Math.min(start + itemsPerPage, mList.size());
		// The slice is copied; mArgs is the same bundle object for every page.
		return new MyTestDetailsFragment(position,
				new ArrayList<StudentTestListPOJO>(mList.subList(start, end)),
				isFreeTestActivity, mArgs);
	}

	@Override
	public int getCount() {
		// Rounds up: 54 padded tests give exactly 3 pages.
		return (mList.size() + itemsPerPage - 1) / itemsPerPage;
	}
}
