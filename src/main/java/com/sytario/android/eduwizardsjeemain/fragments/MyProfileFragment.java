/*
 * Runs one screen that either registers a new student or shows and edits the logged-in student's
 * profile; which one depends on whether a student id is stored in shared preferences. onCreateView
 * loads state names from a local state/city database into the state spinner, and each state
 * selection reloads the city spinner through addItemIntoSppiner. Registration runs registerUser,
 * then the email verification task, then CheckIfEmailIdExists, ResponseMethodEmailIdExists, the
 * registration service and onLoginResponseMethods, which stores the student and opens the next
 * screen. Editing fills the form from onStudentDetailsResponceMethod, then editProfile sends the
 * changes and onGetSudentEditResponceMethod finishes the host. Service callbacks are passed by
 * method name as strings, so keep those names and strings in step.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.SubjectPackageLayer;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.StateCityDatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.dialogue;
import com.sytario.android.eduwizardsjeemain.loader.Utils;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentLoginAuthPOJO;
import com.sytario.android.eduwizardsjeemain.services.CallServiceAsync;
import com.sytario.android.eduwizardsjeemain.services.CheckIfEmailIdExists;
import com.sytario.android.eduwizardsjeemain.services.GetStatessListMethods;
import com.sytario.android.eduwizardsjeemain.services.GetStudentDetailsMethods;
import com.sytario.android.eduwizardsjeemain.services.GetStudentEditMethods;
import com.sytario.android.eduwizardsjeemain.services.GetStudentRegisteredMethods;
import com.sytario.android.eduwizardsjeemain.services.StudentLoginAuthenticationMethods;
import com.sytario.android.eduwizardsjeemain.services.cityList;
import com.sytario.android.utils.Internet_connection;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Profile screen used both to register a new student and to view and edit
 * the profile of a logged in student. Activities that contain this fragment
 * must implement the {@link OnSignUpSuccessfull} interface.
 */
