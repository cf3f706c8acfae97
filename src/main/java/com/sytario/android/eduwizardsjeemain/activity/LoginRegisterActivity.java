/*
 * Start screen offering sign-up and login. Login goes straight to EduWizardActivity when a student
 * id is stored in shared preferences, and to LoginContainer otherwise. onCreate also starts a
 * one-off background GET to an ad conversion URL built from the advertising id passed in the
 * intent, whose result is only logged. Back sends the user to the home screen instead of closing
 * the activity.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoginRegisterActivity extends Activity {

	TextView signup, login;
	SharedPreferences myPref;
	SharedPreferences.Editor editor;
	private String USER_ID_Key;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lgin_register_activity);
		context = this;
		// May be null when the extra is absent; string concatenation then puts "null" into the
		// logged URL and the query.
		String advertiginID = getIntent().getStringExtra("advertiginID");
		Log.d("DEBUG", "advertiginID: " + advertiginID);
		myPref = getSharedPreferences(getResources().getString(
				R.string.MY_PREFRENCE), Context.MODE_PRIVATE);

		USER_ID_Key = getResources().getString(R.string.Pref_stuID_Key);

		addListenerOnButton();
		// Runs once per onCreate, so recreating the activity, for example on rotation, sends the
		// request again.
		VerificationEmailService ves = new VerificationEmailService(context,
				advertiginID);
		ves.execute();

	}

	public void addListenerOnButton() {
		signup = (TextView) findViewById(R.id.signup);
		signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginRegisterActivity.this,
						LoginContainer.class);
				// LoginContainer reads frag_id; sign-up passes 0 and login passes 8.
				intent.putExtra("frag_id", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		login = (TextView) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Read on each click, so an id saved after onCreate is seen.
				String USER_ID = myPref.getString(USER_ID_Key, "");

				// An empty id, including a missing key, means no stored login.
				if (USER_ID.length() == 0) {
					Intent intent = new Intent(LoginRegisterActivity.this,
							LoginContainer.class);
					intent.putExtra("frag_id", 8);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {

					launchActivity(EduWizardActivity.class);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				}

			}
		});
	}

	@Override
	public void onBackPressed() {

		// Sends the user to the home screen instead of finishing, so this activity stays in its
		// task.
		Intent i = new Intent("android.intent.action.MAIN");
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	private void launchActivity(Class<?> className) {
		Intent intent = new Intent(LoginRegisterActivity.this, className);
		startActivity(intent);

	}

	/**
	 * One-shot background GET to the ad conversion URL; the response body is only logged.
	 */
	class VerificationEmailService extends AsyncTask<Void, Void, String> {

		Context mContext;
		String advid;
		ProgressDialog pDailog;
		/**
		 * Sent as the lat query value; nothing changes it.
		 */
		long lat = 1;

		public VerificationEmailService(Context c, String advertisingId) {

			// The constructor builds the URL only to log it; doInBackground builds it again the
			// same way.
			this.mContext = c;
			this.advid = advertisingId;
			String pac_name = "com.sytario.android.eduwizardsjeemain";
			String remarketing = "1";
			String QueryFormatString = mContext.getString(R.string.ad_conversion_url) + "MY_TRACKING_ID=CONVERSION_ID/?rdid="
					+ advid
					+ "&lat="
					+ lat
					+ "&bundleid="
					+ pac_name
					+ "&idtype=advertisingid&remarketing_only=" + remarketing;

			Log.v("GOOGLE ADWORKS", "" + QueryFormatString);
		}

		@Override
		protected void onPreExecute() {
			pDailog = new ProgressDialog(this.mContext);
			pDailog.setMessage("Google Adworks..");
			pDailog.setCancelable(false);

		}

		@Override
		protected String doInBackground(Void... params) {

			BufferedReader reader;
			String inputLine;
			StringBuilder response;
			String result = null;
			try {
				Log.d("DEBUG", "doInBackground : " + advid);
				String pac_name = "com.sytario.android.eduwizardsjeemain";
				String remarketing = "1";
				String QueryFormatString = mContext.getString(R.string.ad_conversion_url) + "MY_TRACKING_ID=CONVERSION_ID/?rdid="
						+ advid
						+ "&lat="
						+ lat
						+ "&bundleid="
						+ pac_name
						+ "&idtype=advertisingid&remarketing_only="
						+ remarketing;

				Log.v("GOOGLE ADWORKS", "" + QueryFormatString);
				URL requestUrl = new URL(String.format(QueryFormatString));
				HttpURLConnection myRequest = (HttpURLConnection) requestUrl
						.openConnection();
				myRequest.setRequestMethod("GET");
				reader = new BufferedReader(new InputStreamReader(
						myRequest.getInputStream()));

				response = new StringBuilder();
				// Lines are joined without separators, so newlines in the body are lost.
				while ((inputLine = reader.readLine()) != null) {
					response.append(inputLine);
				}

				reader.close();
				System.out.println(response.toString());
				result = response.toString();
				return result;

			} catch (IOException e) {
				return result;
			}

		}

		@Override
		protected void onPostExecute(String result) {

			// Both outcomes are only logged; nothing on screen changes.
			if (result != null) {
				Log.v("GOOGLE ADWORKS", "result frm server avaialable "+result);
			} else {
				Log.v("GOOGLE ADWORKS", "result frm server un avaialable"+result);
				
			}
		}
	}
}
