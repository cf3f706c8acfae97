/*
 * Shows a student's online result as a two-tab pager ("Overall" and "Question Wise") with a
 * floating action menu of tutor and contact shortcuts, and routes back navigation by the
 * "previousActivity" extra and login state. In onCreate, when a student id is stored in
 * preferences, it starts a GetStudentBuyTestPkgDetail request whose reply comes back to
 * getStudentBuyTestPkgDetail by method name. That method picks the entry matching the "packageID"
 * extra and copies its fields into static DashboardActivityData, and a purchase URL into
 * StudentInfo. Expanding the menu dims the container and hides the footer, and collapsing reverses
 * both. The footer and its animations are static, so hidefooter and showfooter work only after
 * onCreate has assigned them, and they act on the latest instance's views.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.FloatingActionsMenu.OnFloatingActionsMenuUpdateListener;
import com.sytario.android.eduwizardsjeemain.services.GetStudentBuyTestPkgDetail;
import com.sytario.android.utils.StudentInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeScreen extends FragmentActivity implements
		OnClickListener, OnFloatingActionsMenuUpdateListener{

	 

	FloatingActionsMenu menuMultipleActions;
	
	FloatingActionButton actionA;
	
	FloatingActionButton actionB;
	
	FloatingActionButton actionC;

	FloatingActionButton actionD;
	
	FloatingActionButton actionE;

	/**
	 * Static so the static hidefooter and showfooter can reach it; it holds the view assigned by
	 * the latest onCreate.
	 */
	static LinearLayout loginlayout;

	LinearLayout addFabLayoutContainer;

	/**
	 * id is the student id read from preferences in onCreate, and "" means not logged in;
	 * previousActivity equal to "dashboard" makes every back path simply finish.
	 */
	private String USER_ID_Key,id,previousActivity;
	private String mPREFRENCE;
	private SharedPreferences myPref;
	private LinearLayout backButton;
	RelativeLayout main_layout;
	private String packageID;

	private static final int DASHBOARD_FRAGMENT = 4;
	boolean istouched;
	/**
	 * Loaded in onCreate and used only by hidefooter and showfooter.
	 */
	static Animation animShow, animHide;



	private MyPagerAdapter adapter;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		// If the extra is absent this stays null, and no response entry can match it, because
		// String.equals(null) is false.
		packageID = getIntent().getStringExtra("packageID");
		menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		// Registered before the user can expand the menu, so onMenuExpanded and onMenuCollapsed
		// keep the footer and dimming in step with it.
		menuMultipleActions.setOnFloatingActionsMenuUpdateListener(NativeScreen.this);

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

		previousActivity = getIntent().getStringExtra("previousActivity");

		// Back button and server button
		backButton = (LinearLayout) findViewById(R.id.offlineView_back_button);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// From the dashboard it just finishes and returns to the caller. Otherwise a
				// logged-in student goes to MyTestDetailsActivity and anyone else to
				// LoginContainer with frag_id 8, and this screen finishes in both cases.
				if(previousActivity!=null && previousActivity.equals("dashboard")){
					finish();
				}else{

					// Uses the id held in StudentInfo, which must be non-null because equals is
					// called on it.
					if(!StudentInfo.getUSER_ID().equals("")){
						Intent intent = new Intent(NativeScreen.this, MyTestDetailsActivity.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(NativeScreen.this, LoginContainer.class);
						intent.putExtra("frag_id",8);
						startActivity(intent);
						finish();
					}
				}
			}
		});
		
		Button serverButton  = (Button) findViewById(R.id.offlineView_sync_button);
		// INVISIBLE rather than GONE, so the button still takes up its space in the title bar.
		serverButton.setVisibility(View.INVISIBLE);

		USER_ID_Key = getResources().getString(R.string.Pref_stuID_Key);
		mPREFRENCE = getResources().getString(R.string.MY_PREFRENCE);

		myPref = getSharedPreferences(mPREFRENCE, MODE_PRIVATE);
		TextView myTestTV=(TextView) findViewById(R.id.offlineView_title_textView);
		myTestTV.setText("My Online Result");
		// Initialize the ViewPager and set an adapter
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current screen; for example, at a density of 2.0 the
		// margin is 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// Bound after the adapter is set, so the strip reads its two titles from MyPagerAdapter.
		tabs.setViewPager(pager);

		id = (myPref.getString(USER_ID_Key, ""));
		
		// With no stored id the package request is skipped, and DashboardActivityData keeps
		// whatever it held before.
		if (!id.equals("")) {
			GetStudentBuyTestPkgDetail getStudentBuyTestPkgDetail = new GetStudentBuyTestPkgDetail();
			// The fifth argument is the name of the response method getStudentBuyTestPkgDetail
			// below.
			getStudentBuyTestPkgDetail.init(this, NativeScreen.this, StudentInfo.getUSER_ID(), StudentInfo.getSTU_SCHOOL_ID(), "getStudentBuyTestPkgDetail", StudentInfo.getUSER_ID());
			System.out.println("PackageID:::" + packageID);


		}

		actionA.setIconDrawable(getResources().getDrawable(R.drawable.tutor_search));
		actionB.setIconDrawable(getResources().getDrawable(R.drawable.fmt));
		actionC.setIconDrawable(getResources().getDrawable(R.drawable.write_to_us));
		actionD.setIconDrawable(getResources().getDrawable(R.drawable.call_us));
		actionE.setIconDrawable(getResources().getDrawable(R.drawable.emails_icons));

		actionA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SubjectPackageLayer.goTosearchtutor(getApplicationContext());

			}
		});

		actionB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SubjectPackageLayer.goTofindtutor(getApplicationContext());
			}
		});

		// Tapping the footer opens the same screen as actionB.
		loginlayout.setOnClickListener(new OnClickListener(){ 

			public void onClick(View v) {
				SubjectPackageLayer.goTofindtutor(getApplicationContext());

			}});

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


		// Touching the layout collapses the menu
		main_layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean handled = false;
				// ACTION_DOWN and ACTION_UP both close an open menu at once, without animation,
				// and consume the event. Every other action, such as a move, returns false and is
				// left to other handlers. istouched is set only on ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					istouched = true;
					if(menuMultipleActions.isExpanded()){

						menuMultipleActions.collapseImmediately();
					}
					handled = true;
				}else if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(menuMultipleActions.isExpanded()){

						menuMultipleActions.collapseImmediately();
					}
					handled = true;
				}
				else {
					handled = false;
				}
				return handled;
			}


		});

	}

	/**
	 * Called by name from the request started in onCreate. It parses the response as a JSON array,
	 * skips objects without package_id, and for the entry whose id equals packageID copies grade
	 * (as both test name and package name), expired_on, purchased_on, thumbnail_image_7inch and
	 * is_purchase into DashboardActivityData. If a read key is missing, the JSONException ends the
	 * loop and leaves the fields already set. If several entries match, the last one wins.
	 */
	public void getStudentBuyTestPkgDetail(RequestData requestDataObj) {

		System.err.println(requestDataObj.responseData.toString());

		String responseText = requestDataObj.responseData.toString();
		try {
			if (responseText != null) {

				JSONArray jsonArray = new JSONArray(
						requestDataObj.responseData.toString());

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);

					if (jsonObject.has("package_id")) {

						String packageid = jsonObject.getString("package_id");

						// Details of the package this screen was opened for
						if (packageid.equals(packageID)) {

							String grade = jsonObject.getString("grade");
							String exp_on = jsonObject.getString("expired_on");
							
							DashboardActivityData.setExpriedOn(exp_on);
							System.out.println(DashboardActivityData.getExpriedOn());

							DashboardActivityData.setTestName(grade);
							System.out.println(DashboardActivityData
									.getTestName());
							DashboardActivityData.setPackage_name(grade);
							System.out.println(DashboardActivityData
									.getTestName());

							DashboardActivityData.setPackageID(packageid);
							System.out.println(DashboardActivityData
									.getPackageID());

							DashboardActivityData.setPurchaseOn(jsonObject
									.getString("purchased_on"));
							System.out.println(DashboardActivityData
									.getPurchaseOn());

							DashboardActivityData
							.setPackage_imageUrl(jsonObject
									.getString("thumbnail_image_7inch"));

							System.out.println(DashboardActivityData
									.getPackage_ImageUrl());

							
							
							// For example, with packageID "12" and user id "34" this gives the
							// payment page URL followed by
							// "?packageID=12&hardwareCode=&stuId=34&buy=1".
							String testUrl = getString(R.string.payment_page_url) + "?"
									+ "packageID="
									+ DashboardActivityData.getPackageID()
									+ "&hardwareCode="
									+ ""
									+ "&stuId="
									+ StudentInfo.getUSER_ID() + "&buy=1";

							StudentInfo.setBuyOnlineTest(testUrl);

							System.out.println(testUrl);
							DashboardActivityData.setIsPurchased(jsonObject
									.getString("is_purchase"));
							System.out.println(DashboardActivityData
									.getTestName());

						}
					}

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Follows the same routing as the back button, but its login test uses the id read from
	 * preferences rather than StudentInfo.
	 */
	@Override
	public void onClick(View v) {

		if(previousActivity!=null && previousActivity.equals("dashboard")){
			finish();
		}else{

			if(!id.equals("")){
				Intent intent = new Intent(NativeScreen.this, MyTestDetailsActivity.class);
				startActivity(intent);
				finish();
			}else{
				Intent intent = new Intent(NativeScreen.this, LoginContainer.class);
				intent.putExtra("frag_id",8);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * An open menu is collapsed, and that press does nothing else. Otherwise the default back
	 * handling runs first, then the same routing as the back button.
	 */
	@Override
	public void onBackPressed() {
		if(menuMultipleActions.isExpanded()){
			menuMultipleActions.collapseImmediately();
		}else{
			super.onBackPressed();

			if(previousActivity!=null && previousActivity.equals("dashboard")){
				finish();
			}else{

				if(!StudentInfo.getUSER_ID().equals("")){
					Intent intent = new Intent(NativeScreen.this, MyTestDetailsActivity.class);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(NativeScreen.this, LoginContainer.class);
					intent.putExtra("frag_id",8);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/**
	 * The hide animation starts on the view before it is made GONE.
	 */
	public static void hidefooter() {
		loginlayout.startAnimation(animHide);
		loginlayout.setVisibility(LinearLayout.GONE);
	}

	/**
	 * The view is made visible first, so the show animation can be seen.
	 */
	public static void showfooter() {
		loginlayout.setVisibility(LinearLayout.VISIBLE);
		loginlayout.startAnimation(animShow);
	}

	/**
	 * While the menu is open, the container is dimmed with whiteopq and takes taps, which collapse
	 * the menu with animation.
	 */
	@Override
	public void onMenuExpanded() {
		addFabLayoutContainer
		.setBackgroundResource(R.drawable.whiteopq);
		hidefooter();
		addFabLayoutContainer.setClickable(true);
		addFabLayoutContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuMultipleActions.collapse();
			}
		});
	}

	/**
	 * The click listener set in onMenuExpanded stays attached; each expansion replaces it with a
	 * new one.
	 */
	@Override
	public void onMenuCollapsed() {
		addFabLayoutContainer.setBackgroundColor(Color.TRANSPARENT);
		showfooter();
		addFabLayoutContainer.setClickable(false);
	}


    /**
     * Supplies exactly two pages, whose fragments come from NativeAwesomeCardFragment.newInstance
     * with position 0 or 1.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The padding spaces widen each label in the tab strip.
         */
        private final String[] TITLES = { "                  Overall                ","                 Question Wise             " };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is always 0 or 1 here, because getCount limits the pager to TITLES.length.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return NativeAwesomeCardFragment.newInstance(position);
        }

    }
}
