/*
 * Adapter that cuts the package-name list into pages of ten. For each page it builds a
 * PackagesFragment whose arguments are a copy of the shared bundle plus that page's names. The
 * fragment fills up to ten fixed tiles and hides the rest. A tile tap stores the package name in
 * DashboardActivityData, then starts the details screen with the SD flag and subject name.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;

import java.util.ArrayList;

/**
 * Pages the downloaded packages ten at a time. Each page shows its packages as the tiles of the
 * My Tests pages; tapping one opens DownloadsDetailsActivity for that package.
 */
public class PagerAdapter_Downloads extends FragmentPagerAdapter {

	/**
	 * Must equal the length of the three id arrays in PackagesFragment, which index the tiles by
	 * this count.
	 */
	private static final int itemsPerPage = 10;

	ArrayList<String> mPackages;
	Bundle mArgs;

	/**
	 * args holds isSDCARD and subject_name, which every page passes on to the details screen.
	 */
	public PagerAdapter_Downloads(FragmentManager fm, ArrayList<String> packages,
			Bundle args) {
		super(fm);
		mPackages = packages;
		mArgs = args;
	}

	@Override
	public Fragment getItem(int position) {
		// With 23 packages, page 2 covers start 20 and end 23.
		int start = position * itemsPerPage;
		int end = Math.min(start + itemsPerPage, mPackages.size());
		// The copy gives each page its own bundle, so adding "packages" leaves mArgs unchanged for
		// the other pages.
		Bundle args = new Bundle(mArgs);
		args.putStringArrayList("packages",
				new ArrayList<String>(mPackages.subList(start, end)));
		PackagesFragment page = new PackagesFragment();
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		// Rounds up: 23 packages give 3 pages, 20 give 2, and 0 give none.
		return (mPackages.size() + itemsPerPage - 1) / itemsPerPage;
	}

	/**
	 * One page of up to ten package tiles, read from the arguments "packages", "isSDCARD" and
	 * "subject_name".
	 */
	public static class PackagesFragment extends Fragment {

		/**
		 * The three arrays run in parallel: tile i uses rows[i], titles[i] and icons[i].
		 */
		private static final int[] rows = { R.id.r1, R.id.r2, R.id.r3, R.id.r4,
				R.id.r5, R.id.r6, R.id.r7, R.id.r8, R.id.r9, R.id.r10 };
		private static final int[] titles = { R.id.test_txtview_1,
				R.id.test_txtview_2, R.id.test_txtview_3, R.id.test_txtview_4,
				R.id.test_txtview_5, R.id.test_txtview_6, R.id.test_txtview_7,
				R.id.test_txtview_8, R.id.test_txtview_9, R.id.test_txtview_10 };
		private static final int[] icons = { R.id.d_icon1, R.id.d_icon2,
				R.id.d_icon3, R.id.d_icon4, R.id.d_icon5, R.id.d_icon6,
				R.id.d_icon7, R.id.d_icon8, R.id.d_icon9, R.id.d_icon10 };

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.my_test_fragment_new,
					container, false);
			// getItem always sets these arguments, so "packages" is present.
			final ArrayList<String> packages = getArguments()
					.getStringArrayList("packages");
			final boolean isSDCARD = getArguments().getBoolean("isSDCARD");
			final String subjectName = getArguments().getString("subject_name");

			for (int i = 0; i < itemsPerPage; i++) {
				View row = rootView.findViewById(rows[i]);
				TextView title = (TextView) rootView.findViewById(titles[i]);
				View icon = rootView.findViewById(icons[i]);
				// Tiles past the end of this page's packages stay hidden.
				if (i >= packages.size()) {
					row.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
					icon.setVisibility(View.GONE);
					continue;
				}
				// Final locals let the click listener keep this tile's package name and flags.
				final String packageName = packages.get(i);
				title.setText(packageName);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The details screen reads the package from DashboardActivityData.
						DashboardActivityData.setPackage_name(packageName);
						Intent intent = new Intent(getActivity(),
								DownloadsDetailsActivity.class);
						// The same two values the page received are handed on, so the details
						// screen reads the same storage and subject.
						intent.putExtra("isSDCARD", isSDCARD);
						intent.putExtra("subject_name", subjectName);
						startActivity(intent);
					}
				});
			}
			return rootView;
		}
	}
}
