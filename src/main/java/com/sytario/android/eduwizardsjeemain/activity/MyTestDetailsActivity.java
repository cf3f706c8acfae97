/*
 * Shows the tests of one package as pages in a ViewPager, with one tab button per section, and can
 * download the whole package for offline use. onCreate reads the package from
 * DashboardActivityData, wires the floating action menu and sends the test-list request.
 * onDataResponseFromService parses the sections and pads total_testList to whole pages of
 * itemsPerPage. It then builds tabBtns, pagesList and startingIndexes, which initializePaging and
 * onPageSelected use to link tabs and pages. The download path fills testsList in
 * onDownloadPackageResponceMethod, runs one image download per test, then one JSON download per
 * test through saveJsonData, and steps through testsList with the shared count field.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TempDatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.DashboardActivityPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.MyTestPojo;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListPOJO;
import com.sytario.android.eduwizardsjeemain.services.DownloadCompletePackageMethods;
import com.sytario.android.eduwizardsjeemain.services.DownloadJsonZipAsync;
import com.sytario.android.eduwizardsjeemain.services.DownloadTestZipAsync;
import com.sytario.android.eduwizardsjeemain.services.GetTestListInPackage;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MyTestDetailsActivity extends FragmentActivity implements View.OnClickListener,CustomViewAbove.OnPageChangeListener,ViewPager.OnPageChangeListener,FloatingActionsMenu.OnFloatingActionsMenuUpdateListener{

	PagerContainer container;



	/**
	 * Cursor into testsList shared by both download phases. It runs over every test for the
	 * images, goes back to 0, then runs over every test again for the JSON files.
	 */
	int count = 0;

	private static final int DOWNLOADS_FRAGMENT = 2;
	private static final int MY_TESTS_FRAGMENT = 3;
	private static final int LOGIN_FRAGMENT = 8;
	/**
	 * Number of test entries on one pager page. Each section in total_testList is padded to a
	 * multiple of this, and pagesList counts pages with the same size.
	 */
	private static final int itemsPerPage = 18;


	LinearLayout tabLayout;
	public  PackageDbHelper packageDBHelper;
	/**
	 * One button per entry of sectionList, in the same order, so a tab's index is its section's
	 * index.
	 */
	ArrayList<Button> tabBtns=new ArrayList<Button>();
	HashMap<String,ArrayList<String>> myMap=new HashMap<String, ArrayList<String>>();
	/**
	 * Page count of each section, in sectionList order, for sections that have tests or a message.
	 */
	ArrayList<Integer> pagesList=new ArrayList<Integer>();
	/**
	 * 1-based page number where each section after the first begins. For example, pagesList
	 * [2,1,3] gives [3,4].
	 */
	ArrayList<Integer> startingIndexes=new ArrayList<Integer>();
	/**
	 * Flat list fed to the pager adapter: each section's tests followed by blank entries up to a
	 * full page.
	 */
	ArrayList<StudentTestListPOJO> total_testList=new ArrayList<StudentTestListPOJO>();
	/**
	 * Tests of the package being downloaded, in response order. count indexes into it.
	 */
	ArrayList<MyTestPojo> testsList=new ArrayList<MyTestPojo>();

	String PackageId,PurchaseOn,ExpriedOn,SubName,TestName;



	PagerAdapter_MyTestsDetails pagerAdapter;
	SharedPreferences mPref;
	private String USER_NAME_KEY;
	private String USER_ID_KEY;
	private TestDBHelper testDBHelper;
	String packageName;
	ArrayList<HashMap<String, Object>> sectionList;
	ProgressDialog pDialog;

	Button downloadPkgBtn;

	SharedPreferences.Editor editor;

	/**
	 * Maps the single-letter status codes c, p and n to the button labels "View Result",
	 * "Continue" and "Start".
	 */
	private HashMap<String,String> statusConverter;
	private static String STATUS_PENDING="Continue";
	private  static String STATUS_COMPLETED="View Result";
	private  static String STATUS_NOT_STARTED="Start";
	private ArrayList<DashboardActivityPOJO> mDashboardList;

	/**
	 * Gains one entry per test saved by saveJsonData. The whole array is written to testlist.xdata
	 * after each addition.
	 */
	JsonArray downloadedTests ;

	RelativeLayout main_layout ;

	FloatingActionsMenu menuMultipleActions;
	private static float MIN_SCALE = 0.85f;
	LinearLayout backBtn;
	FloatingActionButton actionA,actionB,actionC,actionD,actionE;
	/**
	 * Static so the static hidefooter and showfooter can reach it. Each onCreate overwrites it
	 * with this activity's view.
	 */
	static LinearLayout loginlayout;
	LinearLayout addFabLayoutContainer;
	static Animation animHide;
	static Animation animShow;
	boolean istouched;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytest_details_viewpager_layout);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		downloadedTests = new JsonArray();
		testDBHelper   = new TestDBHelper(this);
		packageDBHelper = new PackageDbHelper(this);
		// Opened here so the helper is ready before the first response. onResume opens it again,
		// along with packageDBHelper.
		testDBHelper.open();
		mPref = getSharedPreferences(getResources().getString(R.string.MY_PREFRENCE), MODE_PRIVATE);

		USER_NAME_KEY=getResources().getString(R.string.Pref_usrname_Key);
		USER_ID_KEY=getResources().getString(R.string.Pref_stuID_Key);


		TextView title=(TextView)findViewById(R.id.container_title_tv);
		backBtn=(LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		downloadPkgBtn=(Button)findViewById(R.id.download_package_btn);
		downloadPkgBtn.setVisibility(View.GONE);

		menuMultipleActions= (FloatingActionsMenu)findViewById(R.id.multiple_actions);
		menuMultipleActions.setOnFloatingActionsMenuUpdateListener(this);
		actionA=(FloatingActionButton)findViewById(R.id.action_a);
		actionB=(FloatingActionButton)findViewById(R.id.action_b);
		actionC=(FloatingActionButton)findViewById(R.id.action_c);
		actionD=(FloatingActionButton)findViewById(R.id.action_d);
		actionE=(FloatingActionButton)findViewById(R.id.action_e);
		loginlayout=(LinearLayout)findViewById(R.id.loginlayout);
		addFabLayoutContainer=(LinearLayout) findViewById(R.id.fab_relative_layout);
		main_layout=(RelativeLayout)findViewById(R.id.RelativeLayout1);

		animShow = AnimationUtils.loadAnimation( this, R.anim.showanim);
		animHide = AnimationUtils.loadAnimation( this, R.anim.hideanim);

		// These values come from DashboardActivityData as it stands when this activity is created,
		// so it must already describe the chosen package.
		PurchaseOn=DashboardActivityData.getPurchaseOn();
		ExpriedOn= DashboardActivityData.getExpriedOn();
		PackageId= DashboardActivityData.getPackageID();
		TestName= DashboardActivityData.getTestName();
		packageName=DashboardActivityData.getPackage_name();
		statusConverter=new HashMap<String, String>();
		statusConverter.put("c", STATUS_COMPLETED);
		statusConverter.put("p", STATUS_PENDING);
		statusConverter.put("n", STATUS_NOT_STARTED);

		tabLayout=(LinearLayout)findViewById(R.id.mytests_detail_scroll_layout);
		title.setText(packageName);
		// The subject extra is optional. Without it SubName stays null and is passed on as null in
		// the pager bundle and the later intents.
		if (getIntent().getStringExtra("subject_name") != null) {
			SubName = getIntent().getStringExtra("subject_name");
		}
		mDashboardList=new ArrayList<DashboardActivityPOJO>();

		pDialog = new ProgressDialog(MyTestDetailsActivity.this);
		pDialog.setMessage("Loading");
		pDialog.setCancelable(false);

		SharedPreferences pr = getSharedPreferences(getResources().getString(R.string.MY_PREFRENCE), MODE_PRIVATE);
		// Defaults to an empty string when no id is stored, and that value is sent with the
		// request as is.
		String DotInuserID = pr.getString(getResources().getString(R.string.Pref_Dot_in_stuID_Key),"");
		Log.v("DotInuserID ", "; "+DotInuserID);
		GetTestListInPackage getTestListInPackage= new GetTestListInPackage();
		// The pager is not built here. That happens in onDataResponseFromService once a
		// RequestData response is handed to it.
		getTestListInPackage.init(this, this, DotInuserID, PackageId,StudentInfo.getSTU_SCHOOL_ID());



		actionA.setIconDrawable(getResources().getDrawable(R.drawable.tutor_search));
		actionB.setIconDrawable(getResources().getDrawable(R.drawable.fmt));
		actionC.setIconDrawable(getResources().getDrawable(R.drawable.write_to_us));
		actionD.setIconDrawable(getResources().getDrawable(R.drawable.call_us));
		actionE.setIconDrawable(getResources().getDrawable(R.drawable.emails_icons));



		actionA.setOnClickListener(new OnClickListener()
		{



			@Override
			public void onClick(View v)
			{
				SubjectPackageLayer.goTosearchtutor(getApplicationContext());	
			}

		});

		actionB.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{

				SubjectPackageLayer.goTofindtutor(getApplicationContext());
			}

		});

		// The footer bar opens the same tutor screen as actionB.
		loginlayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				SubjectPackageLayer.goTofindtutor(getApplicationContext());
			}

		});

		actionC.setOnClickListener(new OnClickListener()
		{



			@Override
			public void onClick(View v)
			{
				SubjectPackageLayer.mailus(getApplicationContext());	
			}

		});

		actionD.setOnClickListener(new OnClickListener()
		{


			@Override
			public void onClick(View v) 
			{

				SubjectPackageLayer.callus(getApplicationContext());
			}

		});

		actionE.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				SubjectPackageLayer.messageus(getApplicationContext());
			}

		});
		// Any touch on the background closes the open action menu at once. Returning true on
		// ACTION_DOWN makes this layout receive the rest of the gesture, while other actions
		// return false.
		main_layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean isComsumed = false;

				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					istouched =true;
					if(menuMultipleActions.isExpanded()){

						menuMultipleActions.collapseImmediately();
					}

					isComsumed = true;
				}
				else if (event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(menuMultipleActions.isExpanded()){

						menuMultipleActions.collapseImmediately();
					}
					isComsumed = true;
				}
				return isComsumed;

			}
		});
	}






	/**
	 * Needs onCreate to have set loginlayout and animHide, or this throws. The view is hidden
	 * right away while the hide animation plays.
	 */
	public static void hidefooter(){
		loginlayout.startAnimation(animHide);
		loginlayout.setVisibility(View.GONE);

	}
	/**
	 * Makes the footer visible before animating it, so the show animation is drawn.
	 */
	public static void showfooter(){

		loginlayout.setVisibility(View.VISIBLE);
		loginlayout.startAnimation(animShow);
	}

	/**
	 * Walks the tree depth first and sets every descendant view. The viewGroup passed in keeps its
	 * own enabled state.
	 */
	public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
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
	 * Adds a button and a divider image for each section, and appends to tabBtns. Every button
	 * gets the label "Practice Tests", whatever the section's title.
	 */
	private void addSectionsTab() {
		for(int i=0;i<sectionList.size();i++){
			Button tabBtn=new Button(this);
			ImageView iv=new ImageView(this);
			tabBtn.setBackgroundResource(R.drawable.cheapter_bg);
			tabBtn.setText("Practice Tests");
			iv.setImageResource(R.drawable.cheapter_divider);
			tabLayout.addView(tabBtn);
			tabLayout.addView(iv);
			tabBtns.add(tabBtn);
		}

	}

	private void initializePaging() 
	{
		final ProgressDialog ringPD = new ProgressDialog(MyTestDetailsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		ringPD.setIndeterminate(false);
		ringPD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    
		ringPD.setIndeterminateDrawable(getResources().getDrawable(R.anim.loader));

		ringPD.setMessage("Loading");
		ringPD.setCancelable(true);

		container = (PagerContainer)findViewById(R.id.mytests_details_pager_container);

		container.getViewPager();




		Vector<Fragment> viewPagerItems = new Vector<Fragment>();

		Bundle bundleArgs=new Bundle();
		// Package name, subject and package id travel to the adapter in this bundle.
		bundleArgs.putString("package_name", packageName);
		bundleArgs.putString("subject_name", SubName);
		bundleArgs.putString("package_id", PackageId);

		pagerAdapter = new PagerAdapter_MyTestsDetails(getSupportFragmentManager(), total_testList, false,bundleArgs);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.mytests_details_pager);

		viewPager.setOnPageChangeListener(this);
		viewPager.setClipChildren(false); 
		viewPager.setAdapter(pagerAdapter);
		// Asks the ViewPager to keep every page the adapter reports alive, so switching tabs
		// doesn't recreate fragments.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

		viewPager.setPageMargin(0);
		// The first section tab starts highlighted. A package with no section has no tab.
		if(!tabBtns.isEmpty()){
			tabBtns.get(0).setBackgroundColor(Color.parseColor("#FF8000"));
			tabBtns.get(0).setTextColor(Color.WHITE);
		}

		for(int i=0;i<tabBtns.size();i++)
		{
			// Tab i (i ≥ 1) jumps to 0-based position startingIndexes[i-1]-1, the first page of
			// section i. With startingIndexes [3,4], tab 1 goes to position 2 and tab 2 to
			// position 3.
			final int index=i-1;
			if(i==0){
				tabBtns.get(0).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(0);
					}
				});
			}
			else{
				tabBtns.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(startingIndexes.get(index)-1);
					}
				});

			}

		}
	}


	private void zoomOut(View view) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		// 1 - Math.abs(1) is 0, so the max always gives MIN_SCALE, and the view is scaled to 0.85
		// on both axes.
		float value = Math.max(MIN_SCALE, 1 - Math.abs(1));

		final float horizontalMargin = pageWidth * (1 - value) / 4;
		final float verticalMargin = pageHeight * (1 - value) /4;

		view.setScaleX(value);
		view.setScaleY(value);
	}

	@Override
	public void onClick(View v) {


		// The first press only closes an open action menu. Unlike onBackPressed, opening
		// SubjectPackageLayer here doesn't finish this activity.
		if(v==backBtn){

			if(menuMultipleActions.isExpanded()){

				menuMultipleActions.collapseImmediately();
			}
			else{
				Intent testPackagesIntent=new Intent(this,SubjectPackageLayer.class);
				startActivity(testPackagesIntent);
			}



		}
		if(v==downloadPkgBtn){

			ArrayList<String> downloadedPackageIdList = packageDBHelper.getDownloadePackagesList();

			// A package id already recorded by insertDownloadedPackageId only gets an information
			// dialog.
			if(downloadedPackageIdList.contains(PackageId)){

				final AlertDialog alertDialog = new AlertDialog.Builder(MyTestDetailsActivity.this).create();
				alertDialog.setTitle("Download Package!!");
				alertDialog.setMessage("This package is already downloaded.");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {


						alertDialog.dismiss();

					}
				});
				alertDialog.show();	
			}
			else{
				// Values "1" and "2" allow a full download and "0" offers a purchase page. Any
				// other value shows nothing, and a null value throws here.
				if(DashboardActivityData.is_full_purchased.equals("2")||
						DashboardActivityData.is_full_purchased.equals("1"))	{

					final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setMessage("Download all Tests");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							DownloadCompletePackageMethods downloadCompletePackageMethods = new DownloadCompletePackageMethods();
							// The string must match the name of onDownloadPackageResponceMethod
							// below. Keep the two identical if either is renamed.
							downloadCompletePackageMethods.init(MyTestDetailsActivity.this, MyTestDetailsActivity.this, PackageId, "onDownloadPackageResponceMethod");
						}
					});
					alertDialog.show();
				}
				else if(DashboardActivityData.is_full_purchased.equals("0"))
				{

					final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Purchase Package!!");
					alertDialog.setMessage("You have not purchased this package,do you want to purchase this package.");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							Intent webViewIntent=new Intent(MyTestDetailsActivity.this,WebViewActivity.class);
							webViewIntent.putExtra("Vd", "VD");			
							startActivity(webViewIntent);
						}
					});
					alertDialog.show();
				}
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
	public void onPageSelected(int position)
	{
		// Converts the 0-based pager position to the 1-based numbering of startingIndexes.
		int pos=position+1;

		// A page that starts a section highlights tab index+1, because startingIndexes[k] is the
		// start of section k+1. With [3,4], position 2 (pos 3) highlights tab 1.
		if(startingIndexes.contains(pos))
		{
			int index=startingIndexes.indexOf(pos);
			for(int i=0;i<tabBtns.size();i++){
				if(i==index+1){
					tabBtns.get(i).setBackgroundColor(Color.parseColor("#FF8000"));
					tabBtns.get(i).setTextColor(Color.WHITE);
				}else{
					tabBtns.get(i).setBackgroundResource(R.drawable.cheapter_bg);
					tabBtns.get(i).setTextColor(Color.BLACK);
				}
			}
		}
		else {
			// Otherwise the last page of section i, which is startingIndexes[i]-1, highlights tab
			// i. With [3,4], position 1 (pos 2) highlights tab 0. Middle pages, and pages of the
			// last section, leave the highlight as it was.
			for(int i=0;i<startingIndexes.size();i++)
			{
				int endindex=startingIndexes.get(i)-1;
				if(pos==endindex){

					for(int j=0;j<tabBtns.size();j++)
					{
						if(j==i){
							tabBtns.get(j).setBackgroundColor(Color.parseColor("#FF8000"));
							tabBtns.get(j).setTextColor(Color.WHITE);
						}
						else
						{
							tabBtns.get(j).setBackgroundResource(R.drawable.cheapter_bg);
							tabBtns.get(j).setTextColor(Color.BLACK);
						}
					}
				}
			}

		}
	}







	public void onDataResponseFromService(RequestData requestDataObj)
	{
		pDialog.dismiss();
		TempDatabaseHandler tempDBHelper = new TempDatabaseHandler(this);
		tempDBHelper.open();
		// Temporary rows from an earlier response are removed before this response's tests are
		// inserted.
		int c = tempDBHelper.clearData();
		if(c>0){
			System.out.println("Total No of Deleted Row: "+c);
		}
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		JsonArray jsonArr = jsonUtilObj.getJsonArray();
		 // Each key of a package object other than Package-Name is a section title. Its value is
		 // either a message object or an array of tests.
		 for(int count=0;count<jsonArr.size();count++){
			JsonObject packageObject = jsonArr.get(count).getAsJsonObject();
			sectionList = new ArrayList<HashMap<String,Object>>();
			for (Map.Entry<String, JsonElement> entry : packageObject.entrySet()) {
				HashMap<String, Object> section = new HashMap<String, Object>();

				String key=entry.getKey();
				if(key.equalsIgnoreCase("Package-Name")){
					continue;
				}
				else{
					System.out.println("title is: "+key);
					section.put("title",key);

					JsonElement testsObject = entry.getValue();


					if(testsObject.getClass().equals(JsonObject.class))
					{

						JsonObject messageObj=testsObject.getAsJsonObject();
						section.put("message", messageObj.get("Message"));
						// A message-only section still takes one full page of blank entries, so
						// page numbers stay in step with pagesList, which counts it as 1.
						for(int i=0;i<MyTestDetailsActivity.itemsPerPage;i++){
							total_testList.add(new StudentTestListPOJO("", "", "", "", ""));					
						}

					}

					else if(testsObject.getClass().equals(JsonArray.class))
					{
						JsonArray tests = entry.getValue().getAsJsonArray();



						ArrayList<StudentTestListPOJO> testList = new ArrayList<StudentTestListPOJO>();
						int totaltests=0;
						for(int i=0;i<tests.size();i++){



							JsonObject test = tests.get(i).getAsJsonObject();
							// All seven fields must be present: JsonObject.get returns null for a
							// missing key, and the getAsString call then throws.
							String testId = test.get("test_id").getAsString();
							String testName = test.get("test_name").getAsString();
							Log.v("testNameKey", "count"+i+"test name"+testName);
							String givenTestId = test.get("given_test_id").getAsString();
							String userId = test.get("user_id").getAsString();
							String status = test.get("status").getAsString();
							String payment = test.get("payment").getAsString();
							String path = test.get("download_image_path").getAsString();
							// The short list stays in the section under "tests" and is used to
							// count pages. The long one goes to the pager with the section title
							// and the image path.
							testList.add(new StudentTestListPOJO(testId,testName,givenTestId,userId,status,payment));
							total_testList.add(new StudentTestListPOJO(testId,testName,givenTestId,userId,status,key,0,payment,path));
							totaltests++;
							long resultID = tempDBHelper.insert(testId, payment, status);
							if(resultID>0){
								System.out.println((i+1)+": "+"Row Inserted Successfully");
							}
						}

						// pad the section with empty entries up to a full page (an empty section
						// to one blank page, as it has a tab and counts one page)
						while(totaltests==0||totaltests%itemsPerPage!=0)
						{
							total_testList.add(new StudentTestListPOJO("", "", "", "", ""));
							totaltests++;
						}
						section.put("tests", testList);

					}

					else
					{
						// Any other value type still adds a section, holding only its title.
						System.out.println("no match...");
					}
					sectionList.add(section);
				}

			}

		}

		// Order matters: tabs must exist before initializePaging highlights and binds them, and
		// pagesList must be filled before addStartingIndexes reads it. Each of these appends, so
		// they run once per response.
		addSectionsTab();
		addPagesSectionWise();
		addStartingIndexes();
		initializePaging();
		tempDBHelper.close();

	}
	/**
	 * Adds each tests section's raw test count and 1 for each message section, without dividing by
	 * itemsPerPage. A section of 20 tests adds 20.
	 */
	public int calculateTotalPages(){
		int total=0;
		for(int i=0;i<sectionList.size();i++){
			if(sectionList.get(i).containsKey("tests")){
				ArrayList<StudentTestListPOJO> testsList=(ArrayList<StudentTestListPOJO>) sectionList.get(i).get("tests");
				total+=testsList.size();
			}else if(sectionList.get(i).containsKey("message")){
				total+=1;
			}

		}
		return total;

	}
	/**
	 * Each tests section gets ceil(size / itemsPerPage) pages, at least 1. So 20 tests give 2, 36
	 * give 2, and 18 or 0 give 1. Message sections get 1, and sections with neither key get no
	 * entry.
	 */
	public void addPagesSectionWise(){

		for(int i=0;i<sectionList.size();i++){
			if(sectionList.get(i).containsKey("tests")){
				ArrayList<StudentTestListPOJO> testsList=(ArrayList<StudentTestListPOJO>) sectionList.get(i).get("tests");
				int size=testsList.size();
				if(size>MyTestDetailsActivity.itemsPerPage){
					int x=size%MyTestDetailsActivity.itemsPerPage;
					int y=size/MyTestDetailsActivity.itemsPerPage;
					if(x==0){
						pagesList.add(y);
					}

					else{
						pagesList.add(y+1);
					}
				}

				else{
					pagesList.add(1);
				}

			}
			else if(sectionList.get(i).containsKey("message")){
				pagesList.add(1);
			}
		}


	}
	/**
	 * Keeps a running total of pages. Entry i is the start of section i+1, so the last section
	 * adds no entry, and an empty pagesList makes the loop bound -1, adding nothing.
	 */
	public void addStartingIndexes(){
		int total=0;
		for(int i=0;i<(pagesList.size()-1);i++){
			total+=pagesList.get(i);
			startingIndexes.add(total+1);

		}

	}


	@Override
	public void onBackPressed() {


		// As with the back button, an open action menu is closed first. Only the next press leaves
		// and finishes this activity.
		if(menuMultipleActions.isExpanded()){

			menuMultipleActions.collapseImmediately();
		}
		else{

			Intent testPackagesIntent=new Intent(this,SubjectPackageLayer.class);
			startActivity(testPackagesIntent);
			finish();
		}

	}

	public void onDownloadPackageResponceMethod(RequestData requestDataObj){
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		JsonObject responseObj = jsonUtilObj.getJsonObject();
		// The response is an object keyed by section name. Each value must be an array of tests,
		// or getAsJsonArray throws.
		for(Map.Entry<String, JsonElement> entry:responseObj.entrySet()){
			String key=entry.getKey();

			JsonArray tests=entry.getValue().getAsJsonArray();
			for(int i=0;i<tests.size();i++){
				JsonObject objTest=tests.get(i).getAsJsonObject();
				String id=objTest.get("test_id").getAsString();
				String name=objTest.get("test_name").getAsString();
				String imageUrl=objTest.get("download_image_path").getAsString();
				String jsonUrl=objTest.get("download_json_path").getAsString();
				testsList.add(new MyTestPojo(id,name,imageUrl,jsonUrl,key));

			}

		}
		// Starts the image phase at the current value of count.
		downloadImages();
	}

	private void downloadImages() {

		// Images are fetched one test at a time. onDownloadData advances count and calls back
		// here, and once every image is done count resets to 0 and the JSON downloads start from
		// the first test. A package with no tests downloads nothing.
		if(count<testsList.size()){
			String id = testsList.get(count).getId();
			// The test's folder under the app files directory is created before its image download
			// is started.
			createDirectory(id);
			System.err.println("*JSON TEST ID: JORDAN"+testsList.get(count).getId());
			System.err.println("*JSON TEST NAME:"+testsList.get(count).getName());
			System.err.println("*JSON TEST IMAGE URL:"+testsList.get(count).getImageUrl());
			System.err.println("*JSON TEST JSON URL:"+testsList.get(count).getJasonUrl());
			System.err.println("*JSON TEST JSON SECTION NAME:"+testsList.get(count).getSectionName());
			DownloadTestZipAsync async = new DownloadTestZipAsync(MyTestDetailsActivity.this,  checkForexternalStorage(),id);

			async.execute(testsList.get(count).getImageUrl());
		}else if(testsList.size()>0){
			count = 0;
			String id = testsList.get(count).getId();
			downloadJsonData(id);
		}
	}

	/**
	 * The cursor, not testId, picks the next test. Each call must therefore stand for exactly one
	 * finished image download, in order.
	 */
	public void onDownloadData(String testId){
		count++;
		downloadImages();

	}

	/**
	 * The URL is read at count, so id must be the id of testsList[count]. Both callers pass
	 * exactly that.
	 */
	private void downloadJsonData(String id)
	{




		System.err.println("JSON DOWNLOAD URL:"+	testsList.get(count).getJasonUrl());
		DownloadJsonZipAsync async = new DownloadJsonZipAsync(MyTestDetailsActivity.this,  checkForexternalStorage(),id);

		async.execute(testsList.get(count).getJasonUrl());
	}

	/**
	 * Delegates to FragmentUtils.getIsExternalCardAvailble with this activity.
	 */
	@SuppressLint("NewApi")
	public boolean checkForexternalStorage() {

		return FragmentUtils.getIsExternalCardAvailble(this);

	}

	private void createDirectory(String testId){

		// Builds DownloadedTestsList/eduwizards/<testId> under getFilesDir(). mkdirs also creates
		// any missing parent folders.
		String strRootPath = "DownloadedTestsList/eduwizards";
		File rootFolder = new File(getFilesDir().getAbsolutePath()+"/"+strRootPath);
		File testFolder = new File(getFilesDir().getAbsolutePath()+"/"+strRootPath+"/"+testId);

		if(!rootFolder.exists()){
			try{
				rootFolder.mkdirs();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		if(!testFolder.exists()){

			try {
				testFolder.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("Create Directory -ROOT FOLDER:"+rootFolder.getAbsolutePath());
		System.out.println("Create Directory -TEST FOLDER:"+testFolder.getAbsolutePath());

	}
	/**
	 * Saves the test at count: its JSON goes to <testId>/jsonData.xdata, overwriting any earlier
	 * copy. Its entry is added to testlist.xdata and its database rows are written. It then moves
	 * count on and starts the next JSON download, or ends the package download.
	 */
	public void saveJsonData(String jsonData, String testId)
	{
		Log.i("JSON_DATAAAA", "DATA: "+jsonData);
		String strRootPath = "DownloadedTestsList/eduwizards";
		File rootFolder = new File(getFilesDir().getAbsolutePath()+"/"+strRootPath);
		File testFolder = new File(getFilesDir().getAbsolutePath()+"/"+strRootPath+"/"+testId);
		String strQuestionsFileName = "jsonData.xdata";
		File dataFile = new File(testFolder,strQuestionsFileName);
		System.out.println("saveJSON -:"+dataFile.getAbsolutePath());

		try{
			if(!dataFile.exists()){
				dataFile.createNewFile();
			}

			FileOutputStream outputStream= new FileOutputStream(dataFile,false);
			outputStream.write(jsonData.getBytes());
			outputStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}

		JsonObject testObj = new JsonObject();
		testObj.addProperty("testid",testsList.get(count).getId());
		testObj.addProperty("testname",testsList.get(count).getName());
		testObj.addProperty("status","n");
		downloadedTests.add(testObj);

		String strTestListFileName = "testlist.xdata";
		// testlist.xdata is replaced by the entries saved since this activity was created, not
		// merged with what the file held before.
		String strTestData = downloadedTests.toString();
		File testsFile = new File(rootFolder,strTestListFileName);

		System.out.println("saveJSON -:"+testsFile.getAbsolutePath());

		try{
			if(!testsFile.exists()){
				testsFile.createNewFile();
			}

			FileOutputStream testsOutputStream= new FileOutputStream(testsFile,false);
			testsOutputStream.write(strTestData.getBytes());
			testsOutputStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}

		String tID = testsList.get(count).getId();
		String tName = testsList.get(count).getName();
		// Every newly saved test starts with status "n", the same status written into
		// testlist.xdata.
		String tStatus = "n";
		String tSync = "no";
		String packageID ="4";
		String tIsFullyPaid = "1";
		String tstPrice = "1000";
		String tSectionName = testsList.get(count).getSectionName();



		// The package row is added once, matched by name. A test row is added only if no row with
		// that test id exists.
		if(isPackageAlreadyExistinDB(packageName)==false){
			packageDBHelper.savePackageRecord(packageName, PackageId,DashboardActivityData.getPackage_ImageUrl(), SubName);
		}
		String username = mPref.getString(USER_NAME_KEY, "");

		boolean isTestAlreadyInserted= testDBHelper.getIsTestAvailble(tID);

		System.err.println("Test is Already exists:"+isTestAlreadyInserted );
		if(!isTestAlreadyInserted){
			testDBHelper.saveCategoryRecord(tID, tName, tStatus, tSync, StudentInfo.getUSER_ID(), StudentInfo.getSTU_SCHOOL_ID(), username, packageName,"date", packageID, tIsFullyPaid, tstPrice, tSectionName);
		}

		count++;
		// After the last test, the package id is recorded as downloaded and EduwizardsContainer
		// opens on the MY_TESTS_FRAGMENT tab for the same subject.
		if(count<testsList.size()){
			String id = testsList.get(count).getId();
			downloadJsonData(id);
		}else{
			packageDBHelper.insertDownloadedPackageId(PackageId);
			Toast.makeText(MyTestDetailsActivity.this, "Package downloaded successfuly!!", Toast.LENGTH_LONG).show();
			Intent testPackagesIntent=new Intent(this,EduwizardsContainer.class);
			testPackagesIntent.putExtra("frag_id", MY_TESTS_FRAGMENT);
			testPackagesIntent.putExtra("subject_name", SubName);
			startActivity(testPackagesIntent);
		}
	}

	/**
	 * Scans every package row for an exact name match and closes the cursor on both exits. A null
	 * or empty cursor gives false.
	 */
	private Boolean isPackageAlreadyExistinDB(String packageName) {
		Cursor cursor=packageDBHelper.getPackageslist();
		if(cursor!=null){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				String packageNameInDB= cursor.getString(cursor.getColumnIndex("package_name"));
				if(packageNameInDB.equals(packageName)){
					cursor.close();
					return true;
				}
				else{
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return false;
	}



	@Override
	protected void onResume() {
		super.onResume();
		// packageDBHelper is opened only here, which Android runs before any click can reach the
		// download code.
		if(testDBHelper!=null){
			testDBHelper.open();
		}
		if(packageDBHelper!=null){
			packageDBHelper.open();
		}
	}

	/**
	 * Has an empty body, so on this path no tabs or pages are built.
	 */
	public void onErrorServiceCallback(RequestData requestDataObj) {

	}
	@Override
	public void onMenuExpanded() {


		// Covers the screen with the whiteopq background and hides the footer. A tap on that cover
		// closes the menu with animation, which calls onMenuCollapsed.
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
		// Undoes onMenuExpanded: clears the cover, shows the footer again and stops the cover from
		// taking taps.
		addFabLayoutContainer.setBackgroundColor(Color.TRANSPARENT);
		showfooter();

		addFabLayoutContainer.setClickable(false);
	}
}
