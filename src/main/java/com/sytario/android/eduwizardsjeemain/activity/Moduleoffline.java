/*
 * Moduleoffline shows three tiles for offline tests and sends the student on to the matching
 * screen. The chapter tile opens the downloads fragment. The model-test and previous-year tiles
 * each open a TestDBHelper and call loadTests. They then gather matching downloaded package names
 * with loadData and close the helper. If nothing was gathered they show a dialog; otherwise they
 * pass the package name and code to DownloadsDetailsActivity and finish. Home, the back button and
 * system back all route on USER_ID, which is read once in onCreate: an empty ID leads to
 * LoginContainer, any other to EduWizardActivity.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;

import java.util.ArrayList;

public class Moduleoffline extends Activity implements View.OnClickListener {

	/**
	 * Shared by every tile click and filled by loadData or loadDataSD; the tile handlers read only
	 * its size to decide whether anything is downloaded.
	 */
	ArrayList<String> packages = new ArrayList<String>();
	/**
	 * Filled by loadTests with the package_name of each returned test record.
	 */
	ArrayList<String> unSyncedpackages = new ArrayList<String>();
	SharedPreferences mPref;
	/**
	 * Student ID from preferences, or "" when none is stored; the navigation handlers branch on
	 * that empty value.
	 */
	String USER_ID;
	ImageView chaptertest, moduletest, previoustest;
	ImageView HomeButton, BackButton;
	DatabaseHandler dbhandler;
	TestDBHelper myHelper;
	TestDBHelperSD myHelperSD;
	String logout;
	/**
	 * Sent as frag_id to EduwizardsContainer when the chapter tile is tapped.
	 */
	private static final int DOWNLOADS_FRAGMENT = 2;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modulewise);

		chaptertest = (ImageView) findViewById(R.id.chapter_tests);
		moduletest = (ImageView) findViewById(R.id.model_tests);
		previoustest = (ImageView) findViewById(R.id.previous_year_tests);
		HomeButton = (ImageView) findViewById(R.id.subject_homeBtn);
		BackButton = (ImageView) findViewById(R.id.subject_backBtn);
		title = (TextView) findViewById(R.id.textViewChapterName);
		title.setText("MY TESTS");

		// The chapter tile is handled by this activity's own onClick, while the other tiles get
		// anonymous listeners below.
		chaptertest.setOnClickListener(this);

		mPref = getSharedPreferences(
				getResources().getString(R.string.MY_PREFRENCE), MODE_PRIVATE);
		// Defaults to "" when the key is absent, which every equals("") check below treats as
		// having no student.
		USER_ID = mPref.getString(
				getResources().getString(R.string.Pref_stuID_Key), "");

		moduletest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new helper is made on each click because loadTests reads through myHelper; it
				// has to be assigned before loadTests and closed afterwards.
				myHelper = new TestDBHelper(Moduleoffline.this);
				loadTests();
				// The emptiness check below counts the stored rows of this tile's package.
				loadData("JEE Main (AIEEE) Model Tests");
				myHelper.close();
				// With no matching package the dialog is shown and the student stays here;
				// otherwise the details screen opens.
				if (packages.size() == 0) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							Moduleoffline.this).create();
					alertDialog
							.setMessage("You have not downloaded any Test(s) / Package(s) yet.");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alertDialog.show();
				} else {
					String packageName = "JEE Main (AIEEE) Model Tests";
					Toast.makeText(Moduleoffline.this, packageName,
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(Moduleoffline.this,
							DownloadsDetailsActivity.class);
					intent.putExtra("package_name", packageName);
					// false because the names were checked against PackageDbHelper, not the
					// SD-card helper.
					intent.putExtra("isSDCARD", false);
					intent.putExtra("package_code", "EWSJEEMT");
					intent.putExtra("Activity_name", "MyTestsPYT");
					DashboardActivityData.setPackage_name(packageName);
					startActivity(intent);
					// finish drops this screen, so leaving the details screen does not come back
					// here.
					finish();
				}
			}
		});

		previoustest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the model-test tile, only with the previous-year package name and
				// code.
				myHelper = new TestDBHelper(Moduleoffline.this);
				loadTests();
				loadData("JEE Main Previous Year Tests");
				myHelper.close();

				if (packages.size() == 0) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							Moduleoffline.this).create();
					alertDialog
							.setMessage("You have not downloaded any Test(s) / Package(s) yet.");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alertDialog.show();
				} else {
					String packageName = "JEE Main Previous Year Tests";
					Toast.makeText(Moduleoffline.this, packageName,
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(Moduleoffline.this,
							DownloadsDetailsActivity.class);
					intent.putExtra("package_name", packageName);
					intent.putExtra("isSDCARD", false);
					intent.putExtra("package_code", "EWSJEEPYT");
					intent.putExtra("Activity_name", "MyTestsPYT");
					DashboardActivityData.setPackage_name(packageName);
					startActivity(intent);
					finish();
				}
			}
		});

		HomeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty ID opens LoginContainer on fragment 8, and any stored ID opens
				// EduWizardActivity; unlike the back paths, Home sends no LOGOUT extra.
				if (USER_ID.equals("")) {
					Intent i = new Intent(Moduleoffline.this,
							LoginContainer.class);
					i.putExtra("frag_id", 8);
					startActivity(i);
					finish();
				} else {
					Intent intent = new Intent(Moduleoffline.this,
							EduWizardActivity.class);
					startActivity(intent);
					finish();
				}

			}
		});

		BackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (USER_ID.equals("")) {
					Intent intent = new Intent(Moduleoffline.this,
							LoginContainer.class);
					intent.putExtra("frag_id", 8);
					// LOGOUT "yes" is added only on the back paths, here and in onBackPressed.
					intent.putExtra("LOGOUT", "yes");
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(Moduleoffline.this,
							EduWizardActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * Shows a one-button informational dialog; OK just dismisses it.
	 */
	public void showdailog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage("Packages will appear shortly.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Routes exactly like the back button, including the LOGOUT extra when no student ID is
		// stored.
		if (USER_ID.equals("")) {
			Intent intent = new Intent(Moduleoffline.this,
					LoginContainer.class);
			intent.putExtra("frag_id", 8);
			intent.putExtra("LOGOUT", "yes");
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(Moduleoffline.this,
					EduWizardActivity.class);
			startActivity(intent);
			finish();
		}
	}

	// Chapter tests: open the downloads screen
	@Override
	public void onClick(View v) {
		// Unlike the other tiles this does not call finish, so this screen stays underneath the
		// container.
		Intent i = new Intent(Moduleoffline.this, EduwizardsContainer.class);
		i.putExtra("frag_id", DOWNLOADS_FRAGMENT);
		i.putExtra("flag_section", "no");
		startActivity(i);

	}

	/**
	 * Appends the package_name of every row from PackageDbHelper named pac_name to packages. A
	 * null cursor adds nothing.
	 */
	public void loadData(String pac_name) {
		PackageDbHelper packageHelper = new PackageDbHelper(this);
		Cursor cursor = packageHelper.getPackageslist();

		if (cursor != null) {
			// On an empty cursor isAfterLast is already true after moveToFirst, so the loop runs
			// zero times and nothing is added.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String packagename = cursor.getString(cursor
						.getColumnIndex("package_name"));
				// The match is exact and case-sensitive, so a row named "JEE Main Previous Year
				// Tests" is counted only for the previous-year tile.
				if (packagename.equals(pac_name))
					packages.add(packagename);

				cursor.moveToNext();
			}

			cursor.close();
			packageHelper.close();
		}

	}

	private void loadTests() {
		// Reads through myHelper, so a caller must have created it first; the "no" argument is
		// passed straight to the helper as its filter.
		Cursor cursor = myHelper.getTestRecordList("no");

		int colmcount = 0;
		colmcount = cursor.getColumnCount();

		if (cursor != null) {

			cursor.moveToFirst();
			int position = 0;
			position = cursor.getPosition();

			int i = 0;
			while (!cursor.isAfterLast()) {
				String packagename = cursor.getString(cursor
						.getColumnIndex("package_name"));
				unSyncedpackages.add(packagename);
				i++;
				cursor.moveToNext();
			}
			cursor.close();
		}
	}

	/**
	 * Works like loadData but reads PackageDbHelperSD and has no name filter, so every row's
	 * package_name is appended.
	 */
	public void loadDataSD() {
		PackageDbHelperSD packageHelper = new PackageDbHelperSD(this);
		Cursor cursor = packageHelper.getPackageslist();

		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String packagename = cursor.getString(cursor
						.getColumnIndex("package_name"));
				packages.add(packagename);

				cursor.moveToNext();
			}

			cursor.close();
			packageHelper.close();
		}

	}
}
