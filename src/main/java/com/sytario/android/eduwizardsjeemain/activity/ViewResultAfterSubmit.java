/*
 * Shows a result page whose URL arrives in the "URL" extra, then refreshes the purchased-package
 * details in DashboardActivityData once the page has loaded. onCreate reads the packageId extra
 * and the isphpSessionId flag, clears the stored package id and calls loadResultPage. That
 * method's WebViewClient keeps navigation inside the view and, in onPageFinished, requests the
 * student's package list unless the flag is set. getStudentBuyTestPkgDetail then copies the entry
 * matching packageID into DashboardActivityData and StudentInfo. The same flag decides whether
 * back goes to the login screen or to the test details list.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.pojo.DashboardActivityPOJO;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListTitlePOJO;
import com.sytario.android.eduwizardsjeemain.services.GetStudentBuyTestPkgDetail;
import com.sytario.android.utils.StudentInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** WebView component to display the web file
 * 
 *
 */

public class ViewResultAfterSubmit extends ParentActivity{
	
	private ArrayList<StudentTestListTitlePOJO> mServiceResultList;
	private ArrayList<DashboardActivityPOJO> mDashboardList;

	/**
	 * Sent as the frag_id extra to LoginContainer by both back paths whenever isPhpSessionId is
	 * true.
	 */
	private static final int LOGIN_FRAGMENT = 8;
	Button backBtn;
	String urlGot;
	WebView webView;
	/**
	 * Read from the isphpSessionId extra and false when that extra is absent. When true, back
	 * leads to LoginContainer and the package lookup after page load is skipped.
	 */
	boolean isPhpSessionId=false;
	private String packageID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_result);
		
		packageID = getIntent().getStringExtra("packageId");
		
		mServiceResultList=new ArrayList<StudentTestListTitlePOJO>();
		mDashboardList=new ArrayList<DashboardActivityPOJO>();
		
		Log.v("print test id","" +StudentInfo.getgivenTestId()); 
		
		isPhpSessionId = getIntent().getBooleanExtra("isphpSessionId", false);
		
		backBtn = (Button)findViewById(R.id.viewResult_back_button);
		Button homeButton = (Button)findViewById(R.id.view_result_home_button);
		 
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchActivity(EduWizardActivity.class);
				finish();
			}
		});
		 
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(isPhpSessionId){
					
					Intent _intent = new Intent(ViewResultAfterSubmit.this, LoginContainer.class);
					_intent.putExtra("frag_id", LOGIN_FRAGMENT);
					startActivity(_intent);
				}else{
					
					Intent _intent = new Intent(ViewResultAfterSubmit.this, MyTestDetailsActivity.class);
					startActivity(_intent);
				}
				
				// finish runs on both branches so this screen is not kept beneath the activity
				// just started.
				finish();
			}
		}); 
		
// getting url value through the intent extra
		urlGot =getIntent().getStringExtra("URL");
		// Clears the stored package id before the lookup. If no entry in the later reply matches
		// packageID, it stays empty.
		DashboardActivityData.setPackageID("");
		loadResultPage();
		
	}
	
	public void loadResultPage() {
		
		
		 webView = (WebView) findViewById(R.id.webview_viewResult);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(urlGot);
		 
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
		        return true;
			}
			
		
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// onPageFinished fires after every finished load, including links followed inside
				// the view, so without this flag the request below can be sent more than once.
				if(isPhpSessionId){
					
					return;
				}
				
				GetStudentBuyTestPkgDetail getStudentBuyTestPkgDetail = new GetStudentBuyTestPkgDetail();

				// The string "getStudentBuyTestPkgDetail" matches the public method below, which
				// parses the reply. The user id is passed both as the first and the last argument.
				getStudentBuyTestPkgDetail.init(ViewResultAfterSubmit.this, ViewResultAfterSubmit.this,
						StudentInfo.getUSER_ID(), StudentInfo.getSTU_SCHOOL_ID(), "getStudentBuyTestPkgDetail", StudentInfo.getUSER_ID());
			}
		});
		
		}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; the intent chosen below is then
		// started in its place.
		super.onBackPressed();
		
		Intent _intent =null;
		
		if(isPhpSessionId){
			
			_intent = new Intent(ViewResultAfterSubmit.this, LoginContainer.class);
			_intent.putExtra("frag_id", LOGIN_FRAGMENT);
						
		}else{
			
			_intent = new Intent(ViewResultAfterSubmit.this, MyTestDetailsActivity.class);
			
		}
		
		startActivity(_intent);
		finish();
	}

	@Override
	public void onErrorServiceCallback(RequestData requestDataObj) {
		
	}

	
	private void launchActivity(Class<?> className) {
		Intent iObj = new Intent(this, className);
		startActivity(iObj);
	}

	@Override
	public void onDataResponseFromService(RequestData requestDataObj) {
		
	}

	public void getStudentBuyTestPkgDetail(RequestData requestDataObj) {
		System.err.println(requestDataObj.responseData.toString());
		String responseData=requestDataObj.responseData.toString();
		
		try {
			if (responseData != null) {
				// The reply is read as a JSON array of package objects. A non-array throws
				// JSONException, caught below, as does a matching entry missing grade, expired_on,
				// purchased_on, thumbnail_image_7inch or is_purchase. The throw ends the loop and
				// keeps only the fields already set.
				JSONArray jsonarray1 = new JSONArray(requestDataObj.responseData.toString());
				for (int i = 0; i < jsonarray1.length(); i++) {
					JSONObject jsonobj = jsonarray1.getJSONObject(i);
					if (jsonobj.has("package_id")) {
						String packageid = jsonobj.getString("package_id");
						// Only the entry whose package_id equals the packageId extra is copied. If
						// packageID is null, no entry matches and nothing is stored; if several
						// match, the last one wins.
						if (packageid.equals(packageID)) {
							String grade = jsonobj.getString("grade");
							DashboardActivityData.setExpriedOn(jsonobj.getString("expired_on"));
							System.out.println(DashboardActivityData.getExpriedOn());
							// grade is stored as both the test name and the package name.
							DashboardActivityData.setTestName(grade);
							System.out.println(DashboardActivityData.getTestName());
							DashboardActivityData.setPackage_name(grade);
							System.out.println(DashboardActivityData.getTestName());
							DashboardActivityData.setPackageID(packageid);
							System.out.println(DashboardActivityData.getPackageID());
							DashboardActivityData.setPurchaseOn(jsonobj.getString("purchased_on"));
							System.out.println(DashboardActivityData.getPurchaseOn());
							DashboardActivityData.setPackage_imageUrl(jsonobj.getString("thumbnail_image_7inch"));
							System.out.println(DashboardActivityData.getPackage_ImageUrl());

							// Builds the purchase link with an empty hardwareCode. For package 12
							// and user 7 the query part is
							// ?packageID=12&hardwareCode=&stuId=7&buy=1.
							String testUrl = getString(R.string.payment_page_url) + "?packageID="
									+ DashboardActivityData.getPackageID()
									+ "&hardwareCode="
									+ "&stuId="
									+ StudentInfo.getUSER_ID() + "&buy=" + 1;
							StudentInfo.setBuyOnlineTest(testUrl);
							System.out.println(testUrl);
							DashboardActivityData.setIsPurchased(jsonobj.getString("is_purchase"));
							System.out.println(DashboardActivityData.getTestName());
						}
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	

}
