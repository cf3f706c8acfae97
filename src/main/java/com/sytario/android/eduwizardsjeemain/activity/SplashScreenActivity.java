/*
 * Splash screen that, in onCreate, saves the device IMEI, picks how the app moves to the next
 * screen, and prepares the local databases. With a network and no stored push id, it checks Play
 * Services and may run GCM registration in RegisterTask. Otherwise it posts runnable on handler
 * after SPLASH_TIME. runnable chooses the login/registration screen or SubjectPackageLayer from
 * the student id in myPref, and finish() drops any pending post. The state/city database is
 * created and opened, and on first run databases are copied from the SD card when a CD.key file
 * exists. InsertTask and StateInsertTask write city and state JSON arrays into DatabaseHandler off
 * the main thread.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.StateCityDatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TempDatabaseHandler;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.SdCardUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * splash screen for the application
 * 
 * @method onCreate : this displays splash screen
 */
public class SplashScreenActivity extends Activity
{
	AtomicInteger msgId = new AtomicInteger();
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Request code handed to the Play Services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	static final String TAG = "GCMDemo";
	/**
	 * for getting register id if available in shared preference
	 */
	public String GCM_DEVICE_ID = "device_id";
	/**
	 * for getting imei no.
	 */
	public String DEVICE_IMEI_NO = "imei_id";

	String advertiginID;
	long lat;
	/**
	 * handler that launches the next screen after the splash delay
	 */

	private Handler handler = new Handler();;
	// time delay for splash screen
	private static long SPLASH_TIME = 1000;
	TextView mDisplay;
	GoogleCloudMessaging gcm;
	String regid;
	Context context;

	private String mPREFRENCE;

	/**
	 * Key of the student id in myPref; an empty value sends runnable to the login/registration
	 * screen.
	 */
	private String USER_ID_Key;

	/**
	 * Main preferences, opened in onCreate before any posted runnable can run; holds isFirstTime
	 * and the student id.
	 */
	SharedPreferences myPref;