public class MyProfileFragment extends Fragment implements OnClickListener,
		DatePickerDialog.OnDateSetListener {
	/**
	 * Preferences file named by the MY_PREFRENCE resource. It holds the student id that switches
	 * the screen between registration and edit mode.
	 */
	SharedPreferences myPref;
	/**
	 * One editor shared by the registration, login and edit callbacks; each group of putString
	 * calls is followed by commit so the values reach the file.
	 */
	android.content.SharedPreferences.Editor editor;

	/**
	 * Shows the register drawable in registration mode and the update drawable once the edit
	 * button is pressed.
	 */
	ImageView RegisterImage;
	/**
	 * Base address and key appended as query parameters by getrequest; the key is also appended by
	 * VerificationEmailService.
	 */
	private static final String ApiUrl = "http://api.emailverifyapi.com/api/a/v1";
	private static final String YourAPIKey = "YOUR_API_KEY";

	/**
	 * Request code for the camera intent launched from onClick; SELECT_PICTURE is the gallery
	 * counterpart.
	 */
	private static final int CAMERA_REQUEST = 1002;

	Button openCameraBtn;
	Button openGalleryBtn;
	String selectedImagePath;
	/**
	 * Static, so the capture target is shared by every instance of the fragment; it is set to a
	 * new timestamped file each time the camera button is pressed.
	 */
	static Uri mImageCaptureUri;
	/**
	 * Dismissed before the camera or gallery intent starts and by the cancel button.
	 */
	private AlertDialog mDialog;
	Button cancelBtn;

	private static final int SELECT_PICTURE = 1005;
	ScrollView scrollView1;
	ImageView userImageView;
	LinearLayout whiteBgLayout;
	RelativeLayout personalInfoLayout;
	EditText nameBox, mobileBox, userNameBox, passwordBox, PinET;
	TextView NameTV, MobileTV, EmailTV, PswdTV, PinTV, CityTV, StateTV;
	/**
	 * Copies of the form values taken in registerUser, so ResponseMethodEmailIdExists can send
	 * them to the registration service after the asynchronous email check returns.
	 */
	String Name, Mobile, EmailFlag, EmailMsg, State, CellNo, UserName,
			Password, City, Pinnum;
	Spinner citySpinner, stateSpinner;
	ImageView ImageCaution;
	/**
	 * Parallel lists: entry i of stateIDList is the id of entry i of stateNameList, and a spinner
	 * position is used directly as an index into the id list.
	 */
	ArrayList<String> stateIDList = new ArrayList<String>();
	ArrayList<String> stateNameList = new ArrayList<String>();

	ArrayList<String> cityIDList = new ArrayList<String>();
	ArrayList<String> cityNameList = new ArrayList<String>();

	/**
	 * Holds the city names shown in the city spinner, parallel to the ids in cityIDList; position
	 * i of the spinner maps to cityIDList.get(i).
	 */
	ArrayList<String> cityIDListFromDb = new ArrayList<String>();
	/**
	 * City id from the student details response, used to preselect the city whenever the city
	 * spinner is rebuilt.
	 */
	String mCity;
	GetStatessListMethods getStatessListMethods;
	cityList getcitylist;
	cityList citylist;
	Context context;
	/**
	 * Empty string means registration mode; any other value is the logged-in student's id and
	 * selects edit mode throughout.
	 */
	String userID;
	StateCityDatabaseHelper db1;
	private String mPREFRENCE;
	/**
	 * Mobile number as loaded from the server; editProfile compares the typed number with it to
	 * choose a direct update or the confirmation dialogue.
	 */
	String mobileNumberGlobal;
	

	/**
	 * Simple class name of the host activity; registration and editing branch on whether it equals
	 * one fixed name.
	 */
	String activityName;
	Internet_connection cd;
	Boolean isInternetPresent;
	/**
	 * Set from the state spinner's position; sent as the state field by registration and edit.
	 */
	String selectedStateId;
	/**
	 * Set from the city spinner's position, or directly by onStudentDetailsResponceMethod; sent as
	 * the city field.
	 */
	String selectedCityId;
	/**
	 * Email address echoed by the last completed verification; registerUser starts a new
	 * verification whenever the typed email differs from it, ignoring case.
	 */
	String user_email_verification;
	CheckBox TnCheckbox;
	/**
	 * Preference key names read from string resources in onCreateView so every callback writes the
	 * same keys.
	 */
	private String DOT_IN_USER_ID_Key;
	private String USER_ID_Key;
	private String IS_MOB_VERIFY;
	private String PHONE_NUMBER;
	private String USER_NAME_KEY;
	private String USER_LOGIN_TYPE;

	ImageView editBtn;
	RelativeLayout basicInfoLayout;
	RelativeLayout saveBtn;
	/**
	 * Host activity, set in onAttach and cleared in onDetach; used after a successful profile
	 * update.
	 */
	OnSignUpSuccessfull listener;
	String selectedClassId;
	/**
	 * Status text from the last email verification, null until one completes; the value "bad"
	 * means the address was rejected.
	 */
	String mstatus;
	/**
	 * Mirrors the terms checkbox; registration proceeds to the email-exists check only when it is
	 * true.
	 */
	Boolean TnCChecked;

	ArrayList<String> classeIdList = new ArrayList<String>();
	ArrayList<String> classeNamesList = new ArrayList<String>();
	/**
	 * Last city list received by onCityResponseRecieved, handed to InsertTask.
	 */
	JsonArray jsonArrForCity = null;

	/**
	 * Builds the form, chooses registration or edit mode from the stored id, wires the per-field
	 * checks and spinners, and in edit mode requests the student's saved details.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.profile_screen_new, container, false);
		// Read first because almost every later step branches on it; the "" default marks
		// registration mode.
		userID = getActivity().getSharedPreferences(
				getResources().getString(R.string.MY_PREFRENCE),
				getActivity().MODE_PRIVATE).getString(
				getResources().getString(R.string.Pref_stuID_Key), "");

		myPref = getActivity().getSharedPreferences(
				getResources().getString(R.string.MY_PREFRENCE),
				getActivity().MODE_PRIVATE);

		editor = myPref.edit();
		// allow network calls on the main thread
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Preference key names are resolved once here and reused by the login and edit callbacks.
		USER_ID_Key = getActivity().getResources().getString(
				R.string.Pref_stuID_Key);
		USER_LOGIN_TYPE = getActivity().getResources().getString(
				R.string.Pref_login_type);
		DOT_IN_USER_ID_Key = getActivity().getResources().getString(
				R.string.Pref_Dot_in_stuID_Key);
		IS_MOB_VERIFY = getActivity().getResources().getString(
				R.string.Pref_is_mob_verify);
		PHONE_NUMBER = getActivity().getResources().getString(
				R.string.Pref_phno);
		USER_NAME_KEY = getActivity().getResources().getString(
				R.string.Pref_usrname_Key);
		mPREFRENCE = getActivity().getResources().getString(
				R.string.MY_PREFRENCE);

		context = getActivity();

		// Captured once so the submit paths can compare the host's class name without holding the
		// activity.
		activityName = context.getClass().getSimpleName();
		cd = new Internet_connection(context);
		String[] ss = { "Which year you will be appearing in exam?", "2015",
				"2016", "2017", "2018", "2019" };

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenHeight = display.getHeight();	
		whiteBgLayout = (LinearLayout) v
				.findViewById(R.id.myprofile_whiteBg_layout);

		whiteBgLayout.getLayoutParams();
		whiteBgLayout.setScrollbarFadingEnabled(true);
		whiteBgLayout.setScrollContainer(false);
		System.out.println(screenHeight + "heighttttttttttttttttttttttttttttttttttttt");
		// White background when logged in, a picture background for registration.
		if(userID.length()!=0)
		{	
		whiteBgLayout.setBackgroundDrawable(getResources().getDrawable(R.color.WhiteNandani));
		}
		else
		{
			whiteBgLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_image_small));
			

		}
		citySpinner = (Spinner) v.findViewById(R.id.myprofile_city_spinner);
		citySpinner.setPrompt("City");

		TextView btnText = (TextView) v.findViewById(R.id.myprofilr_btn_text);

		nameBox = (EditText) v.findViewById(R.id.myprofile_name_box);
		PinET = (EditText) v.findViewById(R.id.pincode_et);

		mobileBox = (EditText) v.findViewById(R.id.myprofile_mobile_box);
		userNameBox = (EditText) v.findViewById(R.id.myprofile_username_box);
		passwordBox = (EditText) v.findViewById(R.id.myprofile_password_box);
		RegisterImage = (ImageView) v.findViewById(R.id.img_register_Update);
		scrollView1 = (ScrollView) v.findViewById(R.id.scrollView1);

		stateSpinner = (Spinner) v.findViewById(R.id.myprofile_state_spinner);
		stateSpinner.setPrompt("State");

		saveBtn = (RelativeLayout) v.findViewById(R.id.myprofile_save_btn);
		saveBtn.setOnClickListener(this);

		editBtn = (ImageView) v.findViewById(R.id.myprofile_edit_btn);
		ImageCaution = (ImageView) v.findViewById(R.id.ImageCaution);
		editBtn.setOnClickListener(this);

		personalInfoLayout = (RelativeLayout) v
				.findViewById(R.id.myprofile_personalinfo_layout);
		basicInfoLayout = (RelativeLayout) v
				.findViewById(R.id.myprofile_basicinfo_layout);

		NameTV = (TextView) v.findViewById(R.id.name_tv);
		MobileTV = (TextView) v.findViewById(R.id.mobile_tv);
		EmailTV = (TextView) v.findViewById(R.id.email_tv);
		PinTV = (TextView) v.findViewById(R.id.pincode_tv);
		PswdTV = (TextView) v.findViewById(R.id.password_tv);
		StateTV = (TextView) v.findViewById(R.id.state_tv);
		CityTV = (TextView) v.findViewById(R.id.city_tv);

		TnCheckbox = (CheckBox) v.findViewById(R.id.tncCheckBox1);

		// The terms checkbox and the terms text (held in PinTV) appear only during registration.
		if (userID.length() != 0) {
			TnCheckbox.setVisibility(View.GONE);
			PinTV.setVisibility(View.GONE);
		} else {
			TnCheckbox.setVisibility(View.VISIBLE);
			PinTV.setVisibility(View.VISIBLE);
		}

		// The HTML anchors become clickable links only because of the LinkMovementMethod set on
		// the next line.
		PinTV.setText(Html
				.fromHtml("I certify that I have read, understand and accept the <a href=\""
						+ "https://www.learning-portal.example/india/termsandconditions.php?event=TermsOfUse"
						+ "\">Terms of Use</a> and the <a href=\""
						+ "https://www.learning-portal.example/india/privacy.php"
						+ "\">Privacy Policy</a> ."));
		PinTV.setMovementMethod(LinkMovementMethod.getInstance());

		// Reset on every view creation, so an earlier tick does not carry over to a rebuilt view.
		TnCChecked = false;
		TnCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked())
					TnCChecked = true;
				else
					TnCChecked = false;
			}
		});

		// Hides the soft keyboard so it does not open over the form when the screen first appears.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameBox.getWindowToken(), 0);

		// On leaving the mobile box, only a length of exactly 10 passes; 9 or 11 characters both
		// show the warning. Submitting checks for at least 10.
		mobileBox.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {
					if (mobileBox.getText().toString().length() != 10)
						showDialog("Please enter your 10 digit Mobile Number.");
				}
			}
		});

		// Gaining focus hides the caution icon. Leaving a non-empty email box in registration mode
		// starts a verification, which sets mstatus and user_email_verification when it finishes.
		userNameBox.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {

					ImageCaution.setVisibility(View.GONE);
				}

				else {

					 if (!(userNameBox.getText().toString().length() == 0))
					 if(( userID.length() == 0))
					{

	                  VerificationEmailService ves = new VerificationEmailService(
								context, userNameBox.getText().toString());
	                    ves.execute();
						 

					} 

				}
			}
		});

		// Leaving the pincode box with any length other than 6 shows the warning; the pincode is
		// not checked again on submit.
		PinET.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus)
					if (PinET.getText().toString().length() != 6)
						showDialog("Pincode must be of 6 digits.");

			}
		});

		// Entering the password box before any email is typed clears it. On leaving, the length
		// warning appears only after a verification has set mstatus to something other than "bad".
		passwordBox.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					if (userNameBox.getText().toString().length() <= 0) {

						passwordBox.setText("");

						Toast.makeText(getActivity(),
								"Please enter valid email address",
								Toast.LENGTH_SHORT).show();

					}
				}

				else
					if(passwordBox.getText().toString().length() < 6 && !(mstatus == null)){
						if(!mstatus.equalsIgnoreCase("bad")){
					showDialog("Please enter minimum 6 character for Password");
				}}
			}
		});

		// Edit mode shows the data read-only: the whole layout is disabled recursively, and the
		// edit button is enabled afterwards so it stays clickable even if it sits inside that
		// layout.
		if (userID.length() != 0) {
			saveBtn.setVisibility(View.GONE);
			editBtn.setVisibility(View.VISIBLE);
			personalInfoLayout.setVisibility(View.VISIBLE);
			enableDisableView(whiteBgLayout, false);
			enableDisableView(editBtn, true);
		} else {
			saveBtn.setVisibility(View.VISIBLE);
			RegisterImage.setImageResource(R.drawable.register_now);
			editBtn.setVisibility(View.GONE);
			personalInfoLayout.setVisibility(View.GONE);
			btnText.setText("Submit");
		}
		
		
		
		// Placeholder entries; the state lists are replaced by the database lists below, and the
		// city lists are replaced on the first state selection.
		stateNameList.add("State");
		stateIDList.add("");

		cityIDListFromDb.add("City");
		cityNameList.add("City");
		cityIDList.add("");
	 
		// The database must be open before the state lists are read; an SQLException is passed on
		// to the caller.
		db1 = new StateCityDatabaseHelper(context);
		try {
			db1.openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		// Both lists come from the same helper, so their positions stay aligned for the spinner's
		// position-to-id lookup.
		stateIDList = db1.getStateIdList();
 		stateNameList = db1.getStateNameList();

		ArrayAdapter<String> dataAdapterstates = new ArrayAdapter<String>(
				context, R.layout.spinner_text, stateNameList);
		dataAdapterstates.setDropDownViewResource(R.layout.spinner_text);
		stateSpinner.setAdapter(dataAdapterstates);
		stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The spinner position indexes the id list, which relies on both state lists
				// having the same order and length.
				selectedStateId = stateIDList.get(position);

				// Names and ids for the chosen state are loaded together so the rebuilt city
				// spinner's positions match cityIDList.
				cityIDListFromDb = db1.getCityListByState(selectedStateId);
				cityIDList = db1.getCityIdListByState(selectedStateId);
				Log.v("TAG", "cityIDListFromDb - " + cityIDListFromDb);
				Log.v("TAG", "CityIdList - " + cityIDList);
				addItemIntoSppiner();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		db1.close();
		// In edit mode the saved details arrive later in onStudentDetailsResponceMethod, which
		// fills the form and selects state and city.
		if (userID.length() != 0) {

			GetStudentDetailsMethods getStudentDetailsMethods = new GetStudentDetailsMethods();
			getStudentDetailsMethods.init(context, MyProfileFragment.this,
					userID, "onStudentDetailsResponceMethod");
		}

		return v;
	}

	/**
	 * Sends a blocking GET for the given email, concatenates the response lines and reads status,
	 * additionalStatus and emailAddressProvided. A "bad" status clears the email box and shows the
	 * caution icon. Its local mstatus shadows the field, so this method does not change what
	 * registerUser checks. IOException is ignored.
	 */
	public void getrequest(String email) {
		String emailToValidate = email;
		try {

			String QueryFormatString = ApiUrl + "?email=" + email + "&key="
					+ YourAPIKey;

			// The query string is already complete through concatenation; String.format only
			// changes it if the text contains format specifiers.
			URL requestUrl = new URL(String.format(QueryFormatString, ApiUrl,
					emailToValidate, YourAPIKey));
			HttpURLConnection myRequest = (HttpURLConnection) requestUrl
					.openConnection();
			myRequest.setRequestMethod("GET");

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					myRequest.getInputStream()));
			String inputLine;
			StringBuilder response = new StringBuilder();

			while ((inputLine = reader.readLine()) != null) {
				response.append(inputLine);
			}
			reader.close();

			// Print out response

			System.out.println(response.toString());
			JsonUtils jsonUtilObj = new JsonUtils(response.toString());

			JsonObject  obj = jsonUtilObj
					.getJsonObject().getAsJsonObject();
			String mstatus = obj.get("status").getAsString();
			String madditionalStatus = obj.get("additionalStatus")
					.getAsString();
			String memailAddressProvided = obj.get("emailAddressProvided")
					.getAsString();

			Log.v("*********", "mstatus" + mstatus + "madditionalStatus"
					+ madditionalStatus + "memailAddressProvided"
					+ memailAddressProvided);
			if (mstatus.equalsIgnoreCase("bad")) {
				// Please enter a valid Email Address
				userNameBox.setText("");
				ImageCaution.setVisibility(View.VISIBLE);
			} else {
				ImageCaution.setVisibility(View.GONE);
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Collects every class_id into classeIdList. The two fixed names get an adapter whose getCount
	 * is size minus one, so the last entry works as a hidden hint: with 2 names only the first is
	 * listed. classeNamesList grows on each call, so a second call gives 4 names and a count of 3.
	 * Finishes by rebuilding the state spinner.
	 */
	public void onGetClassListResponceMethod(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		JsonArray jsonArr = jsonUtilObj.getJsonArray();

		for (int count = 0; count < jsonArr.size(); count++) {
			JsonObject  obj = jsonArr.get(count)
					.getAsJsonObject();

			String id = obj.get("class_id").getAsString();
			obj.get("class_name").getAsString();
			classeIdList.add(id);
		}

		classeNamesList.add("Engineering & Technology");
		classeNamesList.add("Discipline");
		int listsize = classeNamesList.size() - 1;
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text, classeNamesList) {
			@Override
			public int getCount() {
				return listsize; // Truncate the list
			}
		};
		dataAdapter.setDropDownViewResource(R.layout.spinner_text);
		addItemsOnSpinnerstates();
	}

	/**
	 * Rebuilds the state spinner from DatabaseHandler rather than StateCityDatabaseHelper, with
	 * the same position-to-id listener as onCreateView. In edit mode it requests the student
	 * details again, so the form is refilled after states are reloaded.
	 */
	public void addItemsOnSpinnerstates() {

	     DatabaseHandler db1 = new DatabaseHandler(context);
		 db1.open();
		stateIDList = db1.getStateIdList();
		stateNameList = db1.getStateNameList();

		ArrayAdapter<String> dataAdapterstates = new ArrayAdapter<String>(
				context, R.layout.spinner_text, stateNameList);
		dataAdapterstates.setDropDownViewResource(R.layout.spinner_text);
		stateSpinner.setAdapter(dataAdapterstates);

		stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				selectedStateId = stateIDList.get(position);

				cityIDListFromDb = db1.getCityListByState(selectedStateId);
				cityIDList = db1.getCityIdListByState(selectedStateId);
				Log.v("TAG", "cityIDListFromDb - " + cityIDListFromDb);
				Log.v("TAG", "CityIdList - " + cityIDList);
				addItemIntoSppiner();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		db1.close();
		if (userID.length() != 0) {

			GetStudentDetailsMethods getStudentDetailsMethods = new GetStudentDetailsMethods();
			getStudentDetailsMethods.init(context, MyProfileFragment.this,
					userID, "onStudentDetailsResponceMethod");
		}

	}

	// ----------------------------------------------------**Gender Spinner
	// method**--------------------
	public void addItemsOnSpinner1() {

		// Gender entries with "Gender" last; getCount returns size minus one, so 3 entries show as
		// Male and Female only.
		List<String> list = new ArrayList<String>();
		list.add("Male");
		list.add("Female");
		list.add("Gender");
		int listsize = list.size() - 1;
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text, list) {
			@Override
			public int getCount() {
				return listsize; // Truncate the list

			}
		};
		dataAdapter.setDropDownViewResource(R.layout.spinner_text);
	}

	/**
	 * One handler for every clickable view, dispatched by identity. Pressing edit enables the
	 * layout recursively and then disables the name and email boxes again, since enabling the
	 * parent enables all children.
	 */
	@Override
	public void onClick(View v) {
		if (v == editBtn) {
			enableDisableView(whiteBgLayout, true);
			enableDisableView(userNameBox, false);
			enableDisableView(nameBox, false);
			saveBtn.setVisibility(View.VISIBLE);
			RegisterImage.setImageResource(R.drawable.update_profile_btn);
			editBtn.setVisibility(View.GONE);
		}
		// The stored id picks the path: empty means registerUser, otherwise editProfile.
		if (v == saveBtn) {
			if (userID.length() == 0) {
				registerUser();

			} else
				editProfile();
		}
		if (v == userImageView) {
			showDialog("");

		}

		if (v == cancelBtn)
			mDialog.dismiss();

		if (v == openCameraBtn) {
			mDialog.dismiss();

			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// The photo target is a new timestamped file in external storage, passed to the camera
			// app through EXTRA_OUTPUT.
			mImageCaptureUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "tmp_avatar_"
					+ String.valueOf(System.currentTimeMillis()) + ".jpg"));

			Log.i("URI####", "URI:" + mImageCaptureUri);

			// startActivityForResult throws ActivityNotFoundException when no app handles the
			// capture intent; it is only printed, so nothing visible happens.
			try {
				intent.putExtra("return-data", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, CAMERA_REQUEST);
			} catch (ActivityNotFoundException e) {

				e.printStackTrace();
			}

		}

		if (v == openGalleryBtn) {
			mDialog.dismiss();

			// Opens a picker over external image media; the pick comes back with the
			// SELECT_PICTURE request code.
			Intent i = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, SELECT_PICTURE);

		}
	}

	/**
	 * Arguments must come in the order name, mobile, state, city, email, password. The first empty
	 * one returns its message, otherwise "OK". For example ("A", "", "s", "c", "e", "p") returns
	 * the mobile message. A sixth or later empty argument returns "", which callers treat as a
	 * failure and show as an empty dialog. A null argument throws NullPointerException from
	 * equals.
	 */
	public String checkForEmptyFieldEdit(String... params) {
		String msg = "";
		for (int i = 0; i < params.length; i++) {
			if (params[i].equals("") || params[i].length() == 0) {

				switch (i) {
				case 0:
					msg = "Please enter your Name";
					break;
				case 1:
					msg = "Please enter your Mobile Number";
					break;
				case 2:
					msg = "Please select your State";
					break;

				case 3:
					msg = "Please select your City";
					break;

				case 4:
					msg = "Please enter your Email Address";
					break;

				case 5:
					msg = "Please enter Password";

					break;
				default:
					break;
				}
				return msg;
			}
		}
		msg = "OK";
		return msg;
	}

	/**
	 * Same rules and argument order as checkForEmptyFieldEdit; used by registration.
	 */
	public String checkForEmptyField(String... params) {
		String msg = "";
		for (int i = 0; i < params.length; i++) {
			if (params[i].equals("") || params[i].length() == 0) {

				switch (i) {
				case 0:
					msg = "Please enter your Name";
					break;
				case 1:
					msg = "Please enter your Mobile Number";
					break;
				case 2:
					msg = "Please select your State";
					break;

				case 3:
					msg = "Please select your City";
					break;

				case 4:
					msg = "Please enter your Email Address";
					break;

				case 5:
					msg = "Please enter Password";

					break;
				default:
					break;

				}
				return msg;
			}
		}
		msg = "OK";
		return msg;
	}

	/**
	 * Handles the registration response. An "error" member is shown as a toast. Otherwise both
	 * "result" and "user_id" are read before result is checked, so any object without "error" must
	 * carry both. Result "1" stores the new id and name, then starts login with
	 * onLoginResponseMethods as the callback; any other result text is shown in a dialog.
	 */
	public void onDataResponseFromService(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject  jsonObj = jsonUtilObj.getJsonObject();
			if (jsonObj.has("error")) {
				Toast.makeText(context, jsonObj.get("error").getAsString(), Toast.LENGTH_SHORT).show();

			}else{
				
  			String response = jsonObj.get("result").getAsString();
			String userId = jsonObj.get("user_id").getAsString();
			if (response.equals("1")) {
				
				Toast.makeText(context, "Registration successful",
						Toast.LENGTH_SHORT).show();
				// registered yes.
				if (userID.length() == 0) {
					// Runs only in registration mode. The name stored is the one copied in
					// registerUser, and StudentInfo's user name and password were set in
					// ResponseMethodEmailIdExists before the registration call.
					editor.putString(USER_ID_Key, "" + userId);
					editor.putString(USER_NAME_KEY, Name);
					editor.putString(USER_LOGIN_TYPE, "LoginFromAPP");
					editor.commit();

					// Calling Login Service to Authenticate Login
					StudentLoginAuthenticationMethods studentService = new StudentLoginAuthenticationMethods();
					studentService.init(getActivity(), this,
							"onLoginResponseMethods");

					StudentInfo.setCount(2);
				}
			}

			else {
				System.out.println("!!!!response " + jsonObj.toString());
				android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
						context).create();
				alertDialog.setMessage(response);
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.show();
			}
			
		

		}}

		else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray  jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());

		}
	}

	/**
	 * Named as the callback of the image upload in onGetSudentEditResponceMethod; the response is
	 * not used.
	 */
	public void OnImageUploadMethod(String response) {
	}

	/**
	 * Writes the bitmap as PNG at quality 100 to profile.jpg at the root of external storage. The
	 * returned path is the private "imageDir" directory that getDir creates, not the written file.
	 * Write errors are only printed. The file is opened before compress, so even a failed compress
	 * leaves an empty or truncated file. An error from close propagates as IOException.
	 */
	private String saveToInternalSorage(Bitmap bitmapImage) throws IOException {
		ContextWrapper cw = new ContextWrapper(getActivity());
		// path to /data/data/yourapp/app_data/imageDir
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		// Create imageDir

		String paths = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File mypath = new File(paths, "/" + "profile" + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mypath);
			Log.v("saveToInternalSorage path", "" + mypath);
			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			// Compress the bitmap and save in png format
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (fos != null)
				fos.close();
		}
		return directory.getAbsolutePath();
	}

	// --------------------------------------------------***Edit
	// service**-----------------------------------------

	public void onGetSudentEditResponceMethod(RequestData requestDataObj) {
		// Handles the edit response. On result "1" it uploads the chosen image, if any, named
		// after the email box text plus ".png", notifies the host, opens SubjectPackageLayer and
		// finishes the host activity. Any other result text appears as a long toast. This relies
		// on listener being set, which onAttach guarantees while attached.
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject  jsonObj = jsonUtilObj.getJsonObject();
			if (jsonObj.has("error")) {
				Toast.makeText(getActivity(),
						jsonObj.get("error").getAsString(), Toast.LENGTH_SHORT)
						.show();

			} else {

				String response = jsonObj.get("result").getAsString();
				if (response.equals("1")) {
					String URL = "http://www.learning-portal.example/jsonapi/getImage.php?User_ID="
							+ userID
							+ "&image="
							+ userNameBox.getText().toString()
							+ ".png";
					Log.v("url image", "--->" + URL);

					// uploading image data.

					if (selectedImagePath != null
							&& selectedImagePath.length() != 0) {
						CallServiceAsync uploadImage = new CallServiceAsync(
								getActivity(), URL, userNameBox.getText()
										.toString()
										+ ".png",
								"OnImageUploadMethod");
						uploadImage.execute(selectedImagePath);
					}
					Toast.makeText(context, "Updated successfully",
							Toast.LENGTH_SHORT).show();
					listener.onSignUpSuccessfull();
					Intent intent = new Intent(getActivity(),
							SubjectPackageLayer.class);
					startActivity(intent);
					getActivity().finish();

				} else {
					Toast.makeText(context, response, Toast.LENGTH_LONG).show();

				}

				System.out.println("!!!!response " + jsonObj.toString());
			}

		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());

		}
	}

	// -------------------------------------------**service for Login
	// Authentication method**------------------------------------

	public void onLoginResponseMethods(RequestData requestDataObj) {
		// Handles the login response. Flag 1 reads the student fields, saves them to preferences,
		// starts the profile image download, records package info and, on the exact message "User
		// Authenticated", fills StudentInfo and opens SubjectPackageLayer with a slide animation.
		// Any other flag clears the stored ids and shows a fixed wrong-credentials message instead
		// of the server's Message.
		String StudentName;
		int StudentId;
		int Flag;
		String Message;

		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject  jsonObj = jsonUtilObj.getJsonObject();
			if (jsonObj.get("flag").getAsInt() == 1) {

				StudentName = jsonObj.get("stu_name").getAsString();

				Log.v("Student Name", "" + StudentName);

				StudentId = jsonObj.get("stu_id").getAsInt();

				Log.v("Student id", "" + StudentId);

				Flag = jsonObj.get("flag").getAsInt();
				Log.v("Student flag", "" + Flag);

				Message = jsonObj.get("Message").getAsString();
				Log.v("Student message", "" + Message);

				String mStu_school_id = jsonObj.get("stu_school_id")
						.getAsString();
				Log.v("Student stuSchoolId", "" + mStu_school_id);

				int stuIdDotIn = jsonObj.get("stu_id_in").getAsInt();
				Log.v("Student id .  in ", "" + stuIdDotIn);

				String stuCellNumber = jsonObj.get("cell_phone").getAsString();
				Log.v("Student stuCellNumber", "" + stuCellNumber);

				String stuIsMobileVerified = jsonObj.get("is_mobile_verify")
						.getAsString();
				Log.v("Student stuIsMobileVerified", "" + stuIsMobileVerified);

				// Overwrites the id stored after registration with the one from login, plus the
				// extra login fields, in one commit.
				editor.putString(USER_ID_Key, "" + StudentId);
				editor.putString(USER_NAME_KEY, StudentName);
				editor.putString(USER_LOGIN_TYPE, "LoginFromAPP");
				editor.putString(DOT_IN_USER_ID_Key, "" + stuIdDotIn);
				editor.putString(IS_MOB_VERIFY, stuIsMobileVerified);
				editor.putString(PHONE_NUMBER, stuCellNumber);
				editor.commit();

				StudentLoginAuthPOJO mLoginDetails = new StudentLoginAuthPOJO(
						StudentName, StudentId, Flag, Message, mStu_school_id);

				String stuImageUrl = jsonObj.get("byte_imagedata")
						.getAsString();

				Log.v("Student stuImageUrl", "" + stuImageUrl);

				// Download and file save run on background threads through DownloadImage and
				// LongOperation, so this callback returns straight away.
				new DownloadImage().execute(stuImageUrl);

				// ************Package Info Start*************
				// getting all the packages' info at run time and storing in
				// DB.

				JsonArray pack_detail = jsonObj.get("pacakge_details")
						.getAsJsonArray();

				String p_id;
				String p_grade;
				String p_chap_count;

				DatabaseHandler db = new DatabaseHandler(getActivity());
				db.open();
				// Evaluated once before the loop, so either every package in this response is
				// inserted or none is; when the check reports a non-empty table, no package rows
				// are added at all.
				Boolean packInfoEmpty = db.checkPackInfoTableSize();
				for (int i = 0; i < pack_detail.size(); i++) {

					p_id = pack_detail.get(i).getAsJsonObject()
							.get("pacakge_id").getAsString();
					p_grade = pack_detail.get(i).getAsJsonObject().get("grade")
							.getAsString();
					p_chap_count = pack_detail.get(i).getAsJsonObject()
							.get("chaptercount").getAsString();
					Log.v("pacakge_details", "p_id " + p_id + "p_grade "
							+ p_grade + "p_chap_count " + p_chap_count);

					if (packInfoEmpty)
						db.insertIntoPackInfo(p_id, p_grade, p_chap_count);
				}

				db.close();

				// ************Packages info end*************

				if (mLoginDetails.getMessage().equals("User Authenticated")) {

					StudentInfo.setUSER_ID(String.valueOf(StudentId));
					StudentInfo.setSTU_SCHOOL_ID(mStu_school_id);
					StudentInfo.setDOT_IN_USER_ID(String.valueOf(stuIdDotIn));
					StudentInfo.setSTUDENT_USER_NAME(StudentName);
					StudentInfo.setSTUDENT_PHONE_NO(stuCellNumber);
					StudentInfo.setIS_MOBILE_VERIFY(stuIsMobileVerified);

					Intent intent = new Intent(getActivity(),
							SubjectPackageLayer.class);
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(getActivity(),
									R.anim.push_down_in, R.anim.push_down_out)
							.toBundle();
					getActivity().startActivity(intent, bndlanimation);
				} else {
					// On an unexpected message the cached credentials become a single space rather
					// than empty strings.
					StudentInfo.setSTUDENT_USER_NAME(" ");
					StudentInfo.setSTUDENT_PASSWORD(" ");
				}

				Log.v("!!!!all response ", "" + jsonObj.toString());
			} else {
				editor.putString(USER_ID_Key, "");
				editor.putString(DOT_IN_USER_ID_Key, "");
				editor.commit();

				Message = jsonObj.get("Message").getAsString();

				android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
						getActivity()).create();
				alertDialog
						.setMessage("The email or password you entered is incorrect.");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.show();

			}

		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray  jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());

		}

	}

	/**
	 * Fetches the image on a background thread and returns null if the URL cannot be read or
	 * decoded; onPostExecute then hands the result to LongOperation for saving.
	 */
	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap bitmap = null;
			String IMAGE_URL = urls[0];
			try {

				InputStream in = new URL(IMAGE_URL).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * Runs on the main thread and starts the save as a second task, so the file write also
		 * stays off the main thread.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			LongOperation l = new LongOperation(result);
			l.execute();
		}
	}

	/**
	 * Saves a bitmap through saveToInternalSorage off the main thread. A null bitmap makes
	 * compress fail inside that method; the error is printed there and an empty profile.jpg
	 * remains. The returned path is discarded.
	 */
	private class LongOperation extends AsyncTask<String, Void, Void> {
		Bitmap b;

		public LongOperation(Bitmap b) {
			this.b = b;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				saveToInternalSorage(b);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Fills the edit form from the saved details. Members read without being kept must still be
	 * present, since get returns null for a missing member and getAsString would then throw. The
	 * state is matched by name and the city by id.
	 */
	public void onStudentDetailsResponceMethod(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		
		JsonObject  obj = jsonUtilObj
				.getJsonObject().getAsJsonObject();

		
		String m_userName = obj.get("name").getAsString();
		String mobileNumber = obj.get("mobile").getAsString();
		mobileNumberGlobal = mobileNumber;
		   obj.get("dob").getAsString();
		String pincode = obj.get("pin").getAsString();
		   obj.get("gender").getAsString();
		String mState = obj.get("state_name").getAsString();
		mCity = obj.get("city").getAsString();
		   obj.get("exams_planning").getAsString();
		   obj.get("discipline").getAsString();
		String mEmailId = obj.get("username").getAsString();
		String mPassword = obj.get("password").getAsString();
		obj.get("stu_image").getAsString();

		nameBox.setText(m_userName);
		mobileBox.setText(mobileNumber);
		userNameBox.setText(mEmailId);
		passwordBox.setText(mPassword);
		PinET.setText(pincode);
		// indexOf returns -1 for a state name missing from the local list; stateIDList.get(-1)
		// below would then throw IndexOutOfBoundsException.
		stateSpinner.setSelection(stateNameList.indexOf(mState));

		selectedStateId = stateIDList.get(stateNameList.indexOf(mState));

		// Uses the db1 helper from onCreateView and reloads the city lists directly, without
		// waiting for the state spinner's selection callback.
		cityIDListFromDb = db1.getCityListByState(selectedStateId);
		cityIDList = db1.getCityIdListByState(selectedStateId);
		Log.v("cityIDListFromDb", "" + cityIDListFromDb);
		Log.v("cityIDList", "" + cityIDList);

		addItemIntoSppiner();
		// a city that is not among the state's cities shows "City", as none does
		if (!(mCity == null || mCity.length() == 0 || mCity
				.equalsIgnoreCase("") || cityIDList.indexOf(mCity) == -1)) {
			// Maps the id's position to its name, then finds that name's position in the name
			// list. With ids ["", "c7", "c9"] and names ["City", "A", "B"], mCity "c9" gives
			// position 2, "B".
			String i = cityIDListFromDb.get(cityIDList.indexOf(mCity));
			Log.v("TAG", "index i setSelection - " + i);
			Log.v("Alex", "index i setSelection - " + mCity);
			citySpinner.setSelection(cityIDListFromDb.indexOf(i));
			// Set here because editProfile reads selectedCityId, and the city spinner's listener
			// may not have reported this selection yet.
			selectedCityId = mCity;
		} else {
			citySpinner.setSelection(0);
			// The first id is stored, which is the placeholder's id when the database list starts
			// with one.
			selectedCityId = cityIDList.get(0);
		}
		db1.close();

	}

	/**
	 * Inserts the received states on a background thread through StateInsertTask, which then
	 * rebuilds the state spinner from the database.
	 */
	public void onGetStatesListResponceMethod(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		JsonArray jsonArr = jsonUtilObj.getJsonArray();
		StateInsertTask task = new StateInsertTask(context, jsonArr);
		task.execute();
	}

	/**
	 * Rebuilds the city spinner from the name list and preselects mCity when its id is in
	 * cityIDList; otherwise position 0 is shown. The listener turns positions into ids, so
	 * cityIDListFromDb and cityIDList must always be replaced together from the same state query.
	 */
	private void addItemIntoSppiner() {
		Log.v("TAG", "cityIDListFromDb addItemIntoSppiner - "
				+ cityIDListFromDb);
		Log.v("TAG", "CityIdList addItemIntoSppiner - " + cityIDList);
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(context,
				R.layout.spinner_text, cityIDListFromDb);
		dataAdapter1.setDropDownViewResource(R.layout.spinner_text);
		citySpinner.setAdapter(dataAdapter1);
		Log.v("TAG", "mCity - " + mCity);
		if (mCity == null || mCity.length() == 0
				|| mCity.equalsIgnoreCase("")) {
			citySpinner.setSelection(0);

		} else {

			int j = cityIDList.indexOf(mCity);
			if (j == -1) {
				citySpinner.setSelection(0);
			} else {
				Log.v("TAG", "index j setSelection - " + j);
				String i = cityIDListFromDb.get(cityIDList.indexOf(mCity));
				Log.v("TAG", "index i setSelection - " + i);
				citySpinner.setSelection(cityIDListFromDb.indexOf(i));
				Log.v("TAG", "index i setSelection - " + i);

			}
		}
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("TAG", "citySpinner.setOnItemSelectedListener position "
						+ position);
				Log.v("TAG", "citySpinner.setOnItemSelectedListener position "
						+ cityIDList);
				// Throws IndexOutOfBoundsException if the name list is longer than the id list,
				// which is why both lists are always loaded together.
				selectedCityId = cityIDList.get(position);
				Log.v("TAG", "selectedCityId - " + selectedCityId);
				String s = cityIDList.get(position);
				Log.v("TAG", "S-City" + s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	// -----------------------------------------ActivityResult-------------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Queries the media store for the URI's data path, id, thumbnail id and orientation, and
	 * returns the first row's image id as a string, or "0" when there are no rows. Media._ID and
	 * Thumbnails._ID are both the "_id" column, so thumbID always equals imageID. managedQuery
	 * ties the cursor to the activity's lifecycle; a null cursor throws NullPointerException.
	 */
	public static String convertImageUriToFile(Uri imageUri, Activity activity) {

		Cursor cursor = null;
		int imageID = 0;

		try {

			/*********** Which columns values want to get *******/
			String[] proj = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID,
					MediaStore.Images.Thumbnails._ID,
					MediaStore.Images.ImageColumns.ORIENTATION };

			cursor = activity.managedQuery(imageUri, proj, // Which columns to
															// return
					null, // WHERE clause; which rows to return (all rows)
					null, // WHERE clause selection arguments (none)
					null); // Order-by clause (ascending by name)

			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int columnIndexThumb = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
			int file_ColumnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			int size = cursor.getCount();

			/******* If size is 0, there are no images on the SD Card. *****/

			if (size == 0) {

			}

			else {

				if (cursor.moveToFirst()) {

					imageID = cursor.getInt(columnIndex);

					int thumbID = cursor.getInt(columnIndexThumb);

					String Path = cursor.getString(file_ColumnIndex);

					String CapturedImageDetails = " CapturedImageDetails : \n\n"
							+ " ImageID :" + imageID + "\n"
							+ " ThumbID :" + thumbID + "\n"
							+ " Path :" + Path + "\n";

				}

			}

		} finally {}

		return "" + imageID;

	}

	/**
	 * Keeps the city array in jsonArrForCity and inserts it through InsertTask; the city spinner
	 * is not refreshed afterwards.
	 */
	public void onCityResponseRecieved(RequestData requestDataobj) {

		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataobj.responseData.toString());
		jsonArrForCity = jsonUtilObj.getJsonArray();
		InsertTask task = new InsertTask(context, jsonArrForCity);
		task.execute();

	}

	/**
	 * Implemented by the host; called after a profile update succeeds, just before the fragment
	 * opens SubjectPackageLayer.
	 */
	public interface OnSignUpSuccessfull {
		public void onSignUpSuccessfull();
	}

	/**
	 * Throws ClassCastException when the host does not implement OnSignUpSuccessfull, so listener
	 * is never null while the fragment is attached.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof OnSignUpSuccessfull)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet MyListFragment.OnItemSelectedListener");
		}

		listener = (OnSignUpSuccessfull) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String month, day;

		// DatePicker months start at 0, so one is added before formatting.
		monthOfYear++;
		if (monthOfYear < 10) {
			month = "0" + monthOfYear;
		}

		else {
			month = "" + monthOfYear;
		}

		if (dayOfMonth < 10) {

			day = "0" + dayOfMonth;

		}

		else {

			day = "" + dayOfMonth;
		}

		// Two-digit day and month followed by the year: dayOfMonth 5 and monthOfYear 2 give
		// "05-03-" plus the year.
		String mDOB = day + "-" + month + "-" + year;
	}

	// Disable all the views which are in root layout(whiteBg Layout)

	private void enableDisableView(View view, boolean enabled) {

		// Recursive: a ViewGroup is switched along with every descendant. Enabling therefore also
		// re-enables views that had been disabled one by one, which is why onClick disables the
		// name and email boxes again afterwards.
		view.setEnabled(enabled);

		if (view instanceof ViewGroup) {

			ViewGroup group = (ViewGroup) view;

			for (int idx = 0; idx < group.getChildCount(); idx++) {

				enableDisableView(group.getChildAt(idx), enabled);

			}
		}
	}

	/**
	 * Opens a date picker on today's date with this fragment as its listener, so a chosen date
	 * reaches onDateSet; the negative button is replaced with a plain "Cancel".
	 */
	private void showDateipickerDialog() {
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR); // current year
		int mMonth = c.get(Calendar.MONTH); // current month
		int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

		// date picker dialog
		@SuppressWarnings("deprecation")
		DatePickerDialog dpdFromDate = new DatePickerDialog(getActivity(),
				this, mYear, mMonth, mDay);
		dpdFromDate.show();

		dpdFromDate.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		
	}

	/**
	 * Checks in a fixed order: connection, empty fields, password of at least 6, mobile of at
	 * least 10, and an email containing both "@" and "." ("a@b" fails). After that it acts only
	 * when the host has the expected class name. An unchanged mobile goes straight to the edit
	 * service; a changed one is stored and confirmed through the dialogue. mobileNumberGlobal must
	 * already be set by the details response.
	 */
	private void editProfile() {

		isInternetPresent = Internet_connection.isConnectingToInternet();
		if (isInternetPresent) {
			String name = nameBox.getText().toString();
			String mobile = mobileBox.getText().toString();
			String pinnum = PinET.getText().toString();
			String gender = "";
			String state = selectedStateId;
			String dicipline = "";
			String city = selectedCityId;
			String examsPlanning = "";
			Log.v("Alex", "State id =" + selectedStateId);
			Log.v("Alex", "City id =" + selectedCityId);
			Log.v("Alex", "Spinner id =" + examsPlanning);
			String userName = userNameBox.getText().toString();
			String password = passwordBox.getText().toString();
			String msg = checkForEmptyFieldEdit(name, mobile, state, city,
					userName, password);

			if (msg.equals("OK")) {
				if (password.length() >= 6) {
					if (mobile.length() >= 10) {
						if (userName.contains("@") && userName.contains(".")) {
							if (activityName
									.equalsIgnoreCase("EduwizardsContainer")) {

								if (mobileNumberGlobal
										.equalsIgnoreCase(mobile)) {

									GetStudentEditMethods getStudentEditMethods = new GetStudentEditMethods();
									getStudentEditMethods.init(context, this,
											userID, name, mobile, dicipline,
											password, state, "", gender, city,
											pinnum, examsPlanning,
											"onGetSudentEditResponceMethod");
								} else {
									
									
									StudentInfo.setSTUDENT_PHONE_NO(mobile);
									// Both writes use the same key, since PHONE_NUMBER was read
									// from the same Pref_phno resource in onCreateView.
									editor.putString(getActivity().getResources().getString
											(R.string.Pref_phno), mobile );
									editor.putString(PHONE_NUMBER , mobile);
									editor.commit();

									dialogue d = new dialogue(getActivity(),
											name, mobile, state, userID,
											password, city, pinnum, "Edit");
									d.setCancelable(false);
									d.show();

								}

							}
						}

						else {
							showDialog("Please enter a valid Email Address");
						}
					} else {
						showDialog("Please enter your 10 digit Mobile Number.");
					}
				} else {
					showDialog("Please enter minimum 6 character for Password");
				}

			} else {
				showDialog(msg);
			}
		} else {

			showDialog("No Internet Connectivity!!! ");

		}

	}

	/**
	 * Copies the form into fields, validates it and runs the email checks. Whenever verification
	 * is missing or belongs to a different email, a new check starts and the user must press
	 * Submit again once it completes. Otherwise, with the terms accepted, it asks whether the
	 * email is already registered.
	 */
	private void registerUser() {

		isInternetPresent = Internet_connection.isConnectingToInternet();
		if (isInternetPresent) {
			String name = nameBox.getText().toString();
			String mobile = mobileBox.getText().toString();
			String pinnum = PinET.getText().toString();
			String state = selectedStateId;
			String city = selectedCityId;
			String userName = userNameBox.getText().toString();

			String password = passwordBox.getText().toString();

			String msg = checkForEmptyField(name, mobile, state, city,
					userName, password);

			// Copied before validation so ResponseMethodEmailIdExists sees the values from this
			// submit, even if the form changes while the request runs.
			Name = name;
			Mobile = mobile;
			State = state;
			UserName = userName;
			Password = password;
			City = city;
			Pinnum = pinnum;

			if (msg.equals("OK")) {
				if (user_email_verification != null) {
					// Both user_email_verification and mstatus are set in the same verification
					// callback, so a match here also means mstatus belongs to the email now typed.
					if (user_email_verification.equalsIgnoreCase(userName)) {
						if (password.length() >= 6) {
							if (mobile.length() >= 10) {
								if (userName.contains("@")
										&& userName.contains(".")) {
									if (!(mstatus == null)) {
										if (mstatus.equalsIgnoreCase("bad")) {
											showDialog("Please enter a valid Email Address");
											ImageCaution
													.setVisibility(View.VISIBLE);
											ImageCaution
													.setImageResource(R.drawable.caution);

										}

										else {
											// For the fixed host class name, registration goes
											// through the dialogue instead of the email-exists
											// check, and the terms checkbox is not consulted.
											if (activityName
													.equalsIgnoreCase("EduwizardsContainer")) {
												dialogue d = new dialogue(
														getActivity(),
														name,
														mobile,
														state,
														userName,
														password,
														city,
														pinnum,
														"Edit"
												);
												d.setCancelable(false);
												d.show();

											}
										
										  else 
										  {
											 if (TnCChecked) 
											 {
										      Log.v("profile fregment ", "" + pinnum); 
										       CheckIfEmailIdExists cieie = new CheckIfEmailIdExists();
										       cieie.init(getActivity(), this, userName, "ResponseMethodEmailIdExists"); 
											  } else 
											  {
												 showDialog("Please check the Terms of Use and the Privacy Policy"); 
											  }
												
										  }
										}
									}
									else {
										VerificationEmailService ves = new VerificationEmailService(
												context, userNameBox.getText()
														.toString());
										ves.execute();
									}
								} else {
									showDialog("Please enter a valid Email Address");
								}
							} else {
								showDialog("Please enter your 10 digit Mobile Number.");
							}
						} else {
							showDialog("Please enter minimum 6 character for Password");
						}
					} else {
						VerificationEmailService ves = new VerificationEmailService(
								context, userNameBox.getText().toString());
						ves.execute();
					}

				} else {
					VerificationEmailService ves = new VerificationEmailService(
							context, userNameBox.getText().toString());
					ves.execute();
				}
			}

			else {
				showDialog(msg);
			}

		} else {

			showDialog("No Internet Connectivity!!! ");

		}
	}

	/**
	 * Handles the email-exists check. Flag "0" starts the registration service with the values
	 * copied in registerUser and caches the trimmed email and password in StudentInfo for the
	 * login that follows. Any other flag shows the server's message. An "error" member is shown as
	 * a toast.
	 */
	public void ResponseMethodEmailIdExists(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject  jsonObj = jsonUtilObj.getJsonObject();

			System.out.println("!!!!response ifffff " + jsonObj.toString());

			if (jsonObj.has("error")) {
				Toast.makeText(getActivity(),
						jsonObj.get("error").getAsString(), Toast.LENGTH_SHORT)
						.show();
			} else {

				EmailFlag = jsonObj.get("flag").getAsString();
				EmailMsg = jsonObj.get("message").getAsString();

				if (EmailFlag.equalsIgnoreCase("0")) {
					GetStudentRegisteredMethods getStudentRegisteredMethods = new GetStudentRegisteredMethods();
					getStudentRegisteredMethods.init(context, this, Name,
							Mobile, "", "", State, "", UserName, Password, "0",
							"EWSJEEMAINAPP", City, Pinnum, "",
							Utils.getLocalIpAddress());
					StudentInfo.setSTUDENT_USER_NAME(UserName.trim());
					StudentInfo.setSTUDENT_PASSWORD(Password);

				} else {
					android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
							context).create();
					alertDialog.setMessage(EmailMsg);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					alertDialog.show();
				}
			}

		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response else  " + jsonArr.toString());

		}
	}

	/**
	 * Shows msg with a single OK button that only closes the dialog; an empty msg still shows an
	 * empty dialog.
	 */
	public void showDialog(String msg) {
		android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
				getActivity()).create();
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	/**
	 * Opens DatabaseHandler in the constructor, on the calling thread, then inserts every city on
	 * the background thread and closes it. Each element must carry state_id, city_id and
	 * city_name; a missing member throws before the close.
	 */
	class InsertTask extends AsyncTask<String, Void, String> {

		Context mContext;
		JsonArray jsonArrForCity;
		DatabaseHandler db;

		public InsertTask(Context c, JsonArray jsonArr) {
			mContext = c;
			jsonArrForCity = jsonArr;
			db = new DatabaseHandler(context);
			db.open();
		}

		@Override
		protected String doInBackground(String... params) {
			for (int count = 0; count < jsonArrForCity.size(); count++) {
				JsonObject  obj = jsonArrForCity.get(count)
						.getAsJsonObject();
				String State_id = obj.get("state_id").getAsString();
				String city_id = obj.get("city_id").getAsString();
				String city_name = obj.get("city_name").getAsString();
				db.insertCity(State_id, city_id, city_name);
			}
			db.close();
			return null;
		}
	}

	/**
	 * Verifies one email address off the main thread and records the result in the fragment's
	 * mstatus and user_email_verification, which registerUser and the password check read.
	 */
	class VerificationEmailService extends AsyncTask<Void, Void, String> {

		Context mContext;
		String user_email;
		ProgressDialog pDailog;

		public VerificationEmailService(Context c, String email) {
			mContext = c;
			user_email = email;
		}

		@Override
		protected void onPreExecute() {

			// The progress dialog is created in onPreExecute so it is shown on the main thread
			// before the request starts; onPostExecute cancels it.
			pDailog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			pDailog.setIndeterminate(false);
			pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pDailog.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.loader));
			pDailog.setMessage("Verifying Email...");
			pDailog.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			String responseString = null;

			try {

				// The base address comes from the email_verify_url resource, not ApiUrl. ApiUrl is
				// only passed to String.format, which leaves a string without format specifiers
				// unchanged.
				String QueryFormatString = mContext.getString(R.string.email_verify_url) + "?email=" + user_email
						+ "&key=" + YourAPIKey;

				URL requestUrl = new URL(String.format(QueryFormatString,
						ApiUrl, user_email, YourAPIKey));
				HttpURLConnection myRequest = (HttpURLConnection) requestUrl
						.openConnection();
				myRequest.setRequestMethod("GET");

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(myRequest.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				while ((inputLine = reader.readLine()) != null) {
					response.append(inputLine);
				}
				reader.close();

				// Print out response

				System.out.println(response.toString());
				responseString = response.toString();
				// result of this method is passed to postexecute
				return responseString;

			} catch (IOException e) {

			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {

			pDailog.cancel();
			Log.v("result frm server", "" + result);
			// A null result, from an IOException, leaves mstatus and user_email_verification
			// unchanged, so the next Submit starts another verification.
			if (!(result == null)) {
				JsonUtils jsonUtilObj = new JsonUtils(result);

				JsonObject  obj = jsonUtilObj
						.getJsonObject().getAsJsonObject();

				mstatus = obj.get("status").getAsString();
				String madditionalStatus = obj.get("additionalStatus")
						.getAsString();
				String memailAddressProvided = obj.get("emailAddressProvided")
						.getAsString();

				Log.v("*********", "mstatus" + mstatus +
						"madditionalStatus" + madditionalStatus +
						"memailAddressProvided" + memailAddressProvided);
				if (mstatus.equalsIgnoreCase("bad")) {
					// The echoed address is stored in both branches, so registerUser will not
					// verify it again. Registration then stops at the "bad" check until a
					// different email is entered.
					user_email_verification = memailAddressProvided;
					// Please enter a valid Email Address

					showDialog("Please enter a valid Email Address");
					ImageCaution.setVisibility(View.VISIBLE);
					ImageCaution.setImageResource(R.drawable.caution);
				} else {
					user_email_verification = memailAddressProvided;
					ImageCaution.setVisibility(View.VISIBLE);
					ImageCaution.setImageResource(R.drawable.ok);
				}
			}

		}

	}

	/**
	 * Inserts every state_id and state_name pair through DatabaseHandler on a background thread,
	 * then returns "1". On the main thread, onPostExecute then rebuilds the state spinner through
	 * addItemsOnSpinnerstates.
	 */
	class StateInsertTask extends AsyncTask<String, Void, String> {

		Context mContext;
		JsonArray jsonArrForCity;
		DatabaseHandler db;

		public StateInsertTask(Context c, JsonArray jsonArr) {
			mContext = c;
			jsonArrForCity = jsonArr;
			db = new DatabaseHandler(context);
			db.open();
		}

		@Override
		protected String doInBackground(String... params) {
			for (int count = 0; count < jsonArrForCity.size(); count++) {
				JsonObject  obj = jsonArrForCity.get(count)
						.getAsJsonObject();
				String State_id = obj.get("state_id").getAsString();
				String state_name = obj.get("state_name").getAsString();
				db.insertState(State_id, state_name);
			}
			String done = "1";
			db.close();
			return done;
		}

		@Override
		protected void onPostExecute(String result) {

			Log.v("****onPostExecute****", "onPostExecute");
			if (result.equalsIgnoreCase("1")) {
				addItemsOnSpinnerstates();
			} else {
				Log.v("********", "else block on post");
			}
		}

	}

}
