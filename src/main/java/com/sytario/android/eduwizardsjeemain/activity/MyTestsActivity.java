/*
 * MyTestsActivity is a fragment that lists the student's purchased test packages as swipeable
 * pages. When its view is created it reads subject_name from the host intent and two student IDs
 * from preferences, then starts a GetStudentBuyTestPkgDetail request and passes itself along.
 * onDataResponseFromService turns a JSON array reply into StudentTestListTitlePOJO entries in
 * mServiceResultList and only then calls initializePaging. That order matters: the pager adapter
 * is built on that same list, and its offscreen limit is taken from the count. A reply that is a
 * single object shows a purchase prompt instead.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.pojo.DashboardActivityPOJO;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListTitlePOJO;
import com.sytario.android.eduwizardsjeemain.services.GetStudentBuyTestPkgDetail;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Shows the student's purchased test packages in a paged view.
 */
public class MyTestsActivity extends Fragment implements View.OnClickListener {

	ArrayList<Integer> imagesId = new ArrayList<Integer>();
	ProgressDialog pDialog;
	Bundle intentExtras;
	String userID;
	View rootView;
	String childapp;
	private static final int PACKAGES_FRAGMENT = 1;
	String Subject_name;
	private ArrayList<DashboardActivityPOJO> mDashboardList;
	private ArrayList<StudentTestListTitlePOJO> mServiceResultList;
	String dotInUserId;
	StudentTestListTitlePOJO currentStudentPojoObj;
	private boolean isCurrentTestCompleted = false;
	/**
	 * Maps the one-letter status codes "c", "p" and "n" to the button labels "View Result",
	 * "Continue" and "Start".
	 */
	private HashMap<String, String> statusConverter;
	PagerAdapter_MyTests pagerAdapter;
	PagerContainer container;
	WebView webView;

	private static String STATUS_PENDING = "Continue";
	private static String STATUS_COMPLETED = "View Result";
	private static String STATUS_NOT_STARTED = "Start";

