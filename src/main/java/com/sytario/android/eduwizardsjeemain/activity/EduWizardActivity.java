/*
 * Home screen of the app. It reads the stored student id and login type, registers the device for
 * GCM push once, builds a left sliding menu, and sends each tap to EduwizardsContainer,
 * LoginContainer or SubjectPackageLayer with a "frag_id" extra. Test and news buttons check the
 * active network first and then pick an online screen, an offline screen or a "No Network" alert.
 * The SD card menu item runs a key activation chain. showDialog collects a four-part key,
 * ReadDataFromKeysFile matches it against CD.key and records the package in DatabaseHandler. Then
 * either the server call, answered in onAppAuthenticationResponceMethod, or the SMS instructions
 * dialog finishes activation. Service init calls receive the names of the callback methods as
 * strings.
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
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListTitlePOJO;
import com.sytario.android.eduwizardsjeemain.services.AppAuthenticationMethods;
import com.sytario.android.eduwizardsjeemain.services.GetGCMUserRegisteredMethods;
import com.sytario.android.eduwizardsjeemain.services.GetTotalCompletedTestForAllPackackages;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class EduWizardActivity extends ParentActivity implements View.OnClickListener{
	
	/**
	 * Re-read from preferences in every onResume and blanked on logout; the downloads menu item
	 * checks its length to choose between the login screen and the package list.
	 */
	private String USER_ID;
	/**
	 * Created in onResume, so the logout branch of onClick depends on onResume having run before
	 * any click.
	 */
	SharedPreferences.Editor editor;
	private ImageView mActualtestButton,mSolutionbutton;
	private ImageView mDashboardButton;
	private ImageView mTestPackagesButton;
	
	ImageView FreeTest,PaidTest;
	DatabaseHandler dbhandler;
	ImageView containermenubtn;
	/**
	 * Read once in onCreate; it decides which menu items initializeSlideMenu shows and is sent
	 * with the dashboard service call. LoginType picks the logout path.
	 */
	String userID;
	String LoginType;

	private ArrayList<StudentTestListTitlePOJO> mServiceResultList;
	ArrayList<String> unSyncedpackages = new ArrayList<String>();
	
	/**
	 * Fragment ids sent to EduwizardsContainer; other branches pass literal ids such as 0, 5, 6, 7
	 * and 10, and 8 for LoginContainer.
	 */
	public static final int DOWNLOADS_FRAGMENT = 2;
	public static final int MY_TESTS_FRAGMENT = 3;

	
	/** variables for slidemenu*/
	SlidingMenu menu;
	RelativeLayout menu_myProfileBtn,menu_downloadsBtn,menu_newsBtn,menu_inviteBtn,menu_logoutBtn,menu_bookmarkBtn,menu_dashboardBtn,menu_packagesBtn,menu_reportsBtn,menu_myTestsBtn;
	TextView title; 
	
	/**
	 * Static, so they outlive the activity; onCreate overwrites them only when the launching
	 * intent carries extras, otherwise they keep their earlier values.
	 */
	public static String flag = "",fragment_name = "";
	Bundle bun_flag;

	private static final int HOME_ACTIVITY = 1;
	private static final int MY_PACKAGES = 2;
	/**
	 * Filled by onDataResponseFromService with package ids from the dashboard reply.
	 */
	ArrayList<String> completedPackageID = new ArrayList<String>();
	
	/**
	 * Holds whichever of the key-entry or SMS-instructions dialog was built last;
	 * ReadDataFromKeysFile and onAppAuthenticationResponceMethod dismiss it through this field.
	 */
	private AlertDialog mDialog;
	private ImageView mTransparentButton1,mTransparentButton2;
	private ImageView mSdCardButton;
	private RelativeLayout menu_sdCard;
	
	
	//GCM registration
	String blank = "";
	/**
	 * These three strings name separate SharedPreferences files; each file holds one value under a
	 * key spelled as the upper-case constant name.
	 */
	public String GCM_DEVICE_ID = "device_id";
	public String DEVICE_IMEI_NO = "imei_id";
	public String GCM_RESPONSE_VALUE = "gcm_response_value";
	GetGCMUserRegisteredMethods getGCMuserRegisteredMethod = null;
	AppAuthenticationMethods appAuthenticationMethods = null;

	/**
	 * Static list shared by loadSyncedTests and loadTests; both only append to it.
	 */
	static ArrayList<String> packages = new ArrayList<String>();

	static TestDBHelper myHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.home_screen);
	   containermenubtn = (ImageView) findViewById(R.id.container_menu_btn);


	   appAuthenticationMethods = new AppAuthenticationMethods();
	   dbhandler = new DatabaseHandler(EduWizardActivity.this);
	  

	    //Initialising GCM Variables
		getGCMuserRegisteredMethod = new GetGCMUserRegisteredMethods();	   
		
		containermenubtn.setOnClickListener(EduWizardActivity.this);
		
		// Extras are optional; without them the static flag and fragment_name stay unchanged.
		bun_flag = getIntent().getExtras();
		if (bun_flag != null) {
			flag = bun_flag.getString("flag_section");
			fragment_name = bun_flag.getString("Activity_name");
		}

		SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.MY_PREFRENCE),MODE_PRIVATE);		
		userID = settings.getString(getResources().getString(R.string.Pref_stuID_Key), "");
		LoginType = settings.getString(getResources().getString(R.string.Pref_login_type), "");
		Log.v("LoginType", ",,,,LoginType"+LoginType);		
		

		//Getting gcm device id
 		SharedPreferences pref = this.getSharedPreferences(GCM_DEVICE_ID, Context.MODE_PRIVATE);
		String  Device_id = pref.getString("GCM_DEVICE_ID", "");		
		Log.v("Inside EduWizards Activty ","device_id "+Device_id);
		Log.v("Inside EduWizards Activty", "userID "+userID);
		
		//Getting IMEI id
	SharedPreferences imei_pref = this.getSharedPreferences(DEVICE_IMEI_NO, Context.MODE_PRIVATE);
	String  imei_id = imei_pref.getString("DEVICE_IMEI_NO", "");		
	Log.v("Inside EduWizards Activty ","imei_id "+imei_id);

	
