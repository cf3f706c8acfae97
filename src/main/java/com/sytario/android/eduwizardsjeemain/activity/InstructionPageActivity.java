/*
 * Shows a test's instruction summary and lets the student start it or download it for offline use.
 * onCreate reads intent extras and StudentInfo, wires the buttons and requests the instruction
 * page. onDataResponseFromService then fills the summary views and sets numQuestions and the
 * marking fields. getQuestions parses questions and needs numQuestions to be set first. Starting a
 * test chains calls: insertTestDetail (status "n" only), then getQuestionList, then getQuestions,
 * which either opens OfflineQuestionActivity or keeps the raw response and requests the image
 * path. Downloaded data is written under the app's internal files directory in
 * DownloadedTestsList/eduwizards/<testId>.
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
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;
import com.sytario.android.eduwizardsjeemain.loader.ImageLoader;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListPOJO;
import com.sytario.android.eduwizardsjeemain.services.DownloadTestZipAsync;
import com.sytario.android.eduwizardsjeemain.services.GetDownloadImagePathByTestIdMethods;
import com.sytario.android.eduwizardsjeemain.services.GetTestInstructionPage;
import com.sytario.android.eduwizardsjeemain.services.InsertTestDetailsOnstartClickMethods;
import com.sytario.android.eduwizardsjeemain.services.test_screen.GetQuestionListFromGivenTestIdMethods;
import com.sytario.android.eduwizardsjeemain.services.test_screen.GetQuestionListFromTestIdMethods;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the question list from service responses and keeps the raw JSON for saving. Fields
 * written by one callback are read by later ones, so the order of the service responses matters.
 */
