/*
 * Loads the page named by the testURL extra into a WebView, with home opening EduWizardActivity
 * and back closing this screen.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.sytario.android.eduwizardsjeemain.R;

/**
 * WebViewTestDetailsActivity to open My Tests web page to buy a Test package
 * 
 * 
 */



public class WebViewTestDetailsActivity extends Activity implements
		View.OnClickListener {
	private Button backButton;
	private Button homeButton;
	private WebView mWebView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_purchase_test);

		// from the id captured getting the url string for my test details
		Intent i = getIntent();
		// getExtras must not be null, so this screen must be launched with a testURL extra. No
		// WebViewClient or JavaScript setting is applied, so the view keeps WebView defaults.
		String url = i.getExtras().getString("testURL");
		
		homeButton = (Button) findViewById(R.id.onln_packages_home_button_web);
		
		homeButton.setOnClickListener(this);
		
		
		backButton = (Button) findViewById(R.id.onln_packages_back_button_web);
		backButton.setOnClickListener(this);
		
		mWebView = (WebView) findViewById(R.id.webView1_web);
		
		mWebView.loadUrl(url);

	}
	@Override
	public void onClick(View view) {
		if (view == homeButton) {
			// Unlike back, home starts EduWizardActivity without finishing this screen, so it
			// stays on the back stack.
			Intent homeIntent = new Intent(this, EduWizardActivity.class);
			startActivity(homeIntent);
		} else if (view == backButton) {
			finish();
		}
	}
}
