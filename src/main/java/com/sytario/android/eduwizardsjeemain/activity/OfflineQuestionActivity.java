/*
 * Runs one downloaded test offline. onCreate reads the test's jsonData.xdata from internal storage
 * or the SD card, turns the sections' questions into QuestionDetailPOJO objects, inserts one
 * database row per question, and starts a countdown from the test time or the saved time left.
 * Questions are shown one section at a time: getSubjectWise filters the full list, populateList
 * builds the status palette from optionsMAP, and loadQuestion with loadOptions draws the current
 * question. Each answer, mark, skip or reset is written through dbHandler or dbHandlerSD, chosen
 * by FragmentUtils.getSdCardState, and is mirrored in optionsMAP and the palette before moving on.
 * Submitting, by button or when the timer ends, writes offline_result.xdata, stores section,
 * difficulty and negative-mark summaries, and opens OfflineViewResultActivity.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandlerSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.QuestionDetailAdapter;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.eduwizardsjeemain.activity.pojo.NegativeMarkingPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.OfflineDifficultyPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.OfflineSectionsPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionGridviewPOJO;
import com.sytario.android.eduwizardsjeemain.fragments.AnimationFactory;
import com.sytario.android.eduwizardsjeemain.loader.ImageLoader;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as its own click, palette-item, option-check and handler listener. Every registered view,
 * the palette GridView, each option button and the Handler therefore route into the single
 * onClick, onItemClick, onCheckedChanged and handleMessage methods below.
 */
