/*
 * Shows a test result page in a WebView. onCreate wires the home and back buttons and asks
 * GetResultUrlMethods for the result URL of the test id held in StudentInfo.
 * onDataResponseFromService reads the "url" field of the JSON reply into urlGot and loads it. The
 * WebView is looked up only once that reply arrives, so the page stays empty until then.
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
import com.sytario.android.eduwizardsjeemain.services.GetResultUrlMethods;
import com.sytario.android.utils.StudentInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewResult extends ParentActivity{
	
	private ArrayList<StudentTestListTitlePOJO> mServiceResultList;
	private ArrayList<DashboardActivityPOJO> mDashboardList;
	Button backBtn;
	String urlGot;
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_result);
		
		mServiceResultList=new ArrayList<StudentTestListTitlePOJO>();
		mDashboardList=new ArrayList<DashboardActivityPOJO>();
		
		Log.v("print test id","" +StudentInfo.getgivenTestId()); 
		
		backBtn = (Button)findViewById(R.id.viewResult_back_button);
		Button homeButton = (Button)findViewById(R.id.view_result_home_button);
		 
		// Home starts EduWizardActivity and finishes this screen so it is not left under the new
		// one on the back stack.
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
				finish();
			}
		}); 
		
	    GetResultUrlMethods getResultUrlService = new GetResultUrlMethods();
	    
	    // The test id is read from StudentInfo, so it must be set before this screen starts. The
	    // last argument names onDataResponseFromService, the method below that parses the reply.
	    getResultUrlService.init(ViewResult.this,ViewResult.this, StudentInfo.getgivenTestId(), "onDataResponseFromService");
	}
	
	
	
	@Override
	public void onDataResponseFromService(RequestData requestDataObj) {
		
		 webView = (WebView) findViewById(R.id.webview_viewResult);
		
		
		try {
		String spliting = requestDataObj.responseData.toString();

		// The reply must be a JSON object with a string "url". Any other shape, or a missing key,
		// throws JSONException; that is caught at the end and the view stays blank.
		JSONObject jObj = new JSONObject(spliting);

		urlGot = jObj.getString("url");
		
		Log.v("View Result weservices..", "" + urlGot);
		
		// background thread that only waits 30 seconds
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(30 * 1000);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
		
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadUrl(urlGot);
		
		
		
		webView.setWebViewClient(new WebViewClient() {
	         public void onPageFinished(WebView view, String url) {
	            
	          }
	      });
		
		
		// Links tapped in the page load inside this same WebView rather than in another app,
		// because the client loads the URL itself and returns true.
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
		        return true;
			}
			
		});
		
	}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onErrorServiceCallback(RequestData requestDataObj) {
		
	}

	
	private void launchActivity(Class<?> className) {
		Intent iObj = new Intent(this, className);
		startActivity(iObj);
	}
	
	

}
