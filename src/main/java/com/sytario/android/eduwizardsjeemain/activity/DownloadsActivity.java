/*
 * Fragment that shows downloaded packages as pages of a ViewPager with a circle indicator.
 * onCreateView reads the "isSDCARD" and "subject_name" arguments. It then fills packages from
 * either the SD-card databases, only when FragmentUtils reports the card available, or the
 * internal databases filtered by subject. A dialog warns when nothing was found. Finally the pager
 * adapter is built from the package list and the same two arguments. Unsynced test package names
 * are collected into unSyncedpackages along the way.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;
import com.sytario.android.utils.FragmentUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class DownloadsActivity extends Fragment implements View.OnClickListener,
		EduwizardsContainer.OnClickSDCardsButton {

	PagerAdapter_Downloads pagerAdapter;
	private static float MIN_SCALE = 0.85f;
	PagerContainer container;
	ArrayList<String> packages = new ArrayList<String>();
	ArrayList<String> unSyncedpackages = new ArrayList<String>();
	TestDBHelper myHelper;
	TestDBHelperSD myHelperSD;
	boolean isSDCARD;
	String SubjectName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.downloads_viewpager_layout,
				container, false);

		// getArguments() must not be null. A missing "isSDCARD" key reads as false, which selects
		// the internal databases.
		isSDCARD = getArguments().getBoolean("isSDCARD");
		SubjectName = getArguments().getString("subject_name");

		if (isSDCARD) {
			// If the card is unavailable, packages stays empty and the dialog below is shown.
			if (FragmentUtils.getSdCardState()) {
				myHelperSD = new TestDBHelperSD(getActivity());
				loadTestsSD();
				loadDataSD();
				myHelperSD.close();
			}

		} else {
			myHelper = new TestDBHelper(getActivity());
			loadTests();
			loadData(SubjectName);
			myHelper.close();
		}

		// The dialog is informational only; the pager is still built, just with zero pages.
		if (packages.size() == 0) {
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
					.create();

			// Setting Dialog Message
			alertDialog
					.setMessage("You have not downloaded any Test(s) / Package(s) yet.");

			// Setting OK Button
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialog.show();

		}

		initializePaging(v);

		return v;
	}

	private void initializePaging(View v) {

		container = (PagerContainer) v
				.findViewById(R.id.downloads_pager_container);
		container.getViewPager();

		Bundle bundleArgs = new Bundle();
		bundleArgs.putBoolean("isSDCARD", isSDCARD);
		bundleArgs.putString("subject_name", SubjectName);

		// Each page gets the same storage flag and subject, so it can query the same source this
		// fragment used.
		pagerAdapter = new PagerAdapter_Downloads(getActivity()
				.getSupportFragmentManager(), packages, bundleArgs);

		ViewPager viewPager = (ViewPager) v.findViewById(R.id.downloads_pager);
		viewPager.setClipChildren(false);
		viewPager.setAdapter(pagerAdapter);
		// Setting the limit to the page count keeps every page alive at once. ViewPager raises a
		// value below 1, such as when there are no packages, to 1.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setPageMargin(0);
			
		

		CirclePageIndicator titleIndicator = (CirclePageIndicator) v
				.findViewById(R.id.downloads_titles);
		titleIndicator.setViewPager(viewPager);
		
		}

	private void zoomOut(View view) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		// Math.abs(1) is 1, so 1 - 1 = 0 and the factor is always MIN_SCALE, giving a scale of
		// 0.85.
		float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(1));
		float vertMargin = pageHeight * (1 - scaleFactor) / 4;
		float horzMargin = pageWidth * (1 - scaleFactor) / 4;

		view.setScaleX(scaleFactor);
		view.setScaleY(scaleFactor);
	}

	@Override
	public void onClick(View v) {

	}

	// load the data from database for the specified subject
	public void loadData(String subname) {

		// A null subname selects the unfiltered list. Any other value narrows it through
		// getPackageslist1.
		PackageDbHelper packageDbHelper = new PackageDbHelper(getActivity());
		// no subject (Moduleoffline's chapter tile) lists every downloaded package
		Cursor cursor = subname == null ? packageDbHelper.getPackageslist() : packageDbHelper.getPackageslist1(subname);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				String packageName = cursor.getString(cursor
						.getColumnIndex("package_name"));

				packages.add(packageName);

				cursor.moveToNext();
			}
			cursor.close();
			// The package helper is closed only after its cursor is fully read and closed.
			packageDbHelper.close();
		}
	}

	// load all unsynced tests
	private void loadTests() {

		// Relies on myHelper having been created just before in onCreateView.
		Cursor cursor = myHelper.getTestRecordList("no");
		cursor.getColumnCount();

		if (cursor != null) {
			cursor.moveToFirst();
			cursor.getPosition();
			int count = 0;
			while (!cursor.isAfterLast()) {
				String packagename = cursor.getString(cursor
						.getColumnIndex("package_name"));
				unSyncedpackages.add(packagename);
				count++;
				cursor.moveToNext();
			}

			cursor.close();

		}
	}

	// load all unsynced tests
	private void loadTestsSD() {

		// Same walk as loadTests, but over the SD-card test database held by myHelperSD.
		Cursor cursor = myHelperSD.getTestRecordList("no");
		cursor.getColumnCount();

		if (cursor != null) {
			cursor.moveToFirst();
			cursor.getPosition();
			int count = 0;
			while (!cursor.isAfterLast()) {
				String packagename = cursor.getString(cursor
						.getColumnIndex("package_name"));
				unSyncedpackages.add(packagename);
				count++;
				cursor.moveToNext();
			}

			cursor.close();

		}
	}

	// Load the data from Sd card
	public void loadDataSD() {
		// The SD-card variant lists every package with no subject filter.
		PackageDbHelperSD packageDbHelper = new PackageDbHelperSD(getActivity());
		Cursor cursor = packageDbHelper.getPackageslist();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				String packageName = cursor.getString(cursor
						.getColumnIndex("package_name"));
				packages.add(packageName);

				cursor.moveToNext();
			}
			cursor.close();
			packageDbHelper.close();
		}
	}

	@Override
	public void onClickSDCardsButton() {

		// The SD-card button callback only shows a toast and does not reload any data.
		Toast.makeText(getActivity(), "Yahooo", Toast.LENGTH_LONG).show();

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Each helper is created only in one branch of onCreateView, so either may be null here.
		if (myHelper != null) {
			myHelper.close();
		}

		if (myHelperSD != null) {
			myHelperSD.close();
		}
	}
}