//checking shared preferences for detecting GCM stored at first time
	   	   
	   SharedPreferences gcm_Res_val_pref = this.getSharedPreferences(GCM_RESPONSE_VALUE, Context.MODE_PRIVATE);
	   String res_val = gcm_Res_val_pref.getString("GCM_RESPONSE_VALUE", "");		
	   
	   // An empty stored response means registration never completed, so it starts now and
	   // onGCMResponseReceived stores the reply. A stored "0" is logged as already registered. Any
	   // other stored value is only logged and is not registered again.
	   if(res_val == null || res_val.equalsIgnoreCase("") || res_val.length() <=0 ){
			  
		   		//registering GCM ID
		   		getGCMuserRegisteredMethod.init(this,this,userID,imei_id,Device_id,"onGCMResponseReceived");
		   			    
	}else{
		
		if(res_val.equalsIgnoreCase("0")){
			Log.v("already registered", "already registered"+res_val);
			
		}else{
			
			Log.v("invalid response", "invalid response");
		}
		
	}

		   mServiceResultList = new ArrayList<StudentTestListTitlePOJO>();

		   title=(TextView) findViewById(R.id.container_title_tv);
			title.setText("EXAM PREP HOME");
			

		   FreeTest = (ImageView)findViewById(R.id.free);
		   FreeTest.setOnClickListener(this);	
		   
		   PaidTest = (ImageView)findViewById(R.id.paid);
		   PaidTest.setOnClickListener(this);

		   
		   
		  
		   mActualtestButton = (ImageView) findViewById(R.id.actualtests);
		   mActualtestButton.setOnClickListener(this);
		   
		   mSolutionbutton = (ImageView) findViewById(R.id.solutions);
		   mSolutionbutton.setOnClickListener(this);
		   

		   ImageView	image =(ImageView) findViewById(R.id.home_logo);
		   
		   Display display = getWindowManager().getDefaultDisplay(); 
			int width = display.getWidth();
			int height = display.getHeight();

	   
			// Must run after userID is read, because the menu hides items when userID is empty.
			initializeSlideMenu();
	   	   
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-reading on every resume keeps USER_ID and StudentInfo current after a login or logout
		// in another screen, and supplies the editor that logout uses.
		SharedPreferences mPref = getSharedPreferences(getResources().getString(R.string.MY_PREFRENCE),
				MODE_PRIVATE);
		USER_ID = mPref.getString(getResources().getString(R.string.Pref_stuID_Key), "");
		editor = mPref.edit();
		StudentInfo.setUSER_ID(USER_ID);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		
		// Branches compare the clicked view by identity against the stored view fields.
		if (v== mDashboardButton) {
			
			// The reply comes back through onDataResponseFromService.
			GetTotalCompletedTestForAllPackackages serv_TotalCompletedTest = new GetTotalCompletedTestForAllPackackages();
			
			serv_TotalCompletedTest.init(EduWizardActivity.this,EduWizardActivity.this,userID);
			
		}else if (v== containermenubtn) {
			menu.toggle();
		}
		else if (v== PaidTest) {

			// With a connected network the paid tests open the tests fragment (3). Offline they
			// open the downloads fragment (2) with the same "paid" subject, so downloaded tests
			// stay reachable.
			ConnectivityManager connMgr = 
				    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
			
			Intent packagesActivity_free = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
			packagesActivity_free.putExtra("frag_id",MY_TESTS_FRAGMENT);
			packagesActivity_free.putExtra("subject_name", "paid");
			startActivity(packagesActivity_free);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}else{
					
					//Enrolled navigation in offline modes
					Intent packagesActivity = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
					packagesActivity.putExtra("frag_id",DOWNLOADS_FRAGMENT);
					packagesActivity.putExtra("subject_name","paid");
					startActivity(packagesActivity);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
		}
		
		
		else if (v== menu_logoutBtn) {
			
			
			// Both logout paths blank the stored student id and open LoginContainer with frag_id
			// 8. The LoginType extra is put before the field is cleared, so it carries the old
			// login type.
			if(LoginType.equalsIgnoreCase("LoginFromFB")){
				Intent packagesActivity_free = new Intent(EduWizardActivity.this,LoginContainer.class);
				packagesActivity_free.putExtra("frag_id",8);
				packagesActivity_free.putExtra("LoginType", LoginType);
					
				 Session session = Session.getActiveSession();
				   // A Facebook login also clears the session token. An open active session is
				   // closed, and when none exists a new one is made active and closed, so the
				   // Facebook SDK always ends with a closed active session.
				   if (session != null) {
				    if (!session.isClosed()) {
				     session.closeAndClearTokenInformation();
				    
				    }
				   } else {
				     session = new Session(EduWizardActivity.this);
				     Session.setActiveSession(session);
				     session.closeAndClearTokenInformation();
				   }
				   
				   editor.putString(getResources().getString(
							R.string.Pref_stuID_Key), "");
					editor.commit();
					USER_ID = "";
					LoginType = "";
					
				startActivity(packagesActivity_free);
				
			    }else{
				
				Intent packagesActivity_free = new Intent(EduWizardActivity.this,LoginContainer.class);
				packagesActivity_free.putExtra("frag_id",8);
				packagesActivity_free.putExtra("LoginType", LoginType);				
				
				
				editor.putString(getResources().getString(
						R.string.Pref_stuID_Key), "");
				editor.commit();
				USER_ID = "";
				LoginType = "";
				
			
				startActivity(packagesActivity_free);
			}
			
		}else if (v == mTestPackagesButton) {
		} else if (v == FreeTest) {

			ConnectivityManager connMgr = 
				    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
			
			Intent packagesActivity_free = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
			packagesActivity_free.putExtra("frag_id",MY_TESTS_FRAGMENT);
			packagesActivity_free.putExtra("subject_name", "free");
			startActivity(packagesActivity_free);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}else{
					
					//Enrolled navigation in offline modes
					Intent packagesActivity = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
					packagesActivity.putExtra("frag_id",DOWNLOADS_FRAGMENT);
					packagesActivity.putExtra("subject_name","free");
					startActivity(packagesActivity);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
		}else if (v == mActualtestButton) {
			
			// Actual tests have no offline destination; without a network only an alert is shown.
			ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				
			Intent mActualTestLayerActivity = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
			mActualTestLayerActivity.putExtra("frag_id",MY_TESTS_FRAGMENT);
			mActualTestLayerActivity.putExtra("subject_name","actual");
			startActivity(mActualTestLayerActivity);
			}
			else{
				
				AlertDialog alertDialog = new AlertDialog.Builder(EduWizardActivity.this)
						.create();
				String msg = "No Internet Connectivity!";
				alertDialog.setTitle("No Network");
				alertDialog.setMessage(msg);
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertDialog.show();
			}
			
			
			
		}else if (v == mSolutionbutton) {
			
			ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				
			// Solutions use fragment id 6 and send no subject_name.
			Intent mSolutionsLayer = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
			mSolutionsLayer.putExtra("frag_id",6);
			
			startActivity(mSolutionsLayer);
			}else{
				
		AlertDialog alertDialog = new AlertDialog.Builder(EduWizardActivity.this)
						.create();
				String msg = "No Internet Connectivity!";
				alertDialog.setTitle("No Network");
				alertDialog.setMessage(msg);
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertDialog.show();
				
			}
		}
		else if (v == menu_myProfileBtn) {
			
			Intent packagesActivity_free = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
			packagesActivity_free.putExtra("frag_id",0);
			packagesActivity_free.putExtra("Activity_name","profile");
			startActivity(packagesActivity_free);
			
			menu.toggle();
		}else if (v == menu_newsBtn) {
			
			// Same network check as the test buttons; the menu is closed at the end whether or not
			// the news screen opened.
			ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				Intent packagesActivity_free = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
				packagesActivity_free.putExtra("frag_id",5);
				packagesActivity_free.putExtra("Activity_name","news");
				startActivity(packagesActivity_free);
			}else{
				
			AlertDialog alertDialog = new AlertDialog.Builder(EduWizardActivity.this).create();
			String msg ="Network Error !!!";
			alertDialog.setTitle("No Network");
			alertDialog.setMessage(msg);
			alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						
						dialog.cancel();
				      }
				});
				
				alertDialog.show();
			}
			menu.toggle();
		}else if (v == menu_downloadsBtn) {
			
			// An empty USER_ID means nobody is logged in, so the login fragment (8) opens instead
			// of the package list.
			if(USER_ID.length() == 0){
				
				Intent packagesActivity_free = new Intent(EduWizardActivity.this,LoginContainer.class);
				packagesActivity_free.putExtra("frag_id",8);
				startActivity(packagesActivity_free);
				
			}else{
			
				Intent packagesActivity_free = new Intent(EduWizardActivity.this,SubjectPackageLayer.class);
				startActivity(packagesActivity_free);
				
			}
			menu.toggle();
		}
		
		else if (v == menu_bookmarkBtn) {
			
			Intent bookmark_Activity = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
			bookmark_Activity.putExtra("frag_id",10);
			bookmark_Activity.putExtra("Activity_name","bookmark");
			
			startActivity(bookmark_Activity);
			
			menu.toggle();
		}else if (v == menu_inviteBtn) {
			
			Intent invite_Activity = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
			invite_Activity.putExtra("frag_id",7);
			invite_Activity.putExtra("Activity_name","invite");
			
			startActivity(invite_Activity);
			
			menu.toggle();
		}else if (v == menu_sdCard) {
			// The SD-card check as LoginContainer runs it; the SD downloads open in EduwizardsContainer.
			File CDKeyFile = new File(FragmentUtils.getSdcardPath(this), "CD.key");
			// Activation is only offered when external storage is present and CD.key exists on it.
			if (!FragmentUtils.getIsExternalCardAvailble(this) || !CDKeyFile.exists()) {
				AlertDialog.Builder dialogAlert = new AlertDialog.Builder(EduWizardActivity.this);
				dialogAlert.setMessage("You haven't purchased any SD Card package yet.");
				dialogAlert.setPositiveButton("Ok", null);
				dialogAlert.show();
			} else if (isSdcardAuthenticated()) {
				String packageId = getPackageIdFromSDcard();
				// The handler is opened only around the two key lookups.
				dbhandler.open();
				String authKey = dbhandler.getPacKageAuthKey(packageId);
				String activationKey = dbhandler.getPacKageActivationKey(packageId);
				dbhandler.close();
				// A stored auth key means server activation already succeeded, so the downloads
				// fragment opens directly in SD mode. Without one, a connected device retries
				// server authentication with the stored activation key and an offline one gets the
				// SMS instructions.
				if (authKey.length() != 0) {
					FragmentUtils.setSDCardState(true);
					Intent intent = new Intent(EduWizardActivity.this, EduwizardsContainer.class);
					intent.putExtra("frag_id", DOWNLOADS_FRAGMENT);
					intent.putExtra("isSDCARD", true);
					startActivity(intent);
				} else if (isNetworkAvailable()) {
					appAuthenticationMethods.init(this, this, activationKey, "onAppAuthenticationResponceMethod");
				} else {
					showInstructionsDialog(activationKey);
				}
			} else {
				// The SD package is not yet recorded as authenticated, so the user is asked to
				// enter the key.
				showDialog();
			}
			menu.toggle();
		}
	}

	    
	
	
	private void initializeSlideMenu() {
//for slide menu
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);       
		View v = inflater.inflate(R.layout.container_menu, null, true);
		
		menu_myProfileBtn=(RelativeLayout) v.findViewById(R.id.menu_myprofile);
		menu_downloadsBtn=(RelativeLayout) v.findViewById(R.id.menu_home);
		menu_newsBtn=(RelativeLayout) v.findViewById(R.id.menu_news);
		menu_inviteBtn=(RelativeLayout) v.findViewById(R.id.menu_invite);
		menu_logoutBtn=(RelativeLayout) v.findViewById(R.id.menu_logout);
		menu_bookmarkBtn=(RelativeLayout) v.findViewById(R.id.menu_bookmark);
		menu_sdCard=(RelativeLayout) v.findViewById(R.id.menu_sdCard);
		menu_sdCard.setOnClickListener(this);
		
		menu_myProfileBtn.setOnClickListener(this);
		menu_downloadsBtn.setOnClickListener(this);
		menu_newsBtn.setOnClickListener(this);
		menu_inviteBtn.setOnClickListener(this);
		menu_logoutBtn.setOnClickListener(this);
		menu_bookmarkBtn.setOnClickListener(this);

		// Logged-out users see only news and invite. The SD card item is never hidden here.
		if(userID.equals("")){
			
			
			menu_myProfileBtn.setVisibility(View.GONE);
			menu_downloadsBtn.setVisibility(View.GONE);
			menu_newsBtn.setVisibility(View.VISIBLE);
			menu_inviteBtn.setVisibility(View.VISIBLE);
			menu_logoutBtn.setVisibility(View.GONE);
			menu_bookmarkBtn.setVisibility(View.GONE);
		}else{
			
			menu_myProfileBtn.setVisibility(View.VISIBLE);
			menu_downloadsBtn.setVisibility(View.VISIBLE);
			menu_newsBtn.setVisibility(View.VISIBLE);
			menu_inviteBtn.setVisibility(View.VISIBLE);
			menu_logoutBtn.setVisibility(View.VISIBLE);
			menu_bookmarkBtn.setVisibility(View.VISIBLE);
			
		}

	     Display display = getWindowManager().getDefaultDisplay(); 
	     int width = display.getWidth();
	     int height = display.getHeight();
	     menu = new SlidingMenu(this);
			
			menu.setMode(SlidingMenu.LEFT);
			// The behind offset is the strip of content left visible when the menu is open: on a
			// 720 px wide screen 720*25/100 = 180 px stays visible and the menu covers 540 px.
			menu.setBehindOffset(width*25/100);
			
			// Margin touch mode opens the menu only on a swipe that starts at the screen edge.
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			menu.setFadeDegree(0.35f);
			menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			menu.setMenu(v);
		
		

	}	
	
	/**
	 * Runs the CD.key check off the UI thread, started by the Activate button of showDialog with
	 * the joined key. On a match it records the package and moves on to server activation or the
	 * SMS dialog; otherwise it shows a retry toast.
	 */
	private class ReadDataFromKeysFile extends AsyncTask<String, String, String> {

		ProgressDialog dialog;
		String enteredKey = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(EduWizardActivity.this);
			dialog.setMessage("Loading");
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {

			// Kept in a field because onPostExecute stores this key and passes it on.
			enteredKey = params[0];
			String data = authenticateKey(params[0]);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A non-empty result means some decoded CD.key line contained the entered key.
			if (result.length() != 0) {
				dialog.dismiss();

				Toast.makeText(EduWizardActivity.this, "Key Matched !!",
						Toast.LENGTH_LONG).show();

				dbhandler.open();
				// Records the SD package as key-verified with an empty third value. Activation
				// stays pending until onAppAuthenticationResponceMethod stores the server's
				// authKey through updatePackageAuthKey.
				dbhandler.insertAuthnticatedPackageId(getPackageIdFromSDcard(), enteredKey, "");
				dbhandler.close();
				
				if (isNetworkAvailable()) {
					final AlertDialog alertDialog = new AlertDialog.Builder(
							EduWizardActivity.this).create();
					alertDialog
							.setMessage("Your Key is verified successfully. Click on Activate button to activate the SD Card.");
					alertDialog.setButton("Activate",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.d("IS NETWORK Availble", "ON ASYN");
									alertDialog.dismiss();

									appAuthenticationMethods.init(
											EduWizardActivity.this,
											EduWizardActivity.this, enteredKey,
											"onAppAuthenticationResponceMethod");
								}
							});
					// mDialog is the key-entry dialog from showDialog, closed here before the next
					// dialog appears.
					mDialog.dismiss();
					alertDialog.show();
					
				} else {
					
					mDialog.dismiss();					
					showInstructionsDialog(enteredKey);
				}

			} else {
				
				// On a mismatch the key-entry dialog stays open, so the user can correct the boxes
				// and retry.
				Toast.makeText(EduWizardActivity.this,"Your Key is Invalid. Please retry.",Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		}

	}//End of asyn
	
	
	/*******************************************************************************/
	//dialog for sdcard
	
	private void showInstructionsDialog(final String key) {
	    // Shows the device id and offers to text the activation key and device id. Used when
	    // activation cannot reach the server because there is no network.
	    final AlertDialog.Builder dialog = new AlertDialog.Builder(
	            EduWizardActivity.this);
	    LayoutInflater layoutInflater = getLayoutInflater();
	    View mView = layoutInflater.inflate(R.layout.send_sms_key_dialog,
	            null, false);
	    dialog.setView(mView);
	    mDialog = dialog.create();
	    mDialog.show();
	    
	    TextView imeiText = (TextView) mView.findViewById(R.id.deviceId_txtView);
	    imeiText.setText("Your device id is: "+getId());
	    
	    Button sendSMSBtn = (Button) mView.findViewById(R.id.send_sms_btn);
	    sendSMSBtn.setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            
	            String phoneNo = "5550101234";
	            // The SMS body is "EDUWIZ APP", the key and the device id, separated by spaces.
	            String msg = "EDUWIZ APP " + key + " "+getId();
	            try {
	                SmsManager smsManager = SmsManager.getDefault();
	                smsManager.sendTextMessage(phoneNo, null, msg, null, null);
	                mDialog.dismiss();
	            } catch (Exception ex) {
	                // A send failure shows the exception message and leaves the dialog open.
	                Toast.makeText(EduWizardActivity.this,ex.getMessage().toString(),Toast.LENGTH_LONG).show();
	                ex.printStackTrace();
	            }
	            
	        }
	    });
	    
	    Button alreadyHaveKeyBtn = (Button) mView.findViewById(R.id.already_have_key_btn);
	    alreadyHaveKeyBtn.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            mDialog.dismiss();
	        }
	    });
	    
	}
	
	
	/**
	 * Returns the telephony device id from TelephonyManager.getDeviceId; reading it needs the
	 * phone-state permission.
	 */
	public String getId() {
	    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	    String id = telephonyManager.getDeviceId();
	    return id;
	}
	
	
	/**
	 * Base64 of the key bytes in the platform default charset; the DEFAULT flag ends the output
	 * with a newline, e.g. "ab" becomes "YWI=\n".
	 */
	private String encriptKey(final String key) {
	    String text = "";
	        text = Base64.encodeToString(key.getBytes(),Base64.DEFAULT);
	    return text;
	}
	
	// Looks for a Base64-encoded line in CD.key that contains the entered key
	private String authenticateKey(String enteredKey) {
	    String line = "";
	    try {
	        // Each line of CD.key is Base64-decoded and read as UTF-8, and the first decoded line
	        // containing the entered key as a substring is returned. For example, key "A-B-C-D"
	        // matches a decoded line "x A-B-C-D y". A missing file, a read error or no match gives
	        // "", which ReadDataFromKeysFile treats as an invalid key.
	        FileReader file = new FileReader(FragmentUtils.getSdcardPath(this)+"/CD.key");
	        BufferedReader br = new BufferedReader(file);
	        while ((line = br.readLine()) != null) {
	            
	            byte[] data = Base64.decode(line,Base64.DEFAULT);
	            String text = "";
	            try {
	                text = new String(data, "UTF-8");
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	            if (text.contains(enteredKey)) {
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
	
	/**
	 * Same connectivity test as the inline checks in onClick: an active network that is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	// True when the SD card package is among the authenticated packages
	private boolean isSdcardAuthenticated() {
		boolean isAuthenticated = false;
		File CDKeyFile = new File(FragmentUtils.getSdcardPath(this), "CD.key");
		if (CDKeyFile.exists()) {
			
			PackageDbHelperSD dbhelper = new PackageDbHelperSD(this);
			dbhelper.open();
			
			// After the loop this holds the packages_id of the last row, or "" when the SD package
			// table is empty.
			String sdcardPkgID = "";
			ArrayList<String> sdcardPackages = new ArrayList<String>();
			
			Cursor sdcursor = dbhelper.getPackageslist();
			if (sdcursor != null) {
				Log.d("SDCURSOR", "NOT NULL");
				sdcursor.moveToFirst();
				while (sdcursor.isAfterLast() == false) {
					sdcardPkgID = sdcursor.getString(sdcursor
							.getColumnIndex("packages_id"));
					Log.d("SD PackageID:", sdcardPkgID);
					sdcursor.moveToNext();
				}
			}
			sdcursor.close();
			dbhelper.close();
			
			dbhandler.open();
			Cursor cursor = dbhandler.getAuthPackages();
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					String id = cursor.getString(cursor.getColumnIndex("packages_id"));
					// Case-insensitive match against each authenticated package id; the first
					// match returns true at once.
					if (sdcardPkgID.equalsIgnoreCase(id)) {
						return true;
					}
					cursor.moveToNext();
				}
				cursor.close();
				dbhandler.close();
				return isAuthenticated;
			}
		}
		return isAuthenticated;
	}
	
	
	/**
	 * Builds the four-box key dialog and keeps it in mDialog so the key-check task can dismiss it.
	 */
	private void showDialog() {
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(EduWizardActivity.this);
		LayoutInflater layoutInflater = getLayoutInflater();
		View mView = layoutInflater.inflate(R.layout.authentication_key_dialog, null, false);
		dialog.setView(mView);
		mDialog = dialog.create();
		mDialog.show();
		
		final EditText keyBox1 = (EditText) mView.findViewById(R.id.key_box1);
		final EditText keyBox2 = (EditText) mView.findViewById(R.id.key_box2);
		final EditText keyBox3 = (EditText) mView.findViewById(R.id.key_box3);
		final EditText keyBox4 = (EditText) mView.findViewById(R.id.key_box4);
	

		Button activateBtn = (Button) mView.findViewById(R.id.activate_btn);
		activateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				String key1 = keyBox1.getText().toString();
				String key2 = keyBox2.getText().toString();
				String key3 = keyBox3.getText().toString();
				String key4 = keyBox4.getText().toString();
				// The boxes are joined with hyphens, e.g. "AB12", "CD34", "EF56", "GH78" give
				// "AB12-CD34-EF56-GH78".
				String enteredKey = key1+"-"+key2+"-"+key3+"-"+key4;
				
				// The three hyphens alone give length 3, so this needs at least one character in
				// any box: all empty gives "---" and the toast, while "a---" passes.
				if ( enteredKey.length() > 3) {
					
						ReadDataFromKeysFile readDataFromKeysFile = new ReadDataFromKeysFile();
						readDataFromKeysFile.execute(enteredKey);
					
				}  else {
					Toast.makeText(EduWizardActivity.this, "Please enter the Key",Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		Button cancelActivationBtn = (Button) mView.findViewById(R.id.activate_cancel_btn);
		cancelActivationBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				
			}
		});
		
	}
		//end of dialog layout	
	
	/****************************************************************************************/
	 public void onBackPressed() {
	       Log.i("HA", "Finishing");
	       Intent goHome = new Intent(Intent.ACTION_MAIN);     
	       goHome.addCategory(Intent.CATEGORY_HOME); 
	       goHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);             
	       startActivity(goHome);

	        }
	
	
	/**
	 * Starts the given activity class with no extras.
	 */
	private void launchActivity(final Class<?> className) {
		Intent intent = new Intent(EduWizardActivity.this, className);
		startActivity(intent);
	}
	
	
	/**
	 * Takes rows from getTestRecordList("yes") and appends to the static packages list only the
	 * test names whose status is "c".
	 */
	private void loadSyncedTests(){
		
		Cursor cursor = myHelper.getTestRecordList("yes");
		if(cursor.getCount()>0){
				cursor.moveToFirst();
				String status = "",testname = "";
				while(cursor.isAfterLast() == false)
		        {
					status = (cursor.getString(cursor.getColumnIndex("status")));
					testname = (cursor.getString(cursor.getColumnIndex("test_name")));
					//Show only synced test
					if(status.equals("c")){
						packages.add(testname);
					}						
					cursor.moveToNext();
		        }
				cursor.close();
				
			}
		}
	
	/**
	 * Appends every test name from getTestRecordList("no") to the static packages list, then
	 * prints the list size.
	 */
	static void loadTests(){
		
		
		Cursor cursor = myHelper.getTestRecordList("no");
				
		int index = cursor.getColumnCount();
		if(cursor != null ){
			
			cursor.moveToFirst();
			int row = cursor.getPosition();
			int cnt = 0;
			String testname = "";
			while (cursor.isAfterLast() == false) {
				testname = cursor.getString(cursor
						.getColumnIndex("test_name"));
				
					packages.add(testname);
				
				cnt = cnt + 1;

				cursor.moveToNext();

			}
			cursor.close();
		}
		
	
		System.err.println("Package Size:"+packages.size());
	}

	@Override
	public void onDataResponseFromService(RequestData requestDataObj) {

		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		JsonArray jsonArr  = jsonUtilObj.getJsonArray();
		
		for(int i = 0; i<jsonArr.size();i++){
			String packageID = jsonArr.get(i).getAsJsonObject().get("Package_id").getAsString();
			if(!packageID.equalsIgnoreCase("-")){
				completedPackageID.add(packageID);
			}
		}
		
		completedPackageID.size();
	}

	@Override
	public void onErrorServiceCallback(RequestData requestDataObj) {

		
	}
	
	
	
	private boolean checkForSdCard() {
		
		return true;
	}
	
	
				
	/**
	 * Delegates to FragmentUtils for the external card check.
	 */
	@SuppressLint("NewApi")
	public boolean checkForexternalStorage() {
		
		return FragmentUtils.getIsExternalCardAvailble(EduWizardActivity.this);
		
	}
	
	/**
	 * Returns the packages_id of the last row in the SD package table, or "" when it has no rows;
	 * the key check, the auth key lookup and the stored auth key all use this id.
	 */
	private String getPackageIdFromSDcard() {
		
		PackageDbHelperSD dbhelper = new PackageDbHelperSD(this);
		dbhelper.open();

		String pkgID = "";
		String packageID = "";

		Cursor cursor = dbhelper.getPackageslist();
		if (cursor != null) {

			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {

				packageID = cursor.getString(cursor
						.getColumnIndex("packages_id"));
				pkgID = packageID;
				cursor.moveToNext();
			}

		}
		cursor.close();
		dbhelper.close();
		
		return pkgID;
	}
	
	
	//service for app authentication
	
	
	/***************************************************************************************/
	public void onAppAuthenticationResponceMethod(RequestData requestDataObj){
		
		
		 JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		 
		 JsonObject obj = jsonUtilObj.getJsonObject();
		 
		String bool = obj.get("bool").getAsString();
		String msg = obj.get("msg").getAsString();
		String authKey = obj.get("authKey").getAsString();
		
		if(bool.equals("1")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			dbhandler.open();
			dbhandler.updatePackageAuthKey(getPackageIdFromSDcard(), authKey);
			dbhandler.close();
			FragmentUtils.setSDCardState(true);
			Intent packagesActivity_free = new Intent(EduWizardActivity.this,EduwizardsContainer.class);
			packagesActivity_free.putExtra("frag_id",2);
			packagesActivity_free.putExtra("isSDCARD", true);
			startActivity(packagesActivity_free);
		}
		
		
		if(bool.equals("0")){
			
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		    
			alertDialog.setMessage(msg);
			
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			   
				
				@Override
			   public void onClick(DialogInterface arg0, int arg1) {
				
				   alertDialog.dismiss();
				   
				 
				
			   }
			});
			
			
			if(mDialog != null){
				
				mDialog.dismiss();
				
			}
			
			
			alertDialog.show();
		}
		
	}

/******************************************end****************************************************/
	//Method. called after gcm registration was completed
   public void onGCMResponseReceived(RequestData requestDataobj){
	   
	   System.err.println("hello "+requestDataobj.responseData.toString());
	   
	   SharedPreferences pref = this.getSharedPreferences(GCM_RESPONSE_VALUE, Context.MODE_PRIVATE);


	   
	   String res_value = requestDataobj.responseData.toString();
	   SharedPreferences.Editor editor = pref.edit();
	   editor.putString("GCM_RESPONSE_VALUE", res_value);
	editor.commit();
	   
		Log.v(GCM_RESPONSE_VALUE,"shared pref saved "+res_value);

	   
   }
   /**
    * Passes activity results to the active Facebook session so its login flow gets them; this
    * relies on an active session existing.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	   }
}