	SharedPreferences prefs;
	/**
	 * Boolean isFirstTime Tag
	 */
	private boolean isFirstTime;
	/**
	 * Shared pref editor
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		mDisplay = (TextView) findViewById(R.id.tv);
		context = this;
		SharedPreferences imeiPrefs;
		// The preferences file is named by the field's value, while the key written below is the
		// literal DEVICE_IMEI_NO string.
		imeiPrefs = getSharedPreferences(DEVICE_IMEI_NO, Context.MODE_PRIVATE);
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission and may return null; the value is
		// stored as returned.
		String Imei = tManager.getDeviceId();
		SharedPreferences.Editor editor = imeiPrefs.edit();
		editor.putString("DEVICE_IMEI_NO", Imei);
		editor.commit();
		Log.v("GCMDemo", "DEVICE_IMEI_NO -" + Imei);
		/***
		 * checking if device is connected to internet or not
		 */
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which leads to the toast
		// path.
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected())
		{
			SharedPreferences gcmPrefs;
			// The file is named by the field's value and the key is the literal GCM_DEVICE_ID
			// string; RegisterTask writes the same file and key.
			gcmPrefs = getSharedPreferences(GCM_DEVICE_ID, Context.MODE_PRIVATE);
			String Device_id = gcmPrefs.getString("GCM_DEVICE_ID", "");
			Log.v("GCMDemo", "device id in OnCreate" + Device_id);

			// Only this branch can leave navigation to RegisterTask. When registration runs, the
			// next screen is posted from its onPostExecute (or its catch, when it fails), not from
			// here.
			if (Device_id == null || Device_id.equals(""))
			{
				Log.v("GCMDemo", "device id is null");

				// Check device for Play Services APK.
				if (checkPlayServices())
				{
					Log.v("GCMDemo", "playservices is available ");
					gcm = GoogleCloudMessaging.getInstance(this);
					Log.v("GCMDemo", "calling getRegistrationId(context); method ");
					// getRegistrationId reads the preferences file named after this class, not the
					// one checked above; only an empty result starts registration.
					regid = getRegistrationId(context);
					Log.v("GCMDemo", "regid " + regid);
					if (regid.isEmpty())
					{
						registerInBackground();
					}
				} else
				{
					Log.i("GCMDemo", "No valid Google Play Services APK found.");
				}
			} else
			{
				// Posting instead of starting now lets onCreate finish setting myPref before
				// runnable reads it, and keeps the splash visible for SPLASH_TIME.
				handler.postDelayed(runnable, SPLASH_TIME);
			}

		} else
		{
			Toast.makeText(context, "No Internet Connectivity on your device", Toast.LENGTH_LONG).show();
			// Without a network, registration is skipped and the app moves on after the same
			// delay.
			handler.postDelayed(runnable, SPLASH_TIME);
		}

		/**************************************************************
		 * static state and city database loading
		 */

		new StateCityDatabaseHelper(this);
		StateCityDatabaseHelper myDbHelper = new StateCityDatabaseHelper(this);
		try
		{

			// An IOException here becomes an Error that ends the app, and openDatabase's
			// SQLException is rethrown unchanged.
			myDbHelper.createDatabase();

		} catch (IOException ioe)
		{

			throw new Error("Unable to create database");

		}
		try
		{

			myDbHelper.openDatabase();
		} catch (SQLException sqle)
		{

			throw sqle;

		}

		// The result is only logged; nothing here fills the tables from it.
		Boolean cityTableEmpty = myDbHelper.checkCityTableSize();
		Log.d("State SHEET", "SHEET " + cityTableEmpty);

		USER_ID_Key = getResources().getString(R.string.Pref_stuID_Key);
		mPREFRENCE = getResources().getString(R.string.MY_PREFRENCE);
		myPref = getSharedPreferences(mPREFRENCE, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install tries the SD card copy.
		isFirstTime = myPref.getBoolean("isFirstTime", true);
		editor = myPref.edit();
		if (isFirstTime == true)
		{
			if (FragmentUtils.getIsExternalCardAvailble(this))
			{
				// Check whether CD.key file exists?
				File CDKeyFile = new File(FragmentUtils.getSdcardPath(this), "CD.key");
				// isFirstTime is cleared only after a copy; without a card or a CD.key file it
				// stays true, and the check runs on every start.
				if (CDKeyFile.exists())
				{
					SdCardUtils.copyDatabases(this);
					// save isFirstTime Boolean as false after copying.
					editor.putBoolean("isFirstTime", false);
					editor.commit();
				}
			}
		} else
		{
			System.out.println("SD Card Databases Already Copied to Package Folder.");
		}

		// Opened and closed straight away; no handle is kept.
		final TempDatabaseHandler databaseHandler = new TempDatabaseHandler(this);
		databaseHandler.open();
		databaseHandler.close();
	}

	/**
	 * on response method for city data
	 * 
	 * @param requestDataobj
	 *            : city request response data
	 */
	public void onCityResponseRecieved(RequestData requestDataobj)
	{
		// Expects the response body to be a JSON array of city objects; it is parsed here on the
		// calling thread and inserted by InsertTask.
		JsonUtils jsonUtilObj = new JsonUtils(requestDataobj.responseData.toString());
		JsonArray jsonArrForCity = jsonUtilObj.getJsonArray();
		InsertTask in = new InsertTask(context, jsonArrForCity);
		in.execute();
	}

	/**
	 * On response method For state data
	 * 
	 * @param requestDataObj
	 *            : state data
	 */
	public void onGetStatesListResponceMethod(RequestData requestDataObj)
	{
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());

		JsonArray jsonArr = jsonUtilObj.getJsonArray();
		// Expects a JSON array of state objects, which StateInsertTask writes off the main thread.
		StateInsertTask in = new StateInsertTask(context, jsonArr);
		in.execute();
	}

	/**
	 * This method is to asynchronously get device id from gcm server
	 */
	private void registerInBackground()
	{
		Log.v("GCMDemo", "In register in background method ");
		RegisterTask task = new RegisterTask();
		// The two null arguments are ignored by doInBackground.
		task.execute(new Void[] { null, null });

	}

	/**
	 * Runs the blocking GCM registration off the main thread; on success the id is saved to the
	 * device_id file, so later starts skip registration.
	 */
	class RegisterTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Stays true unless register() throws, whose catch moves on itself. Only true lets
			// onPostExecute move on.
			boolean isRegistered = true;
			try
			{
				// register blocks on the network and throws IOException on failure, which skips
				// the save below.
				regid = GoogleCloudMessaging.getInstance(context).register("YOUR_GCM_SENDER_ID");
				SharedPreferences gcmPrefs;
				gcmPrefs = getSharedPreferences(GCM_DEVICE_ID, Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = gcmPrefs.edit();
				editor.putString("GCM_DEVICE_ID", regid);
				editor.commit();
				Log.v("GCMDemo", "Dev RegisterTask regid is saved in shared prefrences GCM_DEVICE_ID " + GCM_DEVICE_ID);

				Log.v("GCMDemo", "DEvice id  in Register in bacground  " + regid);

			} catch (IOException e)
			{
				if (e != null)
				{
					e.getMessage();
				}
				isRegistered = false;
				// go on without a push id from the UI thread; with none stored, the next start
				// registers again
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						handler.postDelayed(runnable, SPLASH_TIME);
					}
				});
			}
			Log.v("GCMDemo", "Dev Done");
			return isRegistered;
		}

		@Override
		protected void onPostExecute(Boolean resultIsTrue)
		{
			if (resultIsTrue)
			{
				handler.postDelayed(runnable, SPLASH_TIME);
			}
		}

	}

	/**
	 * Returns the stored id, or an empty string when none is stored or it was saved under another
	 * app version. Example: an id stored with version 5 while versionCode is 6 returns empty,
	 * which triggers registration.
	 */
	private String getRegistrationId(Context context)
	{
		Log.v("GCMDemo", "In side getregistration method");
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty())
		{
			Log.i("GCMDemo", "Registration not found.");
			return "";
		}
		// The MIN_VALUE default makes an id stored without a version fail the comparison with an
		// ordinary versionCode.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion)
		{
			Log.i("GCMDemo", "App version changed.");
			return "";
		}
		return registrationId;

	}

	private SharedPreferences getGCMPreferences(Context context)
	{
		return getSharedPreferences(SplashScreenActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	private static int getAppVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Returns true only on SUCCESS. A recoverable error shows the Play Services dialog; any other
	 * error finishes the activity. Both return false, and onCreate then posts no navigation.
	 */
	private boolean checkPlayServices()
	{
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS)
		{
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
			{
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else
			{
				Log.i("GCMDemo", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * 
	 * At every finish we are removing all the callback methods
	 */
	@Override
	public void finish()
	{
		// Removes a pending delayed runnable so it can't start a screen after this activity has
		// finished, for example after checkPlayServices calls finish().
		if (handler != null && runnable != null)
		{
			handler.removeCallbacks(runnable);
		}
		super.finish();
	}

	/**
	 * An empty student id goes to LoginRegisterActivity with advertiginID as an extra; any other
	 * id goes to SubjectPackageLayer. The splash then finishes, so Back won't return to it.
	 */
	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (myPref.getString(USER_ID_Key, "").length() == 0)
			{
				Intent intent = new Intent(SplashScreenActivity.this, LoginRegisterActivity.class);
				intent.putExtra("advertiginID", advertiginID);
				startActivity(intent);
			} else
			{
				launchActivity(SubjectPackageLayer.class);
			}

			finish();
		}
	};

	/**
	 * Inserts each city object through DatabaseHandler; the database is opened in the constructor
	 * on the creating thread and closed at the end of doInBackground.
	 */
	class InsertTask extends AsyncTask<String, Void, String>
	{
		Context mContext;
		JsonArray jsonArrForCity;
		DatabaseHandler db;

		public InsertTask(Context c, final JsonArray jsonArr)
		{
			mContext = c;
			jsonArrForCity = jsonArr;
			// open db
			db = new DatabaseHandler(context);
			db.open();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params)
		{
			for (int count = 0; count < jsonArrForCity.size(); count++)
			{
				JsonObject obj = jsonArrForCity.get(count).getAsJsonObject();
				// Each element must have state_id, city_id and city_name; a missing key makes get
				// return null, so getAsString throws and db stays open.
				String State_id = obj.get("state_id").getAsString();
				String city_id = obj.get("city_id").getAsString();
				String city_name = obj.get("city_name").getAsString();
				db.insertCity(State_id, city_id, city_name);
			}

			db.close();
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

		}
	}

	class StateInsertTask extends AsyncTask<String, Void, String>
	{
		Context mContext;
		JsonArray jsonArrForCity;
		DatabaseHandler db;

		public StateInsertTask(Context c, final JsonArray jsonArr)
		{
			mContext = c;
			jsonArrForCity = jsonArr;
			// open db
			db = new DatabaseHandler(context);
			db.open();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params)
		{
			for (int count = 0; count < jsonArrForCity.size(); count++)
			{
				JsonObject obj = jsonArrForCity.get(count).getAsJsonObject();
				String State_id = obj.get("state_id").getAsString();
				String state_name = obj.get("state_name").getAsString();
				db.insertState(State_id, state_name);
			}

			// The returned "1" reaches onPostExecute, which does nothing with it.
			String done = "1";
			db.close();
			return done;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

		}
	}

	/**
	 * @param className
	 *            : Class name of activity to be launched; this
	 *            method starts the next activity
	 */
	private void launchActivity(Class<?> className)
	{
		// Starts the activity without finishing this one; runnable calls finish afterwards.
		Intent intent = new Intent(this, className);
		startActivity(intent);
	}
}
