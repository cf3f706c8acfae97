/*
 * Shows the student login screen as a fragment and signs the student in either with email and
 * password or through a Facebook session. Both paths hand the request to a service object,
 * together with this fragment and the name of a callback method, and that callback parses the
 * server's JSON reply. When the reply's flag is 1, the callback stores ids, name and phone data in
 * shared preferences and in the static StudentInfo holder, and it may write package rows to the
 * local database. It then downloads and saves a profile image, and opens the next screen when the
 * message matches USER_AUTHENTICATED. Any other flag clears the stored ids and shows an error
 * dialog. onCreateView must run before any callback, because it sets up the editor, the preference
 * keys and the views the callbacks use.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentLoginAuthPOJO;
import com.sytario.android.eduwizardsjeemain.services.LoginWithFBService;
import com.sytario.android.eduwizardsjeemain.services.StudentLoginAuthenticationMethods;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;

/**
 * The hosting activity must implement onLoginItemSelected; onAttach enforces this by throwing when
 * it does not.
 */
public class LoginActivity extends Fragment implements View.OnClickListener {

	private ImageView mLoginButton;
	private TextView mSignUpButton;
	private TextView mForgotPwdButton;
	private EditText mUserNameEditText;
	private EditText mPasswordEditText;
	private StudentLoginAuthPOJO mLoginDetails;
	/**
	 * Compared with the reply's "Message" field; even a flag-1 reply opens the next screen only
	 * when the two strings are equal.
	 */
	private static final String USER_AUTHENTICATED = "User Authenticated";

	/**
	 * Assigned in onAttach and set back to null in onDetach, so it refers to the host only while
	 * the fragment is attached.
	 */
	onLoginItemSelected listener;
	/**
	 * Read from the launching intent's "LoginType" extra; stays null when the intent carries no
	 * extras.
	 */
	String LoginType;
	Bundle bundle;
	/**
	 * The preference key strings below are loaded from string resources in onCreateView, and they
	 * stay null until it runs.
	 */
	private String IS_MOB_VERIFY;
	private String USER_ID_Key;
	private String DOT_IN_USER_ID_Key;
	private String USER_NAME_KEY;
	private String mPREFRENCE;
	private String PHONE_NUMBER;
	private String USER_LOGIN_TYPE;
	LoginButton mFacebookButton;
	public static int count = 0;
	/**
	 * Editor over mPref that every response callback shares; each callback queues its puts and
	 * then calls commit, which writes them synchronously.
	 */
	SharedPreferences.Editor editor;
	public SharedPreferences myPref;
	SharedPreferences mPref;

	public interface onLoginItemSelected {
		public void onSignUpSelected();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.login_register_screen, container,
				false);
		// A private preference file whose name comes from the MY_PREFRENCE resource; the keys
		// written below are the student's id, name, phone and login type.
		mPref = getActivity().getSharedPreferences(
				getResources().getString(R.string.MY_PREFRENCE),
				getActivity().MODE_PRIVATE);
		editor = mPref.edit();

