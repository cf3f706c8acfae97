/*
 * Loads a package's tests from GetStudentTestDetailMethods and pages them in a ViewPager, with a
 * row of section tabs. onDataResponseFromService turns each key of the reply into a section and
 * keeps only tests whose payment is "f". It pads total_testList so that every section fills whole
 * pages of 18 entries. It then builds, in order, the tabs, the page count per section and the
 * 1-based first page of each later section. initializePaging and onPageSelected use these lists to
 * move between tab and page in both directions.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.pojo.DashboardActivityPOJO;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListPOJO;
import com.sytario.android.eduwizardsjeemain.services.GetStudentTestDetailMethods;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Shows a package's free tests as a ViewPager, with one tab per section that has kept tests or a
 * message.
 */
public class FreeTestsActivity extends FragmentActivity implements
		View.OnClickListener, CustomViewAbove.OnPageChangeListener, ViewPager.OnPageChangeListener {

	/**
	 * Set from calculateTotalPages, which counts kept tests plus one per message section, not
	 * pages.
	 */
	int totalNumberOfPages;
	LinearLayout tabLayout;
	/**
	 * One button per section that has a tab, in sectionList order; index i matches index i of
	 * pagesList.
	 */
	ArrayList<Button> tabBtns = new ArrayList<Button>();
	HashMap<String, ArrayList<String>> myMap = new HashMap<String, ArrayList<String>>();
	/**
	 * Pages per tabbed section, filled by addPagesSectionWise; same order and length as tabBtns.
	 */
	ArrayList<Integer> pagesList = new ArrayList<Integer>();
	/**
	 * 1-based first page of each section after the first: startingIndexes.get(k) belongs to tab
	 * k+1.
	 */
	ArrayList<Integer> startingIndexes = new ArrayList<Integer>();
	/**
	 * Flat list handed to the pager adapter: each section's kept tests followed by blank entries
	 * up to a multiple of itemsPerPage, and 18 blanks for each message section.
	 */
	ArrayList<StudentTestListPOJO> total_testList = new ArrayList<StudentTestListPOJO>();
	boolean isFreeTestActivity = true;
	/**
	 * Entries per page; the padding in onDataResponseFromService and the page counts in
	 * addPagesSectionWise both rely on it.
	 */
	private static final int itemsPerPage = 18;
	private static final int MY_TESTS_FRAGMENT = 3;
	int tab1PageIndex = 0, tab2PageIndex = 0, tab3PageIndex = 0;

	private static String STATUS_PENDING = "Continue",
			STATUS_COMPLETED = "View Result";
	private static String STATUS_NOT_STARTED = "Start";

	private HashMap<String, String> statusConverter;
	private static float MIN_SCALE = 0.85f;

	ProgressDialog pDialog;
	/**
	 * One map per reply key other than Package-Name: "title" always, plus "tests" (a list) or
	 * "message" (the Message element), chosen by the value's JSON type.
	 */
	ArrayList<HashMap<String, Object>> sectionList;
	ImageView backBtn, homeBtn;
	String PurchaseOn, packageName, ExpriedOn, PackageId, TestName;
	private ArrayList<DashboardActivityPOJO> mDashboardList;
	PagerContainer container;
	PagerAdapter_MyTestsDetails pagerAdapter;
	Button downloadPackagebutton;
	/**
	 * Read from the "hideButton" extra; true makes the download button visible and gives it the
	 * purchase prompt.
	 */
	boolean hideButton = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytest_details_viewpager_layout);
		downloadPackagebutton = (Button) findViewById(R.id.download_package_btn);

		if (getIntent() != null) {
			hideButton = getIntent().getBooleanExtra("hideButton", false);
			TextView textViewTitle = (TextView) findViewById(R.id.textViewChapterName);
			textViewTitle.setText(getIntent().getStringExtra("title"));

			// The button is made visible only when the extra is true; otherwise it keeps its
			// layout visibility and gets no listener.
			if (hideButton) {
				downloadPackagebutton.setVisibility(View.VISIBLE);
				downloadPackagebutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								FreeTestsActivity.this);
						alertDialog.setTitle("");
						alertDialog
								.setMessage("You have not purchased this package,do you want to purchase this package.");
						alertDialog.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Accepting opens WebViewActivity with the "Vd" extra;
										// cancel just closes the dialog.
										Intent webViewIntent = new Intent(
												FreeTestsActivity.this,
												WebViewActivity.class);
										webViewIntent.putExtra("Vd", "VD");
										Log.v("ID", StudentInfo.getSTU_SCHOOL_ID());
										Log.v("ID-single",StudentInfo.getStudentId());
										startActivity(webViewIntent);
									}
								});
						alertDialog.setNegativeButton("cancel", null);
						alertDialog.show();
					}
				});

			}
		}

		TextView title = (TextView) findViewById(R.id.testdetails_title);
		// Package details are taken from DashboardActivityData statics rather than the intent;
		// PackageId is the key for the request below.
		PurchaseOn = DashboardActivityData.getPurchaseOn();
		ExpriedOn = DashboardActivityData.getExpriedOn();
		PackageId = DashboardActivityData.getPackageID();
		TestName = DashboardActivityData.getTestName();
		packageName = DashboardActivityData.getPackage_name();
		statusConverter = new HashMap<String, String>();
		statusConverter.put("c", STATUS_COMPLETED);
		statusConverter.put("p", STATUS_PENDING);
		statusConverter.put("n", STATUS_NOT_STARTED);
		tabLayout = (LinearLayout) findViewById(R.id.mytests_detail_scroll_layout);
		title.setText(packageName);
		mDashboardList = new ArrayList<DashboardActivityPOJO>();
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading");
		pDialog.setCancelable(false);

		GetStudentTestDetailMethods getStudentTestDetailMethods = new GetStudentTestDetailMethods();
		// The reply arrives in onDataResponseFromService, which builds all tabs and pages; until
		// then the pager has no adapter.
		getStudentTestDetailMethods.init(this, this, PackageId);

	}

	/**
	 * Adds a button and a divider to tabLayout for each section with a message or at least one
	 * kept test. Sections with an empty list or an unmatched value type are skipped.
	 */
	private void addSectionsTab() {

		for (int i = 0; i < sectionList.size(); i++) {
			ArrayList<StudentTestListPOJO> mlist = (ArrayList<StudentTestListPOJO>) sectionList
					.get(i).get("tests");
			// A section whose test list is empty gets no tab, so tabBtns can be shorter than
			// sectionList. A message section has no test list and gets its tab.
			if (sectionList.get(i).containsKey("message") || (mlist != null && mlist.size() != 0)) {
				Button tabBtn = new Button(this);
				ImageView iv = new ImageView(this);
				tabBtn.setBackgroundResource(R.drawable.cheapter_bg);
				// A section keyed "message", in any case, shows "No record found" instead of its
				// key.
				if (sectionList.get(i).get("title").toString()
						.equalsIgnoreCase("message")) {
					tabBtn.setText("No record found");
				} else {
					tabBtn.setText(sectionList.get(i).get("title").toString());
				}
				iv.setImageResource(R.drawable.cheapter_divider);
				tabLayout.addView(tabBtn);
				tabLayout.addView(iv);
				tabBtns.add(tabBtn);
			}
		}

	}

	/**
	 * Must run after addStartingIndexes, because tab clicks read startingIndexes. The offscreen
	 * limit equals the adapter's count, so every page is kept alive.
	 */
	private void initializePaging() {
		container = (PagerContainer) findViewById(R.id.mytests_details_pager_container);
		container.getViewPager();
		final Vector<StudentTestListPOJO> viewPager2_items = new Vector<StudentTestListPOJO>();
		final ViewPager viewPager = (ViewPager) findViewById(R.id.mytests_details_pager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setClipChildren(false);
		pagerAdapter = new PagerAdapter_MyTestsDetails(getSupportFragmentManager(), total_testList, true, new Bundle());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setPageMargin(0);

		// The first tab starts highlighted. A package with no free test has no tab.
		if (!tabBtns.isEmpty()) {
			tabBtns.get(0).setBackgroundColor(Color.parseColor("#FF8000"));
			tabBtns.get(0).setTextColor(Color.WHITE);
		}

		for (int i = 0; i < tabBtns.size(); i++) {
			// The tab number minus one, which is this tab's slot in startingIndexes.
			final int index = i - 1;

			// The first section always starts at item 0, which startingIndexes does not hold.
			if (i == 0) {

				tabBtns.get(0).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(0);
					}
				});

			} else {

				tabBtns.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int s = startingIndexes.get(index);
						// Converts the 1-based start to a 0-based pager item: with pagesList [2,
						// 1, 3] and startingIndexes [3, 4], tab 1 goes to item 2 and tab 2 to item
						// 3.
						viewPager.setCurrentItem(s - 1);
					}
				});
			}
		}

	}

	private void zoomOut(View page) {
		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();

		float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(1));
		float verticalMargin = pageHeight * (1 - scaleFactor) / 4;
		float horizontalMargin = pageWidth * (1 - scaleFactor) / 4;

		page.setScaleX(scaleFactor);
		page.setScaleY(scaleFactor);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
		if (v == homeBtn) {
			SharedPreferences mPref = getSharedPreferences(getResources()
					.getString(R.string.MY_PREFRENCE), MODE_PRIVATE);

			String USER_ID = mPref.getString(getResources().getString(
					R.string.Pref_stuID_Key), "");
			StudentInfo.setUSER_ID(USER_ID);
			if (USER_ID.length() == 0) {
				Intent intent = new Intent(this, LoginContainer.class);
				int LOGIN_FRAGMENT = 8;
				intent.putExtra("frag_id", LOGIN_FRAGMENT);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, EduWizardActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Highlights a tab when the selected page is the first page of a section or the last page of
	 * one. Other pages leave the highlight unchanged, including the very first page, which
	 * initializePaging highlights at the start.
	 */
	@Override
	public void onPageSelected(int position) {
		// Makes the position 1-based so it can be compared with startingIndexes.
		position = position + 1;
		// A section start: with startingIndexes [3, 4], item 2 becomes 3, found at index 0, so tab
		// 1 lights up.
		if (startingIndexes.contains(position)) {
			int index = startingIndexes.indexOf(position);
			for (int i = 0; i < tabBtns.size(); i++) {
				if (i == index + 1) {
					tabBtns.get(i).setBackgroundColor(
							Color.parseColor("#FF8000"));
					tabBtns.get(i).setTextColor(Color.WHITE);
				} else {
					tabBtns.get(i).setBackgroundResource(R.drawable.cheapter_bg);
					tabBtns.get(i).setTextColor(Color.BLACK);
				}
			}
		} else {
			// Otherwise looks for the last page of a section, one before the next start: item 1
			// becomes 2, which equals 3 - 1, so tab 0 lights up when swiping back.
			for (int i = 0; i < startingIndexes.size(); i++) {
				int endindex = startingIndexes.get(i);
				endindex = endindex - 1;
				if (position == endindex) {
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
	public void onPageScrollStateChanged(int state) {

	}


	public void onDataResponseFromService(RequestData requestDataObj) {

		pDialog.dismiss();

		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());

		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {

			JsonObject packageObject = jsonUtilObj.getJsonObject();

			System.out.println("!!!!response of test packages detail 1 "
					+ packageObject.toString());
			sectionList = new ArrayList<HashMap<String, Object>>();

			// Walks the reply object's keys in its own order; that order sets the order of
			// sections, tabs and pages.
			for (Map.Entry<String, JsonElement> entry : packageObject.entrySet()) {
				HashMap<String, Object> section = new HashMap<String, Object>();
				String key = entry.getKey();

				// Package-Name is the only key that does not become a section.
				if (!key.equalsIgnoreCase("Package-Name")) {
					System.out.println("title is: " + key);
					section.put("title", key);

					JsonElement testsObject = entry.getValue();
					// Exact class comparison: an object value makes a message section, an array
					// value a test list, and anything else a section with only a title, which gets
					// no tab or pages.
					if (testsObject.getClass().equals(JsonObject.class)) {
						JsonObject messageObj = testsObject.getAsJsonObject();
						section.put("message", messageObj.get("Message"));

						// A message section takes one full page of blank entries, so the pager has
						// a page for its tab.
						for (int i = 0; i < itemsPerPage; i++) {
							total_testList.add(new StudentTestListPOJO("", "",
									"", "", ""));
						}

					} else if (testsObject.getClass().equals(JsonArray.class)) {

						JsonArray tests = entry.getValue().getAsJsonArray();
						ArrayList<StudentTestListPOJO> testList = new ArrayList<StudentTestListPOJO>();
						int totaltests = 0;
						for (int i = 0; i < tests.size(); i++) {
							JsonObject test = tests.get(i).getAsJsonObject();
							String strPayment = test.get("payment")
									.getAsString();
							System.out
									.println(strPayment
											+ " - "
											+ strPayment
													.equalsIgnoreCase("f"));
							// Only tests with payment "f", in any case, are kept; the others are
							// skipped and do not count toward the padding.
							if (strPayment
									.equalsIgnoreCase("f")) {
								String testId = test.get("test_id")
										.getAsString();
								String testName = test.get("test_name")
										.getAsString();
								String givenTestId = test.get("given_test_id")
										.getAsString();
								String userId = test.get("user_id")
										.getAsString();
								String status = test.get("status")
										.getAsString();
								testList.add(new StudentTestListPOJO(testId,
										testName, givenTestId, userId, status));
								// The pager copy also carries the section key and 0, which
								// testList's entries do not.
								total_testList.add(new StudentTestListPOJO(
										testId, testName, givenTestId, userId,
										status, key, 0));

								totaltests++;
							}

						}
						// pad the list with empty entries up to a full page
						if (totaltests % itemsPerPage != 0) {
							// With 20 kept tests, 20 % 18 = 2, so 16 blanks are added to reach 36,
							// two pages; 18 tests add none, and 0 tests add none, leaving that
							// section no entries.
							totaltests = totaltests % itemsPerPage;
							for (int j = totaltests; j < itemsPerPage; j++) {
								total_testList.add(new StudentTestListPOJO("",
										"", "", "", ""));
							}
						}

						section.put("tests", testList);

					} else {
						System.out.println("no match...");
					}
					sectionList.add(section);
				}

			}
		}

		// add dynamic tabs
		addSectionsTab();
		// These steps run in this order because addStartingIndexes reads pagesList and
		// initializePaging reads both tabBtns and startingIndexes.
		totalNumberOfPages = calculateTotalPages();
		addPagesSectionWise();
		addStartingIndexes();

		initializePaging();

	}

	/**
	 * Sums the kept tests of each list section plus one per message section, so it counts tests,
	 * not pages: 20 tests and one message give 21.
	 */
	public int calculateTotalPages() {
		int total = 0;
		for (int i = 0; i < sectionList.size(); i++) {

			if (sectionList.get(i).containsKey("tests")) {
				ArrayList<StudentTestListPOJO> testsList = (ArrayList<StudentTestListPOJO>) sectionList
						.get(i).get("tests");
				total += testsList.size();

			} else if (sectionList.get(i).containsKey("message")) {
				total++;
			}
		}
		return total;
	}

	/**
	 * Skips the same sections addSectionsTab skips, so pagesList lines up one to one with tabBtns.
	 */
	public void addPagesSectionWise() {
		for (int i = 0; i < sectionList.size(); i++) {

			if (sectionList.get(i).containsKey("tests")) {
				ArrayList<StudentTestListPOJO> testsList = (ArrayList<StudentTestListPOJO>) sectionList
						.get(i).get("tests");
				int size = testsList.size();
				// Rounds up: 20 tests give 2 pages, 18 give 1, and 0 give none (such a section has
				// no tab and no entries in total_testList).
				if (size > itemsPerPage) {

					int remainder = size % itemsPerPage;
					int total = size / itemsPerPage;
					if (remainder == 0)
						pagesList.add(total);
					else
						pagesList.add(total + 1);
				} else if (size != 0) {
					pagesList.add(1);
				}

			} else if (sectionList.get(i).containsKey("message")) {
				// A message section always takes one page, matching its 18 blank entries.
				pagesList.add(1);
			}
		}
	}

	/**
	 * Running totals of pagesList plus one, leaving out the last section because no section
	 * follows it: pagesList [2, 1, 3] gives [3, 4]. With one section or none the list stays empty.
	 */
	public void addStartingIndexes() {
		int total = 0;

		for (int i = 0; i < pagesList.size() - 1; i++) {

			total += pagesList.get(i);
			startingIndexes.add(total + 1);

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

}
