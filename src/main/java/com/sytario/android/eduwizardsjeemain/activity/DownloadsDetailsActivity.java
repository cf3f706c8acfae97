/*
 * Shows the current package's downloaded tests as pages of 18 entries, grouped by section, with
 * one tab button per section above a ViewPager. onCreate reads the storage choice from the intent
 * and loads rows from the local or SD-card test database into testlist and sectionsList. It then
 * works out the page count per section, each section's first page and the pager wiring, in that
 * order, because each step reads the lists the previous one filled. Tab clicks move the pager to a
 * section's first page, and page changes recolour the tabs. A floating action menu dims the screen
 * and hides the login footer while it is open.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove.OnPageChangeListener;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Registered as the ViewPager's page listener in initializePaging and as the floating menu's
 * update listener in onCreate; the back button uses the onClick below.
 */
public class DownloadsDetailsActivity extends FragmentActivity implements
		OnClickListener, OnPageChangeListener,
		ViewPager.OnPageChangeListener,
		FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

	private static final int REQUEST_QUESTIONS = 1;
	private static final int REQUEST_RESULT = 2;
	private static final String TAG_JSON_DATA = "json_data";

	LinearLayout backBtn;

	LinearLayout tabLayout;
	TextView textViewTitle;
	String subname;

	RelativeLayout main_layout;

	PagerContainer container;

	FloatingActionButton actionA, actionB, actionC, actionD, actionE;
	/**
	 * These four lists run in parallel by section: entry i of sectionsList, pagesList and tabBtns
	 * describe the same section, while startingIndexes entry i is the 1-based first page of
	 * section i + 1.
	 */
	ArrayList<String> sectionsList = new ArrayList<String>();
	ArrayList<Integer> pagesList = new ArrayList<Integer>();
	ArrayList<Integer> startingIndexes = new ArrayList<Integer>();
	ArrayList<Button> tabBtns = new ArrayList<Button>();
	FloatingActionsMenu menuMultipleActions;
	LinearLayout addFabLayoutContainer;

	private static final int DOWNLOADS_FRAGMENT = 2;

	boolean istouched;
	boolean isSDCARD = false;

	private static final String TAG_CORRECT = "correct_answer";

	private static final String TAG_INCORRECT = "incorrect_answer";

	private static final String TAG_ATTEMPTED = "attempted";

	private static final String TAG_NOT_ATTEMPTED = "notAttempted";
	private static final String TAG_STATUS = "status";
	private static final String TAG_TEST_ID = "testid";
	private static final String TAG_TEST_NAME = "testname";
	private static final String TAG_QUESTION_TIME = "question_time";
	private static final String TAG_TEST_STU_NAME = "stuName";
	private static final String TAG_TIMELEFT = "time_left";
	private static final String TAG_TOTAL_QUES = "total_ques";

	PagerAdapter_DownloadsDetails pagerAdapter;

	HashMap<String, String> map, qMap;

	SharedPreferences mPref;
	String USER_ID;
	TestDBHelper myHelper;

	DatabaseHandler dbHandler;
	Contact contact;
	TestDBHelperSD myHelperSD;
	private ArrayList<HashMap<String, String>> testlist, quesList;
	/**
	 * Static so that hidefooter and showfooter can reach the footer and its animations without an
	 * instance; both stay null until onCreate has run.
	 */
	static LinearLayout loginlayout;
	String testid;
	String testname;
	String packageName;
	String tot_ques;
	String status, statusLabel;
	String attempted;
	String notAttempted;
	String correctAnswer;
	String incorrectAnswer;
	static Animation animShow, animHide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloads_details_viewpager_layout);

		if (getIntent() != null) {
			System.out.println("Intent is Not NULL");
			// Defaults to false, so without the extra the local database is read.
			isSDCARD = getIntent().getBooleanExtra("isSDCARD", false);
			subname = getIntent().getStringExtra("subject_name");
			// The title view is only looked up and set in SD-card mode; otherwise textViewTitle
			// stays null.
			if (isSDCARD) {
				textViewTitle = (TextView) findViewById(R.id.textViewChapterName);
				textViewTitle.setText("SD CARD");
			}
		}

		mPref = getSharedPreferences(getResources().getString(R.string.MY_PREFRENCE),
				Context.MODE_PRIVATE);
		// An empty string is the fallback when no student id has been saved.
		USER_ID = mPref.getString(getResources().getString(R.string.Pref_stuID_Key), "");

		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		// Only rows whose package_name equals this value are shown by loadData and loadDataSD.
		packageName = DashboardActivityData.getPackage_name();
		TextView title = (TextView) findViewById(R.id.container_title_tv);
		title.setText(packageName);

		tabLayout = (LinearLayout) findViewById(R.id.downloads_detail_scroll_layout);

		menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		menuMultipleActions.setOnFloatingActionsMenuUpdateListener(this);

		actionA = (FloatingActionButton) findViewById(R.id.action_a);
		actionB = (FloatingActionButton) findViewById(R.id.action_b);
		actionC = (FloatingActionButton) findViewById(R.id.action_c);

		actionD = (FloatingActionButton) findViewById(R.id.action_d);
		actionE = (FloatingActionButton) findViewById(R.id.action_e);
		loginlayout = (LinearLayout) findViewById(R.id.loginlayout);

		addFabLayoutContainer = (LinearLayout) findViewById(R.id.fab_relative_layout);
		main_layout = (RelativeLayout) findViewById(R.id.RelativeLayout1);

		animShow = AnimationUtils.loadAnimation(this, R.anim.showanim);
		animHide = AnimationUtils.loadAnimation(this, R.anim.hideanim);

		dbHandler = new DatabaseHandler(this);
		contact = new Contact();
		myHelper = new TestDBHelper(this);
		testlist = new ArrayList<HashMap<String, String>>();

		// The SD helper is created only here, which is why onPause checks myHelperSD for null.
		if (isSDCARD) {
			System.out.println("isSDCARD TRUE");
			myHelperSD = new TestDBHelperSD(this);
			loadDataSD();
		} else
			loadData();
		// With no matching rows there are no sections and no tab buttons, so paging is skipped;
		// initializePaging reads tabBtns.get(0) and would fail on an empty list.
		if (testlist.size() == 0) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setMessage("You have not downloaded any Chapter(s) yet.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(DownloadsDetailsActivity.this,
							SubjectPackageLayer.class);
					startActivity(intent);
					dialog.cancel();
				}
			});
			alertDialog.show();
		} else {
			// Adding Tabs and Pages
			addPagesSectionWise();
			addStartingIndexes();
			initializePaging();
		}

		actionA.setIconDrawable(getResources().getDrawable(
				R.drawable.tutor_search));
		actionB.setIconDrawable(getResources().getDrawable(R.drawable.fmt));
		actionC.setIconDrawable(getResources().getDrawable(
				R.drawable.write_to_us));
		actionD.setIconDrawable(getResources().getDrawable(R.drawable.call_us));
		actionE.setIconDrawable(getResources()
				.getDrawable(R.drawable.emails_icons));

		actionA.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SubjectPackageLayer
						.goTosearchtutor(getApplicationContext());

			}
		});
		actionB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SubjectPackageLayer.goTofindtutor(getApplicationContext());
			}
		});

		loginlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SubjectPackageLayer.goTofindtutor(getApplicationContext());
			}
		});
		actionC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SubjectPackageLayer.mailus(getApplicationContext());
			}
		});
		actionD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SubjectPackageLayer.callus(getApplicationContext());
			}
		});
		actionE.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SubjectPackageLayer.messageus(getApplicationContext());
			}
		});
		// A press or release anywhere on the main layout closes an open floating menu. Returning
		// true on ACTION_DOWN lets this view receive the matching ACTION_UP; any other action is
		// passed on by returning false.
		main_layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					istouched = true;
					if (menuMultipleActions.isExpanded()) {
						menuMultipleActions.collapseImmediately();
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (menuMultipleActions.isExpanded()) {
						menuMultipleActions.collapseImmediately();
					}
					return true;
				} else {
					return false;
				}
				return true;
			}

		});

	}

	/**
	 * Starts the hide animation and then removes the footer from layout, so the footer must have
	 * been found in onCreate first.
	 */
	public static void hidefooter() {
		loginlayout.startAnimation(animHide);
		loginlayout.setVisibility(View.GONE);
	}

	/**
	 * Opposite order to hidefooter: the view is made visible first so the show animation can be
	 * seen.
	 */
	public static void showfooter() {
		loginlayout.setVisibility(View.VISIBLE);
		loginlayout.startAnimation(animShow);
	}

	/**
	 * This method is used to enable or disable all views added in
	 * a @ViewGrpup.
	 * @param viewGroup instance of ViewGroup in which all children views is going to disable or enable.
	 * @param enabled is boolean type value.
	 */
	public static void enableDisableViewGroup(ViewGroup viewGroup,
			boolean enabled) {
		// Recurses into nested groups, so every descendant, not just the direct children, gets the
		// same enabled state.
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) {
				enableDisableViewGroup((ViewGroup) view, enabled);
			}
		}
	}

	/**
	 * Needs testlist, tabBtns and startingIndexes to be filled already, which onCreate ensures by
	 * calling this method last.
	 */
	private void initializePaging() {
		container = (PagerContainer) findViewById(R.id.downloads_details_pager_container);
		ViewPager viewPager = container.getViewPager();

		List<Fragment> fragments = new Vector<Fragment>();
		Bundle bundleArgs = new Bundle();
		bundleArgs.putBoolean("isSDCARD", isSDCARD);
		bundleArgs.putString("subject_name", subname);

		pagerAdapter = new PagerAdapter_DownloadsDetails(
				getSupportFragmentManager(), testlist, bundleArgs);

		final ViewPager viewPager2 = (ViewPager) findViewById(R.id.downloads_details_pager);
		viewPager2.setOnPageChangeListener(this);
		viewPager2.setClipChildren(false);
		viewPager2.setAdapter(pagerAdapter);
		// Keeps every page alive at once, so switching sections never recreates a page's fragment.
		viewPager2.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager2.setPageMargin(0);
		// The first section's tab starts highlighted because the pager opens on page 0.
		tabBtns.get(0).setBackgroundColor(Color.parseColor("#FF8000"));
		tabBtns.get(0).setTextColor(Color.WHITE);

		for (int i = 0; i < tabBtns.size(); i++) {
			// Tab i (for i ≥ 1) maps to startingIndexes entry i - 1; the value is computed before
			// the listener so it can be captured as final.
			final int index = i - 1;
			if (i == 0)
				tabBtns.get(0).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager2.setCurrentItem(0);

					}
				});
			else
				tabBtns.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Converts the 1-based starting page to the pager's 0-based item; for
						// example, a starting index of 3 moves to item 2.
						viewPager2.setCurrentItem(startingIndexes.get(index)
								- 1);
					}
				});
		}
	}

	private static float MIN_SCALE = 0.85f;

	private void zoomOut(View view) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		// Math.abs(1) is 1, so the second argument is 0 and scaleFactor is always MIN_SCALE, 0.85,
		// whatever the view's size.
		float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(1));
		float vertMargin = pageHeight * (1 - scaleFactor) / 4;
		float horzMargin = pageWidth * (1 - scaleFactor) / 4;

		view.setScaleX(scaleFactor);
		view.setScaleY(scaleFactor);
	}

	@Override
	public void onClick(View v) {
		// The first press of the back button only closes an open floating menu; a press with the
		// menu closed opens the package screen and ends this activity.
		if (v == backBtn) {

			if(menuMultipleActions.isExpanded()) {
				menuMultipleActions.collapseImmediately();
			}else {
				Intent testPackagesIntent = new Intent(this,
						SubjectPackageLayer.class);
				startActivity(testPackagesIntent);
				finish();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int postion) {
		// Shifts the pager's 0-based position to the 1-based numbering used by startingIndexes.
		int pos = postion + 1;
		// With startingIndexes [3]: page 2 gives pos 3, found at index 0, so tab 1 is highlighted.
		// Page 1 gives pos 2, which equals 3 - 1, so the else branch highlights tab 0. Page 0
		// gives pos 1, which matches neither case. Tabs are recoloured only on a section's first
		// page (after the first section) or on the page just before one; on other pages the last
		// highlight stays.
		if (startingIndexes.contains(pos)) {
			int index = startingIndexes.indexOf(pos);
			for (int i = 0; i < tabBtns.size(); i++) {
				if (i == index + 1) {
					tabBtns.get(i).setBackgroundColor(
							Color.parseColor("#FF8000"));
					tabBtns.get(i).setTextColor(Color.WHITE);
				} else {
					tabBtns.get(i).setBackgroundResource(
							R.drawable.cheapter_bg);
					tabBtns.get(i).setTextColor(Color.BLACK);
				}
			}
		} else {
			for (int i = 0; i < startingIndexes.size(); i++) {
				int endindex = startingIndexes.get(i) - 1;
				if (pos == (endindex)) {
					for (int j = 0; j < tabBtns.size(); j++) {
						if (j == i) {
							tabBtns.get(j).setBackgroundColor(
									Color.parseColor("#FF8000"));
							tabBtns.get(j).setTextColor(Color.WHITE);
						} else {
							tabBtns.get(j).setBackgroundResource(
									R.drawable.cheapter_bg);
							tabBtns.get(j).setTextColor(Color.BLACK);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds testlist from the local test database, keeping only rows of the current package. It
	 * pads with blank entries so that every section starts on a multiple of 18, the page size used
	 * by addPagesSectionWise, then adds one tab per section.
	 */
	public void loadData() {
		myHelper.open();

		Cursor cursor = myHelper.getTestRecordList();

		int columnCount = cursor.getColumnCount();

		if (cursor != null) {

			cursor.moveToFirst();

			int pos = cursor.getPosition();

			int i = 0;

			while (cursor.isAfterLast() == false) {

				status = cursor.getString(cursor
						.getColumnIndex("status"));
				String package_name = cursor.getString(cursor
						.getColumnIndex("package_name"));

				// Only the codes p, n and c set a label. Any other code keeps the label from the
				// previous row, because statusLabel is a field. This mapping runs for every row, even those
				// from other packages.
				if (status.equals("p"))
					statusLabel = "Continue";
				else if (status.equals("n"))
					statusLabel = "Start";
				else if (status.equals("c"))
					statusLabel = "View Result";

				if (package_name.equals(packageName)) {
					String nm = cursor
							.getString(cursor
									.getColumnIndex("stu_name"));

					map = new HashMap<String, String>();
					map.put(TAG_TEST_ID,
							cursor.getString(cursor
									.getColumnIndex("test_id")));
					map.put(TAG_TEST_NAME,
							cursor.getString(cursor
									.getColumnIndex("test_name")));
					map.put(TAG_TEST_STU_NAME,
							cursor.getString(cursor
									.getColumnIndex("stu_name")));
					map.put(TAG_TIMELEFT,
							cursor.getString(cursor
									.getColumnIndex("time_left")));
					map.put(TAG_STATUS, statusLabel);
					String section_name = cursor.getString(cursor
							.getColumnIndex("section_name"));
					map.put("section_name", section_name);
					
					// Padding happens only the first time a section name is seen, so pages line up
					// with sections only if the cursor returns each section's rows together.
					if (!sectionsList.contains(section_name)) {
						sectionsList.add(section_name);
						if (sectionsList.size() != 1) {
							// Pad the previous section so each section starts on a new page
							while ((testlist.size() % 18) != 0) {
								HashMap<String, String> emptyMap;
								emptyMap = new HashMap<String, String>();
								emptyMap.put(TAG_TEST_ID, "");
								emptyMap.put(TAG_TEST_NAME, "");
								emptyMap.put(TAG_TEST_STU_NAME, "");
								emptyMap.put(TAG_TIMELEFT, "");
								emptyMap.put(TAG_STATUS, "");
								emptyMap.put("section_name",
										sectionsList.get(sectionsList.size() - 2));
								testlist.add(emptyMap);
							}
						}
					}
					testlist.add(map);
				}
				i = i + 1;

				cursor.moveToNext();
			}
			// Pads the last section to a full page. These blanks have an empty section name, so no
			// section counts them; a list with no matching rows stays empty, because 0 % 18 is 0.
			while ((testlist.size() % 18) != 0) {
				HashMap<String, String> emptyMap;
				emptyMap = new HashMap<String, String>();
				emptyMap.put(TAG_TEST_ID, "");
				emptyMap.put(TAG_TEST_NAME, "");
				emptyMap.put(TAG_TEST_STU_NAME, "");
				emptyMap.put(TAG_TIMELEFT, "");
				emptyMap.put(TAG_STATUS, "");
				emptyMap.put("section_name", "");
				testlist.add(emptyMap);
			}
			cursor.close();
			myHelper.close();
		}
		// Runs after the cursor loop, so every section found gets exactly one tab, in first-seen
		// order.
		addSectionsTab();
	}

	/**
	 * Same procedure as loadData, including the status labels, padding and tab creation, but it
	 * reads through TestDBHelperSD.
	 */
	public void loadDataSD() {
		myHelperSD.open();

		Cursor cursor = myHelperSD.getTestRecordList();

		int columnCount = cursor.getColumnCount();

		System.out.println("Column Count" + columnCount);

		if (cursor != null) {

			cursor.moveToFirst();

			int pos = cursor.getPosition();

			int i = 0;

			while (cursor.isAfterLast() == false) {
				status = cursor.getString(cursor
						.getColumnIndex("status"));
				String package_name = cursor.getString(cursor
						.getColumnIndex("package_name"));

				// As in loadData, any status other than p, n or c keeps the label left by the
				// previous row.
				if (status.equals("p"))
					statusLabel = "Continue";
				else if (status.equals("n"))
					statusLabel = "Start";
				else if (status.equals("c"))
					statusLabel = "View Result";

				if (package_name.equals(packageName)) {
					String nm = cursor
							.getString(cursor
									.getColumnIndex("stu_name"));

					map = new HashMap<String, String>();
					map.put(TAG_TEST_ID,
							cursor.getString(cursor
									.getColumnIndex("test_id")));
					map.put(TAG_TEST_NAME,
							cursor.getString(cursor
									.getColumnIndex("test_name")));
					map.put(TAG_TEST_STU_NAME,
							cursor.getString(cursor
									.getColumnIndex("stu_name")));
					map.put(TAG_TIMELEFT,
							cursor.getString(cursor
									.getColumnIndex("time_left")));
					map.put(TAG_STATUS, statusLabel);
					String section_name = cursor.getString(cursor
							.getColumnIndex("section_name"));
					map.put("section_name", section_name);
					if (!sectionsList.contains(section_name)) {
						sectionsList.add(section_name);
						if (sectionsList.size() != 1) {
							// Pad the previous section so each section starts on a new page
							while ((testlist.size() % 18) != 0) {
								HashMap<String, String> emptyMap;
								emptyMap = new HashMap<String, String>();
								emptyMap.put(TAG_TEST_ID, "");
								emptyMap.put(TAG_TEST_NAME, "");
								emptyMap.put(TAG_TEST_STU_NAME, "");
								emptyMap.put(TAG_TIMELEFT, "");
								emptyMap.put(TAG_STATUS, "");
								emptyMap.put("section_name",
										sectionsList.get(sectionsList.size() - 2));
								testlist.add(emptyMap);
							}
						}
					}
					testlist.add(map);
				}
				i = i + 1;

				cursor.moveToNext();
			}
			while ((testlist.size() % 18) != 0) {
				HashMap<String, String> emptyMap;
				emptyMap = new HashMap<String, String>();
				emptyMap.put(TAG_TEST_ID, "");
				emptyMap.put(TAG_TEST_NAME, "");
				emptyMap.put(TAG_TEST_STU_NAME, "");
				emptyMap.put(TAG_TIMELEFT, "");
				emptyMap.put(TAG_STATUS, "");
				emptyMap.put("section_name", "");
				testlist.add(emptyMap);
			}
			cursor.close();
			myHelperSD.close();
		}
		addSectionsTab();
	}

	/**
	 * Adds a tab button followed by a divider image to the tab strip for each section, and records
	 * each button in tabBtns at that section's index.
	 */
	private void addSectionsTab() {
		final int size = sectionsList.size();

		for (int i = 0; i < sectionsList.size(); i++) {
			final Button tabBtn = new Button(this);
			ImageView iv = new ImageView(this);
			tabBtn.setBackgroundResource(R.drawable.cheapter_bg);
			// The section stored as "Model Tests" is shown to the user as "Practice Tests";
			// sectionsList itself keeps the stored name.
			if (sectionsList.get(i).equals("Model Tests"))
				tabBtn.setText("Practice Tests");
			else
				tabBtn.setText(sectionsList.get(i));
			iv.setImageResource(R.drawable.cheapter_divider);
			tabLayout.addView(tabBtn);
			tabLayout.addView(iv);
			tabBtns.add(tabBtn);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful REQUEST_RESULT is handled. It reopens the result screen for the
		// returned test, along with its stored question times and summary counts.
		if (requestCode == REQUEST_RESULT && resultCode == RESULT_OK) {
			String test_id = data.getStringExtra("test_id");
			String name = data.getStringExtra("test_name");
			String tStatus = data.getStringExtra("test_status");

			Intent in = new Intent(DownloadsDetailsActivity.this,
					OfflineViewResultActivity.class);
			// The database is opened before the counts are read and closed only after all of them,
			// including the question times, have been taken.
			dbHandler.open();
			contact.setTestId(test_id);
			// Each count is converted to a String before being put in the intent, so the result
			// screen receives text values.
			tot_ques = String.valueOf(dbHandler.getContactsCount(contact));
			attempted = String.valueOf(dbHandler.getAttemptedCount(contact));
			notAttempted = String.valueOf(dbHandler.getNotAttemptedCount(contact));
			correctAnswer = String.valueOf(dbHandler.getCorrectCount(contact));
			incorrectAnswer = String.valueOf(dbHandler.getInCorrectCount(contact));
			ArrayList<String> qTime = dbHandler.getQuestionTime(contact);
			in.putExtra(TAG_TEST_ID, test_id);
			in.putExtra(TAG_TEST_NAME, name);
			in.putExtra(TAG_STATUS, tStatus);
			in.putExtra(TAG_TOTAL_QUES, tot_ques);
			in.putExtra(TAG_ATTEMPTED, attempted);
			in.putExtra(TAG_NOT_ATTEMPTED, notAttempted);
			in.putExtra(TAG_CORRECT, correctAnswer);
			in.putExtra(TAG_INCORRECT, incorrectAnswer);
			in.putExtra(TAG_QUESTION_TIME, qTime);
			dbHandler.close();
			// The result screen is started again with REQUEST_RESULT, so another successful return
			// repeats this handler.
			startActivityForResult(in, REQUEST_RESULT);

		}

	}


	@Override
	public void onBackPressed() {
		// Like the back button, the first back press only closes an open floating menu.
		if(menuMultipleActions.isExpanded()) {
			menuMultipleActions.collapseImmediately();
		}else {
			// After the default back handling, the package screen is still opened explicitly and
			// this activity is finished.
			super.onBackPressed();
			Intent testPackagesIntent = new Intent(DownloadsDetailsActivity.this,
					SubjectPackageLayer.class);
			startActivity(testPackagesIntent);
			finish();
		}
	}
	/**
	 * Counts the entries tagged with each section, padding included, and turns the count into
	 * pages of 18. Continuing the earlier example: A has 20 tests plus 16 blanks, so 36 entries
	 * give 2 pages. B has 5 tests (its trailing blanks have an empty name), which gives 1 page, so
	 * pagesList is [2, 1].
	 */
	public void addPagesSectionWise() {
		int itemsPerPage = 18;
		for (int i = 0; i < sectionsList.size(); i++) {
			int count = 0;
			String sName = sectionsList.get(i);
			for (int j = 0; j < testlist.size(); j++)
				if (testlist.get(j).get("section_name")
						.equalsIgnoreCase(sName))
					count++;
			// A count of 18 or fewer, including 0, still gets one page, so every section owns at
			// least one page.
			if (count > itemsPerPage) {
				int rem = count % itemsPerPage;
				int q = count / itemsPerPage;
				if (rem == 0)
					pagesList.add(q);
				else
					pagesList.add(q + 1);
			} else {
				pagesList.add(1);
			}
		}
	}

	/**
	 * Stores the 1-based first page of each section after the first as a running total plus one;
	 * for [2, 1], endIndex becomes 2 and 3 is stored. The last section's count is skipped because
	 * no section follows it.
	 */
	public void addStartingIndexes() {
		int endIndex = 0;

		for (int i = 0; i < pagesList.size() - 1; i++) {
			endIndex = endIndex + pagesList.get(i);
			startingIndexes.add(endIndex + 1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The helpers are closed again here even though the load methods already closed them after
		// reading.
		if (myHelper != null)
			myHelper.close();

		if (myHelperSD != null)
			myHelperSD.close();

	}

	@Override
	public void onMenuExpanded() {
		// The opaque background and the click handler turn the container into an overlay, so a tap
		// outside the buttons collapses the menu with its animation.
		addFabLayoutContainer.setBackgroundResource(R.drawable.whiteopq);
		hidefooter();
		addFabLayoutContainer.setClickable(true);
		addFabLayoutContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuMultipleActions.collapse();
			}
		});
	}

	@Override
	public void onMenuCollapsed() {
		// Undoes onMenuExpanded: the overlay becomes transparent and no longer takes clicks, and
		// the footer comes back.
		addFabLayoutContainer
				.setBackgroundColor(Color.TRANSPARENT);
		showfooter();
		addFabLayoutContainer.setClickable(false);

	}


}