	/**
	 * Lower bound for the page scale worked out in zoomOut.
	 */
	private static float MIN_SCALE = 0.85f;

	

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tests_viewpager_layout, container,
				false);
		FragmentUtils.setCallingActivity("My Tests");
		// Both lists are rebuilt on every onCreateView, so a recreated view starts empty until the
		// new reply fills it.
		mServiceResultList = new ArrayList<StudentTestListTitlePOJO>();
		statusConverter = new HashMap<String, String>();
		// Test status from DB: Completed
		statusConverter.put("c", STATUS_COMPLETED);
		// Test status from DB: Pending
		statusConverter.put("p", STATUS_PENDING);
		statusConverter.put("n", STATUS_NOT_STARTED);
		mDashboardList = new ArrayList<DashboardActivityPOJO>();
		intentExtras = getActivity().getIntent().getExtras();
		// The host intent must carry subject_name, because equalsIgnoreCase is called on it below
		// and a missing extra gives null.
		Subject_name = intentExtras.getString("subject_name");
		userID = getActivity().getSharedPreferences(
				getResources().getString(R.string.MY_PREFRENCE),
				getActivity().MODE_PRIVATE).getString(
				getResources().getString(R.string.Pref_stuID_Key), "");
		// Second ID from the same preference store, also "" by default; it goes to the request
		// alongside userID.
		dotInUserId = getActivity()
				.getSharedPreferences(
						getResources().getString(R.string.MY_PREFRENCE),
						getActivity().MODE_PRIVATE)
				.getString(
						getResources().getString(R.string.Pref_Dot_in_stuID_Key),
						"");
		
		
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading");
		// Non-cancelable, so back cannot dismiss the loading dialog.
		pDialog.setCancelable(false);
		

		// Comparison ignores case: "paid" or "Paid" gives "CLSSCTIER", "actual" gives "SSCACTUAL",
		// and anything else gives "SSC".
		if (Subject_name.equalsIgnoreCase("paid")) {
			
			childapp = "CLSSCTIER";
		} else if (Subject_name.equalsIgnoreCase("actual")) {
			
			childapp = "SSCACTUAL";

		} else {
			
			childapp = "SSC";
			
		}
		
			// A new request is sent each time the view is created; the list and pager are filled
			// only when its reply reaches onDataResponseFromService.
			GetStudentBuyTestPkgDetail getStudentBuyTestPkgDetail = new GetStudentBuyTestPkgDetail();
			getStudentBuyTestPkgDetail.init(getActivity(), this, userID,
					StudentInfo.getSTU_SCHOOL_ID(),dotInUserId);
		
		return rootView;
	}

	private void initializePaging() {

		container = (PagerContainer) rootView
				.findViewById(R.id.tests_pager_container);
		ViewPager pager = container.getViewPager();

		Vector<Fragment> fragments = new Vector<Fragment>();
		Bundle bundleArgs = new Bundle();
		bundleArgs.putString("subject_name", Subject_name);
		
	
		// The adapter gets the same list the response handler filled, and bundleArgs carry
		// subject_name to the pages.
		pagerAdapter = new PagerAdapter_MyTests(
				getActivity().getSupportFragmentManager(), mServiceResultList,
				bundleArgs);
		
		

		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.tests_pager);

		viewPager.setClipChildren(false);
		viewPager.setAdapter(pagerAdapter);
		// Keeps every page alive, so with 5 packages the limit is 5; ViewPager raises any value
		// below 1, such as an empty list, to 1.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

		viewPager.setPageMargin(0);

		CirclePageIndicator titleIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.tests_titles);
		// The indicator is bound after setAdapter because CirclePageIndicator requires the
		// ViewPager to already have an adapter.
		titleIndicator.setViewPager(viewPager);

		

	}

	/**
	 * position is fixed at 1, so scaleFactor = max(0.85, 1 - 1) = 0.85 and the page is drawn at
	 * 85% of its size on both axes.
	 */
	private void zoomOut(View page) {
		float position = 1;
		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();

		float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float vertMargin = pageHeight * (1 - scaleFactor) / 4;
		float horzMargin = pageWidth * (1 - scaleFactor) / 4;

		page.setScaleX(scaleFactor);
		page.setScaleY(scaleFactor);

	}

	/**
	 * A JSON array is read as the purchased package list; a single JSON object means nothing is
	 * purchased and shows a dialog instead. A reply that comes after the student has left the
	 * screen (this fragment no longer attached) is dropped; the screen asks again when it opens.
	 */
	public void onDataResponseFromService(RequestData requestDataObj) {
		if (getActivity() == null) {
			return;
		}
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData
				.toString());

		// Any reply that is not a single JSON object is read as an array of package objects.
		if (jsonUtilObj.getType() != JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			
			for (int i = 0; i < jsonArr.size(); i++) {
				
				// Every key read below must be present, because Gson's get returns null for a
				// missing key and the getAsString call then throws.
				JsonObject packageObject = jsonArr.get(i).getAsJsonObject();
				String testsno = packageObject.get("sno").getAsString();
				String testpackageId = packageObject.get("package_id")
						.getAsString();
				// Every entry is marked "0" here whatever the reply says.
				String testisFree = "0";
				String testGradeId = packageObject.get("grade_id")
						.getAsString();
				String testpurchaseOn = packageObject.get("purchased_on")
						.getAsString();
				String testexpriedOn = packageObject.get("expired_on")
						.getAsString();
				String testGrade = packageObject.get("grade").getAsString();
				String is_purchashed = packageObject.get("is_purchase")
						.getAsString();
				String is_full_purchase = packageObject.get(
						"is_full_purchase").getAsString();
				String imageURL = "";
				imageURL = packageObject.get("thumbnail_image_7inch")
						.getAsString();

				// The URL is kept only if ".png" appears anywhere in it; a ".jpg" address, for
				// example, becomes "".
				if (!imageURL.contains(".png")) {
					imageURL = "";
				}
				Log.v("DashboardViewActivity/packagelist.....", testGrade + "");
				// The literal "paymentVar" is stored as that field's value for every entry.
				mServiceResultList.add(new StudentTestListTitlePOJO(testsno,
						testpackageId, testisFree, testGradeId, testpurchaseOn,
						testexpriedOn, testGrade, imageURL, is_purchashed,
						"paymentVar", is_full_purchase));

			}
			// Paging is built once, after the loop, so the adapter and offscreen limit see the
			// full list; an empty array still builds an empty pager.
			initializePaging();
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
					.create();
			alertDialog
					.setMessage("Purchase package(s) to visit 'Download Tests'.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();

		}
	}

	/**
	 * Failures are only printed; no dialog is shown and the pager stays unbuilt.
	 */
	public void onErrorServiceCallback(RequestData requestDataObj) {
		System.out.println("error");
	}

	@Override
	public void onClick(View v) {

	}

	public void getFreeTestTakenByUserResponceMethod(RequestData requestData){
		// The reply is parsed and its type is read, but the result is discarded.
		JsonUtils jsonUtils = new JsonUtils(requestData.responseData.toString());
		jsonUtils.getType();
		
	}
	

}
