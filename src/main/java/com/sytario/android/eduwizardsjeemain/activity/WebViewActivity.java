/*
 * Opens a purchase or tutoring web page in a WebView, choosing the URL by which keys the launching
 * intent's extras carry. The Cd, Vd and SD keys take their URLs from StudentInfo, while TUTORING
 * reads a "url" extra. Each branch installs its own WebViewClient that shows the shared progress
 * dialog while a page loads and dismisses it when the page finishes. The branches are separate if
 * checks, so when several keys are present each one loads in turn and the last one's client and
 * URL stay in effect. onBackPressed and onDestroy dismiss the dialog along with the screen.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.UnsupportedEncodingException;

/**
 * WebViewActivity to open Buy Test web page to buy a Test package
 * 
 * 
 */

public class WebViewActivity extends ParentActivity implements View.OnClickListener {
	private static int SPLASH_TIME_OUT = 15 * 1000;
	String url;
	private ImageView backButton;
	private WebView mWebView;
	ProgressDialog pdDialog;
	String  packageId;
	TextView container_title_tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_purchase_test);
		packageId = getIntent().getStringExtra("PACKAGE_ID");
		backButton = (ImageView) findViewById(R.id.forgot_back_button1);
		container_title_tv = (TextView) findViewById(R.id.container_title_tv);
		backButton.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webView1_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Any branch below that matches replaces this client. If no key matches, it stays and
		// pages load without the progress dialog.
		mWebView.setWebViewClient(new AuthCodeWebViewClient());
		
		// A single dialog is shared by all branches. setCancelable(true) lets the user close it
		// with back while a page is still loading.
		pdDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		pdDialog.setIndeterminate(false);
		pdDialog.setCancelable(true);
		pdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pdDialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.loader));
		pdDialog.setMessage("Please Wait... ");
		

		// getExtras returns null for an intent with no extras, so this screen must be started with
		// at least one of the keys checked below.
		Bundle bd = getIntent().getExtras();
		// for opening the CD test web page
		if (bd.containsKey("Cd")) {
			url = StudentInfo.getBuyOnlineCdtest();
			WebViewClient mViewClient = new WebViewClient() {
				public void onPageFinished(WebView view, String mUrl) {
					pdDialog.dismiss();
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					pdDialog.show();
				}
			};

			mWebView.setWebViewClient(mViewClient);
			mWebView.loadUrl(StudentInfo.getBuyOnlineCdtest());
		}
		
		// for opening the tutoring web page
		if( bd.containsKey("TUTORING") ) {
			String launchUrl = getIntent().getStringExtra("url");
			WebViewClient mViewClient = new WebViewClient() {

						public void onPageFinished(WebView view, String mUrl) {
					    // The dismiss and show calls are wrapped so that an exception from the
					    // dialog does not escape the WebView callback.
					    try {

							pdDialog.dismiss();

						}catch (Exception e){}

					}
					public void onPageStarted(WebView view, String url, Bitmap favicon)
					{
						// The title is reset on each page start, not only on the first one.
						container_title_tv.setText("Eduwizards Tutoring");

						    try {

								pdDialog.show();

							}catch (Exception e){}
					}
            };

			mWebView.setWebViewClient(mViewClient);
			try {
				mWebView.loadUrl(launchUrl);
			}catch (Exception e){
				Toast.makeText(getApplicationContext(), "Web page is not loaded)", Toast.LENGTH_LONG).show();
			}

		}

		// for opening the online test web page
		if (bd.containsKey("Vd")) {
			url = StudentInfo.getBuyOnlineTest();
			WebViewClient mViewClient = new WebViewClient() {
				public void onPageFinished(WebView view, String mUrl) {
					pdDialog.dismiss();
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					pdDialog.show();
				}
			};
			mWebView.setWebViewClient(mViewClient);
			mWebView.loadUrl(StudentInfo.getBuyOnlineTest());
		}
		// for opening SD web page
		if (bd.containsKey("SD")) {url = StudentInfo.getBuyOnlineSdtest();
			
			WebViewClient mViewClient = new WebViewClient() {
				public void onPageFinished(WebView view, String mUrl) {
					pdDialog.dismiss();
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					pdDialog.show();
				}
			};
			
			try {
				mWebView.setWebViewClient(mViewClient);
				mWebView.loadUrl(url);
			}catch (Exception e){
				Toast.makeText(getApplicationContext(), "Web page is not loaded)", Toast.LENGTH_LONG).show();
			}
		}
		// url holds the last StudentInfo URL chosen. The TUTORING branch does not set it, so it
		// stays null when that is the only key.
		System.out.println("URL: " + url);

	
	}

	
  @SuppressLint("NewApi")
public boolean checkForexternalStorage() {
String state = Environment.getExternalStorageState();
if (Environment.isExternalStorageEmulated()) {
  return false;
}

 if (Environment.MEDIA_MOUNTED.equals(state)) {
      return true;
 } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      return true;
 }

return false;
}

	@Override
	public void onClick(View v) {
			if (v == backButton) {
			finish();
		}
	}
	
	@Override
	public void onDataResponseFromService(RequestData requestDataObj) {

		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());

		// JsonUtils classifies the reply as a Gson object or array; a reply of any other type
		// matches neither branch and is ignored.
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			String msg = jsonObj.get("Msg").getAsString();

			// PackageName is Base64-decoded as UTF-8 text and logged only when Msg equals "-". If
			// Msg is absent, get returns null and getAsString throws.
			if (msg.equals("-")) {

				byte[] data = Base64.decode(jsonObj.get("PackageName")
						.getAsString(), Base64.DEFAULT);

				try {
					String text = new String(data, "UTF-8");
					Log.i("####@@@", text);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {

			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());

		}

	}

	@Override
	public void onErrorServiceCallback(RequestData requestDataObj) {
		Toast.makeText(getBaseContext(), "Network Error", Toast.LENGTH_SHORT)
				.show();

	}
	
	/**
	 * Only forwards onPageStarted to the default client. It is in use until a branch in onCreate
	 * installs its own client.
	 */
	class AuthCodeWebViewClient extends WebViewClient{
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}
	
	
	
	public void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
	
	
	@Override
	public void onBackPressed() {
		// The dialog is dismissed before super finishes the activity; the second call only repeats
		// this when the activity is already finishing.
		pdDialog.dismiss();
		if(isFinishing()){
			pdDialog.dismiss();
		}
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from staying attached to a window that is being
		// destroyed.
		pdDialog.dismiss();
		super.onDestroy();
	}
}