public class OfflineQuestionActivity extends Activity implements View.OnClickListener, Handler.Callback, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Trimmed name of the section being shown. getSubjectWise keeps only questions whose trimmed
	 * section name equals it, and ALL_SUBJECT selects the whole list. Because it is static, all
	 * instances of this activity share it.
	 */
	private static String mCurrentSubject;

	/**
	 * 0-based position of the shown question inside mQuestionsList, which holds one section at a
	 * time. It indexes quesGridviewList and the explanation lists built by populateList in the
	 * same way.
	 */
	private static int mCurrentQuestionCount = 0;
	/**
	 * Target position inside mQuestionsList for the next move. Skip and palette taps set it, and
	 * moveToNextQuestionFromCurrentResponseMethod copies it into mCurrentQuestionCount.
	 */
	private static int mNextQuestionCount = 0;

	private GridView mQuestionView;
	private TextView mQuesNoTextView;
	private LinearLayout mQuesContentLayout;
	private LinearLayout mOptionsContentLayout;

	/**
	 * Rebuilt by loadOptions for every question shown, with one entry per option. Which of the two
	 * arrays is filled depends on the question's option type: "MCQ1" gives check boxes.
	 */
	private RadioButton[] mRadioButton;
	private CheckBox[] mCheckBoxsButton;

	private RelativeLayout mMarkForReviewButton;
	private RelativeLayout mSkipButton;
	private Button mSaveNextButton;
	private RelativeLayout mSubmitButton;
	private RelativeLayout mResetButton;

	private TextView mTitleTextView;
	private TextView mTimeTextView;
	/**
	 * Starts at 0 and is changed only by handleMessage, which counts it down in steps of 10 while
	 * it is below zero.
	 */
	private static int testTime = 0;
	private Handler handler = new Handler(this);
	/**
	 * 1-based number of the shown question over the whole test, kept as mFirstQuestionCount plus
	 * mCurrentQuestionCount. When it equals mTotalQuestionsList.size(), the shown question is the
	 * final one of the test. Example: first question 31 and position 4 give 35.
	 */
	private static int mCurrentQuestionCountToShow = 0;
	/**
	 * 1-based overall number of the first question of the shown section, set by getSubjectWise.
	 * populateList subtracts 1 from it to index testQuesArray.
	 */
	private static int mFirstQuestionCount = 0;
	/**
	 * Details of the shown question kept for the bookmark button. loadQuestion sets ques_id and
	 * right_opt; ques_name and ques_type come from the last text or image part it draws.
	 */
	private String ques_id;
	private String right_opt;
	private String p_id;
	private String bookmark_id;
	private String ques_name;
	private String ques_type;
	private String bookmark_state;
	private String subject_name;
	private String testid;
	private String bookmark_date;
	private DatabaseHandlerSD dbHandlerSD;

	/**
	 * Cursors from getQuestionList and getSubmitList, held while saveResultJsonData or
	 * saveResultJsonDataSD writes the result file.
	 */
	private Cursor cQues;
	private Cursor cSubmit;
	/**
	 * Per-position option values of the shown question (text, or an image reference), set by
	 * loadOptions for the bookmark row. s11 to s55 below hold each option's kind, "text" or
	 * "image".
	 */
	private String s1;
	private String s2;
	private String s3;
	private String s4;
	private String s5;
	private String Option_type;
	private String s11;
	private String s22;
	private String s33;
	private String s44;
	private String s55;
	private String testname;
	private String status;
	private String timeLeft;

	/**
	 * Index of the last checked option found by the save code, or -1 when no option is checked.
	 */
	private int selectedOption;

	LinearLayout backButton;
	private ImageView bookmark_button;
	/**
	 * Whether the shown question is bookmarked. loadQuestion sets it from the stored bookmark
	 * state, and the bookmark button flips it.
	 */
	private boolean bookmark_clicked;

	private TestDBHelperSD myHelperSD;
	private DatabaseHandler dbHandler;
	private Contact contact;
	private Contact contact2;
	private TestDBHelper myHelper;

	DatabaseHandler db;

	private LayoutInflater mInflater;
	private ArrayList<SubjectInfo> mSubjectInfosList;
	/**
	 * mQuestionsList holds the shown section's questions, or is the very same list object as
	 * mTotalQuestionsList when ALL_SUBJECT is chosen. mTotalQuestionsList holds every question
	 * built in onCreate, in section order.
	 */
	private ArrayList<QuestionDetailPOJO> mQuestionsList;
	private ArrayList<QuestionDetailPOJO> mTotalQuestionsList;
	private HashMap<String, String> qMap;
	StringBuilder OptionBuilder;

	String OptionBuilderString;
	StringBuilder YourAnswerOptionBuilder;

	String YourAnswerOptionBuilderString;
	StringBuilder CorrectAnswerOptionBuilder;

	String CorrectAnswerOptionBuilderString;
	/**
	 * Question id mapped to answer state: "" when untouched, an option id, several ids joined by
	 * "~" for multiple choice, or the tag "Marked" or "Skipped". populateList reads it for palette
	 * status and loadOptions reads it to restore the saved choice.
	 */
	private HashMap<String, String> optionsMAP = new HashMap<String, String>();

	/**
	 * One palette entry per question of mQuestionsList, at the same index. Its status codes are
	 * listed in populateList.
	 */
	private QuestionGridviewPOJO[] quesGridviewList;
	private QuestionDetailAdapter mAdapter;
	/**
	 * Extra keys for the Intent that opens OfflineViewResultActivity.
	 */
	private static final String TAG_TEST_NAME = "testname";
	private static final String TAG_STATUS = "status";
	private static final String TAG_TOTAL_QUES = "total_ques";
	private static final String TAG_ATTEMPTED = "attempted";
	private static final String TAG_NOT_ATTEMPTED = "notAttempted";
	private static final String TAG_CORRECT = "correct_answer";
	private static final String TAG_INCORRECT = "incorrect_answer";
	private static final String TAG_QUESTION_REPORT = "question_report";
	private static final String TAG_QUESTION_REPORT_HASHMAP = "question_report_hashmap";
	private static final String TAG_TEST_ID = "testid";
	private static final String TAG_TIMELEFT = "time_left";
	private static final String TAG_QUESTION_TIME = "question_time";
	private static final String TAG_JSON_DATA = "json_data";

	/**
	 * Sent as the question report extra to the result screen.
	 */
	private ArrayList<HashMap<String, String>> quesList;

	/**
	 * Set on the first submit click so that later clicks do nothing.
	 */
	private boolean isClicked = false;
	File rootFolder;
	/**
	 * Read from the Intent. It picks the folder jsonData.xdata is read from and is passed to the
	 * image loader; the database choice uses FragmentUtils.getSdCardState instead.
	 */
	boolean isSDCARD = false;

	public static final String ALL_SUBJECT = "All subject";

	private LinearLayout mSubjectListLayout;
	private FrameLayout taptozoom;

	/**
	 * Column names read from the question cursor when the result file is written.
	 */
	static final String QUES_ID = "question_id";
	static final String OPTION_CHOOSE_ID = "option_choose";
	static final String OPTION_CHOOSE_SNO = "option_sno";
	static final String MARKED = "marked";
	static final String QUESTION_TIME = "question_time";
	static final String LEVEL_NAME = "level_name";
	static final String DIFFICULTY_LEVEL = "difficulty_level";
	static final String SECTION_NAME = "section_name";
	static final String SECTION_ID = "section_id";
	static final String TEST_ID = "test_id";
	static final String QUES_MARKS = "questions_marks";
	static final String QUES_NEGATIVE_MARKS = "questions_negativemarks";
	static final String RIGHT_OPTION_ID = "rightOption";
	static final String RIGHT_OPTION_NO = "rightOptionNo";

	int mMarkForReviewBclick;

	int height;

	StringBuilder OptionBuilderType;
	String OptionBuilderStringType;
	LinearLayout palletBtn_open;
	LinearLayout palletBtn_close;
	RelativeLayout questionPallette;

	HorizontalScrollView question_test_subjects_layout;
	private LinearLayout button_layout;
	private ImageView[] mOptionImageView;
	private TextView[] mOptionTextView;
	private ImageView quesImageView;
	private Point outSize;

	private View view_3;
	int width;

	ImageLoader loader;
	int screen_width, fourth_width, half_width;
	ImageView imageView;
	/**
	 * quesArray is the section being read in onCreate. testQuesArray collects the raw questions of
	 * all sections in file order, so overall question number n sits at index n - 1.
	 */
	JsonArray quesArray;
	JsonArray testQuesArray = new JsonArray();
	JsonArray downloadedResults;
	JsonArray ques;
	QuestionDetailPOJO quesObj;
	/**
	 * aBuffer keeps the whole jsonData.xdata text, with a newline after each line. The response
	 * methods parse it again only to check that its root is a JSON object.
	 */
	private String aDataRow = "";
	private String aBuffer = "";

	int endTime;

	/**
	 * Overall 1-based number, as text, of each section's first question, in section order. The
	 * save, skip and mark handlers look up the number after the current one here to find the next
	 * section.
	 */
	ArrayList<String> sectionFirstQuesNumber = new ArrayList<String>();
	/**
	 * startTime is the value of seconds when loadOptions last ran. The handlers store startTime
	 * minus seconds as the time taken.
	 */
	int startTime;

	/**
	 * Length of the countdown in milliseconds, set by startTimer.
	 */
	long timeLeftinMilli;
	String bookmark_img_width;
	String bookmark_img_height;

	/**
	 * Seconds left on the countdown, updated every tick. Back navigation stores it with the test.
	 */
	private int seconds;
	int sizeoptions;
	/**
	 * Relative path, under the files dir or the SD card path, where each test has a folder named
	 * by its id.
	 */
	String strRootPath = "DownloadedTestsList/eduwizards";
	CountDownTimer countDownTimer;

	/**
	 * Answer explanation of the shown question as loadQuestion found it, kept for the bookmark.
	 * The type is "text" or "image"; the sizes are "0" for text.
	 */
	String ans_explanation;
	String ans_explanation_type;
	String ans_exp_img_w;
	String ans_exp_img_h;

	/**
	 * Explanation text, image and sizes, plus right option numbers, for the shown section, rebuilt
	 * by populateList. onCreate uses local lists with the same names for question parts.
	 */
	ArrayList<SpannableStringBuilder> quesText;
	ArrayList<String> quesImage;
	ArrayList<String> quesImageWidth;
	ArrayList<String> quesImageHeight;
	ArrayList<String> RightOptionNo;

	/**
	 * Per-section lists filled in onCreate in JSON order, all sharing the section index. Submit
	 * reads the names, ids and totals.
	 */
	private ArrayList<String> sectionNameList = new ArrayList<String>();
	private ArrayList<String> sectionIdList = new ArrayList<String>();
	private ArrayList<String> sectionTotalQuesCounts = new ArrayList<String>();
	private ArrayList<String> sectionTotalMarks = new ArrayList<String>();
	/**
	 * Replaced in onCreate by an array with one button per section, indexed like sectionNameList.
	 */
	private Button[] tempButtonArray = new Button[5];
	/**
	 * Section button now highlighted; static like mCurrentSubject.
	 */
	public static View selectedSubjectview;
	private boolean isLast = false;

	/**
	 * Looks up the views and makes this activity their listener, so it has to run after
	 * setContentView. The title reads testname, which onCreate sets first.
	 */
	private void initializeMembers() {
		backButton = (LinearLayout) findViewById(R.id.question_back_button);
		backButton.setOnClickListener(this);
		bookmark_button = (ImageView) findViewById(R.id.question_no_bookmark);
		bookmark_clicked = false;
		bookmark_button.setOnClickListener(this);
		// Filled in onCreate, mapping section id to section name.
		mMapSectionIdToName = new HashMap<String, String>();
		/* Title */
		mTitleTextView = (TextView) findViewById(R.id.question_title_textView);
		mTitleTextView.setText(testname);
		mSubjectListLayout = (LinearLayout) findViewById(R.id.question_test_sujects);
		mQuesNoTextView = (TextView) findViewById(R.id.question_no_textview);
		/* Time Textview */
		mTimeTextView = (TextView) findViewById(R.id.test_time_textview);
		/* Content Linear Layout */
		mQuesContentLayout = (LinearLayout) findViewById(R.id.question_content_layout);

		mOptionsContentLayout = (LinearLayout) findViewById(R.id.question_options);

		question_test_subjects_layout = (HorizontalScrollView) findViewById(R.id.question_test_subjects_layout);

		mMarkForReviewButton = (RelativeLayout) findViewById(R.id.question_mark_for_review_button);
		taptozoom = (FrameLayout) findViewById(R.id.taptozoom);
		button_layout = (LinearLayout) findViewById(R.id.test_screen_buttons_layout);
		mMarkForReviewButton.setOnClickListener(this);
		mResetButton = (RelativeLayout) findViewById(R.id.question_reset_button);
		mResetButton.setOnClickListener(this);
		mSkipButton = (RelativeLayout) findViewById(R.id.question_skip_button);
		mSkipButton.setOnClickListener(this);
		view_3 = findViewById(R.id.view_3);
		mSaveNextButton = (Button) findViewById(R.id.question_save_next_button);

		mSaveNextButton.setOnClickListener(this);
		mSubmitButton = (RelativeLayout) findViewById(R.id.question_submit_button);
		mSubmitButton.setOnClickListener(this);

		mQuestionView = (GridView) findViewById(R.id.question_status_gridView);
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSubjectInfosList = new ArrayList<SubjectInfo>();
		mQuestionsList = new ArrayList<QuestionDetailPOJO>();
		mTotalQuestionsList = new ArrayList<QuestionDetailPOJO>();

		mQuestionView.setOnItemClickListener(this);

		// palletBtn_close and palletBtn_open come from the same view id, so they are one view; the
		// later VISIBLE call is the one that holds.
		palletBtn_close = (LinearLayout) findViewById(R.id.pallette_open_btn);
		palletBtn_close.setOnClickListener(this);
		palletBtn_close.setVisibility(View.GONE);

		palletBtn_open = (LinearLayout) findViewById(R.id.pallette_open_btn);
		palletBtn_open.setOnClickListener(this);
		palletBtn_open.setVisibility(View.VISIBLE);

		// The palette starts hidden; showPallette slides it in.
		questionPallette = (RelativeLayout) findViewById(R.id.question_pallette);
		questionPallette.setVisibility(View.GONE);
	}

	SharedPreferences myPref;
	SharedPreferences.Editor edit;

	private HashMap<String, String> mMapSectionIdToName;

	/**
	 * Section id and name built for each section in onCreate; the id and name feed
	 * mMapSectionIdToName.
	 */
	public class SubjectInfo {
		public static final String sectionIdKey = "section_id";
		public static final String sectionNameKey = "section_name";
		public static final String totalQuesKey = "total_questions";
		public static final String totalMinKey = "total_minutes";

		private String sectionId;
		private String sectionName;

		public String getSectionId() {
			return sectionId;
		}

		public void setSectionId(String sectionId) {
			this.sectionId = sectionId;
		}

		public void setTotalQues(String totalQues) {
		}

		public void setTotalMin(String totalMin) {
		}

		public String getSectionName() {
			return sectionName;
		}

		public void setSectionName(String sectionName) {
			this.sectionName = sectionName;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent extras: time_left is "0" for a fresh start or else the saved seconds; SUBNAME and
		// subject_name are carried along. The layout must be set before initializeMembers looks up
		// views.
		Intent in = getIntent();
		testid = in.getStringExtra("testid");
		testname = in.getStringExtra("testname");
		status = in.getStringExtra("status");
		timeLeft = in.getStringExtra("time_left");
		SubNameNew = in.getStringExtra("SUBNAME");
		p_id = in.getStringExtra("subject_name");
		setContentView(R.layout.question_screen_new_new);

		isClicked = false;
		quesText = new ArrayList<SpannableStringBuilder>();
		quesImage = new ArrayList<String>();
		quesImageWidth = new ArrayList<String>();
		quesImageHeight = new ArrayList<String>();
		RightOptionNo = new ArrayList<String>();
		// isSDCARD defaults to false when the extra is absent.
		if (getIntent() != null) {
			isSDCARD = getIntent().getBooleanExtra("isSDCARD", false);
			System.out.println("isSDCARD" + isSDCARD);
		}

		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		contact = new Contact();
		contact2 = new Contact();

		// The SD-card handlers are opened only when FragmentUtils reports the SD card state. The
		// internal handlers are always created and opened, and later code picks between the two by
		// that same check.
		if (FragmentUtils.getSdCardState()) {
			dbHandlerSD = new DatabaseHandlerSD(OfflineQuestionActivity.this);
			dbHandlerSD.open();

			myHelperSD = new TestDBHelperSD(OfflineQuestionActivity.this);
			myHelperSD.open();
		}

		dbHandler = new DatabaseHandler(OfflineQuestionActivity.this);
		dbHandler.open();

		myHelper = new TestDBHelper(OfflineQuestionActivity.this);
		myHelper.open();
		Log.v("Questionscreen subject name", "" + p_id);

		initializeMembers();

		/* For Back Button: Back to MyTestDetailsActivity */

		backButton = (LinearLayout) findViewById(R.id.question_back_button);
		backButton.setOnClickListener(this);

		// The data file sits at root/DownloadedTestsList/eduwizards/testid/jsonData.xdata, where
		// root is the SD card path or the app's files dir, chosen by isSDCARD.
		File myFile = null;
		if (isSDCARD) {
			myFile = new File(FragmentUtils.getSdcardPath(OfflineQuestionActivity.this) + "/" + strRootPath + "/" + testid + "/jsonData.xdata");

		} else {
			myFile = new File(getFilesDir().getAbsolutePath() + "/" + strRootPath + "/" + testid + "/jsonData.xdata");
		}

		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream(myFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
		try {
			// Reads the file line by line into aBuffer, adding a newline after each line.
			while ((aDataRow = myReader.readLine()) != null) {
				aBuffer += aDataRow + "\n";
			}
			Log.d("JSON Data", aBuffer);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		JsonUtils jsonUtilObj = new JsonUtils(aBuffer.toString());
		// Everything below runs only when the file's root is a JSON object. Any other root leaves
		// the screen without questions, timer or palette.
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			SubjectInfo subjectInfoObj = new SubjectInfo();
			JsonObject jsonObj = jsonUtilObj.getJsonObject();

			// The boolean under key testid in this preference file is set once the test has been
			// loaded. When it is true, saved answers are read back from the database for each
			// question.
			myPref = getSharedPreferences("mTestID_Pref", MODE_PRIVATE);
			edit = myPref.edit();

			// One subject button and one set of list entries per entry of the sections array, in
			// file order.
			JsonArray sectionsArray = jsonObj.get("sections").getAsJsonArray();
			tempButtonArray = new Button[sectionsArray.size()];
			View view = mInflater.inflate(R.layout.partner_test_subject_item, null, false);

			for (int i = 0; i < sectionsArray.size(); i++) {
				View contentView = mInflater.inflate(R.layout.partner_test_subject_item, null, false);
				Button mPartnerSubjectsButton = (Button) contentView.findViewById(R.id.subject_name_button);
				// The button text is the section name padded with a space on each side. The trims
				// in the click handler and below give back the plain name for matching.
				mPartnerSubjectsButton.setText(" " + sectionsArray.get(i).getAsJsonObject().get("section_name").getAsString() + " ");
				sectionNameList.add(sectionsArray.get(i).getAsJsonObject().get("section_name").getAsString());
				sectionIdList.add(sectionsArray.get(i).getAsJsonObject().get("section_id").getAsString());
				Log.v("SDJHSDFVKUsdbckuSVLsdv", "" + sectionsArray.size());
				// With a single section the subject bar is hidden and no button is added to it,
				// but the button is still made and stored.
				if (sectionsArray.size() == 1) {
					question_test_subjects_layout.setVisibility(View.GONE);
					mSubjectListLayout.setVisibility(View.GONE);
				} else {
					mSubjectListLayout.addView(contentView);
				}

				// The first section starts selected and highlighted.
				if (i == 0) {
					mCurrentSubject = mPartnerSubjectsButton.getText().toString().trim();
					mPartnerSubjectsButton.setBackgroundColor(OfflineQuestionActivity.this.getResources().getColor(R.color.OrangeNandani));
					selectedSubjectview = mPartnerSubjectsButton;
				}
				// Tapping a section button moves the highlight to it and shows that section from
				// its first question via getSubjectWise.
				mPartnerSubjectsButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedSubjectview.setBackgroundColor(OfflineQuestionActivity.this.getResources().getColor(R.color.Loginblue));
						selectedSubjectview = v;
						mCurrentSubject = ((Button) v).getText().toString().trim();
						mPartnerSubjectsButton.setBackgroundColor(OfflineQuestionActivity.this.getResources().getColor(R.color.OrangeNandani));
						getSubjectWise();
					}
				});
				// tempButtonArray has one slot per section.
				tempButtonArray[i] = mPartnerSubjectsButton;

				// sectionId and sectionName are set on each question of this section.
				SubjectInfo subjectInfo = new SubjectInfo();
				String sectionId = sectionsArray.get(i).getAsJsonObject().get("section_id").getAsString();
				String sectionName = sectionsArray.get(i).getAsJsonObject().get("section_name").getAsString();
				subjectInfo.setSectionId(sectionsArray.get(i).getAsJsonObject().get("section_id").getAsString());
				subjectInfo.setSectionName(sectionsArray.get(i).getAsJsonObject().get("section_name").getAsString());
				subjectInfo.setTotalMin(sectionsArray.get(i).getAsJsonObject().get("total_minutes").getAsString());
				subjectInfo.setTotalQues(sectionsArray.get(i).getAsJsonObject().get("total_questions").getAsString());

				mMapSectionIdToName.put(subjectInfo.getSectionId(), subjectInfo.getSectionName());
				mSubjectInfosList.add(subjectInfo);
				/* Loading Question into this list */
				quesArray = sectionsArray.get(i).getAsJsonObject().get("questions").getAsJsonArray();
				// Appending in section order keeps each testQuesArray index equal to the overall
				// question number minus one.
				testQuesArray.addAll(quesArray);

				// Question count of the section, taken from the raw array, so it includes any
				// question dropped by the catch below.
				sectionTotalQuesCounts.add("" + quesArray.size());
				// Sum of question marks for the section. After the loop it is stored truncated to
				// int, so a total of 7.5 becomes "7".
				float totalSectionMarks = 0;
				for (int j = 0; j < quesArray.size(); j++) {
					Log.v("QUESTION ARRAY_____>" + j, "" + quesArray.get(j).getAsJsonObject().toString());
					quesObj = new QuestionDetailPOJO();
					String questionMarks = quesArray.get(j).getAsJsonObject().get("questions_marks").getAsString();

					// Every question built here gets option type "MCQ", so loadOptions and the
					// save code take the single-choice radio-button path.
					String Option_t = "MCQ";
					quesObj.setOpt_type(Option_t);
					Log.e("Question array - Option_type  ", "" + Option_type);

					totalSectionMarks += Float.parseFloat(questionMarks);

					// If any of these fields fails, continue drops the question: it gets no POJO
					// and no database row, though its marks were already summed and it stays in
					// testQuesArray.
					try {
						quesObj.setSectionId(sectionId);
						quesObj.setSectionName(sectionName);
						quesObj.setQuestionId(quesArray.get(j).getAsJsonObject().get("question_id").getAsString());
						quesObj.setQuestionMarks(quesArray.get(j).getAsJsonObject().get("questions_marks").getAsString());
						String negativeMarks = quesArray.get(j).getAsJsonObject().get("questions_negativemarks").getAsString();
						// A value that already holds "-" is stored as it is. Otherwise it is
						// treated as a percentage of the question's marks, as for the stored row
						// below: marks "4" and "25" give "-1.0".
						if (negativeMarks.contains("-")) {
							quesObj.setQuestionnegativeMarks(negativeMarks);
						} else {
							// Unlike the stored row below, "0" is not exempt here: marks "4" and
							// "0" give "-0.0".
							float negative = Float.parseFloat(quesArray.get(j).getAsJsonObject().get("questions_marks").getAsString())
									* Float.parseFloat(negativeMarks);
							quesObj.setQuestionnegativeMarks("-" + negative / 100);
						}
					} catch (Exception e) {
						continue;
					}
					// These local lists, distinct from the same-named fields, hold the parts of
					// this one question.
					ArrayList<SpannableStringBuilder> quesText = new ArrayList<SpannableStringBuilder>();
					ArrayList<String> quesImage = new ArrayList<String>();
					ArrayList<String> quesImageWidth = new ArrayList<String>();
					ArrayList<String> quesImageHeight = new ArrayList<String>();
					// Question parts are keyed "1", "2", and so on, and are read until the first
					// missing key; a question with keys "1" and "2" gets two parts.
					for (int quesTextCount = 1; quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().has(quesTextCount + ""); quesTextCount++) {
						// A text array is rich text. Each run's text is appended and, when
						// fontType is set, its fontValue follows. "Super" makes that value
						// superscript and any other non-empty fontType makes it subscript, both at
						// 75% size. Example: text "x", fontType "Super" and fontValue "2" give x
						// with a raised, smaller 2.
						if (quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount + "").getAsJsonObject().get("text").isJsonArray()) {
							JsonArray textArray = quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount + "").getAsJsonObject()
									.get("text").getAsJsonArray();
							int textArraySize = textArray.size();
							SpannableStringBuilder builder = new SpannableStringBuilder("");
							for (int l = 0; l < textArraySize; l++) {
								JsonObject obj = textArray.get(l).getAsJsonObject();
								String textElement = obj.get("text").getAsString();
								String fontType = (obj.get("fontType").getAsString()).trim();
								builder.append(textElement);
								if (!fontType.equals("")) {
									String fontValue = obj.get("fontValue").getAsString().trim();
									if (fontType.equals("Super")) {
										int start = builder.length();
										builder.append(fontValue);
										int end = builder.length();
										builder.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										builder.setSpan(new RelativeSizeSpan(0.75f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									} else {
										int start = builder.length();
										builder = builder.append(fontValue);
										int end = builder.length();
										builder.setSpan(new SubscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										builder.setSpan(new RelativeSizeSpan((float) 0.75), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
								}
							}
							// Rich-text parts carry no image, so the image and size lists get
							// empty strings to stay aligned by part index.
							quesText.add(builder);
							quesImage.add("");
							quesImageWidth.add("");
							quesImageHeight.add("");
						} else {
							quesText.add(new SpannableStringBuilder(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount + "")
									.getAsJsonObject().get("text").getAsString()));
							quesImage.add(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount + "").getAsJsonObject().get("image")
									.getAsString());
							quesImageWidth.add(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount + "").getAsJsonObject().get("imgWidth")
									.getAsString());
							quesImageHeight.add(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount + "").getAsJsonObject().get("imgHeight")
									.getAsString());
						}
					}
					quesObj.setQuestionText(quesText);
					quesObj.setQuestionImage(quesImage);
					quesObj.setQuestionImageWidth(quesImageWidth);
					quesObj.setQuestionImageHeight(quesImageHeight);
					// rightOptionNo and rightOptionID are stored as given in the file.
					quesObj.setRightOptionNo(quesArray.get(j).getAsJsonObject().get("rightOptionNo").getAsString());
					quesObj.setRightOptionID(quesArray.get(j).getAsJsonObject().get("rightOptionID").getAsString());
					String negative_marking = quesArray.get(j).getAsJsonObject().get("questions_negativemarks").getAsString();
					String ques_id = quesArray.get(j).getAsJsonObject().get("question_id").getAsString();
					String questions_marks = quesArray.get(j).getAsJsonObject().get("questions_marks").getAsString();
					Log.v("@@@questions_negativemarks@@@", "ques_id:" + ques_id + " questions_marks:" + questions_marks + " negative_marking:" + negative_marking);
					// Defaults before any restore: no time taken and not marked.
					quesObj.setQuestionTimeTaken("0");
					quesObj.setLevelName(quesArray.get(j).getAsJsonObject().get("level_name").getAsString());
					quesObj.setMarked("0");
					quesObj.setAnswerId(quesArray.get(j).getAsJsonObject().get("answer_id").getAsString());
					// On a reopened test, the stored row whose column 1 equals the question id
					// supplies the chosen option, marked flag, skipped flag and time taken, read
					// by fixed column positions.
					if (myPref.getBoolean(testid, false)) {
						Cursor c = null;
						if (FragmentUtils.getSdCardState())
							c = dbHandlerSD.getOptionChoose(quesObj.getQuestionId());
						else
							c = dbHandler.getOptionChoose(quesObj.getQuestionId());
						if (c != null) {
							for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
								String id = c.getString(1);
								if (id.equals(quesObj.getQuestionId())) {
									String rightOptionNo = c.getString(10);
									Log.v("JORDAN", rightOptionNo + "");
									quesObj.setOptionChoose(c.getString(11));
									quesObj.setMarked(c.getString(15));
									quesObj.setSkipped(c.getString(19));
									quesObj.setQuestionTimeTaken(c.getString(13));
								}

							}
						}
					} else {
						// First load: nothing chosen and not skipped.
						quesObj.setOptionChoose("");
						quesObj.setSkipped("0");
					}

					JsonArray optionsArray = quesArray.get(j).getAsJsonObject().get("options").getAsJsonArray();
					Log.e("OPTIONS ARRAY ", "--> " + optionsArray);

					// sizeoptions ends up holding the option count of the last question read;
					// loadOptions resets it for the shown question.
					sizeoptions = optionsArray.size();
					System.out.println("Casey:" + sizeoptions);
					String[] optionId = new String[sizeoptions];
					SpannableStringBuilder[] optionText = new SpannableStringBuilder[sizeoptions];
					String[] optionImage = new String[sizeoptions];
					String[] optionImageWidth = new String[sizeoptions];
					String[] optionImageHeight = new String[sizeoptions];
					for (int k = 0; k < sizeoptions; k++) {
						optionId[k] = optionsArray.get(k).getAsJsonObject().get("OptionId").getAsString();
						// Only key "1" of each option's OptionDesc is read, as rich text or plain,
						// in the same way as question parts.
						JsonObject optionDescObject = optionsArray.get(k).getAsJsonObject().get("OptionDesc").getAsJsonObject().get("1").getAsJsonObject();
						if (optionDescObject.get("text").isJsonArray()) {
							JsonArray textArray = optionDescObject.get("text").getAsJsonArray();
							int textArraySize = textArray.size();
							SpannableStringBuilder builder = new SpannableStringBuilder("");
							for (int l = 0; l < textArraySize; l++) {
								JsonObject obj = textArray.get(l).getAsJsonObject();
								String textElement = obj.get("text").getAsString();
								String fontType = (obj.get("fontType").getAsString()).trim();
								builder.append(textElement);
								if (!fontType.equals("")) {
									String fontValue = obj.get("fontValue").getAsString().trim();
									if (fontType.equals("Super")) {
										int start = builder.length();
										builder.append(fontValue);
										int end = builder.length();
										builder.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										builder.setSpan(new RelativeSizeSpan(0.75f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									} else {
										int start = builder.length();
										builder = builder.append(fontValue);
										int end = builder.length();
										builder.setSpan(new SubscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										builder.setSpan(new RelativeSizeSpan((float) 0.75), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}

								}
							}
							optionText[k] = builder;
							optionImage[k] = "";
							optionImageWidth[k] = "";
							optionImageHeight[k] = "";
						} else {
							System.out.println("" + optionDescObject.toString());
							optionText[k] = new SpannableStringBuilder(optionDescObject.get("text").getAsString());
							optionImage[k] = optionDescObject.get("image").getAsString();
							optionImageWidth[k] = optionDescObject.get("imgWidth").getAsString();
							optionImageHeight[k] = optionDescObject.get("imgHeight").getAsString();
						}
					}
					quesObj.setOptionId(optionId);
					quesObj.setOptionImage(optionImage);
					quesObj.setOptionText(optionText);
					quesObj.setOptionImageWidth(optionImageWidth);
					quesObj.setOptionImageHeight(optionImageHeight);

					// Only fully built questions reach the list used for display.
					mTotalQuestionsList.add(quesObj);

					String Chapter_test = "";
					Log.v("@ Chapter name @", Chapter_test + "");
					// The single contact object is refilled for each question and passed to
					// insertQuestion. Its chosen option, time, marked and skipped fields start
					// empty or "0".
					contact.setStatus(status);
					contact.setTestId(testid);
					contact.setChapter_Name(Chapter_test);
					contact.setSectionName(sectionName);
					contact.setSectionId(sectionId);
					contact.setQuesId(quesArray.get(j).getAsJsonObject().get("question_id").getAsString());
					contact.setQuesMarks(quesArray.get(j).getAsJsonObject().get("questions_marks").getAsString());
					String negativeMarks = quesArray.get(j).getAsJsonObject().get("questions_negativemarks").getAsString();
					// A value holding "-", or equal to "0", is stored unchanged. Otherwise it is taken as a
					// percentage of the marks: marks "4" and "25" give 4 × 25 = 100, then 100 /
					// 100, stored as "-1.0".
					if (negativeMarks.contains("-") || negativeMarks.equals("0")) {
						contact.setQuesNegativeMarks(negativeMarks);
					} else {
						float negative = (Float.parseFloat(quesArray.get(j).getAsJsonObject().get("questions_marks").getAsString()) * Float.parseFloat(negativeMarks));
						contact.setQuesNegativeMarks("-" + negative / 100);
					}
					contact.setRightOptionNo(quesArray.get(j).getAsJsonObject().get("rightOptionNo").getAsString());
					contact.setRightOptionId(quesArray.get(j).getAsJsonObject().get("rightOptionID").getAsString());
					contact.setOptionChooseId("");
					contact.setOptionChooseSno("");
					contact.setQuestionTime("0");
					contact.setLevelName(quesArray.get(j).getAsJsonObject().get("level_name").getAsString());
					contact.setMarked("0");
					contact.setSkipped("0");
					contact.setAnswerId(quesArray.get(j).getAsJsonObject().get("answer_id").getAsString());
					contact.setAttemptPercentage("");
					contact.setCorrectPercentage("");
					contact.setIncorrectPercentage("");
					// insertQuestion is called for every question each time onCreate runs, whether
					// or not the test was loaded before.
					if (FragmentUtils.getSdCardState())
						dbHandlerSD.insertQuestion(contact);
					else
						dbHandler.insertQuestion(contact);
				}
				sectionTotalMarks.add("" + (int) totalSectionMarks);
			}

			// Closes the handler after loading; later operations open and close it around each
			// call.
			if (FragmentUtils.getSdCardState())
				dbHandlerSD.close();
			else
				dbHandler.close();

			// Number of the first question of each section
			int firstQuestions = 1, lastQuestion = 0;
			// Example: section sizes 30, 25 and 20 give first numbers "1", "31" and "56".
			for (int k = 0; k < sectionTotalQuesCounts.size(); k++) {
				sectionFirstQuesNumber.add("" + (firstQuestions + lastQuestion));
				lastQuestion += Integer.parseInt(sectionTotalQuesCounts.get(k));
			}
			// Marks the test as loaded so that a later open restores answers.
			edit.putBoolean(testid, true);
			edit.commit();

			// loadOptionsMap fills optionsMAP before getSubjectWise builds the grid, as loadOptions
			// needs an entry for every question. populateList also falls back to the POJO fields
			// whenever a map entry is empty.
			startTimer(jsonObj);
			loadOptionsMap();
			getSubjectWise();
			// Sets the test's status to "p" in the tests table once questions are on screen.
			if (FragmentUtils.getSdCardState()) {
				myHelperSD.open();
				myHelperSD.updateTest(testid, "p");
				myHelperSD.close();
			} else {
				myHelper.open();
				myHelper.updateTest(testid, "p");
				myHelper.close();
			}

		}

	}

	/**
	 * Starts the countdown from time_left when it is not "0", else from the file's test_time, both
	 * in seconds. onTick shows hh:mm:ss, and onFinish submits the same way the submit button does.
	 */
	public void startTimer(JsonObject jsonObj) {

		// Example: test_time 10800 gives 10,800,000 ms and seconds 10800.
		if (timeLeft.equals("0"))
			timeLeftinMilli = (jsonObj.get("test_time").getAsInt()) * 1000;
		else
			timeLeftinMilli = (Integer.parseInt(timeLeft) * 1000);

		// initializing seconds
		seconds = (int) (timeLeftinMilli / 1000);
		countDownTimer = new CountDownTimer(timeLeftinMilli, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// setting next timer value to be stored in database
				seconds = (int) (millisUntilFinished / 1000);
				// Example: 3725 seconds gives 1 h, 2 min and 5 s, shown as 01:02:05. Hours above
				// 99 print with more digits.
				int hr = seconds / 3600;
				int min = (seconds % 3600) / 60;
				int sec = ((seconds % 3600) % 60);
				String hour, minute, second;
				if (hr < 10) {
					hour = "0" + hr;
				} else {
					hour = "" + hr;
				}
				if (min < 10) {
					minute = "0" + min;
				} else {
					minute = "" + min;
				}

				if (sec < 10) {
					second = "0" + sec;
				} else {
					second = "" + sec;
				}

				String mtime = hour + ":" + minute + ":" + second;
				mTimeTextView.setText("Time: " + mtime);

			}

			@Override
			public void onFinish() {
				// On timeout the result file is written and the status set to "c" before the
				// submit thread starts.
				if (FragmentUtils.getSdCardState()) {
					saveResultJsonDataSD();
					myHelperSD.open();
					myHelperSD.updateTest(testid, "c");
					myHelperSD.close();
				} else {
					saveResultJsonData();
					myHelper.open();
					myHelper.updateTest(testid, "c");
					myHelper.close();
				}
				submitTestResponseMethod();

			}
		}.start();
	}

	/**
	 * Reads the stored question rows for testid into a fresh quesObj per row, by named columns.
	 * Each row replaces the previous object in quesObj, and the matching handler is closed at the
	 * end.
	 */
	private void loadQuesFromDB() {
		Cursor c = null;
		if (FragmentUtils.getSdCardState())
			c = dbHandlerSD.getQuesRecordList(testid);
		else
			c = dbHandler.getQuesRecordList(testid);
		if (c != null) {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				quesObj = new QuestionDetailPOJO();
				quesObj.setSectionId(c.getString(c.getColumnIndex("section_id")));
				quesObj.setSectionName(c.getString(c.getColumnIndex("section_name")));
				quesObj.setQuestionId(c.getString(c.getColumnIndex("question_id")));
				quesObj.setQuestionMarks(c.getString(c.getColumnIndex("questions_marks")));
				quesObj.setQuestionnegativeMarks(c.getString(c.getColumnIndex("questions_negativemarks")));
			}
		}
		if (FragmentUtils.getSdCardState())
			dbHandlerSD.close();
		else
			dbHandler.close();
	}

	private void loadOptionsMap() {
		LoadOptionsAsyncTask loadOptionsAsyncTask = new LoadOptionsAsyncTask();
		// Calling doInBackground directly runs it on the current thread, so optionsMAP is complete
		// when this returns and before getSubjectWise uses it.
		loadOptionsAsyncTask.doInBackground();
	}

	private void getSubjectWise() {
		// ALL_SUBJECT reuses mTotalQuestionsList itself and leaves mFirstQuestionCount and
		// mCurrentQuestionCountToShow as they were.
		if (mCurrentSubject.equals(ALL_SUBJECT)) {
			mCurrentQuestionCount = 0;
			mNextQuestionCount = 0;
			mQuestionsList = mTotalQuestionsList;
		} else {
			// Either way, the shown section starts at its first question.
			mCurrentQuestionCount = 0;
			mNextQuestionCount = 0;
			mQuestionsList = new ArrayList<QuestionDetailPOJO>();

			System.out.println("" + mCurrentSubject);
			boolean flag = true;
			// Keeps the chosen section's questions in their original order and records the overall
			// number of the first one. Example: with 30 questions in the first section, choosing
			// the second sets mFirstQuestionCount and mCurrentQuestionCountToShow to 31.
			for (int i = 0; i < mTotalQuestionsList.size(); i++) {

				System.out.println("section " + mTotalQuestionsList.get(i).getSectionName() + mCurrentSubject);
				if (mTotalQuestionsList.get(i).getSectionName().trim().equals(mCurrentSubject)) {
					System.out.println(i + mCurrentSubject);
					mQuestionsList.add(mTotalQuestionsList.get(i));
					if (flag) {
						mFirstQuestionCount = i + 1;
						mCurrentQuestionCountToShow = mFirstQuestionCount;
						flag = false;
					}
				}
			}
		}
		// Always ends by rebuilding the palette and drawing the question at position 0 of the new
		// list.
		populateList();
	}

	/**
	 * Rebuilds the palette for mQuestionsList, pulls right option numbers and explanations from
	 * the raw JSON, sets the grid adapter and draws the current question.
	 */
	private void populateList() {
		quesGridviewList = new QuestionGridviewPOJO[mQuestionsList.size()];
		// RightOptionNo and the explanation lists hold the shown section only, by its 0-based index.
		RightOptionNo.clear();
		quesText.clear();
		quesImage.clear();
		quesImageWidth.clear();
		quesImageHeight.clear();

		for (int i = 0; i < mQuestionsList.size(); i++) {
			// testQuesArray holds every section's questions in order, so the shown section's i-th
			// question is at its first overall number - 1 + i.
			RightOptionNo.add(testQuesArray.get(mFirstQuestionCount - 1 + i).getAsJsonObject().get("rightOptionNo").getAsString());

			// Only an explanation object with key "1" whose text is not an array adds an entry.
			// loadQuestion guards its reads of these lists with a size check.
			if (testQuesArray.get(mFirstQuestionCount - 1 + i).getAsJsonObject().get("anwer_explaination").isJsonObject()
					&& testQuesArray.get(mFirstQuestionCount - 1 + i).getAsJsonObject().get("anwer_explaination").getAsJsonObject().has("1")
					&& !testQuesArray.get(mFirstQuestionCount - 1 + i).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject().get("text").isJsonArray()) {
				quesText.add(new SpannableStringBuilder(testQuesArray.get(mFirstQuestionCount - 1 + i).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject()
						.get("text").getAsString()));
				quesImage.add(testQuesArray.get(mFirstQuestionCount - 1 + i).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject().get("image").getAsString());
				quesImageWidth.add(testQuesArray.get(mFirstQuestionCount - 1 + i).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject().get("imgWidth")
						.getAsString());
				quesImageHeight.add(testQuesArray.get(mFirstQuestionCount - 1 + i).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject().get("imgHeight")
						.getAsString());
			}

			quesGridviewList[i] = new QuestionGridviewPOJO();
			// The stored number is the overall 0-based index: first question 31 and i = 0 give 30.
			quesGridviewList[i].setQuesNo(mFirstQuestionCount - 1 + i);
			// optionsMAP decides the status when it has a non-empty entry; otherwise the POJO
			// fields restored in onCreate decide it.
			String OptionChoose = optionsMAP.get(mQuestionsList.get(i).getQuestionId());
			// status: 0 answered, 1 marked, 2 skipped, 3 not visited
			if (OptionChoose != "" && OptionChoose != null) {
				// Each map-decided entry also repaints the mark-for-review button, so after the
				// loop it reflects the last such question; loadQuestion repaints it for the shown
				// one.
				if (OptionChoose.equals("Marked")) {
					quesGridviewList[i].setStatus(1);
					mMarkForReviewButton.setBackground(getResources().getDrawable(R.drawable.grea_small));
				} else if (OptionChoose.equals("Skipped")) {
					quesGridviewList[i].setStatus(2);
					mMarkForReviewButton.setBackground(getResources().getDrawable(R.drawable.list_selector_test));
				} else {
					quesGridviewList[i].setStatus(0);
					mMarkForReviewButton.setBackground(getResources().getDrawable(R.drawable.list_selector_test));
				}
			} else {
				Log.i("@@OPTION_CHOOSE*&^%", mQuestionsList.get(i).getOptionChoose());
				// Fallback order: a chosen option means answered; then a marked flag other than
				// "0" means marked; then time taken or a skipped flag of "1" means skipped;
				// otherwise not visited.
				if (!mQuestionsList.get(i).getOptionChoose().equals("")) {
					quesGridviewList[i].setStatus(0);
				} else if (!mQuestionsList.get(i).getMarked().equals("0")) {
					quesGridviewList[i].setStatus(1);
				} else if (!mQuestionsList.get(i).getQuestionTimeTaken().equals("0") || mQuestionsList.get(i).getSkipped().equals("1")) {
					quesGridviewList[i].setStatus(2);
				} else {
					quesGridviewList[i].setStatus(3);
				}
			}
		}
		mAdapter = new QuestionDetailAdapter(OfflineQuestionActivity.this, quesGridviewList);
		mQuestionView.setAdapter(mAdapter);
		// Draws mQuestionsList at mCurrentQuestionCount, which callers have already set.
		loadQuestion();
	}

	String SubNameNew;

	/**
	 * Shows the number, content parts and options of the question at mCurrentQuestionCount, and
	 * records bookmark and explanation details for the bookmark button.
	 */
	private void loadQuestion() {
		// This function will set the question number and time
		// LinearLayout for Question and Question Image
		// Option Textview and Option ImageView
		Log.v("loadQuestion", "mCurrentQuestionCount -- " + mCurrentQuestionCount);
		QuestionDetailPOJO currentQues = mQuestionsList.get(mCurrentQuestionCount);
		// Shown as overall number over total, for example 35/75.
		mQuesNoTextView.setText(String.valueOf(mCurrentQuestionCountToShow) + "/" + mTotalQuestionsList.size());

		// On the last question of the whole test, the skip button and its divider are hidden and
		// the save button reads "Save". Elsewhere, skip is shown and the save button is hidden
		// with the text "Save and Next".
		if (mCurrentQuestionCountToShow == mTotalQuestionsList.size()) {
			mSkipButton.setVisibility(View.GONE);
			view_3.setVisibility(View.GONE);
			mSaveNextButton.setText(" ");
			mSaveNextButton.setText("Save");
		} else {
			mSkipButton.setVisibility(View.VISIBLE);
			view_3.setVisibility(View.VISIBLE);
			mSaveNextButton.setVisibility(View.GONE);
			mSaveNextButton.setText("Save and Next");
		}

		// Loading Question Content
		mQuesContentLayout.removeAllViews();
		int count;
		// A separate handler is opened just to read the bookmark state and is closed after the
		// part loop.
		DatabaseHandler db = new DatabaseHandler(this);
		db.open();
		// One pass per question part. The mark button, bookmark icon and explanation are set again
		// on each pass, with the same result.
		for (count = 0; count < currentQues.getQuestionText().size(); count++) {

			int Status = quesGridviewList[mCurrentQuestionCount].getStatus();
			if (Status == 1) {
				mMarkForReviewButton.setBackground(getResources().getDrawable(R.drawable.grea_small));
			} else {
				mMarkForReviewButton.setBackground(getResources().getDrawable(R.drawable.list_selector_test));
			}
			ques_id = currentQues.getQuestionId();

			// A stored state of "green", in any letter case, means bookmarked.
			String state = db.getBookmarkState(ques_id);
			Log.v("TAG-STATE", "" + state);
			Log.v("TAG-QUES_ID", ques_id + "");
			if (state.equalsIgnoreCase("green")) {
				bookmark_button.setImageResource(R.drawable.bookmark_fill);
				bookmark_clicked = true;
			} else {
				bookmark_button.setImageResource(R.drawable.bookmark_stroke);
				bookmark_clicked = false;
			}

			// Explanations are read by the index in the shown section. When an explanation has
			// both text and an image, the image wins because it is assigned second.
			if (quesText.size() > mCurrentQuestionCount) {
				SpannableStringBuilder textques = quesText.get(mCurrentQuestionCount);
				String url_imge = quesImage.get(mCurrentQuestionCount);
				String ans_imge_w = quesImageWidth.get(mCurrentQuestionCount);
				String ans_imge_h = quesImageHeight.get(mCurrentQuestionCount);
				String right_option = RightOptionNo.get(mCurrentQuestionCount);
				right_opt = right_option;

				if (textques.length() != 0) {
					ans_explanation = textques.toString();
					ans_explanation_type = "text";
					ans_exp_img_w = "0";
					ans_exp_img_h = "0";

				}
				if (url_imge.length() != 0) {
					ans_explanation = url_imge;
					ans_explanation_type = "image";
					ans_exp_img_w = ans_imge_w;
					ans_exp_img_h = ans_imge_h;

				}

			}

			if (!currentQues.getQuestionText().get(count).equals("")) {
				TextView quesTextView = new TextView(this);
				quesTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Text parts are rendered with Html.fromHtml at size 12, and their plain text
				// becomes ques_name for the bookmark.
				quesTextView.setText(Html.fromHtml(currentQues.getQuestionText().get(count).toString()));
				quesTextView.setTextSize(12.0f);
				ques_name = quesTextView.getText().toString();
				ques_type = "text";
				mQuesContentLayout.addView(quesTextView);
			}

			// Image parts get an ImageView sized from the display width. Tapping it, or anywhere
			// in the content layout, opens CustomImageVIew with that image.
			if (!currentQues.getQuestionImage().get(count).equals("")) {
				quesImageView = new ImageView(this);

				quesImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				outSize = new Point();
				getWindowManager().getDefaultDisplay().getSize(outSize);
				int img_width = Integer.parseInt(currentQues.getQuestionImageWidth().get(count));
				int img_height = Integer.parseInt(currentQues.getQuestionImageHeight().get(count));
				int img_w = img_width;
				int img_h = img_height;
				screen_width = outSize.x;
				screen_width = screen_width - 20;
				fourth_width = screen_width / 4;
				half_width = screen_width/2;
				int thirdFourth = (screen_width/4)*3;
				// Bracket scaling, for example on a 720-pixel screen: screen_width 700 and
				// fourth_width 175, so a 100-pixel image gets width 200. The result lands only in
				// the width and height fields.
				if (img_w < fourth_width) {
					width = img_w * 2;
				} else if (img_w >= fourth_width && img_w <= thirdFourth) {
					width = (int) (img_w * 1.3);
				} else if(img_w >=thirdFourth && img_w <= half_width){
					width = (int) (img_w * 1.5);
				}
				else {
					width = screen_width;
				}
				height = (int) ((width * img_h * 1.4) / img_w);
				// The size actually applied comes from here: width is the display width less 40,
				// or less 100 on displays 300 pixels wide or narrower, and height keeps the
				// image's aspect ratio.
				Display display = getWindowManager().getDefaultDisplay(); 
				   int height = display.getHeight();
				   int improvewidth,imgwidth,improveheight;
				   int screenwidth = display.getWidth();
				   improvewidth = screenwidth-40;
				   
				   if(screenwidth<=300){
					   improvewidth= screenwidth-100;
				   }
				   // Example: display 720 and image 300x150 give improvewidth 680, ratio about
				   // 2.267 and improveheight 340, so the image is stretched to 680x340.
				   float widthRatio = (float)improvewidth/img_w;
				   imgwidth = (int)Math.ceil(widthRatio);
				   improveheight = (int)(img_h*widthRatio);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(improvewidth, improveheight);
				System.out.println("imgwidth"+imgwidth+"improveheight"+improveheight+"img_w"+img_w+"img_h"+img_h+"widthRatio"+widthRatio);
				quesImageView.setLayoutParams(layoutParams);
				final String urlIntent = currentQues.getQuestionImage().get(count);
				quesImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent webViewIntent = new Intent(OfflineQuestionActivity.this.getBaseContext(), CustomImageVIew.class);
						webViewIntent.putExtra("testid", testid);
						webViewIntent.putExtra("url", urlIntent);
						webViewIntent.putExtra("onlineResult", "no");
						webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(webViewIntent);
					}
				});

				// Each image part replaces the content layout's click listener, so a tap anywhere
				// in the content opens the last image of the question.
				mQuesContentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent webViewIntent = new Intent(OfflineQuestionActivity.this.getBaseContext(), CustomImageVIew.class);
						webViewIntent.putExtra("testid", testid);
						webViewIntent.putExtra("url", urlIntent);
						webViewIntent.putExtra("onlineResult", "no");
						webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(webViewIntent);
					}
				});
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, img_height);
				quesImageView.setLayoutParams(layoutParams);

				ImageLoader loader = new ImageLoader(this);
				String url = currentQues.getQuestionImage().get(count);
				// For an image part, the bookmark stores the image reference and its original
				// width and height.
				ques_name = url;
				ques_type = "image";
				bookmark_img_width = currentQues.getQuestionImageWidth().get(count);
				bookmark_img_height = currentQues.getQuestionImageHeight().get(count);
				Log.v("question name jordan -  ", "" + url);
				// The loader gets the image reference with its fixed URL prefix removed, plus
				// testid and isSDCARD, and fills quesImageView.
				loader.DecodeAndDisplayImage(currentQues.getQuestionImage().get(count).replace("http://media.example/testengine/images/questions/", "")
						.trim(), quesImageView, testid, isSDCARD);
				mQuesContentLayout.addView(quesImageView);

			}

		}
		db.close();

		System.out.println("question");

		// loadOptions draws the answer buttons and sets startTime, the start point for this
		// question's time taken.
		loadOptions(currentQues);
	}

	/* loadOptionView to display Options as imageView and/or TextView */
	private void LoadOptionView(QuestionDetailPOJO currentQues) {

		// Fills the fixed option slots opt_1_layout to opt_5_layout, one per option, with either
		// the option image or its text prefixed (A) to (E), then calls loadOptionsabcd for the
		// selection buttons. With more than five options, the later ones reuse the fifth slot,
		// which is cleared each time.
		LinearLayout mOptView = null;
		mOptionTextView = new TextView[sizeoptions];
		mOptionImageView = new ImageView[sizeoptions];

		for (int count = 0; count < sizeoptions; count++) {

			if (count == 0) {
				mOptView = (LinearLayout) findViewById(R.id.opt_1_layout);
			}
			if (count == 1) {
				mOptView = (LinearLayout) findViewById(R.id.opt_2_layout);
			}
			if (count == 2) {
				mOptView = (LinearLayout) findViewById(R.id.opt_3_layout);
			}
			if (count == 3) {
				mOptView = (LinearLayout) findViewById(R.id.opt_4_layout);
			}
			if (count == 4) {
				mOptView = (LinearLayout) findViewById(R.id.opt_5_layout);
			}
			mOptView.removeAllViews();
			// A non-empty image reference makes the option an image; otherwise its text is shown.
			if (!currentQues.getOptionImage()[count].equals("")) {
				mOptionImageView[count] = new ImageView(OfflineQuestionActivity.this);
				outSize = new Point();
				getWindowManager().getDefaultDisplay().getSize(outSize);
				int img_width = Integer.parseInt(currentQues.getOptionImageWidth()[count]);
				int img_height = Integer.parseInt(currentQues.getOptionImageHeight()[count]);
				screen_width = outSize.x;
				screen_width = screen_width - 15;
				fourth_width = screen_width / 4;
				half_width = screen_width / 2;
				int thirdFourth = (screen_width/4)*3;
				// Example on a 720-pixel screen: screen_width 705, fourth 176, half 352 and
				// three-quarters 528. A 200-pixel image falls in the second bracket and gets width
				// 250.
				if (img_width < fourth_width) {
					width = img_width * 2;
				} else if (img_width >= fourth_width && img_width <= half_width) {
					width = (int) (img_width * 1.25);
				} else if(img_width >= half_width && img_width <= thirdFourth){
					width = (int) (img_width * 1.5);
				}
				else {
					width = screen_width;
				}
				// The applied size is the bracket width with the original height scaled by 1.4, so
				// 100 becomes 140; the ratio-based value lands only in the height field.
				img_height = (int) (img_height * 1.4);
				height = (int) (((double) (width * img_height)) / img_width);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, img_height);
				mOptionImageView[count].setLayoutParams(layoutParams);
				ImageLoader loader = new ImageLoader(OfflineQuestionActivity.this);
				// Each branch makes the same call; only the index differs.
				if (count == 0) {
					loader.DecodeAndDisplayImage(currentQues.getOptionImage()[count].replace("http://media.example/testengine/images/questions/", "").trim(),
							mOptionImageView[count], testid, isSDCARD);
					mOptView.addView(mOptionImageView[count]);
				}
				if (count == 1) {
					loader.DecodeAndDisplayImage(currentQues.getOptionImage()[count].replace("http://media.example/testengine/images/questions/", "").trim(),
							mOptionImageView[count], testid, isSDCARD);
					mOptView.addView(mOptionImageView[count]);
				}
				if (count == 2) {
					loader.DecodeAndDisplayImage(currentQues.getOptionImage()[count].replace("http://media.example/testengine/images/questions/", "").trim(),
							mOptionImageView[count], testid, isSDCARD);
					mOptView.addView(mOptionImageView[count]);
				}
				if (count == 3) {
					loader.DecodeAndDisplayImage(currentQues.getOptionImage()[count].replace("http://media.example/testengine/images/questions/", "").trim(),
							mOptionImageView[count], testid, isSDCARD);
					mOptView.addView(mOptionImageView[count]);
				}

				if (count == 4) {
					loader.DecodeAndDisplayImage(currentQues.getOptionImage()[count].replace("http://media.example/testengine/images/questions/", "").trim(),
							mOptionImageView[count], testid, isSDCARD);
					mOptView.addView(mOptionImageView[count]);
				}

			} else {
				// Concatenating the label with Html.fromHtml yields a plain String of the parsed
				// text, for example "(A)" followed by the option text.
				mOptionTextView[count] = new TextView(OfflineQuestionActivity.this);
				String s = currentQues.getOptionText()[count].toString();
				if (count == 0) {
					mOptionTextView[count].setText("(A)" + Html.fromHtml(s));
				}
				if (count == 1) {
					mOptionTextView[count].setText("(B)" + Html.fromHtml(s));
				}
				if (count == 2) {
					mOptionTextView[count].setText("(C)" + Html.fromHtml(s));
				}
				if (count == 3) {
					mOptionTextView[count].setText("(D)" + Html.fromHtml(s));
				}
				if (count == 4) {
					mOptionTextView[count].setText("(E)" + Html.fromHtml(s));
				}

				mOptionTextView[count].setTextSize(16.0f);
				mOptView.addView(mOptionTextView[count]);
			}

		}
		// The selection buttons are built after the content slots.
		loadOptionsabcd(currentQues);
	}

	/* to display alphabetical order check box or radio button */
	private void loadOptionsabcd(QuestionDetailPOJO currentQues) {
		// Builds one selection button per option in mOptionsContentLayout: radio buttons labelled
		// A to E, or check boxes carrying the option text when the type is "MCQ1". Image options
		// get only the lettered radio button. It also records option values for the bookmark and
		// restores the saved choice.
		System.out.println("loadOptions");

		String[] sizeOpt = currentQues.getOptionId();
		int lenghtOPt = sizeOpt.length;
		Log.v("TAG ", lenghtOPt + "");
		sizeoptions = lenghtOPt;
		String[] optionMap = new String[sizeoptions];
		String[] optionMapType = new String[sizeoptions];
		// OptionBuilder collects every option value followed by "~", and OptionBuilderType
		// collects each kind followed by "~". Example: text options 2, 4, 6 and 8 give "2~4~6~8~"
		// and "text~text~text~text~".
		OptionBuilder = new StringBuilder();
		OptionBuilderType = new StringBuilder();
		YourAnswerOptionBuilder = new StringBuilder();
		CorrectAnswerOptionBuilder = new StringBuilder();
		// Cleared so that values from the previous question do not carry over; s5 and s55 stay
		// null unless a fifth option exists.
		s55 = null;
		s44 = null;
		s33 = null;
		s22 = null;
		s11 = null;
		s5 = null;
		s4 = null;
		s3 = null;
		s2 = null;
		s1 = null;
		Option_type = currentQues.getOpt_type();
		// Type "MCQ1" means multiple choice with check boxes; any other type uses radio buttons.
		if (Option_type.equalsIgnoreCase("MCQ1")) {
			Log.v("TAG", "Add checkbox");
			mCheckBoxsButton = new CheckBox[sizeoptions];

		} else {
			Log.v("TAG", "Add radiobutton");
			mRadioButton = new RadioButton[sizeoptions];

		}
		mOptionsContentLayout.removeAllViews();
		LinearLayout.LayoutParams layoutParams;
		for (int count = 0; count < sizeoptions; count++) {
			if (Option_type.equalsIgnoreCase("MCQ1")) {
				mCheckBoxsButton[count] = new CheckBox(OfflineQuestionActivity.this);
				mCheckBoxsButton[count].setOnCheckedChangeListener(this);
			}
			else {
				mRadioButton[count] = new RadioButton(OfflineQuestionActivity.this);
				mRadioButton[count].setGravity(Gravity.CENTER);
				mRadioButton[count].setBackgroundResource(R.drawable.radio_btn_bckgrnd);
				mRadioButton[count].setButtonDrawable(R.drawable.null_selector);
				mRadioButton[count].setOnCheckedChangeListener(OfflineQuestionActivity.this);
			}
			LinearLayout SingleOptionLayout = new LinearLayout(OfflineQuestionActivity.this);
			LinearLayout ImageOptionLayout;
			LinearLayout.LayoutParams layoutParams_new = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3.0f);
			SingleOptionLayout.removeAllViews();
			SingleOptionLayout.setGravity(Gravity.CENTER);
			SingleOptionLayout.setOrientation(LinearLayout.HORIZONTAL);
			SingleOptionLayout.setLayoutParams(layoutParams_new);

			ImageOptionLayout = new LinearLayout(OfflineQuestionActivity.this);
			ImageOptionLayout.setLayoutParams(layoutParams_new);
			String s = currentQues.getOptionImage()[count];
			if (!currentQues.getOptionImage()[count].equals("")) {

				optionMap[count] = currentQues.getOptionImage()[count];
				optionMapType[count] = "image";
				OptionBuilder.append(currentQues.getOptionImage()[count]);
				OptionBuilder.append("~");
				OptionBuilderString = OptionBuilder.toString();

				OptionBuilderType.append("image");
				OptionBuilderType.append("~");
				OptionBuilderStringType = OptionBuilderType.toString();

				ImageView imageView = new ImageView(OfflineQuestionActivity.this);
				// s1 to s4 read the first four optionMap entries on every pass, so an entry not
				// yet filled is null until its own pass.
				s1 = optionMap[0];
				s2 = optionMap[1];
				s3 = optionMap[2];
				s4 = optionMap[3];

				if (count == 4)
					s5 = optionMap[4];

				s11 = optionMapType[0];
				s22 = optionMapType[1];
				s33 = optionMapType[2];
				s44 = optionMapType[3];
				if (count == 4)
					s55 = optionMapType[4];

				outSize = new Point();
				getWindowManager().getDefaultDisplay().getSize(outSize);
				int img_width = Integer.parseInt(currentQues.getOptionImageWidth()[count]);
				int img_height = Integer.parseInt(currentQues.getOptionImageHeight()[count]);
				screen_width = outSize.x;
				screen_width = screen_width - 15;
				fourth_width = screen_width / 4;
				half_width = screen_width / 2;
				int thirdFourth = (screen_width/4)*3;
				if (img_width < fourth_width) {
					width = img_width * 2;
				} else if (img_width >= fourth_width && img_width <= half_width) {
					width = (int) (img_width * 1.25);
				} else if(img_width >= half_width && img_width <= thirdFourth){
					width = (int) (img_width * 1.5);
				}
				else {
					width = screen_width;
				}
				img_height = (int) (img_height * 1.4);
				height = (int) (((double) (width * img_height)) / img_width);

				// Image options are labelled by letter according to their position.
				if (count == 0) {
					mRadioButton[count].setText("A");
				}
				if (count == 1) {
					mRadioButton[count].setText("B");
				}
				if (count == 2) {
					mRadioButton[count].setText("C");
				}
				if (count == 3) {
					mRadioButton[count].setText("D");
				}
				if (count == 4) {
					mRadioButton[count].setText("E");
				}
				SingleOptionLayout.addView(mRadioButton[count]);
				mOptionsContentLayout.addView(SingleOptionLayout);
			} else {
				optionMap[count] = currentQues.getOptionText()[count].toString();
				optionMapType[count] = "text";
				String s1 = currentQues.getOptionText()[count].toString();
				if (Option_type.equalsIgnoreCase("MCQ1")) {
					mCheckBoxsButton[count].setTextSize(12.0f);
					mCheckBoxsButton[count].setText(Html.fromHtml(s1));
				} else {
					mRadioButton[count].setTextSize(16.0f);
					if (count == 0) {
						mRadioButton[count].setText("A");
					}
					if (count == 1) {
						mRadioButton[count].setText("B");
					}
					if (count == 2) {
						mRadioButton[count].setText("C");
					}
					if (count == 3) {
						mRadioButton[count].setText("D");
					}
					if (count == 4) {
						mRadioButton[count].setText("E");
					}

				}
				OptionBuilder.append(currentQues.getOptionText()[count].toString());
				OptionBuilder.append("~");
				OptionBuilderString = OptionBuilder.toString();

				OptionBuilderType.append("text");
				OptionBuilderType.append("~");
				OptionBuilderStringType = OptionBuilderType.toString();

				this.s1 = optionMap[0];
				s2 = optionMap[1];
				s3 = optionMap[2];
				s4 = optionMap[3];
				if (count == 4)
					s5 = optionMap[4];

				s11 = optionMapType[0];
				s22 = optionMapType[1];
				s33 = optionMapType[2];
				s44 = optionMapType[3];
				if (count == 4)
					s55 = optionMapType[4];

				if (Option_type.equalsIgnoreCase("MCQ1")) {
					SingleOptionLayout.addView(mCheckBoxsButton[count]);
				} else {
					SingleOptionLayout.addView(mRadioButton[count]);
				}
				mOptionsContentLayout.addView(SingleOptionLayout);
			}
		}

		/* Restore the previously selected options */
		for (int i = 0; i < sizeoptions; i++) {
			// All buttons start unchecked before the saved choice is applied.
			if (Option_type.equalsIgnoreCase("MCQ1")) {
				mCheckBoxsButton[i].setChecked(false);
			} else {
				mRadioButton[i].setChecked(false);
			}
		}
		// The saved choice is the question's optionsMAP entry. Several ids joined by "~" are split
		// and each matching option is checked; a single entry is compared whole.
		for (int selected = 0; selected < sizeoptions; selected++) {
			String temp = optionsMAP.get(currentQues.getQuestionId());
			String optionId = currentQues.getOptionId()[selected];

			// loadOptionsMap gives every question in mTotalQuestionsList an entry, and this lookup
			// relies on it.
			if (temp.contains("~")) {
				String checkedopt[] = temp.split("~");
				for (int i = 0; i < checkedopt.length; i++) {
					Log.e("TAG ~ TAG ", "true");
					if (checkedopt[i].equals(currentQues.getOptionId()[selected])) {
						if (Option_type.equalsIgnoreCase("MCQ1")) {
							mCheckBoxsButton[selected].setChecked(true);
						} else {
							mRadioButton[selected].setChecked(true);
						}
					}
				}
			} else {

				if (optionsMAP.get(currentQues.getQuestionId()).equals(currentQues.getOptionId()[selected])) {
					if (Option_type.equalsIgnoreCase("MCQ1")) {
						mCheckBoxsButton[selected].setChecked(true);
					} else {

						// A single-choice match only paints the button green instead of checking
						// it. Checking it would fire onCheckedChanged, which saves and moves to
						// the next question.
						mRadioButton[selected].setBackground(getResources().getDrawable(R.drawable.grn_new));
					}
				}
			}

		}

		// Marks the start of this question's timing; the handlers store startTime minus seconds.
		// Example: shown at 3600 seconds left and saved at 3540, the time taken is "60".
		startTime = seconds;

	}

	/* Builds one check box or radio button row per option, with the option image or text */
	private void loadOptions(QuestionDetailPOJO currentQues) {
		// Unlike loadOptionsabcd, the option content lives on the row itself: a text option's text
		// is the button's label, and an image option gets the button followed by its image.
		System.out.println("loadOptions");

		String[] sizeOpt = currentQues.getOptionId();
		int lenghtOPt = sizeOpt.length;
		Log.v("TAG ", lenghtOPt + "");
		sizeoptions = lenghtOPt;
		String[] optionMap = new String[sizeoptions];
		String[] optionMapType = new String[sizeoptions];
		OptionBuilder = new StringBuilder();
		OptionBuilderType = new StringBuilder();
		YourAnswerOptionBuilder = new StringBuilder();
		CorrectAnswerOptionBuilder = new StringBuilder();
		s55 = null;
		s44 = null;
		s33 = null;
		s22 = null;
		s11 = null;
		s5 = null;
		s4 = null;
		s3 = null;
		s2 = null;
		s1 = null;
		Option_type = currentQues.getOpt_type();
		if (Option_type.equalsIgnoreCase("MCQ1")) {
			Log.v("TAG", "Add checkbox");
			mCheckBoxsButton = new CheckBox[sizeoptions];

		} else {
			Log.v("TAG", "Add radiobutton");
			mRadioButton = new RadioButton[sizeoptions];

		}
		mOptionsContentLayout.removeAllViews();
		LinearLayout.LayoutParams layoutParams;
		for (int count = 0; count < sizeoptions; count++) {
			if (Option_type.equalsIgnoreCase("MCQ1")) {
				mCheckBoxsButton[count] = new CheckBox(OfflineQuestionActivity.this);
				mCheckBoxsButton[count].setOnCheckedChangeListener(this);
			}
			else {
				// Any type other than "MCQ1" gets radio buttons, each with the custom background,
				// no standard indicator and 25 pixels of padding.
				mRadioButton[count] = new RadioButton(OfflineQuestionActivity.this);
				mRadioButton[count].setGravity(Gravity.CENTER);
				mRadioButton[count].setPadding(25, 25, 25, 25);
				mRadioButton[count].setBackgroundResource(R.drawable.radio_btn_bckgrnd);
				mRadioButton[count].setButtonDrawable(R.drawable.null_selector);
				mRadioButton[count].setOnCheckedChangeListener(OfflineQuestionActivity.this);
			}
			LinearLayout SingleOptionLayout = new LinearLayout(OfflineQuestionActivity.this);
			LinearLayout ImageOptionLayout;
			LinearLayout.LayoutParams layoutParams_new = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3.0f);
			SingleOptionLayout.removeAllViews();
			SingleOptionLayout.setGravity(Gravity.CENTER);
			SingleOptionLayout.setOrientation(LinearLayout.HORIZONTAL);
			SingleOptionLayout.setLayoutParams(layoutParams_new);

			ImageOptionLayout = new LinearLayout(OfflineQuestionActivity.this);
			ImageOptionLayout.setLayoutParams(layoutParams_new);
			String s = currentQues.getOptionImage()[count];
			// Image Related Setup
			// (1) ImageView
			// (2) Radio Button
			// (3) LinearLayout to hold above two View
			// (4) Add LinearLayout to Parent LinearLayout
			if (!currentQues.getOptionImage()[count].equals("")) {
				// Image row: the selection button first, then a layout holding the image.
				if (Option_type.equalsIgnoreCase("MCQ1")) {
					SingleOptionLayout.addView(mCheckBoxsButton[count]);
				} else {
					SingleOptionLayout.addView(mRadioButton[count]);
				}
				optionMap[count] = currentQues.getOptionImage()[count];
				optionMapType[count] = "image";
				OptionBuilder.append(currentQues.getOptionImage()[count]);
				OptionBuilder.append("~");
				OptionBuilderString = OptionBuilder.toString();

				OptionBuilderType.append("image");
				OptionBuilderType.append("~");
				OptionBuilderStringType = OptionBuilderType.toString();

				ImageView imageView = new ImageView(OfflineQuestionActivity.this);
				s1 = optionMap[0];
				s2 = optionMap[1];
				s3 = optionMap[2];
				s4 = optionMap[3];

				if (count == 4)
					s5 = optionMap[4];

				s11 = optionMapType[0];
				s22 = optionMapType[1];
				s33 = optionMapType[2];
				s44 = optionMapType[3];
				if (count == 4)
					s55 = optionMapType[4];

				outSize = new Point();
				getWindowManager().getDefaultDisplay().getSize(outSize);
				int img_width = Integer.parseInt(currentQues.getOptionImageWidth()[count]);
				int img_height = Integer.parseInt(currentQues.getOptionImageHeight()[count]);
				screen_width = outSize.x;
				screen_width = screen_width - 15;
				fourth_width = screen_width / 4;
				half_width = screen_width / 2;
				
				int thirdFourth = (screen_width/4)*3;
				// Example on a 720-pixel screen (screen_width 705): a 400-pixel image is between
				// half (352) and three-quarters (528), so its width becomes 600.
				if (img_width < fourth_width) {
					width = img_width * 2;
				} else if (img_width >= fourth_width && img_width <= half_width) {
					width = (int) (img_width * 1.25);
				} else if(img_width >= half_width && img_width <= thirdFourth){
					width = (int) (img_width * 1.5);
				}
				else {
					width = screen_width;
				}
				img_height = (int) (img_height * 1.4);
				height = (int) (((double) (width * img_height)) / img_width);

				// The applied height is the original scaled by 1.4, not the ratio result kept in
				// height.
				layoutParams = new LinearLayout.LayoutParams(width, img_height);
				imageView.setLayoutParams(layoutParams);
				ImageLoader loader = new ImageLoader(OfflineQuestionActivity.this);
				// The loader gets the option image reference without its fixed URL prefix, plus
				// testid and isSDCARD.
				loader.DecodeAndDisplayImage(currentQues.getOptionImage()[count].replace("http://media.example/testengine/images/questions/", "").trim(), imageView,
						testid, isSDCARD);

				ImageOptionLayout.addView(imageView);
				SingleOptionLayout.addView(ImageOptionLayout);
				mOptionsContentLayout.addView(SingleOptionLayout);
			} else {
				optionMap[count] = currentQues.getOptionText()[count].toString();
				optionMapType[count] = "text";
				String s1 = currentQues.getOptionText()[count].toString();

				// Check boxes show the text at size 12 and radio buttons at size 16; both render
				// it through Html.fromHtml.
				if (Option_type.equalsIgnoreCase("MCQ1")) {
					mCheckBoxsButton[count].setTextSize(12.0f);
					mCheckBoxsButton[count].setText(Html.fromHtml(s1));
				} else {
					mRadioButton[count].setTextSize(16.0f);
					mRadioButton[count].setText(Html.fromHtml(s1));
				}
				OptionBuilder.append(currentQues.getOptionText()[count].toString());
				OptionBuilder.append("~");
				OptionBuilderString = OptionBuilder.toString();

				OptionBuilderType.append("text");
				OptionBuilderType.append("~");
				OptionBuilderStringType = OptionBuilderType.toString();

				this.s1 = optionMap[0];
				s2 = optionMap[1];
				s3 = optionMap[2];
				s4 = optionMap[3];
				if (count == 4)
					s5 = optionMap[4];

				s11 = optionMapType[0];
				s22 = optionMapType[1];
				s33 = optionMapType[2];
				s44 = optionMapType[3];
				if (count == 4)
					s55 = optionMapType[4];

				if (Option_type.equalsIgnoreCase("MCQ1")) {
					SingleOptionLayout.addView(mCheckBoxsButton[count]);
				} else {
					SingleOptionLayout.addView(mRadioButton[count]);
				}
				mOptionsContentLayout.addView(SingleOptionLayout);
			}
		}

		/* Restore the previously selected options */
		for (int i = 0; i < sizeoptions; i++) {
			if (Option_type.equalsIgnoreCase("MCQ1")) {
				mCheckBoxsButton[i].setChecked(false);
			} else {
				mRadioButton[i].setChecked(false);
			}
		}
		// As in loadOptionsabcd: a "~"-joined entry is split and each matching option is checked,
		// while a single id is compared whole.
		for (int selected = 0; selected < sizeoptions; selected++) {
			String temp = optionsMAP.get(currentQues.getQuestionId());
			String optionId = currentQues.getOptionId()[selected];

			if (temp.contains("~")) {
				String checkedopt[] = temp.split("~");
				for (int i = 0; i < checkedopt.length; i++) {
					Log.e("TAG ~ TAG ", "true");
					if (checkedopt[i].equals(currentQues.getOptionId()[selected])) {
						if (Option_type.equalsIgnoreCase("MCQ1")) {
							mCheckBoxsButton[selected].setChecked(true);
						} else {
							mRadioButton[selected].setChecked(true);
						}
					}
				}
			} else {

				if (optionsMAP.get(currentQues.getQuestionId()).equals(currentQues.getOptionId()[selected])) {
					if (Option_type.equalsIgnoreCase("MCQ1")) {
						mCheckBoxsButton[selected].setChecked(true);
					} else {

						// Painting rather than checking keeps onCheckedChanged from firing and
						// saving again.
						mRadioButton[selected].setBackground(getResources().getDrawable(R.drawable.grn_new));
					}
				}
			}

		}

		// Timing for this question starts now.
		startTime = seconds;

	}

	/**
	 * Moves to mNextQuestionCount. The question being left keeps answered or marked status and
	 * anything else turns skipped; a not-visited target turns skipped too. aBuffer is reparsed
	 * only to check its root, and an array root changes nothing.
	 */
	public void moveToNextQuestionFromCurrentResponseMethod() {

		JsonUtils jsonUtilObj = new JsonUtils(aBuffer.toString());
		System.out.println("Request!!!" + jsonUtilObj);
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			System.out.println("!!!!response " + jsonObj.toString());

			if (quesGridviewList[mCurrentQuestionCount].getStatus() == 0) {
				quesGridviewList[mCurrentQuestionCount].setStatus(0);
			} else if (quesGridviewList[mCurrentQuestionCount].getStatus() == 1) {
				quesGridviewList[mCurrentQuestionCount].setStatus(1);
			} else {
				quesGridviewList[mCurrentQuestionCount].setStatus(2);
			}
			if (mNextQuestionCount < quesGridviewList.length) {
				if (quesGridviewList[mNextQuestionCount].getStatus() == 3) {
					quesGridviewList[mNextQuestionCount].setStatus(2);
				}
			}
			mAdapter.notifyDataSetChanged();

			mCurrentQuestionCount = mNextQuestionCount;
			// Example: first question 31 and target position 4 show number 35.
			mCurrentQuestionCountToShow = mFirstQuestionCount + mNextQuestionCount;
			loadQuestion();
		}

		else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());
		}
	}

	/**
	 * After the reset row is written, tags the shown question "Skipped" in optionsMAP and the
	 * palette and redraws it, so no option shows as chosen.
	 */
	public void resetQuestionResponseMethod() {

		JsonUtils jsonUtilObj = new JsonUtils(aBuffer.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			System.out.println("!!!!response " + jsonObj.toString());
			optionsMAP.put(mQuestionsList.get(mCurrentQuestionCount).getQuestionId(), "Skipped");
			quesGridviewList[mCurrentQuestionCount].setStatus(2);
			mAdapter.notifyDataSetChanged();
			loadQuestion();
		}

		else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());
		}
	}

	/**
	 * Marks the shown question in the palette, turns the next one from not visited to skipped and
	 * moves to it. The mark button calls it only when another question follows in the shown list,
	 * which keeps the +1 index in range.
	 */
	public void markQuestionResponseMethod() {
		JsonUtils jsonUtilObj = new JsonUtils(aBuffer.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			System.out.println("!!!!response " + jsonObj.toString());
			String quesID = mQuestionsList.get(mCurrentQuestionCount).getQuestionId();
			if ("question_id".equals(quesID)) {
				quesObj.setMarked("1");
			}
			StudentInfo.getgivenTestId();
			System.out.println(quesID);
			quesGridviewList[mCurrentQuestionCount].setStatus(1);
			mAdapter.notifyDataSetChanged();
			if (quesGridviewList[mCurrentQuestionCount + 1].getStatus() == 3) {
				quesGridviewList[mCurrentQuestionCount + 1].setStatus(2);
			}

			mAdapter.notifyDataSetChanged();

			if (mCurrentQuestionCount != mQuestionsList.size()) {

				mCurrentQuestionCount = mCurrentQuestionCount + 1;
				mCurrentQuestionCountToShow = mFirstQuestionCount + mCurrentQuestionCount;
				loadQuestion();
			}

		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());
		}
	}

	/**
	 * After an answer is saved, sets the shown question to answered, turns a not-visited next
	 * question to skipped and advances by one. Callers use it only when a next question exists in
	 * the shown list.
	 */
	public void updateAnswerResponseMethod() {

		JsonUtils jsonUtilObj = new JsonUtils(aBuffer.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			quesGridviewList[mCurrentQuestionCount].setStatus(0);
			if (quesGridviewList[mCurrentQuestionCount + 1].getStatus() == 3) {
				quesGridviewList[mCurrentQuestionCount + 1].setStatus(2);
			}
			mAdapter.notifyDataSetChanged();
			if (mCurrentQuestionCount != mQuestionsList.size()) {

				mCurrentQuestionCount = mCurrentQuestionCount + 1;
				mCurrentQuestionCountToShow = mFirstQuestionCount + mCurrentQuestionCount;
				loadQuestion();
			}

		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();

		}

	}

	/**
	 * Runs the submit for the active storage on a new thread, which then sleeps for ten seconds;
	 * any exception is printed.
	 */
	public void submitTestResponseMethod() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (FragmentUtils.getSdCardState()) {
						submitTestSDcard();
					} else {
						submitTest();
					}
					Thread.sleep(10000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		thread.start();

	}

	/**
	 * Reads counts and per-question times for testid from the internal database. It stores one
	 * performance row per section, one difficulty row and one negative-marking row, records the
	 * submitted date and opens OfflineViewResultActivity with request code 0.
	 */
	private void submitTest() {
		String tot_ques = null, attempted = null, notAttempted = null, correctAnswer = null, incorrectAnswer = null;
		ArrayList<String> qTime = null;
		dbHandler.open();
		contact2.setTestId(testid);
		tot_ques = String.valueOf(dbHandler.getContactsCount(contact2));
		attempted = String.valueOf(dbHandler.getAttemptedCount(contact2));
		notAttempted = String.valueOf(dbHandler.getNotAttemptedCount(contact2));
		correctAnswer = String.valueOf(dbHandler.getCorrectCount(contact2));
		incorrectAnswer = String.valueOf(dbHandler.getInCorrectCount(contact2));
		qTime = dbHandler.getQuestionTime(contact2);

		// A section's score is its correct marks less its incorrect marks, looked up by section
		// id.
		for (int count = 0; count < sectionNameList.size(); count++) {
			OfflineSectionsPOJO sectionPOJO = new OfflineSectionsPOJO();
			float correctMarks = dbHandler.getSectionTotalCorrectMarks(sectionIdList.get(count));
			float incorrectMarks = dbHandler.getSectionTotalIncorrectMarks(sectionIdList.get(count));
			sectionPOJO.setGivenTestId("");
			sectionPOJO.setTestId(testid);
			sectionPOJO.setSectionName(sectionNameList.get(count));
			// A value printed with one decimal is kept as printed; anything else is formatted to
			// two places. Example: 10.5 stays "10.5" and 10.0 stays "10.0", while 3.3333333
			// becomes "3.33".
			if (String.valueOf(correctMarks - incorrectMarks).indexOf(".") == (String.valueOf(correctMarks - incorrectMarks).length() - 2))
				sectionPOJO.setMyMarks("" + (correctMarks - incorrectMarks));
			else
				sectionPOJO.setMyMarks(String.format("%.2f", correctMarks - incorrectMarks));
			sectionPOJO.setTotalMarks(sectionTotalMarks.get(count));
			sectionPOJO.setAveragemarks("");
			sectionPOJO.setToppersMarks("");
			dbHandler.insertOfflineSectionPerformance(sectionPOJO);
		}
		float mymarksEasy, mymarksMedium, mymarksHard;
		float tot_Easy, tot_Medium, tot_Hard;
		float EasyNegative, MediumNegative, HardNegative;

		// Easy, Medium and Hard are the level names queried; each level's score is its marks less
		// its negative marks.
		mymarksEasy = dbHandler.getLevelWiseMyMarks("Easy", testid);
		mymarksMedium = dbHandler.getLevelWiseMyMarks("Medium", testid);
		mymarksHard = dbHandler.getLevelWiseMyMarks("Hard", testid);
		tot_Easy = dbHandler.getLevelWiseTotalMarks("Easy", testid);
		tot_Medium = dbHandler.getLevelWiseTotalMarks("Medium", testid);
		tot_Hard = dbHandler.getLevelWiseTotalMarks("Hard", testid);
		EasyNegative = dbHandler.getLevelWiseNegativeMarks("Easy", testid);
		MediumNegative = dbHandler.getLevelWiseNegativeMarks("Medium", testid);
		HardNegative = dbHandler.getLevelWiseNegativeMarks("Hard", testid);

		OfflineDifficultyPOJO offlineDifficultyPOJO = new OfflineDifficultyPOJO();
		offlineDifficultyPOJO.setGivenTestId("");
		offlineDifficultyPOJO.setTestId(testid);
		if (String.valueOf(mymarksEasy - EasyNegative).indexOf(".") == (String.valueOf(mymarksEasy - EasyNegative).length() - 2))
			offlineDifficultyPOJO.setmyMarksEasy("" + (mymarksEasy - EasyNegative));
		else
			offlineDifficultyPOJO.setmyMarksEasy(String.format("%.2f", (mymarksEasy - EasyNegative)));

		if (String.valueOf(mymarksMedium - MediumNegative).indexOf(".") == (String.valueOf(mymarksMedium - MediumNegative).length() - 2))
			offlineDifficultyPOJO.setMyMarksMedium("" + (mymarksMedium - MediumNegative));
		else
			offlineDifficultyPOJO.setMyMarksMedium(String.format("%.2f", (mymarksMedium - MediumNegative)));

		if (String.valueOf(mymarksHard - HardNegative).indexOf(".") == (String.valueOf(mymarksHard - HardNegative).length() - 2))
			offlineDifficultyPOJO.setMyMarksHard("" + (mymarksHard - HardNegative));
		else
			offlineDifficultyPOJO.setMyMarksHard(String.format("%.2f", (mymarksHard - HardNegative)));
		offlineDifficultyPOJO.setAvgMarksEasy("");
		offlineDifficultyPOJO.setAvgMarksMedium("");
		offlineDifficultyPOJO.setAvgMarksHard("");
		if (String.valueOf(tot_Easy).indexOf(".") == (String.valueOf(tot_Easy).length() - 2))
			offlineDifficultyPOJO.setTotalMarksEasy("" + tot_Easy);
		else
			offlineDifficultyPOJO.setTotalMarksEasy(String.format("%.2f", (tot_Easy)));

		if (String.valueOf(tot_Medium).indexOf(".") == (String.valueOf(tot_Medium).length() - 2))
			offlineDifficultyPOJO.setTotalMarksMedium("" + tot_Medium);
		else
			offlineDifficultyPOJO.setTotalMarksMedium(String.format("%.2f", (tot_Medium)));

		if (String.valueOf(tot_Hard).indexOf(".") == (String.valueOf(tot_Hard).length() - 2))
			offlineDifficultyPOJO.setTotalMarksHard("" + tot_Hard);
		else
			offlineDifficultyPOJO.setTotalMarksHard(String.format("%.2f", (tot_Hard)));
		offlineDifficultyPOJO.setToppersMarksEasy("");
		offlineDifficultyPOJO.setToppersMarksMedium("");
		offlineDifficultyPOJO.setToppersMarksHard("");
		dbHandler.insertOfflineDifficulty(offlineDifficultyPOJO);

		NegativeMarkingPOJO negativeMarkingPOJO = new NegativeMarkingPOJO();
		negativeMarkingPOJO.setGivenTestId("");
		negativeMarkingPOJO.setTestId(testid);

		if (String.valueOf(EasyNegative) != null) {
			// Negative totals follow the same one-decimal-or-two-places rule.
			if (String.valueOf(EasyNegative).indexOf(".") == (String.valueOf(EasyNegative).length() - 2))
				negativeMarkingPOJO.setNegativeEasy("" + EasyNegative);
			else
				negativeMarkingPOJO.setNegativeEasy(String.format("%.2f", (EasyNegative)));
		} else {
			negativeMarkingPOJO.setNegativeEasy("0.0");
		}

		if (String.valueOf(MediumNegative) != null) {
			if (String.valueOf(MediumNegative).indexOf(".") == (String.valueOf(MediumNegative).length() - 2))
				negativeMarkingPOJO.setNegativeMedium("" + MediumNegative);
			else
				negativeMarkingPOJO.setNegativeMedium(String.format("%.2f", (MediumNegative)));
		} else {
			negativeMarkingPOJO.setNegativeMedium("0.0");
		}

		if (String.valueOf(HardNegative) != null) {
			if (String.valueOf(HardNegative).indexOf(".") == (String.valueOf(HardNegative).length() - 2))
				negativeMarkingPOJO.setnegativeHard("" + HardNegative);
			else
				negativeMarkingPOJO.setnegativeHard(String.format("%.2f", (HardNegative)));
		} else {
			negativeMarkingPOJO.setnegativeHard("0.0");
		}

		dbHandler.insertNegativeMarking(negativeMarkingPOJO);
		dbHandler.close();
		Intent in = new Intent(getApplicationContext(), OfflineViewResultActivity.class);
		// Sending data to viewResultActivity
		in.putExtra(TAG_TEST_ID, testid);
		in.putExtra(TAG_TEST_NAME, testname);
		in.putExtra(TAG_STATUS, status);
		in.putExtra(TAG_TOTAL_QUES, tot_ques);
		in.putExtra(TAG_ATTEMPTED, attempted);
		in.putExtra(TAG_NOT_ATTEMPTED, notAttempted);
		in.putExtra(TAG_CORRECT, correctAnswer);
		in.putExtra(TAG_INCORRECT, incorrectAnswer);
		in.putExtra(TAG_QUESTION_TIME, qTime);
		in.putExtra(TAG_QUESTION_REPORT, quesList);
		in.putExtra("PREVIOUS_ACTIVITY", "1");
		in.putExtra("isSDCARD", isSDCARD);
		in.putExtra("subject_name", p_id);
		dbHandler.close();

		// Submission date in the device's short date format.
		String date = DateFormat.getDateFormat(this).format(new Date()).toString();
		if (FragmentUtils.getSdCardState()) {
			myHelperSD.open();
			myHelperSD.updateSubmitted(testid, date);
			myHelperSD.close();
		} else {
			myHelper.open();
			myHelper.updateSubmitted(testid, date);
			myHelper.close();
		}
		// Request code 0 ties the result screen to onActivityResult.
		startActivityForResult(in, 0);
	}

	/**
	 * Same flow as submitTest, run against dbHandlerSD; the tests-table helper is still picked by
	 * the SD card check.
	 */
	private void submitTestSDcard() {
		String tot_ques = null, attempted = null, notAttempted = null, correctAnswer = null, incorrectAnswer = null;
		ArrayList<String> qTime = null;
		dbHandlerSD.open();
		contact2.setTestId(testid);
		tot_ques = String.valueOf(dbHandlerSD.getContactsCount(contact2));
		attempted = String.valueOf(dbHandlerSD.getAttemptedCount(contact2));
		notAttempted = String.valueOf(dbHandlerSD.getNotAttemptedCount(contact2));
		correctAnswer = String.valueOf(dbHandlerSD.getCorrectCount(contact2));
		incorrectAnswer = String.valueOf(dbHandlerSD.getInCorrectCount(contact2));
		qTime = dbHandlerSD.getQuestionTime(contact2);

		for (int count = 0; count < sectionNameList.size(); count++) {
			OfflineSectionsPOJO sectionPOJO = new OfflineSectionsPOJO();
			float correctMarks = dbHandlerSD.getSectionTotalCorrectMarks(sectionIdList.get(count));
			float incorrectMarks = dbHandlerSD.getSectionTotalIncorrectMarks(sectionIdList.get(count));
			sectionPOJO.setGivenTestId("");
			sectionPOJO.setTestId(testid);
			sectionPOJO.setSectionName(sectionNameList.get(count));
			if (String.valueOf(correctMarks - incorrectMarks).indexOf(".") == (String.valueOf(correctMarks - incorrectMarks).length() - 2))
				sectionPOJO.setMyMarks("" + (correctMarks - incorrectMarks));
			else
				sectionPOJO.setMyMarks(String.format("%.2f", correctMarks - incorrectMarks));
			sectionPOJO.setTotalMarks(sectionTotalMarks.get(count));
			sectionPOJO.setAveragemarks("");
			sectionPOJO.setToppersMarks("");
			dbHandlerSD.insertOfflineSectionPerformance(sectionPOJO);
		}
		float mymarksEasy, mymarksMedium, mymarksHard;
		float tot_Easy, tot_Medium, tot_Hard;
		float EasyNegative, MediumNegative, HardNegative;

		mymarksEasy = dbHandlerSD.getLevelWiseMyMarks("Easy", testid);
		mymarksMedium = dbHandlerSD.getLevelWiseMyMarks("Medium", testid);
		mymarksHard = dbHandlerSD.getLevelWiseMyMarks("Hard", testid);
		tot_Easy = dbHandlerSD.getLevelWiseTotalMarks("Easy", testid);
		tot_Medium = dbHandlerSD.getLevelWiseTotalMarks("Medium", testid);
		tot_Hard = dbHandlerSD.getLevelWiseTotalMarks("Hard", testid);
		EasyNegative = dbHandlerSD.getLevelWiseNegativeMarks("Easy", testid);
		MediumNegative = dbHandlerSD.getLevelWiseNegativeMarks("Medium", testid);
		HardNegative = dbHandlerSD.getLevelWiseNegativeMarks("Hard", testid);

		OfflineDifficultyPOJO difficultyPOJO = new OfflineDifficultyPOJO();
		difficultyPOJO.setGivenTestId("");
		difficultyPOJO.setTestId(testid);
		if (String.valueOf(mymarksEasy - EasyNegative).indexOf(".") == (String.valueOf(mymarksEasy - EasyNegative).length() - 2))
			difficultyPOJO.setmyMarksEasy("" + (mymarksEasy - EasyNegative));
		else
			difficultyPOJO.setmyMarksEasy(String.format("%.2f", (mymarksEasy - EasyNegative)));

		if (String.valueOf(mymarksMedium - MediumNegative).indexOf(".") == (String.valueOf(mymarksMedium - MediumNegative).length() - 2))
			difficultyPOJO.setMyMarksMedium("" + (mymarksMedium - MediumNegative));
		else
			difficultyPOJO.setMyMarksMedium(String.format("%.2f", (mymarksMedium - MediumNegative)));

		if (String.valueOf(mymarksHard - HardNegative).indexOf(".") == (String.valueOf(mymarksHard - HardNegative).length() - 2))
			difficultyPOJO.setMyMarksHard("" + (mymarksHard - HardNegative));
		else
			difficultyPOJO.setMyMarksHard(String.format("%.2f", (mymarksHard - HardNegative)));
		difficultyPOJO.setAvgMarksEasy("");
		difficultyPOJO.setAvgMarksMedium("");
		difficultyPOJO.setAvgMarksHard("");
		if (String.valueOf(tot_Easy).indexOf(".") == (String.valueOf(tot_Easy).length() - 2))
			difficultyPOJO.setTotalMarksEasy("" + tot_Easy);
		else
			difficultyPOJO.setTotalMarksEasy(String.format("%.2f", (tot_Easy)));

		if (String.valueOf(tot_Medium).indexOf(".") == (String.valueOf(tot_Medium).length() - 2))
			difficultyPOJO.setTotalMarksMedium("" + tot_Medium);
		else
			difficultyPOJO.setTotalMarksMedium(String.format("%.2f", (tot_Medium)));

		if (String.valueOf(tot_Hard).indexOf(".") == (String.valueOf(tot_Hard).length() - 2))
			difficultyPOJO.setTotalMarksHard("" + tot_Hard);
		else
			difficultyPOJO.setTotalMarksHard(String.format("%.2f", (tot_Hard)));
		difficultyPOJO.setToppersMarksEasy("");
		difficultyPOJO.setToppersMarksMedium("");
		difficultyPOJO.setToppersMarksHard("");
		dbHandlerSD.insertOfflineDifficulty(difficultyPOJO);

		NegativeMarkingPOJO negativePOJO = new NegativeMarkingPOJO();
		negativePOJO.setGivenTestId("");
		negativePOJO.setTestId(testid);

		if (String.valueOf(EasyNegative) != null) {
			if (String.valueOf(EasyNegative).indexOf(".") == (String.valueOf(EasyNegative).length() - 2))
				negativePOJO.setNegativeEasy("" + EasyNegative);
			else
				negativePOJO.setNegativeEasy(String.format("%.2f", (EasyNegative)));
		} else {
			negativePOJO.setNegativeEasy("0.0");
		}

		if (String.valueOf(MediumNegative) != null) {
			if (String.valueOf(MediumNegative).indexOf(".") == (String.valueOf(MediumNegative).length() - 2))
				negativePOJO.setNegativeMedium("" + MediumNegative);
			else
				negativePOJO.setNegativeMedium(String.format("%.2f", (MediumNegative)));
		} else {
			negativePOJO.setNegativeMedium("0.0");
		}

		if (String.valueOf(HardNegative) != null) {
			if (String.valueOf(HardNegative).indexOf(".") == (String.valueOf(HardNegative).length() - 2))
				negativePOJO.setnegativeHard("" + HardNegative);
			else
				negativePOJO.setnegativeHard(String.format("%.2f", (HardNegative)));
		} else {
			negativePOJO.setnegativeHard("0.0");
		}

		dbHandlerSD.insertNegativeMarking(negativePOJO);
		dbHandlerSD.close();
		Intent in = new Intent(getApplicationContext(), OfflineViewResultActivity.class);
		in.putExtra(TAG_TEST_ID, testid);
		in.putExtra(TAG_TEST_NAME, testname);
		in.putExtra(TAG_STATUS, status);
		in.putExtra(TAG_TOTAL_QUES, tot_ques);
		in.putExtra(TAG_ATTEMPTED, attempted);
		in.putExtra(TAG_NOT_ATTEMPTED, notAttempted);
		in.putExtra(TAG_CORRECT, correctAnswer);
		in.putExtra(TAG_INCORRECT, incorrectAnswer);
		in.putExtra(TAG_QUESTION_TIME, qTime);
		in.putExtra(TAG_QUESTION_REPORT, quesList);
		in.putExtra("PREVIOUS_ACTIVITY", "1");
		in.putExtra("isSDCARD", isSDCARD);
		in.putExtra("subject_name", p_id);
		dbHandlerSD.close();

		String date = DateFormat.getDateFormat(this).format(new Date()).toString();
		if (FragmentUtils.getSdCardState()) {
			myHelperSD.open();
			myHelperSD.updateSubmitted(testid, date);
			myHelperSD.close();
		} else {
			myHelper.open();
			myHelper.updateSubmitted(testid, date);
			myHelper.close();
		}
		startActivityForResult(in, 0);
	}

	/**
	 * A result screen returning RESULT_OK for code 0 is reopened with freshly read counts and
	 * calling_activity 0; any other outcome closes this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			String tot_ques = null, attempted = null, notAttempted = null, correctAnswer = null, incorrectAnswer = null;
			ArrayList<String> qTime = null;
			if (FragmentUtils.getSdCardState()) {
				dbHandlerSD.open();
				contact2.setTestId(testid);
				tot_ques = String.valueOf(dbHandlerSD.getContactsCount(contact2));
				attempted = String.valueOf(dbHandlerSD.getAttemptedCount(contact2));
				notAttempted = String.valueOf(dbHandlerSD.getNotAttemptedCount(contact2));
				correctAnswer = String.valueOf(dbHandlerSD.getCorrectCount(contact2));
				incorrectAnswer = String.valueOf(dbHandlerSD.getInCorrectCount(contact2));
				qTime = dbHandlerSD.getQuestionTime(contact2);
				dbHandlerSD.close();
			} else {
				dbHandler.open();
				contact2.setTestId(testid);
				tot_ques = String.valueOf(dbHandler.getContactsCount(contact2));
				attempted = String.valueOf(dbHandler.getAttemptedCount(contact2));
				notAttempted = String.valueOf(dbHandler.getNotAttemptedCount(contact2));
				correctAnswer = String.valueOf(dbHandler.getCorrectCount(contact2));
				incorrectAnswer = String.valueOf(dbHandler.getInCorrectCount(contact2));
				qTime = dbHandler.getQuestionTime(contact2);
				dbHandler.close();
			}

			Intent in = new Intent(getApplicationContext(), OfflineViewResultActivity.class);
			in.putExtra(TAG_TEST_ID, testid);
			in.putExtra(TAG_TEST_NAME, testname);
			in.putExtra(TAG_STATUS, status);
			in.putExtra(TAG_TOTAL_QUES, tot_ques);
			in.putExtra(TAG_ATTEMPTED, attempted);
			in.putExtra(TAG_NOT_ATTEMPTED, notAttempted);
			in.putExtra(TAG_CORRECT, correctAnswer);
			in.putExtra(TAG_INCORRECT, incorrectAnswer);
			in.putExtra(TAG_QUESTION_TIME, qTime);
			in.putExtra(TAG_QUESTION_REPORT, quesList);
			in.putExtra("isSDCARD", isSDCARD);
			in.putExtra("calling_activity", 0);
			this.startActivityForResult(in, 0);
		} else {
			OfflineQuestionActivity.this.finish();
		}

	}

	/**
	 * Writes offline_result.xdata in the test's folder under the files dir. For each section from
	 * getSubmitList it lists the questions' id, chosen option id and number, marked flag, time,
	 * and a next id equal to the question id plus 1, using single quotes.
	 */
	public void saveResultJsonData() {
		rootFolder = new File(getFilesDir().getAbsolutePath() + "/" + strRootPath + "/" + testid);
		dbHandler.open();
		contact.setTestId(testid);
		StringBuffer sb = new StringBuffer();
		sb.append("{'sections':[");

		cSubmit = dbHandler.getSubmitList(contact);
		if (cSubmit != null) {
			for (cSubmit.moveToFirst(); !cSubmit.isAfterLast(); cSubmit.moveToNext()) {
				String section_id = cSubmit.getString(cSubmit.getColumnIndex(SECTION_ID));
				// section_id is written without quotes, so its value appears as stored.
				sb.append("{'section_id':" + section_id + "," + "'questions':[");
				contact.setSectionId(section_id);
				cQues = dbHandler.getQuestionList(contact);
				if (cQues != null) {
					for (cQues.moveToFirst(); !cQues.isAfterLast(); cQues.moveToNext()) {
						String ques_id = cQues.getString(cQues.getColumnIndex(QUES_ID));
						String opt_choose = cQues.getString(cQues.getColumnIndex(OPTION_CHOOSE_ID));
						String opt_sno = cQues.getString(cQues.getColumnIndex(OPTION_CHOOSE_SNO));
						String marked = cQues.getString(cQues.getColumnIndex(MARKED));
						String ques_time = cQues.getString(cQues.getColumnIndex(QUESTION_TIME));
						// Integer.parseInt needs a numeric question id: question 101 gives
						// Next_Given_Question_id '102', and a non-numeric id throws out of this
						// method.
						int nxt_ques_id = Integer.parseInt(ques_id) + 1;
						sb.append("{'question_id':'" + ques_id + "'," + "'option_choose':'" + opt_choose + "'," + "'option_sno':'" + opt_sno + "'," + "'marked':'"
								+ marked + "'," + "'question_time':'" + ques_time + "'," + "'Next_Given_Question_id':'" + nxt_ques_id + "'}");
						// After the last question, "]}" closes the question list and the section
						// object; a section with no question rows gets no such closing.
						if (!cQues.isLast()) {
							sb.append(",");
						} else {
							sb.append("]}");
						}
					}
				}
				// After the last section, "]}" closes the sections list and the root. Example: one
				// section 5 with questions 101 and 102 gives
				// {'sections':[{'section_id':5,'questions':[{...},{...}]}]}. With no sections the
				// text stays {'sections':[.
				if (!cSubmit.isLast()) {
					sb.append(",");
				} else {
					sb.append("]}");
				}
			}
		}
		Log.e("Offline Result: ", sb.toString());
		System.out.println("Offline Result: " + sb);
		String strresultFileName = "offline_result.xdata";
		String strTestData = sb.toString();
		File testsFile = new File(rootFolder, strresultFileName);
		try {
			// An existing file is deleted and recreated, so the append-mode stream writes into an
			// empty file either way.
			if (!testsFile.exists()) {
				testsFile.createNewFile();
				FileOutputStream testsOutputStream = new FileOutputStream(testsFile, true);
				testsOutputStream.write(strTestData.getBytes());
				testsOutputStream.close();
			} else {

				testsFile.delete();
				testsFile.createNewFile();
				FileOutputStream testsOutputStream = new FileOutputStream(testsFile, true);
				testsOutputStream.write(strTestData.getBytes());
				testsOutputStream.close();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dbHandler.close();
	}

	/**
	 * Builds the same text from dbHandlerSD and writes it into the test's folder under the SD card
	 * path.
	 */
	private void saveResultJsonDataSD() {
		rootFolder = new File(FragmentUtils.getSdcardPath(this) + "/" + strRootPath + "/" + testid);
		dbHandlerSD.open();
		contact.setTestId(testid);
		StringBuffer sb = new StringBuffer();
		sb.append("{'sections':[");

		cSubmit = dbHandlerSD.getSubmitList(contact);
		if (cSubmit != null) {
			for (cSubmit.moveToFirst(); !cSubmit.isAfterLast(); cSubmit.moveToNext()) {
				String section_id = cSubmit.getString(cSubmit.getColumnIndex(SECTION_ID));
				sb.append("{'section_id':" + section_id + "," + "'questions':[");
				contact.setSectionId(section_id);
				cQues = dbHandlerSD.getQuestionList(contact);
				if (cQues != null) {
					for (cQues.moveToFirst(); !cQues.isAfterLast(); cQues.moveToNext()) {
						String ques_id = cQues.getString(cQues.getColumnIndex(QUES_ID));
						String opt_choose = cQues.getString(cQues.getColumnIndex(OPTION_CHOOSE_ID));
						String opt_sno = cQues.getString(cQues.getColumnIndex(OPTION_CHOOSE_SNO));
						String marked = cQues.getString(cQues.getColumnIndex(MARKED));
						String ques_time = cQues.getString(cQues.getColumnIndex(QUESTION_TIME));
						int nxt_ques_id = Integer.parseInt(ques_id) + 1;
						sb.append("{'question_id':'" + ques_id + "'," + "'option_choose':'" + opt_choose + "'," + "'option_sno':'" + opt_sno + "'," + "'marked':'"
								+ marked + "'," + "'question_time':'" + ques_time + "'," + "'Next_Given_Question_id':'" + nxt_ques_id + "'}");
						if (!cQues.isLast()) {
							sb.append(",");
						} else {
							sb.append("]}");
						}
					}
				}
				if (!cSubmit.isLast()) {
					sb.append(",");
				} else {
					sb.append("]}");
				}
			}
		}
		Log.e("Offline Result: ", sb.toString());
		System.out.println("Offline Result: " + sb);
		String strresultFileName = "offline_result.xdata";
		String strTestData = sb.toString();
		File testsFile = new File(rootFolder, strresultFileName);
		try {
			if (!testsFile.exists()) {
				testsFile.createNewFile();
			}

			// Overwrite any earlier result so the file holds a single JSON object
			FileOutputStream testsOutputStream = new FileOutputStream(testsFile, false);
			testsOutputStream.write(strTestData.getBytes());
			testsOutputStream.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dbHandlerSD.close();
	}

	/**
	 * Dispatches on the clicked view. Mark, reset, skip and save first write the change through
	 * the handler for the active storage, then update optionsMAP and the palette and move on. At
	 * the end of a section, the next section is opened via sectionFirstQuesNumber.
	 */
	@Override
	public void onClick(View v) {
		String timeTaken;
		if (v == mMarkForReviewButton) {
			mMarkForReviewButton.setBackground(getResources().getDrawable(R.drawable.grea_small));
			// Time spent on this question in seconds, counted from when its options were drawn.
			timeTaken = String.valueOf(startTime - seconds);
			Log.v("mMarkForReviewButton timeTaken", "" + timeTaken);
			String qID = mQuestionsList.get(mCurrentQuestionCount).getQuestionId();
			contact.setQuesId(qID);
			contact.setMarked("1");
			contact.setQuestionTime(String.valueOf(timeTaken));
			if (FragmentUtils.getSdCardState()) {
				dbHandlerSD.open();
				dbHandlerSD.updateMarked(contact);
				dbHandlerSD.close();
			} else {
				dbHandler.open();
				dbHandler.updateMarked(contact);
				dbHandler.close();
			}
			// True for any valid position; recording the mark in optionsMAP lets palette rebuilds
			// keep it.
			if (mCurrentQuestionCount < mQuestionsList.size()) {
				// Setting the current question answer status to map
				optionsMAP.put(mQuestionsList.get(mCurrentQuestionCount).getQuestionId(), "Marked");
			}
			// A next question exists in the shown list, so move to it.
			if (mCurrentQuestionCount + 1 != mQuestionsList.size()) {
				markQuestionResponseMethod();
			}
			else {

				// Last question of the whole test: only the palette entry turns marked, and the
				// view stays on this question.
				if (mCurrentQuestionCountToShow == mTotalQuestionsList.size()) {
					String currentQId = mQuestionsList.get(mCurrentQuestionCount).getQuestionId();

					if (quesGridviewList[mCurrentQuestionCount].getStatus() == 3 || quesGridviewList[mCurrentQuestionCount].getStatus() == 2) {
						optionsMAP.put(currentQId, "Marked");
					}
					quesGridviewList[mCurrentQuestionCount].setStatus(1);
					mAdapter.notifyDataSetChanged();
				}
				
				else
				{
					// Last question of this section: move on to the next section
					int nextquesNum = sectionFirstQuesNumber.indexOf(""+(mCurrentQuestionCountToShow+1));
							// Example: sections of 30 and 25 questions; at overall question 30,
							// indexOf("31") returns 1, so the second section becomes current.
							mCurrentSubject=sectionNameList.get(nextquesNum);
							String currentQId = mQuestionsList.get(mCurrentQuestionCount).getQuestionId();

							if (quesGridviewList[mCurrentQuestionCount].getStatus() == 3 || quesGridviewList[mCurrentQuestionCount].getStatus() == 2) {
								optionsMAP.put(currentQId, "Marked");
							}
							quesGridviewList[mCurrentQuestionCount].setStatus(1);
							mAdapter.notifyDataSetChanged();
							// getSubjectWise rebuilds the palette array from optionsMAP and shows
							// the new section from position 0, so the check below applies to that
							// section's first question.
							getSubjectWise();
						
							if(quesGridviewList[mCurrentQuestionCount].getStatus() == 3 ){
								quesGridviewList[mCurrentQuestionCount].setStatus(2);
							}
							mAdapter.notifyDataSetChanged();
							selectedSubjectview.setBackgroundColor(Color.TRANSPARENT);
				            // The new section's button is looked up by the same index and painted
				            // gray, and the old one is cleared.
				            selectedSubjectview = tempButtonArray[nextquesNum];
				            ((Button) selectedSubjectview).setBackgroundColor(Color.GRAY);
				            isLast = true;
				}
				
			}

		} else if (v == mResetButton) {
			// when user clicked reset button then select option is null
			timeTaken = String.valueOf(startTime - seconds);
			Log.v("mResetButton timeTaken", "" + timeTaken);
			// Clears the stored answer, marked and skipped fields before
			// resetQuestionResponseMethod tags the question as skipped.
			contact.setQuesId(mQuestionsList.get(mCurrentQuestionCount).getQuestionId());
			contact.setAnswerId("");
			contact.setMarked("0");
			contact.setOptionChooseId("");
			contact.setOptionChooseSno("");
			contact.setQuestionTime(String.valueOf(timeTaken));
			contact.setSkipped("");
			if (FragmentUtils.getSdCardState()) {
				dbHandlerSD.open();
				dbHandlerSD.updateReset(contact);
				dbHandlerSD.close();
			} else {
				dbHandler.open();
				dbHandler.updateReset(contact);
				dbHandler.close();
			}
			resetQuestionResponseMethod();

		} else if (v == mSkipButton) {

			if (mCurrentQuestionCount != mQuestionsList.size()) {
				mNextQuestionCount = mCurrentQuestionCount + 1;
				timeTaken = String.valueOf(startTime - seconds);
				Log.v("mSkipButton timeTaken", "" + timeTaken);
				// Anything not yet answered is recorded as skipped, with its time; an answered
				// question keeps its answer and status.
				if (mCurrentQuestionCount < mQuestionsList.size() && quesGridviewList[mCurrentQuestionCount].getStatus() != 0) {
					contact.setQuesId(mQuestionsList.get(mCurrentQuestionCount).getQuestionId());
					contact.setSkipped("1");
					contact.setQuestionTime(String.valueOf(timeTaken));
					if (FragmentUtils.getSdCardState()) {
						dbHandlerSD.open();
						dbHandlerSD.updateSkipped(contact);
						dbHandlerSD.close();
					} else {
						dbHandler.open();
						dbHandler.updateSkipped(contact);
						dbHandler.close();
					}
					// Setting the current question answer status to map
					optionsMAP.put(mQuestionsList.get(mCurrentQuestionCount).getQuestionId(), "Skipped");
				}
				// With a next question in the section, move to it; at the test's last question
				// only a toast is shown.
				if (mCurrentQuestionCount + 1 != mQuestionsList.size()) {
					moveToNextQuestionFromCurrentResponseMethod();
				} else {
					if (mCurrentQuestionCountToShow == mTotalQuestionsList.size()) {
						 
							Toast.makeText(getApplicationContext(), "Congrats!! Please click on submit button else check the questions for review.", Toast.LENGTH_LONG)
									.show();
						
							
					} else
					{
						// Last question of this section: move on to the next section
						int nextquesNum = sectionFirstQuesNumber.indexOf(""+(mCurrentQuestionCountToShow+1));
						mCurrentSubject=sectionNameList.get(nextquesNum);
						String currentQId = mQuestionsList.get(mCurrentQuestionCount).getQuestionId();
						// A not-visited question left by jumping to a new section is tagged as
						// skipped first.
						if (quesGridviewList[mCurrentQuestionCount].getStatus() == 3) {
							optionsMAP.put(currentQId, "Skipped");
							quesGridviewList[mCurrentQuestionCount].setStatus(2);

						}
						mAdapter.notifyDataSetChanged();
						getSubjectWise();
						if(quesGridviewList[mCurrentQuestionCount].getStatus() == 3 ){
							quesGridviewList[mCurrentQuestionCount].setStatus(2);
						}
						mAdapter.notifyDataSetChanged();
						selectedSubjectview.setBackgroundColor(Color.TRANSPARENT);
			            selectedSubjectview = tempButtonArray[nextquesNum];
			            ((Button) selectedSubjectview).setBackgroundColor(Color.GRAY);
			            isLast = true;

					}
				}
			}
		} else if (v == mQuestionView) {
			if (quesGridviewList[mCurrentQuestionCount].getStatus() == 0 || quesGridviewList[mCurrentQuestionCount].getStatus() == 1)
			{ 
			}
			else
			{
				quesGridviewList[mCurrentQuestionCount].setStatus(2);
				mAdapter.notifyDataSetChanged();
				mCurrentQuestionCount = mNextQuestionCount;
				mCurrentQuestionCountToShow = mFirstQuestionCount + mNextQuestionCount;

				System.out.println(StudentInfo.getgivenTestId() + "," + mQuestionsList.get(mCurrentQuestionCount).getQuestionId() + ","
						+ mQuestionsList.get(mCurrentQuestionCount).getQuestionTimeTaken() + "," + mQuestionsList.get(mCurrentQuestionCount + 1).getQuestionId());
				moveToNextQuestionFromCurrentResponseMethod();
				questionPallette.setVisibility(View.GONE);
			}
		}

		else if (v == mSaveNextButton) {
			// Reads the checked buttons. Check boxes give ids and positions joined by "~": checked
			// positions 0 and 2 with ids 11 and 13 give "11~13" and "0~2". Radio buttons give the
			// last checked position.
			selectedOption = -1;
			StringBuilder temp = new StringBuilder();
			StringBuilder option_sno_checkbox = new StringBuilder();
			String option_checked = null;

			timeTaken = String.valueOf(startTime - seconds);
			for (int i = 0; i < sizeoptions; i++) {
				if (Option_type.equalsIgnoreCase("MCQ1")) {
					if (mCheckBoxsButton[i].isChecked()) {
						selectedOption = i;
						String option_checked_id = mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption];
						temp.append(option_checked_id);
						temp.append("~");
						option_checked = temp.toString();
						option_checked = option_checked.substring(0, option_checked.length() - 1);
						Log.v("option checkboxes", "" + option_checked);

						option_sno_checkbox.append(String.valueOf(selectedOption));
						option_sno_checkbox.append("~");
						String option_checked_valueof = option_sno_checkbox.toString();
						option_checked_valueof = option_checked_valueof.substring(0, option_checked_valueof.length() - 1);

						/* Selected option data for the database update */
						contact.setQuesId(mQuestionsList.get(mCurrentQuestionCount).getQuestionId());
						contact.setOptionChooseId(option_checked);
						contact.setOptionChooseSno(option_checked_valueof);
						contact.setQuestionTime(String.valueOf(timeTaken));

					}
				} else {
					if (mRadioButton[i].isChecked()) {
						selectedOption = i;
					}
					/* Selected option data for the database update */
					contact.setQuesId(mQuestionsList.get(mCurrentQuestionCount).getQuestionId());
					if (selectedOption != -1) {
						contact.setOptionChooseId(mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption]);
						contact.setOptionChooseSno(String.valueOf(selectedOption));
					}
					contact.setQuestionTime(String.valueOf(timeTaken));
				}

			}
			// Only a chosen option is saved. With none chosen, a marked question still advances
			// and any other question shows a dialog.
			if (selectedOption != -1) {

				// On the final question the button hides after saving.
				if (mSaveNextButton.getText().equals("Save")) {
					mSaveNextButton.setVisibility(View.GONE);
				}
				if (FragmentUtils.getSdCardState()) {
					dbHandlerSD.open();
					dbHandlerSD.updateSaveNext(contact);
					dbHandlerSD.close();
				} else {
					dbHandler.open();
					dbHandler.updateSaveNext(contact);
					dbHandler.close();
				}

				if (mCurrentQuestionCount < mQuestionsList.size()) {
					String temp1 = mQuestionsList.get(mCurrentQuestionCount).getQuestionId();
					Log.v("temp TAG~TAG~TAG~TAG", "" + temp1);
					String s = mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption];
					if (Option_type.equalsIgnoreCase("MCQ1")) {
						optionsMAP.put(mQuestionsList.get(mCurrentQuestionCount).getQuestionId(), option_checked);
						Log.v("optionsMAP TAG~TAG~TAG~TAG", "" + optionsMAP);
					} else {
						optionsMAP.put(mQuestionsList.get(mCurrentQuestionCount).getQuestionId(), mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption]);
					}

					quesGridviewList[mCurrentQuestionCount].setStatus(0);
					mAdapter.notifyDataSetChanged();
				}
				if (mCurrentQuestionCount + 1 != mQuestionsList.size()) {
					updateAnswerResponseMethod();
				} else {
					if (mCurrentQuestionCountToShow == mTotalQuestionsList.size()) {
						 
							Toast.makeText(getApplicationContext(), "Click On Submit Button", Toast.LENGTH_LONG).show();
						
							
					} else
					{
						// Last question of this section: move on to the next section
						int nextquesNum = sectionFirstQuesNumber.indexOf(""+(mCurrentQuestionCountToShow+1));
						mCurrentSubject=sectionNameList.get(nextquesNum);
						String currentQId = mQuestionsList.get(mCurrentQuestionCount).getQuestionId();
						// The next-section jump stores the single chosen option id in optionsMAP.
						String currentAId = mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption];
						
							optionsMAP.put(currentQId, currentAId);
							quesGridviewList[mCurrentQuestionCount].setStatus(0);
							mAdapter.notifyDataSetChanged();
							getSubjectWise();
							selectedSubjectview.setBackgroundColor(Color.TRANSPARENT);
				            selectedSubjectview = tempButtonArray[nextquesNum];
				            ((Button) selectedSubjectview).setBackgroundColor(Color.GRAY);
				            isLast = true;
							if(quesGridviewList[mCurrentQuestionCount].getStatus() == 3 ){
								quesGridviewList[mCurrentQuestionCount].setStatus(2);
							}
							mAdapter.notifyDataSetChanged();
							}

					}

				}

				else {
					if (quesGridviewList[mCurrentQuestionCount].getStatus() == 1) {
						markQuestionResponseMethod();
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(OfflineQuestionActivity.this).create();
						alertDialog.setMessage("Please select an option.");
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
							}
						});
						alertDialog.show();
					}
				}
				

			}

		else if (v == mSubmitButton) {
			// Checking whether submit button is clicked or not
			if (!isClicked) {
				// Stops the countdown so that onFinish cannot submit a second time.
				countDownTimer.cancel();
				// Setting onClick to true
				isClicked = true;
				// The result file is written and the status set to "c" before the submit thread
				// reads the database.
				if (FragmentUtils.getSdCardState()) {
					saveResultJsonDataSD();
					myHelperSD.open();
					myHelperSD.updateTest(testid, "c");
					myHelperSD.close();
				} else {
					saveResultJsonData();
					myHelper.open();
					myHelper.updateTest(testid, "c");
					myHelper.close();
				}
				submitTestResponseMethod();
			}

		} else if (v == backButton) {
			// Stores the remaining seconds with the test; startTimer resumes from a time_left
			// extra that is not "0".
			if (FragmentUtils.getSdCardState()) {
				myHelperSD.open();
				myHelperSD.updateTimeLeft(seconds, testid);
				myHelperSD.close();
			} else {
				myHelper.open();
				myHelper.updateTimeLeft(seconds, testid);
				myHelper.close();
			}
			// An open palette is closed first; the screen is left only when the palette is not
			// open.
			if (questionPallette.getVisibility() == View.VISIBLE && mQuestionView.getVisibility() == View.VISIBLE)
				hidePallette(questionPallette);
			else {
				countDownTimer.cancel();
				ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

				// With an active network the test details screen opens, else the downloads list;
				// both get isSDCARD and subject_name.
				if (networkInfo != null && networkInfo.isConnected()) {
					Intent intent = new Intent(OfflineQuestionActivity.this, MyTestDetailsActivity.class);
					intent.putExtra("isSDCARD", isSDCARD);
					intent.putExtra("subject_name", p_id);
					startActivity(intent);
					OfflineQuestionActivity.this.finish();
				} else {
					Intent intent = new Intent(OfflineQuestionActivity.this, DownloadsDetailsActivity.class);
					intent.putExtra("isSDCARD", isSDCARD);
					intent.putExtra("subject_name", p_id);
					startActivity(intent);
					OfflineQuestionActivity.this.finish();
				}

			}

		}

		else if (v == bookmark_button) {
			Log.d("bookmark clicked", "bookmark clicked");
			// Bookmark toggle. Adding stores the shown question's details gathered by loadQuestion
			// and loadOptions; removing deletes the row by question id.
			db = new DatabaseHandler(this);
			db.open();
			subject_name = mCurrentSubject;
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy");
			Calendar calendar = Calendar.getInstance();
			bookmark_date = testname;
			Log.d("bookmark id", bookmark_id + "");
			Log.d("bookmark type", ques_type + "");
			Log.d("bookmark Byte Array - > ", ques_name + "");
			Log.d("bookmark test_ id - > ", testid + "");
			Log.d("bookmark sname", subject_name + "");
			Log.d("bookmark ques_id", ques_id + "");
			Log.d("bookmark bookmark_date", bookmark_date + "");
			QuestionDetailPOJO qdp = new QuestionDetailPOJO();
			Random randomGenerator = new Random();
			// The bookmark id is "B" followed by a random number from 0 to 9999.
			int randomInt = randomGenerator.nextInt(10000);
			bookmark_id = "B" + randomInt;
			if (bookmark_clicked == false) {
				Toast.makeText(OfflineQuestionActivity.this, "Question is added to Bookmark", Toast.LENGTH_SHORT).show();
				bookmark_button.setImageResource(R.drawable.bookmark_fill);
				bookmark_clicked = true;
				qdp.setBookmark_id(bookmark_id);
				qdp.setQuestionId(ques_id);
				qdp.setQues_type(ques_type);
				qdp.setQues_name(ques_name);
				qdp.setSubject(p_id);
				
				// Opt_1 receives the whole "~"-joined option list and Opt_11 the joined kinds,
				// while Opt_2 to Opt_5 and Opt_22 to Opt_55 hold single options.
				qdp.setOpt_1(OptionBuilderString);
				qdp.setOpt_2(s2);
				qdp.setOpt_3(s3);
				qdp.setOpt_4(s4);
				qdp.setOpt_5(s5);

				qdp.setOpt_11(OptionBuilderStringType);
				qdp.setOpt_22(s22);
				qdp.setOpt_33(s33);
				qdp.setOpt_44(s44);
				qdp.setOpt_55(s55);
				qdp.setRight_opt(right_opt);
				
				qdp.setAnswer_explaination(ans_explanation);
				qdp.setAnswer_explaination_type(ans_explanation_type);
				qdp.setAnswer_explaination_img_width(ans_exp_img_w);
				qdp.setAnswer_explaination_img_heigth(ans_exp_img_h);

				qdp.setImg_width(bookmark_img_width);

				qdp.setImg_height(bookmark_img_height);

				qdp.setBookmark_state("green");
				// The bookmark date field holds the test name.
				qdp.setBookmark_date(bookmark_date);
				qdp.setTest_id(testid);
				db.insertBookmarkDetail(qdp);
				Log.d("INSERTED TO TABLE BOOKMARK", "INSERTED TO TABLE BOOKMARK");
			}

			else if (bookmark_clicked == true) {
				bookmark_button.setImageResource(R.drawable.bookmark_stroke);
				bookmark_clicked = false;
				db.deleteBookmarkDetail(ques_id);
				Log.d("DELETED FROM TABLE BOOKMARK", "DELETED FROM TABLE BOOKMARK");
			}
			db.close();
		}

		else if (v == palletBtn_open) {
			showPallette(questionPallette);
		} else {
			// Any other view is treated as a subject item: the text of its subject_name_button
			// becomes the current section.
			Log.i("riley", "subject");
			v.requestFocus();
			mCurrentSubject = ((Button) v.findViewById(R.id.subject_name_button)).getText().toString().trim();
			getSubjectWise();
		}
	}

	/**
	 * Counts testTime down by 10 per message while it is negative, shows it divided by 60 and
	 * reschedules itself after 10 seconds; at zero or above it clears pending messages. Example:
	 * -600 becomes -610 and shows -10.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (testTime < 0) {
			testTime = testTime - 10;
			mTimeTextView.setText(String.valueOf(testTime / 60));
			handler.sendEmptyMessageDelayed(0, 10000);
		} else {
			handler.removeMessages(0);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A palette tap jumps straight to the tapped position in the shown list.
		mNextQuestionCount = position;
		// The position is in the shown list. An unvisited or empty entry becomes "Skipped"
		// before moving.
		String selectedOption = optionsMAP.get(mQuestionsList.get(position).getQuestionId());
		if (selectedOption == null || selectedOption.equals("")) {
			optionsMAP.put(mQuestionsList.get(mNextQuestionCount).getQuestionId(), "Skipped");
		}
		// The move updates the status of the question being left, and then the palette closes.
		moveToNextQuestionFromCurrentResponseMethod();
		Log.v("***&&***&&**", "hide pallete");
		hidePallette(questionPallette);
	}

	/**
	 * Reopens the active storage's question database when the screen returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (FragmentUtils.getSdCardState())
			dbHandlerSD.open();
		else
			dbHandler.open();
	}

	/**
	 * Closes the internal handlers always, and the SD ones when the SD card check holds.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		dbHandler.close();
		if (FragmentUtils.getSdCardState())
			dbHandlerSD.close();

		myHelper.close();
		if (FragmentUtils.getSdCardState())
			myHelperSD.close();
	}

	/**
	 * Returns true without checking anything.
	 */
	@SuppressLint("NewApi")
	public boolean checkForexternalStorage() {
		return true;
	}

	/**
	 * Slides the palette out to the left over 200 ms and at once restores the options, zoom area
	 * and buttons, while the save button stays hidden. The palette is set GONE and the open button
	 * shown only when the animation ends.
	 */
	public void hidePallette(View mPallette) {
		Animation hide_right = AnimationFactory.outToLeftAnimation(200, new AccelerateInterpolator());
		mPallette.startAnimation(hide_right);
		mSaveNextButton.setVisibility(View.GONE);
		mOptionsContentLayout.setVisibility(View.VISIBLE);
		taptozoom.setVisibility(View.VISIBLE);
		button_layout.setVisibility(View.VISIBLE);

		hide_right.setFillAfter(false);
		mQuestionView.setVisibility(View.GONE);

		hide_right.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				palletBtn_open.setVisibility(View.VISIBLE);
				questionPallette.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Hides the question controls and slides the palette in from the right over 170 ms; fill-after
	 * keeps it in its end position.
	 */
	public void showPallette(View mPallette) {
		palletBtn_open.setVisibility(View.INVISIBLE);
		taptozoom.setVisibility(View.GONE);
		mSaveNextButton.setVisibility(View.GONE);
		mOptionsContentLayout.setVisibility(View.GONE);
		button_layout.setVisibility(View.GONE);
		Animation show_left = AnimationFactory.inFromRightAnimation(170, new AccelerateInterpolator());
		mPallette.setAnimation(show_left);
		show_left.setFillAfter(true);
		mPallette.setVisibility(View.VISIBLE);
		mQuestionView.setVisibility(View.VISIBLE);

		show_left.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				palletBtn_close.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Same as the back button: saves the remaining seconds and closes an open palette; otherwise
	 * stops the timer and leaves for the details or downloads screen depending on network state.
	 */
	@Override
	public void onBackPressed() {
		if (FragmentUtils.getSdCardState()) {
			myHelperSD.open();
			myHelperSD.updateTimeLeft(seconds, testid);
			myHelperSD.close();
		} else {
			myHelper.open();
			myHelper.updateTimeLeft(seconds, testid);
			myHelper.close();
		}

		if (questionPallette.getVisibility() == View.VISIBLE && mQuestionView.getVisibility() == View.VISIBLE)
			hidePallette(questionPallette);
		else {
			countDownTimer.cancel();
			ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnected()) {
				Intent intent = new Intent(OfflineQuestionActivity.this, MyTestDetailsActivity.class);
				intent.putExtra("isSDCARD", isSDCARD);
				intent.putExtra("subject_name", p_id);

				startActivity(intent);
				OfflineQuestionActivity.this.finish();
			} else {
				Intent intent = new Intent(OfflineQuestionActivity.this, DownloadsDetailsActivity.class);
				intent.putExtra("isSDCARD", isSDCARD);
				intent.putExtra("subject_name", p_id);
				startActivity(intent);
				OfflineQuestionActivity.this.finish();
			}

		}

	}

	/**
	 * Checking any option saves it at once through saveandnext. For radio buttons the others are
	 * unchecked, keeping one choice, and their backgrounds are reset first, clearing any green
	 * mark loadOptions painted. Unchecking fires this method with false, which does nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked == true) {
			for (int i = 0; i < sizeoptions; i++) {
				mRadioButton[i].setBackgroundResource(R.drawable.radio_btn_bckgrnd);
				mRadioButton[i].setButtonDrawable(R.drawable.null_selector);
				if (Option_type.equalsIgnoreCase("MCQ1")) {
					if (mCheckBoxsButton[i] == buttonView) {
						mCheckBoxsButton[i].setChecked(true);
					}
				} else {
					if (mRadioButton[i] != buttonView) {
						mRadioButton[i].setChecked(false);
					}
				}

			}
			saveandnext();
		}

	}

	/**
	 * Same saving and moving as the save branch of onClick, run on every option check.
	 */
	private void saveandnext() {
		selectedOption = -1;
		StringBuilder temp = new StringBuilder();
		StringBuilder option_sno_checkbox = new StringBuilder();
		String option_checked = null;

		String timeTaken = String.valueOf(startTime - seconds);
		Log.v("saveandnext timeTaken", "" + timeTaken);
		for (int i = 0; i < sizeoptions; i++) {
			if (Option_type.equalsIgnoreCase("MCQ1")) {
				if (mCheckBoxsButton[i].isChecked()) {
					selectedOption = i;
					String option_checked_id = mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption];
					temp.append(option_checked_id);
					temp.append("~");
					option_checked = temp.toString();
					option_checked = option_checked.substring(0, option_checked.length() - 1);
					Log.v("option checkboxes", "" + option_checked);

					option_sno_checkbox.append(String.valueOf(selectedOption));
					option_sno_checkbox.append("~");
					String option_checked_valueof = option_sno_checkbox.toString();
					option_checked_valueof = option_checked_valueof.substring(0, option_checked_valueof.length() - 1);

					/* Selected option data for the database update */
					contact.setQuesId(mQuestionsList.get(mCurrentQuestionCount).getQuestionId());
					contact.setOptionChooseId(option_checked);
					contact.setOptionChooseSno(option_checked_valueof);
					contact.setQuestionTime(String.valueOf(timeTaken));
					Log.v("timeTaken", "" + timeTaken);
				}
			} else {
				if (mRadioButton[i].isChecked()) {
					selectedOption = i;
				}
				/* Selected option data for the database update */
				contact.setQuesId(mQuestionsList.get(mCurrentQuestionCount).getQuestionId());
				if (selectedOption != -1) {
					contact.setOptionChooseId(mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption]);
					contact.setOptionChooseSno(String.valueOf(selectedOption));
				}
				contact.setQuestionTime(String.valueOf(timeTaken));
				Log.v("timeTaken", "" + timeTaken);
			}

		}
		if (selectedOption != -1) {

			if (mSaveNextButton.getText().equals("Save")) {
				mSaveNextButton.setVisibility(View.GONE);
			}
			if (FragmentUtils.getSdCardState()) {
				dbHandlerSD.open();
				dbHandlerSD.updateSaveNext(contact);
				dbHandlerSD.close();
			} else {
				dbHandler.open();
				dbHandler.updateSaveNext(contact);
				dbHandler.close();
			}

			if (mCurrentQuestionCount < mQuestionsList.size()) {
				String temp1 = mQuestionsList.get(mCurrentQuestionCount).getQuestionId();
				Log.v("temp TAG~TAG~TAG~TAG", "" + temp1);
				String s = mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption];
				if (Option_type.equalsIgnoreCase("MCQ1")) {
					optionsMAP.put(mQuestionsList.get(mCurrentQuestionCount).getQuestionId(), option_checked);
					Log.v("optionsMAP TAG~TAG~TAG~TAG", "" + optionsMAP);
				} else {
					optionsMAP.put(mQuestionsList.get(mCurrentQuestionCount).getQuestionId(), mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption]);
				}

				quesGridviewList[mCurrentQuestionCount].setStatus(0);
				mAdapter.notifyDataSetChanged();
			}
			if (mCurrentQuestionCount + 1 != mQuestionsList.size()) {
				updateAnswerResponseMethod();
			} else {
				if (mCurrentQuestionCountToShow == mTotalQuestionsList.size()) {
					 
						Toast.makeText(getApplicationContext(), "Click On Submit Button", Toast.LENGTH_LONG).show();
					
						
				} else
				{
					// Last question of this section: move on to the next section
					int nextquesNum = sectionFirstQuesNumber.indexOf(""+(mCurrentQuestionCountToShow+1));
					mCurrentSubject=sectionNameList.get(nextquesNum);
					String currentQId = mQuestionsList.get(mCurrentQuestionCount).getQuestionId();
					String currentAId = mQuestionsList.get(mCurrentQuestionCount).getOptionId()[selectedOption];
					
						optionsMAP.put(currentQId, currentAId);
						quesGridviewList[mCurrentQuestionCount].setStatus(0);
						mAdapter.notifyDataSetChanged();
						getSubjectWise();
						selectedSubjectview.setBackgroundColor(Color.TRANSPARENT);
			            selectedSubjectview = tempButtonArray[nextquesNum];
			            ((Button) selectedSubjectview).setBackgroundColor(Color.GRAY);
			            isLast = true;
						if(quesGridviewList[mCurrentQuestionCount].getStatus() == 3 ){
							quesGridviewList[mCurrentQuestionCount].setStatus(2);
						}
						mAdapter.notifyDataSetChanged();
					}

			}

		}

		else {
			if (quesGridviewList[mCurrentQuestionCount].getStatus() == 1) {
				markQuestionResponseMethod();
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(OfflineQuestionActivity.this).create();
				alertDialog.setMessage("Please select an option.");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
		}

	}

	/**
	 * Gives every question in mTotalQuestionsList an optionsMAP entry: its restored choice, or an
	 * empty string when none was saved.
	 */
	private class LoadOptionsAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			int i;

			for (i = 0; i < mTotalQuestionsList.size(); i++) {
				String key = mTotalQuestionsList.get(i).getQuestionId();
				String value = mTotalQuestionsList.get(i).getOptionChoose();
				if (!value.equals("")) {
					optionsMAP.put(key, value);
				} else {
					optionsMAP.put(key, "");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Downloads an image over HTTP from the URL passed to execute and sets it on imageView. On a
	 * protocol or I/O error the error is printed and the view is left unchanged.
	 */
	class Task extends AsyncTask<String, Void, Drawable> {

		ImageView imageView;

		public Task(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Drawable doInBackground(String... params) {

			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(params[0]);

			try {
				HttpResponse httpResponse = client.execute(get);
				return Drawable.createFromStream(httpResponse.getEntity().getContent(), "");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);

			if (result != null) {
				imageView.setImageDrawable(result);
			}
		}
	}

}
