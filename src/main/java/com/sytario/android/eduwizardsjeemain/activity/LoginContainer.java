/*
 * Hosts a single screen fragment chosen by the "frag_id" intent extra, puts a left sliding menu
 * around it, and runs the SD-card package activation flow. Most menu actions do not swap fragments
 * in place: they restart this same activity with a new "frag_id" and finish the current instance.
 * SD-card access first checks for a CD.key file on the card. It then matches the package id read
 * from the card's package database against the authenticated packages in the local database. When
 * a package is not yet authenticated, a four-part key is checked against CD.key in a background
 * task, then activated online through AppAuthenticationMethods (answered in
 * onAppAuthenticationResponceMethod) or offline through an SMS dialog. FragmentUtils keeps the
 * currently opened fragment that OpenFragment and replaceFragment share.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.fragments.InviteFriendsFragment;
import com.sytario.android.eduwizardsjeemain.fragments.MyProfileFragment;
import com.sytario.android.eduwizardsjeemain.services.AppAuthenticationMethods;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.SdCardUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LoginContainer extends FragmentActivity implements View.OnClickListener,
		LoginActivity.onLoginItemSelected, MyProfileFragment.OnSignUpSuccessfull {
	/**
	 * Fragment ids passed in the "frag_id" extra. onCreate handles only 0, 2, 3, 5, 7 and 8. Any
	 * other id, including the default 10, adds no fragment, though the sliding menu is still
	 * built.
	 */
	private static final int MY_PROFILE_FRAGMENT = 0;
	private static final int PACKAGES_FRAGMENT = 1;
	private static final int DOWNLOADS_FRAGMENT = 2;
	private static final int MY_TESTS_FRAGMENT = 3;
	private static final int DASHBOARD_FRAGMENT = 4;
	private static final int NEWS_FRAGMENT = 5;
	private static final int REPORTS_FRAGMENT = 6;
	private static final int INVITE_FRIENDS_FRAGMENT = 7;
	private static final int LOGIN_FRAGMENT = 8;
	private static final int LOGIN_ACTIVITY = 0;
	RelativeLayout fragReciever;
	private RelativeLayout menu_sdCard;
	TextView titleTV;
	/**
	 * Static, so it is shared by every instance of this activity; each onCreate overwrites it with
	 * its own intent's value.
	 */
	static int fragId;
	SlidingMenu menu;
	LinearLayout menuBtn;
	String logout;
	private AlertDialog mDialog;
	// menu buttons
	RelativeLayout menu_homeBtn, menu_myProfileBtn, menu_newsBtn,
			menu_logoutBtn, menu_inviteBtn;
	int previousActivity;
	TextView t2, t3, t4;
	DatabaseHelper dbHelper;
	DatabaseHandler dbhandler;
	String USER_ID;
	SharedPreferences mPref;
	SharedPreferences.Editor editor;
	LoginActivity loginFragment;
	static LinearLayout loginlayout;
	FloatingActionsMenu menuMultipleActions;
	String fragment_name = "",packageid_code;
	Bundle bun_flag;
	String section_Act = null;
	String section_name;
	private AppAuthenticationMethods appAuthenticationMethods;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_layout);
		//InitializeComponents
		menuMultipleActions=(FloatingActionsMenu)findViewById(R.id.multiple_actions);
		loginlayout=(LinearLayout)findViewById(R.id.loginlayout);
		menuMultipleActions.setVisibility(View.GONE);
		loginlayout.setVisibility(View.GONE);
		appAuthenticationMethods=new AppAuthenticationMethods();
		// Read once here; no other method in this class reads previousActivity.
		previousActivity = this.getIntent().getIntExtra("previous_activity",111);
		dbHelper = new DatabaseHelper(LoginContainer.this);
		dbhandler = new DatabaseHandler(LoginContainer.this);
		mPref = getSharedPreferences(getResources().getString(R.string.MY_PREFRENCE), Context.MODE_PRIVATE);
		// Empty when no student id has been stored. The logout handler writes the same empty value
		// back to clear it.
		USER_ID = mPref.getString(getResources().getString(R.string.Pref_stuID_Key), "");
		editor = mPref.edit();
		
		
		menuBtn = (LinearLayout) findViewById(R.id.menu_btn);
		menuBtn.setOnClickListener(this);
		titleTV = (TextView) findViewById(R.id.container_title_tv);
		fragReciever = (RelativeLayout) findViewById(R.id.container_recviever_layout);
		fragId = this.getIntent().getIntExtra("frag_id", 10);
		
		section_Act = this.getIntent().getStringExtra("flag_section");
		packageid_code = this.getIntent().getStringExtra("package_code");
		section_name = this.getIntent().getStringExtra("Section_name");
		// getExtras is null when the activity is started with no extras, and then fragment_name
		// keeps its initial empty value.
		bun_flag = getIntent().getExtras(); 
		if (bun_flag != null) {
			fragment_name = bun_flag.getString("Activity_name");
			logout=this.getIntent().getStringExtra("LOGOUT");
		}
		// Set required Fragment at initial stage
		switch (fragId) {
			case MY_PROFILE_FRAGMENT:
	
				MyProfileFragment frag1 = new MyProfileFragment();
				OpenFragment(R.id.container_recviever_layout, MY_PROFILE_FRAGMENT, frag1);
				titleTV.setText("Registration");
	
				FragmentUtils.setNewOpeningFragment(frag1);
	
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	
				break;
			// Shows the downloads fragment when the intent asks for SD-card mode or flag_section
			// is "yes" (case-insensitive). Otherwise both remaining branches hand off to
			// Moduleoffline and finish this instance, so no fragment is added.
			case DOWNLOADS_FRAGMENT:
				// Overrides any "Activity_name" extra, so Moduleoffline and the SD bundle always
				// receive "MyTests" on this path.
				fragment_name="MyTests";
				if (getIntent().getBooleanExtra("isSDCARD", false) || (section_Act != null && section_Act.equalsIgnoreCase("yes"))) {
					DownloadsActivity frag3 = new DownloadsActivity();
	
					boolean b = this.getIntent().getBooleanExtra("isSDCARD", false);
					Bundle sdBundle = new Bundle();
					sdBundle.putString("package_code", packageid_code);
					if (b) {
						// if sd card...........
						titleTV.setText("SD CARD");
						sdBundle.putBoolean("isSDCARD", true);
						sdBundle.putString("Activity_name", fragment_name);
						
					} else {
	
						titleTV.setText("My TESTS");
						sdBundle.putBoolean("isSDCARD", false);
					}
					// The puts after this call write into the same Bundle object handed to
					// setArguments. In the SD branch they overwrite "Activity_name" with the same
					// "MyTests" value.
					frag3.setArguments(sdBundle);
					sdBundle.putString("Activity_name", "MyTests");
					sdBundle.putString("Section_name", section_name);
					Log.v("EDUCONTAINER- DOWNLOADS_FRAGMENT", "Section_name - " + section_name);
					OpenFragment(R.id.container_recviever_layout, DOWNLOADS_FRAGMENT, frag3);
	
					FragmentUtils.setNewOpeningFragment(frag3);
				} else if (section_Act != null && section_Act.equalsIgnoreCase("no")) {
					Intent intent = new Intent(LoginContainer.this, Moduleoffline.class);
					intent.putExtra("Activity_name", fragment_name);
					
					startActivity(intent);
					finish();
				} else {
					
					Intent intent = new Intent(LoginContainer.this, Moduleoffline.class);
					intent.putExtra("Activity_name", fragment_name);
					startActivity(intent);
					finish();
				}
				break;
			case MY_TESTS_FRAGMENT:
	
				MyTestsActivity frag4 = new MyTestsActivity();
				// The id argument is not read by OpenFragment, so passing 0 instead of
				// MY_TESTS_FRAGMENT changes nothing.
				OpenFragment(R.id.container_recviever_layout, 0, frag4);
				titleTV.setText("MY TESTS");
				FragmentUtils.setNewOpeningFragment(frag4);
				break;
	
			case NEWS_FRAGMENT:
				
				NewsViewPagerActivity frag6;
				
				// The searched variant is chosen only when "isSearched" is present and true. A
				// missing extra and a false extra both produce the plain News screen.
				if(getIntent().hasExtra("isSearched")){
					boolean isSearched = getIntent().getBooleanExtra("isSearched", false);
					if(isSearched){
						titleTV.setText("SEARCHED NEWS");
						frag6 = new NewsViewPagerActivity(isSearched);
					}else{
						titleTV.setText("News");
						frag6 = new NewsViewPagerActivity();
					}
				}else{
					titleTV.setText("News");
					frag6 = new NewsViewPagerActivity();
				}
	
				OpenFragment(R.id.container_recviever_layout, NEWS_FRAGMENT, frag6);
	
				FragmentUtils.setNewOpeningFragment(frag6);
	
				break;
	
			case INVITE_FRIENDS_FRAGMENT:
	
				InviteFriendsFragment frag8 = new InviteFriendsFragment();
	
				OpenFragment(R.id.container_recviever_layout, INVITE_FRIENDS_FRAGMENT, frag8);
	
				titleTV.setText("Invite Your Friends");
	
				FragmentUtils.setNewOpeningFragment(frag8);
	
				break;
	
			// Reached after a successful sign-up, because onSignUpSuccessfull relaunches this
			// activity with LOGIN_FRAGMENT.
			case LOGIN_FRAGMENT:
				loginFragment = new LoginActivity();
	
				OpenFragment(R.id.container_recviever_layout, LOGIN_FRAGMENT, loginFragment);
				
				FragmentUtils.setNewOpeningFragment(loginFragment);
				titleTV.setText("JEE Main");
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
				break;
		}
	
		// Runs after the switch even on the Moduleoffline paths that already called finish.
		initializeSlideMenu();
	}
	
	/**
	 * Inflates the menu layout and routes the home, news, invite and SD-card rows to this
	 * activity's onClick, which tells them apart by object identity.
	 */
	private void initializeSlideMenu() {
	
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.menu_login, null, true);
	
		t2 = (TextView) v.findViewById(R.id.TextViewhome);
		
		t3 = (TextView) v.findViewById(R.id.invite);
		
		t4 = (TextView) v.findViewById(R.id.news);
		menu_homeBtn = (RelativeLayout) v.findViewById(R.id.menu_home);
		menu_newsBtn = (RelativeLayout) v.findViewById(R.id.login_menu_news);
		menu_inviteBtn = (RelativeLayout) v.findViewById(R.id.login_menu_invite);
		menu_sdCard = (RelativeLayout) v.findViewById(R.id.menu_sdCard);
		menu_sdCard.setOnClickListener(this);
		menu_homeBtn.setOnClickListener(this);
		menu_inviteBtn.setOnClickListener(this);
		menu_newsBtn.setOnClickListener(this);
	
		// set the text
		t2.setText("Home");
		t3.setText("Invite");
		t4.setText("News");
	
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated
	
		menu = new SlidingMenu(this);
	
		menu.setMode(SlidingMenu.LEFT);
		// The content stays visible for a quarter of the screen width when the menu is open. The
		// multiplication comes first so integer division loses less: a width of 1080 gives 270 px,
		// and 1079 gives 107900/100 = 1079... then 26975/100 = 269 px.
		int behindOffset = (width * 25) / 100;
	
		menu.setBehindOffset(behindOffset);
	
		// With margin touch mode, the menu can be dragged open only from the screen edge, so
		// horizontal swipes inside the fragment are not captured.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	
		menu.setFadeDegree(0.35f);
	
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	
		menu.setMenu(v);
	
	}
	
	/**
	 * Adds the fragment on top of whatever the container already holds, without replacing it. It
	 * then records the fragment in FragmentUtils so replaceFragment can find and remove it later.
	 * fragment_id is not used.
	 */
	private void OpenFragment(int container_id, int fragment_id, Fragment fragment) {
	
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	
		ft.add(container_id, fragment);
		ft.commit();
	
		FragmentUtils.setNewOpeningFragment(fragment);
	
	}
	
	/**
	 * Removes the fragment recorded by FragmentUtils in one transaction and adds the new one in a
	 * second. The old fragment must be read before setNewOpeningFragment overwrites the record,
	 * otherwise the new fragment would be the one removed.
	 */
	private void replaceFragment(int container_id, int fragment_id, Fragment fragment) {
	
		Fragment OpendFragment = FragmentUtils.getOpenedFragment();
	
		FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
		ft1.remove(OpendFragment);
		ft1.commit();
	
		FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
		ft2.add(container_id, fragment);
		ft2.commit();
	
		FragmentUtils.setNewOpeningFragment(fragment);
	
	}
	
	@Override
	public void onClick(View v) {
	
		if (v == menuBtn) {
	
			menu.toggle();
	
		} else if (v == menu_homeBtn) {
			// Leaves for LoginRegisterActivity and finishes, so this instance does not stay on the
			// back stack.
			menu.toggle();
			Intent intent = new Intent(LoginContainer.this, LoginRegisterActivity.class);
			startActivity(intent);
			finish();
		} else if (v == menu_myProfileBtn) {

			replaceFragment(R.id.container_recviever_layout, MY_PROFILE_FRAGMENT,
					new MyProfileFragment());
			titleTV.setText("MY PROFILE");
			menu.toggle();

		} else if (v == menu_newsBtn) {

			menu.toggle();
			// Relaunches this activity with the news id rather than swapping fragments, then
			// finishes, so only the new instance remains.
			Intent intent = new Intent(LoginContainer.this, LoginContainer.class);
			intent.putExtra("frag_id", NEWS_FRAGMENT);
			startActivity(intent);
			finish();
		} else if (v == menu_logoutBtn) {
	
			menu.toggle();
			String msg = "Do you really want to logged out?";
			final AlertDialog alertDialog = new AlertDialog.Builder(LoginContainer.this).create();
			alertDialog.setMessage(msg);
			// Yes
			alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							// commit writes the cleared student id synchronously, before the login
							// screen starts and this activity finishes.
							editor.putString(getResources().getString(R.string.Pref_stuID_Key), "");
							editor.commit();			
							
							USER_ID = "";
							
							dialog.cancel();
							Intent intent = new Intent(LoginContainer.this,LoginActivity.class);
							startActivity(intent);
							finish();
	
						}
					});
			// No
			alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
	
						}
					});
			alertDialog.show();
	
		} else if (v == menu_inviteBtn) {

			menu.toggle();
			// The title is set just before this instance finishes. The new instance sets its own
			// title in onCreate.
			titleTV.setText("INVITE YOUR FRIENDS");
			Intent intent = new Intent(LoginContainer.this, LoginContainer.class);
			intent.putExtra("frag_id", INVITE_FRIENDS_FRAGMENT);
			startActivity(intent);
			finish();

		} else if (v == menu_sdCard) {

			// Decision path: card present and CD.key present and package authenticated leads to
			// opening downloads if an auth key is stored, and to activation otherwise. An
			// unauthenticated package gets the key-entry dialog. A missing CD.key gets the
			// not-purchased message. With no card, only isSdcardAuthenticated decides.
			boolean isExternalCardAvailble = FragmentUtils.getIsExternalCardAvailble(LoginContainer.this);
	
			if (isExternalCardAvailble) {
	
				File CDKeyFile = new File(FragmentUtils.getSdcardPath(LoginContainer.this), "CD.key");
				if (CDKeyFile.exists()) {
	
					if (isSdcardAuthenticated()) {
	
						String packageId = getPackageIdFromSDcard();
						dbhandler.open();
						String authKey = dbhandler.getPacKageAuthKey(packageId);
						String activationKey = dbhandler.getPacKageActivationKey(packageId);	
						dbhandler.close();
	
						// An empty auth key means the key was matched locally but activation never
						// succeeded. ReadDataFromKeysFile stores the package with an empty auth
						// key, and only a successful server response fills it in.
						if (authKey.length() != 0) {
	
							FragmentUtils.setSDCardState(true);
							Intent intent = new Intent(LoginContainer.this,
									LoginContainer.class);
							intent.putExtra("frag_id", DOWNLOADS_FRAGMENT);
							intent.putExtra("isSDCARD", true);
							// Unlike the other navigation paths, this one does not call finish, so
							// this instance stays beneath the new one.
							startActivity(intent);

						} else {
							if (isNetworkAvailable()) {
								Log.d("IS NETWORK Availble", "ON CLICK");
								// The last argument is the name of
								// onAppAuthenticationResponceMethod below, so the two must stay
								// identical.
								appAuthenticationMethods.init(LoginContainer.this, LoginContainer.this, activationKey,
										"onAppAuthenticationResponceMethod");
							} else {
								showInstructionsDialog(activationKey);
							}
	
						}
	
					} else {
	
						showDialog();
	
					}
	
				} else {

					AlertDialog.Builder dialogAlert = new AlertDialog.Builder(LoginContainer.this);
					dialogAlert.setMessage("You haven't purchased any SD Card package yet.");
					dialogAlert.setCancelable(false);
					dialogAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialogAlert.show();
				}
	
			} else {

				if (!isSdcardAuthenticated()) {
					AlertDialog.Builder dialogAlert = new AlertDialog.Builder(LoginContainer.this);
					dialogAlert.setMessage("You haven't purchased any SD Card package yet.");
					dialogAlert.setCancelable(false);
					dialogAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialogAlert.show();
				} else {
					Intent intent = new Intent(LoginContainer.this,
							LoginContainer.class);
					intent.putExtra("frag_id", DOWNLOADS_FRAGMENT);
					intent.putExtra("isSDCARD", true);
					startActivity(intent);
					finish();
	
				}
	
			}
	
		}

	}

	@Override
	public void onBackPressed() {
		
		// Neither super nor finish is called, so this instance stays in the back stack under
		// LoginRegisterActivity.
		Intent intent = new Intent(LoginContainer.this, LoginRegisterActivity.class);
		startActivity(intent);
		
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}
	
	@Override
	public void onSignUpSelected() {

		Intent intent = new Intent(LoginContainer.this, LoginContainer.class);
		intent.putExtra("frag_id", MY_PROFILE_FRAGMENT);
		startActivity(intent);
		finish();

	}

	@Override
	public void onSignUpSuccessfull() {
		Intent intent = new Intent(LoginContainer.this, LoginContainer.class);
		intent.putExtra("frag_id", LOGIN_FRAGMENT);
		startActivity(intent);
		finish();

	}

	@SuppressLint("NewApi")
	public boolean checkForexternalStorage() {

		boolean isExternal = false;
		String state = Environment.getExternalStorageState();
		if (!Environment.isExternalStorageEmulated()) {
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				isExternal = true;

			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				isExternal = true;
			}
		}

		return isExternal;
	}

	/**
	 * Takes the package id from the card's package database and scans the local
	 * authenticated-package table for a case-insensitive match, returning true at the first one.
	 * If CD.key is missing under the SD-card path, it returns false without opening either
	 * database.
	 */
	private boolean isSdcardAuthenticated() {

		boolean isAuthenticated = false;

		File CDKeyFile = new File(FragmentUtils.getSdcardPath(LoginContainer.this), "CD.key");

		if (CDKeyFile.exists()) {

			// check for Package ID in sdcard directory database

			PackageDbHelperSD psdHelper = new PackageDbHelperSD(LoginContainer.this);

			psdHelper.open();

			String sdcardPkgID = "";

			ArrayList<String> packages = new ArrayList<String>();

			// Get all active packages
			Cursor sdcursor = psdHelper.getPackageslist();

			if (sdcursor != null) {

				// Moving to first row

				sdcursor.moveToFirst();

				// Each row overwrites sdcardPkgID, so with rows A then B the id checked is B. With
				// no rows it stays empty.
				while (!sdcursor.isAfterLast()) {

					sdcardPkgID = sdcursor.getString(sdcursor.getColumnIndex("packages_id"));

					sdcursor.moveToNext();
				}
			}

			sdcursor.close();

			psdHelper.close();

			// Check for Authentication in Database

			dbhandler.open();

			Cursor cursor = dbhandler.getAuthPackages();

			if (cursor != null) {

				// Moving to first row

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					String id = cursor.getString(cursor.getColumnIndex("packages_id"));

					if (sdcardPkgID.equalsIgnoreCase(id)) {
						isAuthenticated = true;
						return isAuthenticated;
					}

					cursor.moveToNext();

				}

				cursor.close();

				dbhandler.close();
			}

		}

		return isAuthenticated;

	}

	/**
	 * Uses the same last-row-wins loop as isSdcardAuthenticated. For rows A then B it returns B,
	 * and it returns an empty string when the card lists no packages. Every caller treats this as
	 * the single package on the card.
	 */
	private String getPackageIdFromSDcard() {

		PackageDbHelperSD psdHelper = new PackageDbHelperSD(LoginContainer.this);

		psdHelper.open();

		String packageId = "";

		// Get Package ID from SD card
		Cursor cursor = psdHelper.getPackageslist();

		if (cursor != null) {

			// Moving to first row

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				packageId = cursor.getString(cursor.getColumnIndex("packages_id"));

				cursor.moveToNext();
			}
		}

		cursor.close();

		psdHelper.close();

		return packageId;

	}

	// check if Any network Availble
	private boolean isNetworkAvailable() {
		// True only when there is an active network and it reports connected; having no active
		// network gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Shows the four-box key-entry dialog. It is kept in mDialog so that onPostExecute and the
	 * activation response can close it.
	 */
	private void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(LoginContainer.this);
		View view = getLayoutInflater().inflate(R.layout.authentication_key_dialog, null);
		builder.setView(view);

		mDialog = builder.create();
		mDialog.show();

		// Initilize components

		final EditText keyBox1 = (EditText) view.findViewById(R.id.key_box1);
		final EditText keyBox2 = (EditText) view.findViewById(R.id.key_box2);
		final EditText keyBox3 = (EditText) view.findViewById(R.id.key_box3);
		final EditText keyBox4 = (EditText) view.findViewById(R.id.key_box4);

		Button activateBtn = (Button) view.findViewById(R.id.activate_btn);

		activateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String key1 = keyBox1.getText().toString();
				String key2 = keyBox2.getText().toString();
				String key3 = keyBox3.getText().toString();
				String key4 = keyBox4.getText().toString();

				// The three dashes are always present, so the joined key is at least 3 characters
				// long. The length check therefore rejects only four empty boxes: "---" has length
				// 3 and is refused, while "A---" has length 4 and is sent for checking.
				String enteredKey = key1 + "-" + key2 + "-" + key3 + "-" + key4;

				if (enteredKey.length() > 3) {
					ReadDataFromKeysFile readDataFromKeysFile = new ReadDataFromKeysFile();
					readDataFromKeysFile.execute(enteredKey);
				} else {
					Toast.makeText(LoginContainer.this, "Please enter the Key", Toast.LENGTH_LONG).show();
				}

			}
		});

		Button cancelActivationBtn = (Button) view.findViewById(R.id.activate_cancel_btn);
		cancelActivationBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

	}

	/**
	 * Offline fallback for sending the activation key and device id by SMS. It replaces the
	 * reference in mDialog, so later dismiss calls close this dialog instead.
	 */
	private void showInstructionsDialog(final String key) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginContainer.this);
		View view = getLayoutInflater().inflate(R.layout.send_sms_key_dialog, null);
		builder.setView(view);

		mDialog = builder.create();
		mDialog.show();

		// Initilize components
		TextView imeiText = (TextView) view.findViewById(R.id.deviceId_txtView);
		imeiText.setText("Your device id is: " + getId());

		Button sendSMSBtn = (Button) view.findViewById(R.id.send_sms_btn);

		sendSMSBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String phoneNo = "5550100000";

				// The SMS body is a fixed prefix, then the key, then the device id, separated by
				// single spaces.
				String msg = "EXAMPLE APP " + key + " " + getId();

				try {
					SmsManager smsManager = SmsManager.getDefault();
					smsManager.sendTextMessage(phoneNo, null, msg, null, null);
					mDialog.dismiss();
				} catch (Exception ex) {
					// Any send failure keeps the dialog open and shows the exception message as a
					// toast.
					Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_LONG).show();
					ex.printStackTrace();
				}

			}
		});

		Button alreadyHaveKeyBtn = (Button) view.findViewById(R.id.already_have_key_btn);
		
		alreadyHaveKeyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

	}

	/**
	 * Returns the telephony device id, which is shown in the SMS dialog and appended to the SMS
	 * body.
	 */
	public String getId() {

		String id="";
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		id=telephonyManager.getDeviceId();

		return id;
	
	}

	private String encriptKey(String key) {

		Log.i("MY KEY", key);

		// With DEFAULT flags, the Base64 output is wrapped and ends with a newline.
		String message = Base64.encodeToString(key.getBytes(), Base64.DEFAULT);

		return message;

	}

	/**
	 * Reads CD.key line by line and Base64-decodes each line as UTF-8 text. It returns the first
	 * decoded line that contains the entered key as a substring. For example, with the key
	 * "AB-CD-EF-GH", a decoded line such as "x AB-CD-EF-GH y" matches. It returns an empty string
	 * when no line matches or the file cannot be read.
	 */
	private String authenticateKey(String enteredKey) {

		try {
			FileReader file = new FileReader(FragmentUtils.getSdcardPath(LoginContainer.this) + "/CD.key");
			BufferedReader br = new BufferedReader(file);

			String scan;

			while ((scan = br.readLine()) != null) {
				byte[] data = Base64.decode(scan, Base64.DEFAULT);

				String text = "";

				try {
					text = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (text.contains(enteredKey)) {
					System.out.println(text);
					return text;
				}

			}

			br.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return "";

	}

	// Read Keys from CD.key file
	private class ReadDataFromKeysFile extends AsyncTask<String, String, String> {

		/**
		 * Runs authenticateKey off the UI thread. The joined key arrives as params[0] and is
		 * stored in enteredKey for saving and activation in onPostExecute. A non-empty result
		 * means a match.
		 */
		ProgressDialog dialog;
		String enteredKey = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(LoginContainer.this);
			dialog.setMessage("Loading");
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {

			enteredKey = params[0];

			String data = authenticateKey(params[0]);

			return data;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (result.length() != 0) {
				dialog.dismiss();

				Toast.makeText(getApplicationContext(), "Key Matched !!", Toast.LENGTH_LONG).show();

				dbhandler.open();
				// Saves the card's package with the entered key and an empty auth key. That empty
				// auth key sends the next SD-card menu tap down the activation path instead of
				// opening downloads.
				dbhandler.insertAuthnticatedPackageId(getPackageIdFromSDcard(), enteredKey, "");
				dbhandler.close();

				// Online, the user confirms activation with the entered key. Offline, the SMS
				// instructions dialog takes over with the same key.
				if (isNetworkAvailable()) {

					final AlertDialog alertDialog = new AlertDialog.Builder(LoginContainer.this).create();
					alertDialog.setMessage("Your Key is verified successfully. Click on Activate button to activate the SD Card.");
					alertDialog.setButton("Activate", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							alertDialog.dismiss();

							appAuthenticationMethods.init(LoginContainer.this, LoginContainer.this, enteredKey,
									"onAppAuthenticationResponceMethod");

						}
					});

					mDialog.dismiss();

					alertDialog.show();

				} else {

					mDialog.dismiss();

					showInstructionsDialog(enteredKey);

				}

			} else {
				Toast.makeText(getApplicationContext(), "Your Key is Invalid. Please retry.", Toast.LENGTH_LONG)
						.show();
				dialog.dismiss();
			}

		}

	}

	/**
	 * Handles the activation server's JSON, which is read for "bool", "msg" and "authKey". A "1"
	 * stores the auth key against the card's package and reopens this activity in SD-card
	 * downloads mode. A "0" closes the current dialog and shows the message. Any other value does
	 * nothing.
	 */
	public void onAppAuthenticationResponceMethod(RequestData requestDataObj) {

		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		JsonObject obj = jsonUtilObj.getJsonObject();

		String bool = obj.get("bool").getAsString();
		String msg = obj.get("msg").getAsString();
		String authKey = obj.get("authKey").getAsString();

		if (bool.equals("1")) {

			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

			dbhandler.open();
			// Once a non-empty auth key is stored here, the SD-card menu branch opens downloads
			// directly instead of activating again.
			dbhandler.updatePackageAuthKey(getPackageIdFromSDcard(), authKey);
			dbhandler.close();

			// Call My test page
			FragmentUtils.setSDCardState(true);
			Intent intent = new Intent(LoginContainer.this, LoginContainer.class);
			intent.putExtra("frag_id", DOWNLOADS_FRAGMENT);
			intent.putExtra("isSDCARD", true);
			startActivity(intent);
			finish();

		}

		if (bool.equals("0")) {

			final AlertDialog alertDialog = new AlertDialog.Builder(LoginContainer.this).create();
			alertDialog.setMessage(msg);
			alertDialog.setButton("Activate", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {


					alertDialog.dismiss();

				}
			});

			mDialog.dismiss();
			alertDialog.show();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		boolean isExternalCardAvailble = FragmentUtils.getIsExternalCardAvailble(LoginContainer.this);
		if (isExternalCardAvailble) {

			File CDKeyFile = new File(FragmentUtils.getSdcardPath(LoginContainer.this), "CD.key");

			if (CDKeyFile.exists()) {
				SdCardUtils.placeDatabases(LoginContainer.this);
			}
		}
	}
	private TestDBHelper myHelper;

	ArrayList<String> packages = new ArrayList<String>();

	/**
	 * Adds the test_name of every row returned by getTestRecordList("no") to packages, in cursor
	 * order and without clearing the list first, so repeated calls append duplicates.
	 */
	private void loadTests() {

		Cursor cursor = myHelper.getTestRecordList("no");
		cursor.getColumnCount();

		if (cursor != null) {

			// Moving to first row
			cursor.moveToFirst();
			cursor.getPosition();

			for (int i = 0; !cursor.isAfterLast(); i++) {

				String testname = cursor.getString(cursor.getColumnIndex("test_name"));
				packages.add(testname);
				cursor.moveToNext();
			}

		}
		cursor.close();
	}
	
	// Facebook
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to the active Facebook session so a login started from a
        // hosted fragment can complete.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
}
