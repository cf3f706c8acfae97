/*
 * Two-button activity: "Open" starts SplashScreenActivity, and both buttons close this activity.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sytario.android.eduwizardsjeemain.R;

/**
 * The reminder pop-up that the Show service opens when the alarm set by the My service goes off.
 * "Open" starts the app from its splash screen, which picks login or home; "Later" only closes it.
 */
public class ServiceDialog extends Activity implements View.OnClickListener {

	Button laterButton, openButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_dialog);
		laterButton = (Button) findViewById(R.id.service_dialog_later);
		openButton = (Button) findViewById(R.id.service_dialog_open);
		laterButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == openButton) {
			// Started from this activity, so no new-task flag is needed.
			Intent intent = new Intent(ServiceDialog.this, SplashScreenActivity.class);
			startActivity(intent);
		}
		// Runs for either button, so "Later" does nothing else.
		finish();
	}
}