		// getExtras returns null when no extras were attached, so the null check keeps LoginType
		// at null in that case.
		bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			LoginType = bundle.getString("LoginType");
		}
		Log.v("LoginType", ",,,,LoginType" + LoginType);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getWidth();
		// The display height in pixels, which decides how tall the root layout is made below.
		int height = display.getHeight();

		IS_MOB_VERIFY = getActivity().getResources().getString(
				R.string.Pref_is_mob_verify);
		PHONE_NUMBER = getActivity().getResources().getString(
				R.string.Pref_phno);
		USER_ID_Key = getActivity().getResources().getString(
				R.string.Pref_stuID_Key);
		DOT_IN_USER_ID_Key = getActivity().getResources().getString(
				R.string.Pref_Dot_in_stuID_Key);
		USER_NAME_KEY = getActivity().getResources().getString(
				R.string.Pref_usrname_Key);
		USER_LOGIN_TYPE = getActivity().getResources().getString(
				R.string.Pref_login_type);
		mPREFRENCE = getActivity().getResources().getString(
				R.string.MY_PREFRENCE);

		mLoginButton = (ImageView) v.findViewById(R.id.login_button);
		mLoginButton.setOnClickListener(this);

		mFacebookButton = (LoginButton) v.findViewById(R.id.fbbtn);
		if (LoginType != null) {
			LoginType.equalsIgnoreCase("LoginFromFB");
		}

		// Device scale independent
		RelativeLayout relativeLayout = (RelativeLayout) v
				.findViewById(R.id.RelativeLayout1);
		// params is the layout's own LayoutParams object, so assigning its height takes effect
		// when the view is first laid out.
		ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
		relativeLayout.setScrollbarFadingEnabled(true);
		relativeLayout.setScrollContainer(false);
		System.out.println(height
				+ "heighttttttttttttttttttttttttttttttttttttt");
		// The amount subtracted depends on the band the height falls in. For example, 800 gives
		// 670, 1024 gives 854, exactly 1280 gives 1150, and 1920 gives 1740. Heights from 1201 to
		// 1279 fall through to the last branch and lose 180.
		if (height <= 800) {
			params.height = height - 130;
		} else if (height <= 1200) {
			params.height = height - 170;
		} else if (height == 1280) {
			params.height = height - 130;
		} else {
			params.height = height - 180;
		}

		mSignUpButton = (TextView) v.findViewById(R.id.sign_up_button);
		mSignUpButton.setOnClickListener(this);

		mUserNameEditText = (EditText) v.findViewById(R.id.username_editText);

		mPasswordEditText = (EditText) v.findViewById(R.id.password_editText);

		// The count is set to 1 here and to 2 once an email login request is sent in onClick.
		StudentInfo.setCount(1);
		// Keeps the soft keyboard hidden when the screen opens, even though the username field can
		// take focus.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must run after mFacebookButton has been found in the inflated view, because it registers
		// all of its callbacks on that button.
		LoginWithFB();

		return v;
	}

	/**
	 * Set in the /me callback just before the Facebook login service starts.
	 * onFBLoginrecievedResponse later reads it to build the profile picture URL.
	 */
	String Fb_user_id;

	/**
	 * This method define the Log In To Facebook by using user mail id & profile
	 * pictureof students.
	 */
	private void LoginWithFB() {

		mFacebookButton.setOnErrorListener(new LoginButton.OnErrorListener() {
			@Override
			public void onError(FacebookException error) {
				Log.i("cvcvcvcvc", "Error " + error.getMessage());
			}
		});
		// The email permission is requested because the /me callback below goes on to the server
		// login only when the user map contains an email.
		mFacebookButton.setReadPermissions(Arrays.asList("public_profile",
				"email"));

		mFacebookButton
				.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
					@Override
					public void onUserInfoFetched(GraphUser user) {

						if (user != null) {
							Log.i("onUserInfoFetched", "Email "
									+ user.asMap().get("email"));

							// the session's status callback sends the Facebook log-in

						}

					}
				});

		// The SDK calls this on each session state change. Only an opened session leads to a /me
		// request; a closed session is just logged.
		mFacebookButton.setSessionStatusCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				if (session.isOpened()) {
					// make request to the /me API
					Log.i("", "Session state " + state);

					// The /me request runs asynchronously, and its GraphUserCallback receives the
					// user, or null when the request fails.
					Request.executeMeRequestAsync(session,
							new Request.GraphUserCallback() {

								@Override
								public void onCompleted(GraphUser user,
										Response response) {

									if (user != null) {
										Log.i("",
												"User ID "
														+ user.getLastName()
														+ user.getFirstName()
														+ user.getLink()
														+ user.asMap().get(
																"gender")
																.toString()
														+ user.getBirthday());
										Log.i("",
												"Email "
														+ user.asMap().get(
																"email"));

										// With an email present, the service gets a random
										// six-digit number as the password, plus name, birthday
										// and gender. It calls back onFBLoginrecievedResponse by
										// name.
										if (user.asMap().get("email") != null) {
											Long randomPassword = generateRandom(6);
											Fb_user_id = user.getId();

											LoginWithFBService loginWithFBService = new LoginWithFBService();
											loginWithFBService.init(
													getActivity(), LoginActivity.this, user
															.asMap().get("email")
															.toString(), "" + randomPassword, user.getFirstName(), "",
															user.getBirthday(), user.asMap().get("gender")
																	.toString(), "", "", "onFBLoginrecievedResponse");

										} else {
											// Without an email, the Facebook token is cleared so
											// the next tap starts a new login. When no session is
											// active, a new one is made active and closed at once.
											Session session = Session
													.getActiveSession();
											if (session != null) {
												if (!session.isClosed()) {
													session.closeAndClearTokenInformation();
												}
											} else {
												session = new Session(
														getActivity());
												Session.setActiveSession(session);

												session.closeAndClearTokenInformation();
											}
											AlertDialog alertDialog = new AlertDialog.Builder(
													getActivity()).create();

											// Setting Dialog Message
											alertDialog
													.setMessage("Please fill Registration form.");

											// Setting OK Button
											alertDialog
													.setButton(
															"OK",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																	// Opens LoginContainer with the extra frag_id set to
																	// 0 and slides the screens left.
																	Intent intent = new Intent(
																			getActivity(),
																			LoginContainer.class);
																	intent.putExtra(
																			"frag_id",
																			0);
																	startActivity(intent);
																	getActivity()
																			.overridePendingTransition(
																					R.anim.push_left_in,
																					R.anim.push_left_out);

																}
															});

											// Showing Alert Message
											alertDialog.show();

										}
									}

								}
							});
				} else if (session.isClosed()) {
					Log.i("", "Session state " + state);
					// Your Access Token has been cleared.
				}
			}
		});

	}

	/**
	 * Builds the number digit by digit, with the first digit drawn from 1 to 9 so that parseLong
	 * returns exactly length digits; length 6 yields a value from 100000 to 999999.
	 */
	public static long generateRandom(int length) {
		Random random = new Random();
		char[] digits = new char[length];
		digits[0] = (char) (random.nextInt(9) + '1');
		// Length 0 throws ArrayIndexOutOfBoundsException at digits[0]. Lengths up to 18 always fit
		// in a long, but 19 digits can exceed Long.MAX_VALUE and make parseLong throw
		// NumberFormatException.
		for (int i = 1; i < length; i++) {
			digits[i] = (char) (random.nextInt(10) + '0');
		}
		return Long.parseLong(new String(digits));
	}

	/**
	 * Callback named in the Facebook login path. JsonUtils decides whether the reply is an object
	 * or an array, and an array reply is only printed.
	 */
	public void onFBLoginrecievedResponse(RequestData requestDataobj) {
		Log.v("Response from FB Login  ",
				"" + requestDataobj.responseData.toString());

		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataobj.responseData.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			// Each field is read with get(...).getAs...; if a field is missing, get returns null
			// and the getAs call throws a NullPointerException.
			int val = jsonObj.get("flag").getAsInt();
			if (val == 1) {
				String studentName = jsonObj.get("stu_name").getAsString();
				Log.v("Student Name", "" + studentName);

				int studentId = jsonObj.get("stu_id").getAsInt();
				Log.v("Student id", "" + studentId);

				int studentIdDotIn = jsonObj.get("stu_id_in").getAsInt();
				Log.v("Student id . in ", "" + studentIdDotIn);

				try {
					// The picture URL is built from a string resource plus the Facebook id saved
					// in the /me callback. DownloadImage fetches it in the background and then
					// hands it to LongOperation to save. This catch only covers building the URL
					// and starting the task, since download errors are caught inside
					// doInBackground.
					String mFbImage = getString(R.string.facebook_graph_url)
							+ Fb_user_id + "/picture?type=large";
					Log.v("getFacebookProfilePicture", "" + mFbImage);

					new DownloadImage().execute(mFbImage);

				} catch (Exception e) {
					e.printStackTrace();
					System.out.println(e.getMessage());

				}

				String stuIsMobileVerified = jsonObj
						.get("is_mobile_verify").getAsString();
				Log.v("Student stuCellNumber", "" + stuIsMobileVerified);
				String stuCellNumber = jsonObj.get("cell_phone").getAsString();
				Log.v("Student stuCellNumber", "" + stuCellNumber);

				// The reply spells this key "pacakge_details", and its entries use "pacakge_id";
				// the lookups must match those spellings exactly.
				JsonArray pack_detail = jsonObj.get("pacakge_details").getAsJsonArray();
				
				//  Package Info Inserted start ///
			
				DatabaseHandler db = new DatabaseHandler(getActivity());
				db.open();
				// The table is checked once, before the loop, so either every package in the reply
				// is inserted or none is.
				Boolean packInfoEmpty = db.checkPackInfoTableSize();
				for (int i = 0; i < pack_detail.size(); i++) {

					String p_id = pack_detail.get(i).getAsJsonObject().get("pacakge_id").getAsString();   
					String p_grade = pack_detail.get(i).getAsJsonObject().get("grade").getAsString(); 
					String p_chap_count = pack_detail.get(i).getAsJsonObject().get("chaptercount").getAsString(); 

					//  Package Info...
					Log.v("pacakge_details", "p_id " + p_id 
							+ "p_grade " + p_grade + "p_chap_count " + p_chap_count );
					
					// For example, a reply with three packages and a check that returns true
					// inserts three rows; if the check returns false, nothing is written.
					if(packInfoEmpty){
						db.insertIntoPackInfo(p_id, p_grade, p_chap_count);
					}
					
				}
				
				db.close();

				//  Package Info Inserted end ///

				
				editor.putString(USER_ID_Key, "" + studentId);
				editor.putString(DOT_IN_USER_ID_Key, "" + studentIdDotIn);
				editor.putString(USER_NAME_KEY, studentName);
				editor.putString(IS_MOB_VERIFY, "" + stuIsMobileVerified);
				editor.putString(PHONE_NUMBER, "" + stuCellNumber);
				// This login type value tells the Facebook path apart from "LoginFromAPP", which
				// the email-login callbacks store.
				editor.putString(USER_LOGIN_TYPE, "LoginFromFB");
				editor.commit();

				int flag = jsonObj.get("flag").getAsInt();
				Log.v("Student flag", "" + flag);

				String message = jsonObj.get("Message").getAsString();
				Log.v("Student message", "" + message);

				String stuSchoolId = jsonObj.get("stu_school_id").getAsString();
				Log.v("Student stuSchoolId", "" + stuSchoolId);

				mLoginDetails = new StudentLoginAuthPOJO(studentName, studentId,
						flag, message, stuSchoolId);

				// By this point the preferences are already committed, so a non-matching message
				// still leaves the ids stored. Only the StudentInfo values and the password field
				// are reset, to a single space.
				if (mLoginDetails.getMessage().equals(USER_AUTHENTICATED)) {

					StudentInfo.setUSER_ID(studentId + "");
					StudentInfo.setDOT_IN_USER_ID(studentIdDotIn + "");
					StudentInfo.setSTU_SCHOOL_ID(stuSchoolId);
					StudentInfo.setSTUDENT_USER_NAME(studentName);

					Intent intent = new Intent(getActivity(),
							SubjectPackageLayer.class);
					Bundle bundle = ActivityOptions.makeCustomAnimation(
							getActivity(), R.anim.push_down_in,
							R.anim.push_down_out).toBundle();
					getActivity().startActivity(intent, bundle);

				} else {
					StudentInfo.setSTUDENT_USER_NAME(" ");
					StudentInfo.setSTUDENT_PASSWORD(" ");
					mPasswordEditText.setText(" ");
				}

				Log.v("!!!!all response ", "" + jsonObj.toString());

			} else {
				// A failed login clears only the two id keys; the stored name, phone and login
				// type keep their earlier values.
				editor.putString(USER_ID_Key, "");
				editor.putString(DOT_IN_USER_ID_Key, "");
				editor.commit();

				jsonObj.get("Message").getAsString();
				// The dialog shows a fixed text, not the server's message, and its OK button only
				// closes it.
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
						.create();

				// Setting Dialog Message
				alertDialog
						.setMessage("The email or password you entered is incorrect.");

				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				// Showing Alert Message
				alertDialog.show();

			}
		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());
		}

	}

	/**
	 * This method get the profile picture from facebook.
	 */
	public static Bitmap getFacebookProfilePicture(String FBuserID)
			throws IOException {

		// Does the network read on the calling thread, so on Android it has to be called off the
		// main thread.
		URL imageURL = new URL("https://graph.facebook.com/" + FBuserID
				+ "/picture?type=large");
		InputStream in = (InputStream) imageURL.getContent();
		Bitmap bitmap = BitmapFactory.decodeStream(in);

		return bitmap;
	}

	@Override
	public void onClick(View view) {

		// Both fields are trimmed before the checks, so input made only of spaces counts as empty.
		if (view == mLoginButton) {

			if (!mUserNameEditText.getText().toString().trim().equals("")
					&& !mPasswordEditText.getText().toString().trim()
							.equals("")) {

				// init receives no credentials, so they are placed in StudentInfo just before the
				// service starts.
				StudentInfo.setSTUDENT_USER_NAME(mUserNameEditText.getText()
						.toString().trim());
				StudentInfo.setSTUDENT_PASSWORD(mPasswordEditText.getText()
						.toString().trim());

				StudentLoginAuthenticationMethods studentService = new StudentLoginAuthenticationMethods();
				// The service reports back by calling onLoginResponseMethods, found by the name
				// passed here.
				studentService.init(getActivity(), this, "onLoginResponseMethods");
				StudentInfo.setCount(2);

			} else if(mUserNameEditText.getText().toString().trim()
					.equals("")) {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						getActivity()).create();
				alertDialog.setTitle("Error");
				// Setting Dialog Message
				alertDialog.setMessage("Please enter email id.");

				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								alertDialog.dismiss();

							}
						});

				// Showing Alert Message
				alertDialog.show();

			} else if (mPasswordEditText.getText().toString().trim()
					.equals("")) {

				final AlertDialog alertDialog = new AlertDialog.Builder(
						getActivity()).create();
				alertDialog.setTitle("Error");
				// Setting Dialog Message
				alertDialog.setMessage("Please enter password.");

				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								alertDialog.dismiss();

							}
						});

				// Showing Alert Message
				alertDialog.show();
			}
		} else if (view == mSignUpButton) {

			Intent mForgotPasswordIntent = new Intent(getActivity(),
					ForgotPasswordActivity.class);

			startActivity(mForgotPasswordIntent);
		}

		else if (view == mForgotPwdButton) {

			Intent mForgotPasswordIntent = new Intent(getActivity(),
					ForgotPasswordActivity.class);
			startActivity(mForgotPasswordIntent);

		}

	}

	/**
	 * Callback for email login. It follows the Facebook callback's steps, but it takes the image
	 * URL from the reply's "byte_imagedata" field. It also stores the login type "LoginFromAPP"
	 * and puts the phone number and mobile verification value into StudentInfo.
	 */
	public void onLoginResponseMethods(RequestData requestDataObj) {
		
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();

			int val = jsonObj.get("flag").getAsInt();
			if (val == 1) {
				String studentName = jsonObj.get("stu_name").getAsString();
				Log.v("Student Name", "" + studentName);

				int studentId = jsonObj.get("stu_id").getAsInt();
				Log.v("Student id", "" + studentId);

				int studentIdDotIn = jsonObj.get("stu_id_in").getAsInt();
				Log.v("Student id .  in ", "" + studentIdDotIn);

				String stuIsMobileVerified = jsonObj.get("is_mobile_verify")
						.getAsString();
				Log.v("Student stuCellNumber", "" + (stuIsMobileVerified));
				String stuCellNumber = jsonObj.get("cell_phone").getAsString();
				Log.v("Student stuCellNumber", "" + stuCellNumber);
				
				

				editor.putString(USER_ID_Key, "" + studentId);

				editor.putString(USER_NAME_KEY, studentName);
				editor.putString(USER_LOGIN_TYPE, "LoginFromAPP");
				editor.putString(IS_MOB_VERIFY, stuIsMobileVerified);
				editor.putString(PHONE_NUMBER, "" + stuCellNumber);
				editor.putString(DOT_IN_USER_ID_Key, "" + studentIdDotIn);
				editor.commit();

				int flag = jsonObj.get("flag").getAsInt();
				Log.v("Student flag", "" + flag);

				String message = jsonObj.get("Message").getAsString();
				Log.v("Student message", "" + message);

				String stuSchoolId = jsonObj.get("stu_school_id").getAsString();
				Log.v("Student stuSchoolId", "" + stuSchoolId);
				
				String stuImageUrl =jsonObj.get("byte_imagedata").getAsString();
				Log.v("Student stuImageUrl", "" + stuImageUrl);
				
				// The image download starts before the package rows are written and runs at the
				// same time as the rest of this method.
				new DownloadImage().execute(stuImageUrl);
	
				JsonArray pack_detail = jsonObj.get("pacakge_details").getAsJsonArray();
				
			//  Package Info Inserted start ///
				
				DatabaseHandler db = new DatabaseHandler(getActivity());
				db.open();
				// As in the Facebook path, one check made before the loop decides whether all of
				// the reply's packages are inserted.
				Boolean packInfoEmpty = db.checkPackInfoTableSize();
				for (int i = 0; i < pack_detail.size(); i++) {

					String p_id = pack_detail.get(i).getAsJsonObject().get("pacakge_id").getAsString();   
					String p_grade = pack_detail.get(i).getAsJsonObject().get("grade").getAsString(); 
					String p_chap_count = pack_detail.get(i).getAsJsonObject().get("chaptercount").getAsString(); 

					//  Package Info...
					Log.v("pacakge_details", "p_id " + p_id 
							+ "p_grade " + p_grade + "p_chap_count " + p_chap_count );
					
					if(packInfoEmpty){
						db.insertIntoPackInfo(p_id, p_grade, p_chap_count);
					}
					
				}
				
				db.close();

				//  Package Info Inserted end ///

				mLoginDetails = new StudentLoginAuthPOJO(studentName, studentId,
						flag, message, stuSchoolId);

				// A matching message opens SubjectPackageLayer with a push-down animation;
				// otherwise the stored credentials and the password field are reset to a single
				// space.
				if (mLoginDetails.getMessage().equals(USER_AUTHENTICATED)) {

					StudentInfo.setUSER_ID(studentId + "");
					StudentInfo.setSTU_SCHOOL_ID(stuSchoolId);
					StudentInfo.setDOT_IN_USER_ID(studentIdDotIn + "");
					StudentInfo.setSTUDENT_USER_NAME(studentName);
					StudentInfo.setSTUDENT_PHONE_NO(stuCellNumber);
					StudentInfo.setIS_MOBILE_VERIFY(stuIsMobileVerified);

					Intent intent = new Intent(getActivity(),
							SubjectPackageLayer.class);
					Bundle bundle = ActivityOptions.makeCustomAnimation(
							getActivity(), R.anim.push_down_in,
							R.anim.push_down_out).toBundle();
					getActivity().startActivity(intent, bundle);

				} else {
					StudentInfo.setSTUDENT_USER_NAME(" ");
					StudentInfo.setSTUDENT_PASSWORD(" ");
					mPasswordEditText.setText(" ");
				}

				Log.v("!!!!all response ", "" + jsonObj.toString());

			} else {

				// On failure only the id keys are cleared before the fixed error dialog appears.
				editor.putString(USER_ID_Key, "");
				editor.putString(DOT_IN_USER_ID_Key, "");
				editor.commit();

				jsonObj.get("Message").getAsString();
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
						.create();

				// Setting Dialog Message
				alertDialog
						.setMessage("The email or password you entered is incorrect.");

				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				// Showing Alert Message
				alertDialog.show();

			}
		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());
		}


		
	}
	
	/**
	 * An AsyncTask that decodes an image from the URL given as the first argument.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns null when opening or decoding the URL throws, because the exception is caught
		 * and only printed.
		 */
		protected Bitmap doInBackground(String... args) {
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream((InputStream)new URL(args[0]).getContent());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap image) {
		}

	}
	
	/**
	 * Downloads a bitmap in the background and then passes it to LongOperation, so that neither
	 * the network read nor the file write runs on the main thread.
	 */
	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }

	    @Override
	    protected Bitmap doInBackground(String... URL) {

	        String imageURL = URL[0];

	        Bitmap bitmap = null;
	        try {
	            // Download Image from URL
	            InputStream input = new java.net.URL(imageURL).openStream();
	            // Decode Bitmap
	            bitmap = BitmapFactory.decodeStream(input);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    @Override
	    protected void onPostExecute(Bitmap result) {
	    	Log.v("getFacebookProfilePicture", "" + result);
	    	Bitmap bmp = result;
	    	LongOperation l = new LongOperation(bmp);	       
	        l.execute();

	    }


	}
	
	/**
	 * Keeps the bitmap passed to its constructor, because execute() is called with no parameters.
	 */
	private class LongOperation extends AsyncTask<String, Void, Void> {
		Bitmap mBitmap;
		public LongOperation(Bitmap b) {
			mBitmap=b;
		}
		@Override
		protected Void doInBackground(String... params) {
			
			try{
			try {
				saveToInternalSorage(mBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			}catch (Exception e) {
			e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}
	
	/**
	 * Writes the bitmap into the app-private "imageDir" directory under the fixed name
	 * profile.jpg, so each save overwrites the image from the previous login.
	 */
	private String saveToInternalSorage(Bitmap bitmapImage) throws IOException {
		
		// Called from LongOperation's background thread; getActivity supplies the context the
		// directory is resolved against.
		ContextWrapper cw = new ContextWrapper(getActivity());
		// path to /data/data/yourapp/app_data/imageDir
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		
		
		// The image itself is written to the app's private directory
		File mypath = new File(directory, "profile.jpg");
		
		FileOutputStream fos = null;
		try {
			// Opening the stream creates or truncates the file first. With a null bitmap, compress
			// then throws, the exception is caught and printed, and the file is left empty.
			fos = new FileOutputStream(mypath);
			Log.v("saveToInternalSorage path", "" + mypath);
			// Use the compress method on the BitMap object to write image to the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			fos.close();
		}
		// Returns the directory path, not the file path, so a caller has to add profile.jpg
		// itself.
		return directory.getAbsolutePath();
	}

	/**
	 * This method handles the login response from the server.
	 */
	public void onDataResponseFromService(RequestData requestDataObj) {
		// Handles a reply with fewer fields than the other two callbacks: it stores no phone
		// number or mobile verification value, writes no package rows and fetches no image. On a
		// matching message it opens EduWizardActivity without a custom animation.
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();

			int val = jsonObj.get("flag").getAsInt();
			if (val == 1) {
				String studentName = jsonObj.get("stu_name").getAsString();
				Log.v("Student Name", "" + studentName);

				int studentId = jsonObj.get("stu_id").getAsInt();
				Log.v("Student id", "" + studentId);

				int studentIdDotIn = jsonObj.get("stu_id_in").getAsInt();
				Log.v("Student id .  in ", "" + studentIdDotIn);

			

				editor.putString(USER_ID_Key, "" + studentId);
				editor.putString(DOT_IN_USER_ID_Key, "" + studentIdDotIn);
				editor.putString(USER_NAME_KEY, studentName);
				editor.putString(USER_LOGIN_TYPE, "LoginFromAPP");
				editor.commit();

				int flag = jsonObj.get("flag").getAsInt();
				Log.v("Student flag", "" + flag);

				String message = jsonObj.get("Message").getAsString();
				Log.v("Student message", "" + message);

				String stuSchoolId = jsonObj.get("stu_school_id").getAsString();
				Log.v("Student stuSchoolId", "" + stuSchoolId);

				mLoginDetails = new StudentLoginAuthPOJO(studentName, studentId,
						flag, message, stuSchoolId);
				
				
				if (mLoginDetails.getMessage().equals(USER_AUTHENTICATED)) {

					StudentInfo.setUSER_ID(studentId + "");
					StudentInfo.setDOT_IN_USER_ID(studentIdDotIn + "");
					StudentInfo.setSTU_SCHOOL_ID(stuSchoolId);
					StudentInfo.setSTUDENT_USER_NAME(studentName);
					Intent intent = new Intent(getActivity(),
							EduWizardActivity.class);
					startActivity(intent);

				} else {
					StudentInfo.setSTUDENT_USER_NAME(" ");
					StudentInfo.setSTUDENT_PASSWORD(" ");
					mPasswordEditText.setText(" ");
				}
				

				Log.v("!!!!all response ", "" + jsonObj.toString());

			} else {
				// Clears only the two stored id keys before showing the fixed incorrect-login
				// dialog.
				editor.putString(USER_ID_Key, "");
				editor.putString(DOT_IN_USER_ID_Key, "");
				editor.commit();

				jsonObj.get("Message").getAsString();

			
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
						.create();

				// Setting Dialog Message
				alertDialog
						.setMessage("The email or password you entered is incorrect.");

				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				// Showing Alert Message
				alertDialog.show();

			}
		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());
		}
	}

	/**
	 * This method handles the error response from the server.
	 */
	public void onErrorServiceCallback(RequestData requestDataObj) {
		// Resets the credentials to empty strings, where the rejected-login branches use a single
		// space, and then shows a short network error toast.
		StudentInfo.setSTUDENT_USER_NAME("");
		StudentInfo.setSTUDENT_PASSWORD("");
		mPasswordEditText.setText("");
		Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails fast with ClassCastException when the host does not implement onLoginItemSelected,
		// so listener can be used without a type check.
		if (!(activity instanceof onLoginItemSelected)) {
			throw new ClassCastException(
					activity.toString()
							+ " must implemenet MyListFragment.OnItemSelectedListener");
		}

		listener = (onLoginItemSelected) activity;

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference to the host activity once the fragment is detached.
		listener = null;
	}
}