public class InstructionPageActivity extends ParentActivity implements
		android.widget.AdapterView.OnItemClickListener {
	/**
	 * Request code for OfflineQuestionActivity launched with startActivityForResult;
	 * onActivityResult matches it to reset the lists.
	 */
	private static final int INSTRUCTION_SCREEN = 1;
	private static final int DOWNLOADS_FRAGMENT = 2;
	/**
	 * Equals the name of the response method below, and is passed to the question list service as
	 * its callback name.
	 */
	private static final String getQuestionListFromGivenTestIdResponseMethod = "getQuestionListFromGivenTestIdResponseMethod";
	/**
	 * Equals the name of the insert response method and is passed to that service as its callback
	 * name.
	 */
	private static final String InsertTestDetailsOnstartClickMethodsResponseMethod = "InsertTestDetailsOnstartClickMethodsResponseMethod";
	ArrayList<HashMap<String, Object>> sectionList;
	/**
	 * One entry per parsed section, holding that section's question count as a string, for example
	 * "25". It is sent to OfflineQuestionActivity as QUES_COUNT.
	 */
	ArrayList<String> sectionTotalQuesCounts = new ArrayList<>();
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	HashMap<String, String> mMapSectionIdToName;
	ArrayList<SubjectInfo> mSubjectInfosList;
	private TextView mQuesNoTextView;
	ProgressDialog pDialog;
	TextView Testduration;
	TextView TotalQuestion;
	TextView TotalMarks;
	TextView NumberSections;
	TextView MarksPerQuestion;
	TextView NegativeMarking;
	Button start;
	TextView instructionText1;
	TextView instructionText2;
	private String USER_NAME_KEY;
	private String USER_ID_KEY;
	RelativeLayout download;
	private ArrayList<QuestionDetailPOJO> mQuestionsList;
	private ArrayList<StudentTestListPOJO> mServiceResultList;
	public static final String ALL_SUBJECT = "All subject";
	/**
	 * Static, so the selected subject carries over to later instances of this activity.
	 * ALL_SUBJECT makes getSubjectWise use the whole question list.
	 */
	private static String mCurrentSubject = ALL_SUBJECT;
	private static int mCurrentQuestionCount = 0;
	private static int mNextQuestionCount = 0;
	/**
	 * Static byte total set by CalculatesizeAsync and passed on by downloadImages2. onCreate
	 * resets it, because a static value would otherwise remain from an earlier screen.
	 */
	static int totalsize = 0;
	static int testTime = 0;
	String foundTitle;
	/**
	 * Filled by onDataResponseFromService. numQuestions caps how many questions per section
	 * getQuestions keeps.
	 */
	String numQuestions, marksPerQuestion, negativeMarking, numTime,
			packageId, imageUrl, subjectName, sectionName;
	String lastSectionName;
	String lastSectionId;
	String lastSectionQuestions;
	String lastSectionMinutes;
	String lastSectionNo;
	LinearLayout mSubjectListLayout;
	LinearLayout backButton;
	LayoutInflater mInflater;
	String title_name;
	String viewResult;
	String givenTestId;
	private Context context;
	String PurchaseOn;
	String ExpriedOn;
	String PackageId;
	TextView mTitleTextView;
	WebView webView;
	String testId;
	int matchFound;
	StudentTestListPOJO startBtnQuestion;

	private boolean isSDCARD;

	String testName;
	String testStatus;
	/**
	 * JSON array of {testid, testname, status} entries that saveJsonData writes to testlist.xdata
	 * after isTestDownloaded loads the stored list into it.
	 */
	JsonArray downloadedTests;
	public PackageDbHelper packageDBHelper;
	SharedPreferences.Editor editor;
	SharedPreferences mPref;
	/**
	 * Raw question list JSON kept by getQuestions on the download path and written later by
	 * saveJsonData.
	 */
	String responceData;

	String status_test_download;
	private TestDBHelper testDBHelper;
	ArrayList<QuestionDetailPOJO> mTotalQuestionsList;
	/**
	 * Only ever false in the code shown; isPackageAlreadyExistinDB returns it when the cursor is
	 * null.
	 */
	private boolean isCurrentTestCompleted = false;

	ArrayList<StudentTestListPOJO> testPojoList = null;

	/**
	 * Image URLs gathered while parsing. Question parts add every entry, including empty strings
	 * for text-only parts. Options add only non-empty ones.
	 */
	ArrayList<String> imageslist;
	ArrayList<String> offlineData;
	/**
	 * Set only in the Start dialog's OK handler. getQuestions reads it to decide between opening
	 * the test and continuing the download.
	 */
	Boolean isStart = false;

	/**
	 * Placeholder until onDataResponseFromService replaces it with the response's test_name. It is
	 * sent as the "testName" extra.
	 */
	String tName = "testName";
	String packageName;
	String previousActivity;
	String timeLeft;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset because a static value survives from an earlier instance of this activity.
		totalsize = 0;
		setContentView(R.layout.new_instruction_screen);

		TotalQuestion = (TextView) findViewById(R.id.test_question_number);
		TotalMarks = (TextView) findViewById(R.id.test_marks_number);
		Testduration = (TextView) findViewById(R.id.test_time_duration_number);
		NumberSections = (TextView) findViewById(R.id.section_value);
		MarksPerQuestion = (TextView) findViewById(R.id.maks_per_ques_value);
		NegativeMarking = (TextView) findViewById(R.id.negative_marks_value);

		// Shared preferences hold the stored user name and student id. The keys are read from
		// string resources.
		mPref = this.getSharedPreferences(
				this.getResources().getString(R.string.MY_PREFRENCE), MODE_PRIVATE);
		USER_NAME_KEY = getResources().getString(R.string.Pref_usrname_Key);
		USER_ID_KEY = getResources().getString(R.string.Pref_stuID_Key);

		Intent i = getIntent();
		if (i != null) {
			// isSDCARD defaults to false, so the online download flow is used unless the caller
			// sets it.
			isSDCARD = i.getBooleanExtra("isSDCARD", false);
		}
		getIntent().getExtras().containsKey("Offline");
		viewResult = i.getStringExtra("viewresult");
		packageName = i.getStringExtra("package_name");
		previousActivity = i.getStringExtra("previous_activity");
		imageUrl = i.getStringExtra("image_url");
		sectionName = i.getStringExtra("section_name");
		subjectName = i.getStringExtra("subject_name");
		status_test_download = i.getStringExtra("status_test");
		title_name = i.getStringExtra("title_name");

		testDBHelper = new TestDBHelper(this);
		packageDBHelper = new PackageDbHelper(this);
		updateBarHandler = new Handler();
		testDBHelper.open();
		context = this;
		mTotalQuestionsList = new ArrayList<QuestionDetailPOJO>();
		imageslist = new ArrayList<String>();
		offlineData = new ArrayList<String>();
		downloadedTests = new JsonArray();
		instructionText1 = (TextView) findViewById(R.id.instruction_title_textView1);
		instructionText2 = (TextView) findViewById(R.id.instruction_title_textView2);
		download = (RelativeLayout) findViewById(R.id.download_test_layout);
		start = (Button) findViewById(R.id.instruction_start_button);
		// Hidden by default. In the code shown only the isSDCARD branch at the end of onCreate
		// makes it visible again.
		start.setVisibility(View.GONE);
		instructionText1.setText(StudentInfo.getTestName());
		instructionText2.setText(StudentInfo.getTestName());
		webView = (WebView) findViewById(R.id.webview_data);
		// The test id comes from the static StudentInfo, not from the intent. The other screens
		// are launched with this same value.
		testId = StudentInfo.getTestID();
		StudentInfo.getTestName();
		StudentInfo.getStatus();

		if (packageName == null) {
			// Default used when the caller gives no package; saveJsonData files the package record
			// under this name.
			packageName = "Free Tests";
		}

		packageId = i.getStringExtra("package_id");

		// the sitting's id, as My Tests records it for a started test ("p")
		givenTestId = StudentInfo.getgivenTestId();

		// Section map and subject list start empty. The shown code never fills them.
		mMapSectionIdToName = new HashMap<String, String>();
		mSubjectInfosList = new ArrayList<SubjectInfo>();
		backButton = (LinearLayout) findViewById(R.id.instruction_back_button);

		// Returns to MyTestDetailsActivity and finishes this screen. Unlike onBackPressed, no
		// subject_name is passed.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(InstructionPageActivity.this,
						MyTestDetailsActivity.class);
				startActivity(intent);
				InstructionPageActivity.this.finish();

			}
		});
		// separate helper for reading the remaining time; testDBHelper stays open
		TestDBHelper timeLeftHelper = new TestDBHelper(this);
		timeLeftHelper.open();

		// The remaining time for this test as stored in the local database. It is passed as
		// time_left when the test is opened from the download layout or the Start path.
		timeLeft = timeLeftHelper.getTimeLeft(StudentInfo.getTestID());
		Log.v("InstructionPageActivity.this ", "timeLeft" + timeLeft);

		timeLeftHelper.close();
		// Opens the test directly in OfflineQuestionActivity with isSDCARD false, without calling
		// any service.
		download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InstructionPageActivity.this,
						OfflineQuestionActivity.class);

				intent.putExtra("isSDCARD", false);
				// passing test id
				intent.putExtra("testid",
						StudentInfo.getTestID());
				// passing testname
				intent.putExtra("testname",
						StudentInfo.getTestName());
				Log.v("subject_name", "" + subjectName);
				intent.putExtra("subject_name", subjectName);
				// passing
				// status
				intent.putExtra("status",
						StudentInfo.getStatus());
				// passing time
				intent.putExtra("time_left", timeLeft);
				// open screen
				startActivity(intent);
			}
		});

		// Status "n" labels the button Start and "p" labels it Continue. Any other status keeps
		// the layout's text until the SD branch or onActivityResult changes it.
		if (StudentInfo.getStatus().equals("n")) {
			start.setText("Start");
		}
		if (StudentInfo.getStatus().equals("p")) {
			start.setText("Continue");
		}

		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The SD card path forwards test id, name, status and time left from this
				// activity's own intent rather than from StudentInfo.
				if (isSDCARD) {

					final String TAG_TEST_ID = "testid";
					final String TAG_TEST_NAME = "testname";
					final String TAG_STATUS = "status";
					final String TAG_TIMELEFT = "time_left";
					Intent in = new Intent(InstructionPageActivity.this,
							OfflineQuestionActivity.class);

					// passing id of test
					in.putExtra(TAG_TEST_ID, getIntent().getStringExtra(
							TAG_TEST_ID));
					in.putExtra(TAG_TEST_NAME, getIntent().getStringExtra(
							TAG_TEST_NAME));
					in.putExtra(TAG_STATUS,
							getIntent().getStringExtra(TAG_STATUS));
					in.putExtra(TAG_TIMELEFT,
							getIntent().getStringExtra(TAG_TIMELEFT));
					in.putExtra("subject_name", subjectName);
					in.putExtra("isSDCARD", isSDCARD);
					startActivityForResult(in, INSTRUCTION_SCREEN);

				} else {
					// Non-SD path: a confirmation dialog is shown first, and only its OK button
					// starts the service calls.
					final AlertDialog alertDialog = new AlertDialog.Builder(
							InstructionPageActivity.this).create();
					alertDialog.setTitle("Alert");
					alertDialog
							.setMessage("You are about to Download a Test. Once Downloaded it will show in the My Tests section.");

					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertDialog.dismiss();

									isStart = true;
									// For status "n", the insert service is called first to obtain
									// a given test id. For any other status, the givenTestId that My
									// Tests records in StudentInfo, read in onCreate, is used directly.
									if (!StudentInfo.getStatus()
											.equalsIgnoreCase("n")) {
										getQuestionList();
									} else {
										insertTestDetail();
									}
								}

							});
					alertDialog.show();
				}

			}

		});

		new ArrayList<HashMap<String, Object>>();
		GetTestInstructionPage getTestInstructionPage = new GetTestInstructionPage();

		// Empty string when no student id is stored. The next block replaces an empty id with a
		// fixed value before the request is sent.
		String appUserId = mPref.getString(USER_ID_KEY, "");

		/** DUMMY CODE **/
		if (appUserId.length() == 0) {
			appUserId = "APP0912";
		}

		// onDataResponseFromService and getQuestions both call pDialog.dismiss, so pDialog must
		// exist before any service response arrives.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading");
		pDialog.setCancelable(false);

		// Requests the instruction page for the current test and school. The fields read in
		// onDataResponseFromService suggest it handles this reply.
		getTestInstructionPage.init(this, this, appUserId,
				StudentInfo.getTestID(), "", StudentInfo.getSTU_SCHOOL_ID());

		// In SD card mode the download layout is hidden and the Start button is shown, anchored
		// bottom-centre with wrap-content size.
		if (isSDCARD) {
			download.setVisibility(View.GONE);
			start.setVisibility(View.VISIBLE);
			start.setText("Start");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			start.setLayoutParams(params);
		}

	}

	// subject list related functions

	/**
	 * Brings different data of questions
	 */
	private void getSubjectWise() {
		// ALL_SUBJECT makes mQuestionsList share the same list object as mTotalQuestionsList, so
		// later changes to one are seen through the other.
		if (mCurrentSubject.equals(ALL_SUBJECT)) {
			mQuestionsList = mTotalQuestionsList;
		} else {
			// A specific subject resets both static counters to 0 and builds a new list of
			// questions whose section name equals the subject exactly, with case counting.
			mCurrentQuestionCount = 0;
			mNextQuestionCount = 0;

			mQuestionsList = new ArrayList<QuestionDetailPOJO>();
			System.out.println("" + mCurrentSubject);
			// Iterates the questions and keeps those
			// whose section name is the current subject
			for (int i = 0; i < mTotalQuestionsList.size(); ++i) {
				System.out.println("section "
						+ mTotalQuestionsList.get(i).getSectionName()
						+ mCurrentSubject);

				if (mTotalQuestionsList.get(i).getSectionName()
						.equals(mCurrentSubject)) {
					System.out.println(i + mCurrentSubject);
					mQuestionsList.add(mTotalQuestionsList.get(i));
				}
			}
		}
	}

	/**
	 * Whenever question list service is called the response is handled here
	 */
	public void getQuestionListFromGivenTestIdResponseMethod(
			RequestData requestDataObj) {
		// Both question list callbacks lead into getQuestions, which parses the response the same
		// way whichever service sent it.
		getQuestions(requestDataObj);
	}

	/**
	 * Parses sections and questions into QuestionDetailPOJO objects appended to
	 * mTotalQuestionsList, and their image URLs into imageslist. Parsing uses
	 * Integer.parseInt(numQuestions), so onDataResponseFromService must have run first; a null or
	 * non-numeric value throws NumberFormatException. A response that is not a JSON object is
	 * ignored after the dialog is dismissed.
	 */
	public void getQuestions(RequestData requestDataObj) {

		System.out.println("JSONRESPONSE----------"
				+ requestDataObj.responseData.toString());

		requestDataObj.responseData.toString();
		pDialog.dismiss();
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			JsonArray sectionsArray = jsonObj.get("sections")
					.getAsJsonArray();
			Log.i("GJKK", "GYGUIGIU");
			// for each section
			for (int sectionIndex = 0; sectionIndex < sectionsArray.size(); sectionIndex++) {
				String sectionId = sectionsArray.get(sectionIndex)
						.getAsJsonObject()
						.get("section_id")
						.getAsString();
				String sectionName = sectionsArray
						.get(sectionIndex)
						.getAsJsonObject()
						.get("section_name")
						.getAsString();
				JsonArray quesArray = sectionsArray
						.get(sectionIndex)
						.getAsJsonObject()
						.get("questions")
						.getAsJsonArray();

				// Records the full size of the section's question array, before the numQuestions
				// cap below is applied.
				sectionTotalQuesCounts.add(quesArray.size() + "");
				// for each question
				for (int questionIndex = 0; questionIndex < quesArray.size(); questionIndex++) {

					System.out.println("question " + questionIndex);
					QuestionDetailPOJO quesObj = new QuestionDetailPOJO();
					// The cap is compared with the index inside each section, not with a running
					// total. With numQuestions "30" and a section of 40 questions, indexes 0 to 29
					// are kept and 30 to 39 are skipped.
					if (questionIndex < Integer.parseInt(numQuestions)) {
						try {
							quesObj.setSectionId(sectionId);
							quesObj.setSectionName(sectionName);
							String questionId = quesArray
									.get(questionIndex)
									.getAsJsonObject()
									.get("question_id").getAsString();
							quesObj.setQuestionId(questionId);

						} catch (Exception e) {
							// A question without a readable question_id is skipped entirely, and
							// nothing of it is added.
							continue;
						}

						int quesTextCount = 1;
						ArrayList<SpannableStringBuilder> quesText = new ArrayList<>();

						ArrayList<String> quesImage = new ArrayList<>();
						ArrayList<String> quesImageWidth = new ArrayList<>();
						ArrayList<String> quesImageHeight = new ArrayList<>();

						// Question parts are keyed "1", "2", "3" and so on. The loop reads parts
						// until a key is missing. With keys "1" and "2", two parts are read and
						// quesTextCount ends at 3.
						while (true) {
							if (quesArray
									.get(questionIndex)
									.getAsJsonObject()
									.get("question")
									.getAsJsonObject()
									.has(quesTextCount + "")) {
								// Reading Questions
								if (quesArray
										.get(questionIndex)
										.getAsJsonObject()
										.get("question")
										.getAsJsonObject()
										.get(quesTextCount + "")
										.getAsJsonObject()
										.get("text")
										.isJsonArray()) {

									// An array-valued "text" is a list of runs. Each run's text is
									// appended, followed by its fontValue as superscript or
									// subscript.
									JsonArray textArray = quesArray
											.get(questionIndex)
											.getAsJsonObject()
											.get("question")
											.getAsJsonObject()
											.get(quesTextCount + "")
											.getAsJsonObject()
											.get("text")
											.getAsJsonArray();
									int textArraySize = textArray.size();

									SpannableStringBuilder builder = new SpannableStringBuilder(
											"");
									for (int elementIndex = 0; elementIndex < textArraySize; elementIndex++) {
										JsonObject obj = textArray.get(
												elementIndex).getAsJsonObject();
										String textElement = obj
												.get("text")
												.getAsString();
										String fontType = obj
												.get("fontType")
												.getAsString().trim();

										builder.append(textElement);

										// An empty fontType appends only the plain text. "Super"
										// raises fontValue. Any other non-empty fontType lowers it
										// as subscript. For text "x", fontType "Super" and
										// fontValue "2", the result reads x² with the 2 at 0.75
										// size.
										if (fontType.equals("") == false) {
											String fontValue = obj
													.get("fontValue")
													.getAsString().trim();
											if (fontType.equals("Super")) {
												int start = builder.length();
												builder.append(fontValue);
												int end = builder.length();

												// set Superscript

												builder.setSpan(
														new SuperscriptSpan(),
														start, end,
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
												builder.setSpan(
														new RelativeSizeSpan(
																0.75f), start,
														end,
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

											} else {
												// fontType is sub

												// append the fontValue to
												// builder
												int start = builder.length();
												builder.append(fontValue);
												int end = builder.length();

												// set Subscript

												builder.setSpan(
														new SubscriptSpan(),
														start, end,
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
												builder.setSpan(
														new RelativeSizeSpan(
																0.75f), start,
														end,
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

											}
										}

									}

									quesText.add(builder);
									// Empty image, width and height entries keep the four part
									// lists aligned, so index n in each refers to the same part.
									quesImage.add("");
									quesImageWidth.add("");
									quesImageHeight.add("");
								} else {
									// A string-valued "text" part also carries image, imgWidth and
									// imgHeight, read from the same part object.
									String questionPartJson = quesArray
											.get(questionIndex)
											.getAsJsonObject()
											.get("question")
											.getAsJsonObject()
											.get(quesTextCount + "")
											.getAsJsonObject().toString();
									Log.i("QUESTION****", questionPartJson + "");
									quesText.add(new SpannableStringBuilder(
											quesArray
													.get(questionIndex)
													.getAsJsonObject()
													.get("question")
													.getAsJsonObject()
													.get(quesTextCount + "")
													.getAsJsonObject()
													.get("text")
													.getAsString()));
									quesImage
											.add(quesArray
													.get(questionIndex)
													.getAsJsonObject()
													.get("question")
													.getAsJsonObject()
													.get(quesTextCount + "")
													.getAsJsonObject()
													.get("image")
													.getAsString());
									quesImageWidth
											.add(quesArray
													.get(questionIndex)
													.getAsJsonObject()
													.get("question")
													.getAsJsonObject()
													.get(quesTextCount + "")
													.getAsJsonObject()
													.get("imgWidth")
													.getAsString());
									quesImageHeight
											.add(quesArray
													.get(questionIndex)
													.getAsJsonObject()
													.get("question")
													.getAsJsonObject()
													.get(quesTextCount + "")
													.getAsJsonObject()
													.get("imgHeight")
													.getAsString());
								}

								quesTextCount++;
							} else {
								// no more "n" keys
								break;
							}
						}
						System.out.println("Option " + quesTextCount);
						if (quesImage.size() > 0) {
							// Every part's image entry is added, including empty ones. Both
							// image-saving loops skip empty URLs.
							imageslist.addAll(quesImage);
						}

						quesObj.setQuestionText(quesText);
						quesObj.setQuestionImage(quesImage);
						quesObj.setQuestionImageWidth(quesImageWidth);
						quesObj.setQuestionImageHeight(quesImageHeight);
						String rightOptionNo = quesArray
								.get(questionIndex)
								.getAsJsonObject()
								.get("rightOptionNo")
								.getAsString();

						quesObj.setRightOptionNo(rightOptionNo);
						String rightOptionID = quesArray.get(questionIndex).getAsJsonObject().get("rightOptionID").getAsString();
						quesObj.setRightOptionID(rightOptionID);
						String quesTimeTaken = quesArray.get(questionIndex).getAsJsonObject().get("question_time_taken").getAsString();
						quesObj.setQuestionTimeTaken(quesTimeTaken);
						String levelName = quesArray.get(questionIndex).getAsJsonObject().get("level_name").getAsString();
						quesObj.setLevelName(levelName);
						String marked = quesArray.get(questionIndex).getAsJsonObject().get("marked").getAsString();
						quesObj.setMarked(marked);
						String answerId = quesArray.get(questionIndex).getAsJsonObject().get("answer_id").getAsString();
						quesObj.setAnswerId(answerId);
						String optionChoose = quesArray.get(questionIndex).getAsJsonObject().get("option_choose").getAsString();
						quesObj.setOptionChoose(optionChoose);
						// Each option contributes id, text, image and image size at the same array
						// index. Only the "1" entry of OptionDesc is read.
						JsonArray optionsArray = quesArray.get(questionIndex).getAsJsonObject().get("options").getAsJsonArray();
						int nOptions = optionsArray.size();
						String[] optionId = new String[nOptions];
						SpannableStringBuilder[] optionText = new SpannableStringBuilder[nOptions];
						String[] optionImage = new String[nOptions];
						String[] optionImageWidth = new String[nOptions];
						String[] optionImageHeight = new String[nOptions];

						// for each option, get option id, text, image, height,
						// width
						for (int optionIndex = 0; optionIndex < nOptions; optionIndex++) {
							optionId[optionIndex] = optionsArray.get(optionIndex).getAsJsonObject().get("OptionId").getAsString();
							Log.i("**QUESTION NUMBER", questionIndex + "");
							JsonObject optionDescObject = optionsArray.get(optionIndex).getAsJsonObject().get("OptionDesc")
									.getAsJsonObject().get("1").getAsJsonObject();
							if (optionsArray.get(optionIndex).getAsJsonObject()
									.get("OptionDesc")
									.getAsJsonObject().get("1").getAsJsonObject()
									.get("text").isJsonArray()) {

								JsonArray textArray = optionDescObject
										.get("text")
										.getAsJsonArray();
								int textArraySize = textArray.size();

								SpannableStringBuilder builder = new SpannableStringBuilder(
										"");
								for (int elementIndex = 0; elementIndex < textArraySize; elementIndex++) {
									JsonObject obj = textArray
											.get(elementIndex).getAsJsonObject();
									String textElement = obj
											.get("text")
											.getAsString();
									String fontType = obj
											.get("fontType")
											.getAsString().trim();

									builder.append(textElement);

									if (fontType.equals("") == false) {
										String fontValue = obj
												.get("fontValue")
												.getAsString().trim();
										if (fontType.equals("Super")) {
											int start = builder.length();
											builder.append(fontValue);
											int end = builder.length();

											// set Superscript

											builder.setSpan(
													new SuperscriptSpan(),
													start, end,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											builder.setSpan(
													new RelativeSizeSpan(0.75f),
													start, end,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

										} else {
											// fontType is sub

											// append the fontValue to
											// builder
											int start = builder.length();
											builder.append(fontValue);
											int end = builder.length();

											// set Subscript

											builder.setSpan(
													new SubscriptSpan(), start,
													end,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											builder.setSpan(
													new RelativeSizeSpan(0.75f),
													start, end,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

										}
									}
								}

								optionText[optionIndex] = builder;
								optionImage[optionIndex] = "";
								optionImageWidth[optionIndex] = "";
								optionImageHeight[optionIndex] = "";
							} else {
								optionText[optionIndex] = new SpannableStringBuilder(
										optionDescObject
												.get("text")
												.getAsString());
								optionImage[optionIndex] = optionDescObject
										.get("image")
										.getAsString();
								// Only options with a non-empty image URL are queued for download.
								if (optionImage[optionIndex].length() > 0) {
									imageslist.add(optionImage[optionIndex]);
								}

								optionImageWidth[optionIndex] = optionDescObject
										.get("imgWidth")
										.getAsString();
								optionImageHeight[optionIndex] = optionDescObject
										.get("imgHeight")
										.getAsString();
							}
						}
						quesObj.setOptionId(optionId);
						quesObj.setOptionImage(optionImage);
						quesObj.setOptionText(optionText);
						quesObj.setOptionImageWidth(optionImageWidth);
						quesObj.setOptionImageHeight(optionImageHeight);
						mTotalQuestionsList.add(quesObj);

					}
				}
			}

			Log.v("Value of start Button", "" + isStart);
			// isStart is set only by the Start dialog's OK button. Then the downloaded test opens
			// in OfflineQuestionActivity. Otherwise this is the download path: the raw response is kept and
			// the image path service is called.
			if (isStart) {
				Log.v("Values of start Button", "" + isStart);
				Intent intent = new Intent(getApplicationContext(),
						OfflineQuestionActivity.class);
				intent.putExtra("testid", StudentInfo.getTestID());
				intent.putExtra("testname", StudentInfo.getTestName());
				intent.putExtra("status", StudentInfo.getStatus());
				intent.putExtra("time_left", timeLeft);
				intent.putExtra("testName", tName);
				intent.putExtra("givenTestId", givenTestId);
				intent.putExtra("QUES_COUNT", sectionTotalQuesCounts);
				intent.putExtra("packageId", packageId);
				intent.putExtra("subject_name", subjectName);
				System.out.println("TITLE TEXT VIEW: " + tName);
				startActivityForResult(intent, INSTRUCTION_SCREEN);
			} else {

				// Download path: the raw response is kept for saveJsonData, and the image path
				// request leads on to the zip download.
				responceData = requestDataObj.responseData.toString();
				Log.d("NANDANI RESPONSE @@@@@@@@", "" + responceData);
				getImagesSize();

			}
		}
	}

	/* DOWNLOAD IMAGES */
	private void downloadImages(String testId) {

		for (int i = 0; i < imageslist.size(); i++) {

			String imageURL = imageslist.get(i);
			if (imageURL.length() > 0) {
				String[] urlSplits = imageURL.split("/");
				int splitLength = urlSplits.length;
				String fileName = urlSplits[splitLength - 1];

				ImageLoader loader = new ImageLoader(this);

				Bitmap b = loader.getBitmap(imageURL);
				saveImageToSD(b, testId + "/" + fileName);
			}

		}

	}

	/**
	 * Saves the kept response and the test list records, and closes both database helpers. With no
	 * stored student id it opens LoginContainer on the downloads fragment; otherwise it opens the
	 * test with time_left "0". The testId argument is not used; StudentInfo's id is used instead.
	 */
	public void onDownloadData(String testId) {
		// Writes into testId's folder; createDirectory is the method that makes that folder.
		saveJsonData(responceData, StudentInfo.getTestID());
		testDBHelper.close();
		packageDBHelper.close();
		Toast.makeText(context, "Test downloaded successfully",
				Toast.LENGTH_LONG).show();

		if (mPref.getString(USER_ID_KEY, "").equals("")) {

			Intent intent = new Intent(this, LoginContainer.class);

			intent.putExtra("frag_id",
					DOWNLOADS_FRAGMENT);
			intent.putExtra("isSDCARD", false);
			startActivity(intent);

		} else {
			Intent intent = new Intent(this, OfflineQuestionActivity.class);
			intent.putExtra("isSDCARD", false);

			// passing test id
			intent.putExtra("testid",
					StudentInfo.getTestID());
			// passing testname
			intent.putExtra("testname",
					StudentInfo.getTestName());
			// passing
			// status
			intent.putExtra("status", StudentInfo.getStatus());
			// passing time
			intent.putExtra("time_left", "0");
			intent.putExtra("subject_name", subjectName);
			// open screen
			startActivity(intent);
		}
	}

	/**
	 * Passes the collected URLs, the byte total from CalculatesizeAsync and the test id to
	 * ImageLoader.DownloadImages.
	 */
	private void downloadImages2(String testId) {

		ImageLoader loader = new ImageLoader(this);
		loader.DownloadImages(this, imageslist, totalsize, testId);

	}

	/**
	 * Pairs bitmapList.get(i) with imageslist.get(i), so both lists must be in the same order and
	 * bitmapList must not be longer. saveJsonData runs once for each non-empty URL, rewriting the
	 * same files each time. Afterwards the downloads fragment of EduwizardsContainer is opened and
	 * this screen finishes.
	 */
	public void onDownloadImageResult(ArrayList<Bitmap> bitmapList,
			String testId) {

		// Save downloaded images
		for (int i = 0; i < bitmapList.size(); i++) {

			String imageURL = imageslist.get(i);
			if (imageURL.length() > 0) {
				String[] urlSplits = imageURL.split("/");
				int splitLength = urlSplits.length;
				String fileName = urlSplits[splitLength - 1];

				saveJsonData(responceData, StudentInfo.getTestID());

				saveImageToSD(bitmapList.get(i), testId + "/" + fileName);
			}

		}

		testDBHelper.close();
		packageDBHelper.close();
		Toast.makeText(context, "Test downloaded successfully",
				Toast.LENGTH_LONG).show();
		Intent intent = new Intent(this, EduwizardsContainer.class);
		intent.putExtra("frag_id",
				DOWNLOADS_FRAGMENT);
		startActivity(intent);
		finish();

	}

	/**
	 * Sends a request for the test's image path. The reply comes to the method whose name is
	 * passed as the last argument.
	 */
	public void getImagesSize() {
		GetDownloadImagePathByTestIdMethods getTestImagesPath = new GetDownloadImagePathByTestIdMethods();

		getTestImagesPath.init(this, this, StudentInfo.getTestID(),
				"getDownloadImagePathByTestIdResponceMethod");
	}

	/**
	 * Reads "Image-Path" from the reply and starts DownloadTestZipAsync with that URL, the
	 * external storage flag and the current test id.
	 */
	public void getDownloadImagePathByTestIdResponceMethod(
			RequestData requestDataObj) {

		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		JsonObject jsonObject = jsonUtilObj.getJsonObject();
		String URL = jsonObject.get("Image-Path")
				.getAsString();
		DownloadTestZipAsync async = new DownloadTestZipAsync(this,
				checkForexternalStorage(), StudentInfo.getTestID());
		async.execute(URL);

	}

	/**
	 * Overwrites testId/jsonData.xdata with dta, then rewrites testlist.xdata with the loaded list
	 * plus this test. It also saves the package record if the package name is new, and stores the
	 * test row in the database with status "n" and sync "no". File errors are printed and do not
	 * stop the database writes.
	 */
	private void saveJsonData(String dta, String testId) {

		String strRootPath = "DownloadedTestsList/eduwizards";
		File rootFolder = new File(context.getFilesDir().getAbsolutePath()
				+ "/" + strRootPath);
		File testFolder = new File(context.getFilesDir().getAbsolutePath()
				+ "/" + strRootPath + "/" + testId);

		// Data file to be saved in internal directory

		String strQuestionsFileName = "jsonData.xdata";

		File dataFile = new File(testFolder, strQuestionsFileName);
		try {
			if (!dataFile.exists()) {
				dataFile.createNewFile();
			}

			FileOutputStream fos;
			// The false flag truncates the file, so each call replaces the earlier JSON and does
			// not append to it.
			fos = new FileOutputStream(dataFile, false);

			fos.write(dta.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		JsonObject testObj = new JsonObject();
		testObj.addProperty("testid", StudentInfo.getTestID());
		testObj.addProperty("testname", StudentInfo.getTestName());
		testObj.addProperty("status", StudentInfo.getStatus());
		// The whole array is rewritten to testlist.xdata, replacing the file's contents, so
		// isTestDownloaded first loads the tests listed there into it.
		isTestDownloaded(testId);
		downloadedTests.add(testObj);
		String strTestListFileName = "testlist.xdata";

		String strTestData = downloadedTests.toString();
		File testsFile = new File(rootFolder, strTestListFileName);
		try {
			if (!testsFile.exists()) {
				testsFile.createNewFile();
			}

			FileOutputStream fos;
			fos = new FileOutputStream(testsFile, false);

			fos.write(strTestData.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String tID = StudentInfo.getTestID();

		String tName = StudentInfo.getTestName();
		StudentInfo.getStatus();
		String tSync = "no";
		// Packages are matched by name only, so two packages sharing a name get one record.
		if (isPackageAlreadyExistinDB(packageName) == false) {
			System.err.println("***********" + PackageId + "**************");
			System.err.println("***********" + packageId + "***************");
			packageDBHelper.savePackageRecord(packageName, packageId, imageUrl,
					subjectName);
		}
		mPref.getString(USER_NAME_KEY, "");
		testDBHelper.saveCategoryRecord(tID, tName, "n", tSync, StudentInfo.getUSER_ID(),
				StudentInfo.getSTU_SCHOOL_ID(),

				mPref.getString(USER_NAME_KEY, ""), packageName, "date",
				marksPerQuestion, negativeMarking, numTime, sectionName);

	}

	/**
	 * Walks the package cursor and compares each package_name with the argument. Equality returns
	 * true, and the cursor is closed on both exits. An empty table returns false.
	 */
	private Boolean isPackageAlreadyExistinDB(String packageName) {
		Cursor packagesListCursor = packageDBHelper.getPackageslist();
		if (packagesListCursor != null) {
			packagesListCursor.moveToFirst();
			while (packagesListCursor.isAfterLast() == false) {

				String mPackageRowString = packagesListCursor.getString(packagesListCursor
						.getColumnIndex("package_name"));
				if (mPackageRowString.equals(packageName)) {
					packagesListCursor.close();
					return true;
				}
				packagesListCursor.moveToNext();
			}
			packagesListCursor.close();

			return false;
		}
		return isCurrentTestCompleted;
	}

	/**
	 * Reads testlist.xdata line by line, rejoins the lines with newlines and parses them. If the
	 * result is a JSON array, it replaces downloadedTests and is scanned for a matching testid. A
	 * missing root folder or file, or a non-array content, returns false and leaves
	 * downloadedTests as it was.
	 */
	private Boolean isTestDownloaded(String testId) {

		Boolean testExists = false;
		Boolean testFolderExists = false;

		String rootPath =

		context.getFilesDir().getAbsolutePath() + "/"
				+ "DownloadedTestsList/eduwizards";
		String testPath = rootPath + "/" + testId;
		String strTestListFileName = "testlist.xdata";

		if (new File(rootPath).exists()) {

			File rootFolder = new File(rootPath);

			File testFolder = new File(testPath);

			testFolderExists = testFolder.exists();

			// contents of strTestListFileName
			File testList = new File(rootFolder, strTestListFileName);

			try {
				FileInputStream fIn = new FileInputStream(testList);
				DataInputStream myInput = new DataInputStream(fIn);

				BufferedReader myReader;
				myReader = new BufferedReader(new InputStreamReader(myInput));
				StringBuffer sb = new StringBuffer();
				String testData;

				while ((testData = myReader.readLine()) != null) {
					sb.append(testData + "\n");
				}
				System.out.println(sb.toString());

				JsonUtils jsonUtilObj = new JsonUtils(sb.toString());
				if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
					downloadedTests = jsonUtilObj.getJsonArray();
					for (int i = 0; i < downloadedTests.size(); i++) {
						// Each entry must have a string "testid"; the scan stops at the first
						// match.
						if (downloadedTests.get(i).getAsJsonObject().get("testid").getAsString().equals(testId))
							return true;
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * Creates the shared root folder and the test's own folder under the app's files directory,
	 * with intermediate folders made as needed. saveJsonData and saveImageToSD write into these
	 * folders.
	 */
	private void createDirectory(String testId) {
		String strRootPath = "DownloadedTestsList/eduwizards";
		File rootFolder = new File(context.getFilesDir().getAbsolutePath() + "/" + strRootPath);
		File testFolder = new File(context.getFilesDir().getAbsolutePath() + "/" + strRootPath + "/" + testId);

		if (!rootFolder.exists()) {
			try {
				rootFolder.mkdirs();

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		if (!testFolder.exists()) {
			try {
				testFolder.mkdirs();

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Works only on directories: it recurses into each child and then deletes the directory. For a
	 * path that is not a directory it returns without deleting anything.
	 */
	private void deleteDirectory(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles())
				deleteDirectory(child);

			file.delete();
			return;
		}
	}

	/**
	 * Compresses the bitmap to JPEG at quality 70 in memory. The bytes go to fileName relative to
	 * DownloadedTestsList/eduwizards in the app's internal files directory, not to external
	 * storage. Each failing step is printed and the next one is still tried.
	 */
	private void saveImageToSD(Bitmap bmp, String fileName) {

		FileOutputStream fos = null;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
		File file = new File(context.getFilesDir().getAbsolutePath() + "/"
				+ "DownloadedTestsList/eduwizards" + "/"
				+ fileName);

		try {
			file.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try {
			fos.write(bytes.toByteArray());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inserts given test id into database
	 */
	private void insertTestDetail() {
		InsertTestDetailsOnstartClickMethods insertTestDetails = new InsertTestDetailsOnstartClickMethods();
		insertTestDetails.init(this, this, StudentInfo.getUSER_ID(), StudentInfo.getStudentId(), StudentInfo.getTestID(), StudentInfo.getStatus(), packageId, InsertTestDetailsOnstartClickMethodsResponseMethod);

	}

	/**
	 * Gets questions from server database
	 */
	private void getQuestionList() {
		// A new progress dialog replaces pDialog, so the dismiss in getQuestions acts on this one.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading");
		pDialog.setCancelable(false);
		System.out.println("given test id: " + StudentInfo.getgivenTestId());
		GetQuestionListFromGivenTestIdMethods getQuestionListFromGivenTestId = new GetQuestionListFromGivenTestIdMethods();
		// Uses the field givenTestId: for status "n" the insert response sets it, and for other
		// statuses it holds the value read in onCreate.
		getQuestionListFromGivenTestId.init(this, this, givenTestId, getQuestionListFromGivenTestIdResponseMethod);
	}

	/**
	 * Same as getQuestionList but keyed by the plain test id, with the reply sent to
	 * getQuestionListFromTestIdResponseMethod.
	 */
	private void getQuestionListByTestId() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading");
		pDialog.setCancelable(false);
		System.out.println("@@@@test id: " + testId);
		GetQuestionListFromTestIdMethods getQuestionListFromTestId = new GetQuestionListFromTestIdMethods();
		getQuestionListFromTestId.init(this, this, testId, "getQuestionListFromTestIdResponseMethod");
	}

	/**
	 * Handles response from service of inserting testId into database
	 * 
	 * @param requestDataObj
	 */
	public void InsertTestDetailsOnstartClickMethodsResponseMethod(
			RequestData requestDataObj) {

		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		JsonObject jsonObj = jsonUtilObj.getJsonObject();

		// An "Error" key shows its text, followed by a period, in a dialog with no action, and the
		// chain stops there. Otherwise given_test_id is stored in the field and in StudentInfo
		// before the question list is requested.
		if (jsonObj.has("Error")) {

			String errormsg = jsonObj.get("Error").getAsString();

			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("Alert");
			dialog.setMessage(errormsg + ".");
			dialog.setCancelable(false);
			dialog.setPositiveButton("Ok", null);
			dialog.show();
		} else {
			givenTestId = jsonObj.get("given_test_id").getAsString();
			StudentInfo.setgivenTestId(givenTestId);
			getQuestionList();
			Log.v("got it given test id:", "" + givenTestId);
			Log.v("json of instruction", "" + jsonUtilObj);
		}
	}

	/**
	 * Fills the summary views from the instruction reply and stores the fields later read by
	 * getQuestions and saveJsonData. The number parsing below throws NumberFormatException on
	 * non-integer values.
	 */
	@Override
	public void onDataResponseFromService(RequestData requestDataObj) {

		Log.v("nandani", "nandani");
		pDialog.dismiss();
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());
		JsonObject jsonObj = jsonUtilObj.getJsonObject();

		Log.v("finally got data ", "" + jsonObj);

		// This local hides the field of the same name. Only StudentInfo receives the new id here;
		// the field keeps the value read in onCreate.
		String givenTestId = jsonObj.get("given_test_id").getAsString();

		StudentInfo.setgivenTestId(givenTestId);

		JsonArray sectionArray = jsonObj.get("sections").getAsJsonArray();
		numQuestions = jsonObj.get("number_of_question").getAsString();
		marksPerQuestion = jsonObj.get("marks_per_question").getAsString();
		negativeMarking = jsonObj.get("negative_marking").getAsString();
		numTime = jsonObj.get("test_time").getAsString();
		tName = jsonObj.get("test_name").getAsString();

		// The lastSection* fields are overwritten on each pass and keep only the last section's. For
		// sections numbered 1 to 3, NumberSections shows "3".
		for (int i = 0; i < sectionArray.size(); i++) {
			JsonObject jobj = (JsonObject) sectionArray.get(i);
			lastSectionName = jobj.get("section_name").getAsString();
			lastSectionId = jobj.get("section_id").getAsString();
			lastSectionQuestions = jobj.get("total_questions").getAsString();
			lastSectionMinutes = jobj.get("total_minutes").getAsString();
			lastSectionNo = jobj.get("section_no").getAsString();
		}

		// Total marks are question count times marks per question. For 75 questions at 4 marks, 75
		// × 4 gives "300".
		int tot_marks = Integer.parseInt(numQuestions)
				* Integer.parseInt(marksPerQuestion);
		String tot_markss = "" + tot_marks;
		TotalMarks.setText(tot_markss);
		TotalQuestion.setText(numQuestions);
		Testduration.setText(numTime);
		NumberSections.setText(lastSectionNo);
		MarksPerQuestion.setText(marksPerQuestion);
		// The value is shown after a "0." prefix: "25" displays as "0.25".
		NegativeMarking.setText("0." + negativeMarking);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, MyTestDetailsActivity.class);
		intent.putExtra("subject_name", subjectName);
		startActivity(intent);
		finish();
	}

	/**
	 * Free external storage in whole MiB. The casts make the multiplication long, so large cards
	 * do not overflow int. For example, 2,000,000 free blocks × 4096 bytes = 8,192,000,000 bytes,
	 * giving 7812 MB. The value is also shown in a toast.
	 */
	private long availableSpaceOnSDCard() {

		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long bytesAvailable = (long) stat.getFreeBlocks()
				* (long) stat.getBlockSize();
		long megAvailable = bytesAvailable / (1024 * 1024);
		Toast.makeText(this, megAvailable + "", Toast.LENGTH_LONG).show();
		return megAvailable;
	}

	/**
	 * Free space on the data partition in whole MiB, worked out like the SD card figure; blockSize
	 * is already long. The value is also shown in a toast.
	 */
	private long availableSpaceOnDevice() {

		File path = Environment.getDataDirectory();
		StatFs s = new StatFs(path.getPath());
		long blockSize = s.getBlockSize();
		long freeSpaceInmb = blockSize * s.getFreeBlocks() / (1024 * 1024);

		Toast.makeText(this, "" + freeSpaceInmb, Toast.LENGTH_LONG).show();
		return freeSpaceInmb;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the question screen returns, the button reads "Continue". The lists are cleared
		// so the next getQuestions does not append to the old questions, images and section counts.
		if (requestCode == INSTRUCTION_SCREEN) {
			start.setText("Continue");
			imageslist.clear();
			mTotalQuestionsList.clear();
			sectionTotalQuesCounts.clear();
		}
	}

	/**
	 * Sums the Content-Length of each non-empty URL in its first argument, then checks free space
	 * before calling downloadImages2.
	 */
	class CalculatesizeAsync extends AsyncTask<ArrayList<String>, String, Integer> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(InstructionPageActivity.this);
			dialog.setMessage("Calculating file size");
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);

		}

		@Override
		protected Integer doInBackground(ArrayList<String>... params) {

			int sum = 0;
			for (int i = 0; i < params[0].size(); i++) {

				try {
					if (!params[0].get(i).equals("")) {
						URL u = new URL(params[0].get(i));
						URLConnection connection = u.openConnection();
						// URLConnection.getContentLength returns -1 when the length is unknown,
						// and that -1 is added to the sum. URLs that fail to open add nothing.
						int lenghtOfFile = connection.getContentLength();
						sum = sum + lenghtOfFile;

					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			return sum;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Stored in the static totalsize so that downloadImages2 can pass it to the loader.
			totalsize = result;

			dialog.dismiss();
			long imagesMb = (result / (1024 * 1024));
			long requiredMb = imagesMb + 2;

			// if sd card available and space >total siz of images
			if (checkForexternalStorage()) {
				if ((result / (1024 * 1024) + 2) < availableSpaceOnSDCard()) {
					Toast.makeText(InstructionPageActivity.this, "" + result, Toast.LENGTH_LONG).show();
					downloadImages2(StudentInfo.getTestID());
				} else

					Toast.makeText(InstructionPageActivity.this, "Not enough space on SDcard. Please clear some data.", Toast.LENGTH_LONG).show();
			} else {

				// if available space on device >file size
				if ((result / (1024 * 1024) + 2) < availableSpaceOnDevice()) {

					Toast.makeText(InstructionPageActivity.this, "" + result,
							Toast.LENGTH_LONG).show();
					downloadImages2(StudentInfo.getTestID());

				} else {
					Toast.makeText(InstructionPageActivity.this,
							"Not enough space on Device. Please clear some data.",
							Toast.LENGTH_LONG).show();
				}

			}

		}

	}

	public void getQuestionListFromTestIdResponseMethod(
			RequestData requestDataObj) {
		getQuestions(requestDataObj);

	}

	@Override
	public void onErrorServiceCallback(RequestData requestDataObj) {

		System.out.println("error in dashboard");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@SuppressLint("NewApi")
	public boolean checkForexternalStorage() {
		// Delegates the external card check to FragmentUtils. The result picks the storage checked
		// in CalculatesizeAsync and is passed to DownloadTestZipAsync.
		return FragmentUtils.getIsExternalCardAvailble(this);
	}

	/**
	 * Its key constants equal the section JSON field names read in onDataResponseFromService. Only
	 * section id and name are stored.
	 */
	private class SubjectInfo {
		public static final String sectionIdKey = "section_id";
		public static final String sectionNameKey = "section_name";
		public static final String totalMinKey = "total_minutes";
		public static final String totalQuesKey = "total_questions";

		private String sectionId;

		public String getSectionId() {
			return sectionId;
		}

		public void setSectionId(String sectionId) {
			this.sectionId = sectionId;
		}

		private String sectionName;

		public String getSectionName() {
			return sectionName;
		}

		public void setSectionName(String sectionName) {
			this.sectionName = sectionName;
		}

		public void setTotalQues(String totalQues) {
		}

		public void setTotalMin(String totalMin) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
