/*
 * Shows one page of a finished test's results, choosing the layout from the position argument.
 * Page 0 builds an overall summary with pie, bar and line graphs and a per-question report, page 1
 * a list of solved questions with a sliding palette, and page 2 section-wise tables and graphs.
 * Counts and marks come from intent extras, from cursors of DatabaseHandler or its SD-card twin,
 * and from the test JSON in aBuffer, which loadTotalQuestionsList turns into QuestionDetailPOJO
 * objects. The host activity must implement CommunicationChannel, because onAttach casts it and
 * onCreateView reports the page position through it. The question indexes and the subject filter
 * are static, so every page and instance shares them.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.BookmarkListAdapter;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandlerSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.QuestionDetailAdapter;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionGridviewPOJO;
import com.sytario.android.eduwizardsjeemain.fragments.AnimationFactory;
import com.sytario.android.eduwizardsjeemain.loader.ImageLoader;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onAttach sets the static listener, onCreate opens the databases
 * and allocates the lists that onCreateView and loadTotalQuestionsList fill, and onDestroy closes
 * the handlers again. Bookmark methods near the end read values that loadQuestion and loadOptions
 * left in fields, so those must have run for the question being bookmarked.
 */
public class SuperAwesomeCardFragment extends Fragment {

	/**
	 * Sentinel subject value: while mCurrentSubject equals it, getSubjectWise shows every question
	 * as one list instead of filtering by section name.
	 */
	public static final String ALL_SUBJECT = "All subject";
	/**
	 * Bundle key for the page index; onCreate reads it back and onCreateView switches on it to
	 * pick the layout.
	 */
	private static final String ARG_POSITION = "position";
	private static final int CURRENT_PAGER = 1005;
	private static final String KEY_ATTEMPT_PERCENTAGE = "attempt_percentage";
	private static final String KEY_CORRECT_PERCENTAGE = "correct_percentage";
	private static final String KEY_INCORRECT_PERCENTAGE = "incorrect_percentage";
	/**
	 * TAG_ATTEMPTED through TAG_TOTAL_QUES, with TAG_TEST_ID and TAG_TEST_NAME, are read as intent
	 * extras in onCreateView; the others serve as cursor column names or qMap keys. In qMap the
	 * TAG_QUES_NEGATIVE_MARKS entry holds the marks earned for that question (myQMarks), not its
	 * penalty.
	 */
	private static final String TAG_ATTEMPTED = "attempted";
	private static final String TAG_CORRECT = "correct_answer";
	private static final String TAG_INCORRECT = "incorrect_answer";
	private static final String TAG_JSON_DATA = "json_data";
	private static final String TAG_LEVEL_NAME = "level_name";
	private static final String TAG_NOT_ATTEMPTED = "notAttempted";
	private static final String TAG_QUESTION_REPORT_TIME = "question_report_time";
	private static final String TAG_QUESTION_TIME = "question_time";
	private static final String TAG_QUES_MARKS = "questions_marks";
	private static final String TAG_QUES_NEGATIVE_MARKS = "questions_negativemarks";
	private static final String TAG_RIGHT_OPTION = "right_option";
	private static final String TAG_SECTION_NAME = "section_name";
	private static final String TAG_TEST_ID = "testid";
	private static final String TAG_TEST_NAME = "testname";
	private static final String TAG_TOTAL_QUES = "total_ques";

	/**
	 * Scratch values filled while pages are built. rank1 to rank5 hold the top five scores for the
	 * overall bar graph, spn and spm the section names and marks of the comparison table, sc and
	 * tn the comparison ranks and topper names. s1 to s5 and s11 to s55 hold the option values and
	 * types of the shown question, which InsertOrDeleteBookmark stores.
	 */
	String testid, testNAME, subject_name_sub, mMarks, topper_score,
			topper_name, e1, e2, e3, e4, e5, n1, n2, n3, n4, n5, h1, h2, h3,
			h4, h5, s1, s2, s3, s4, s5, s11, s22, s33, s44, s55, spn1, spn2,
			spn3, spn4, spn5, spm1, spm2, spm3, spm4, spm5, m1, m2, m3, m4,
			m5, rank1, rank2, rank3, rank4, rank5, sc1, sc2, sc3, sc4, sc5,
			tn1, tn2, tn3, tn4, tn5, mMrk, nh, nm, ne, tnh1, tnh2, tnh3,
			tnh4, tnh5, tne1, tne2, tne3, tne4, tne5, tnm1, tnm2, tnm3, tnm4,
			tnm5, myHard, myMedium, myEasy, topperHard, topperMedium,
			topperEasy, topper1, topper2, topper3, topper4, topper5, avgHard,
			avgMedium, avgEasy, totalMedium, totalHard, totalEasy, result,
			testNameb, myQMarks, nHardMarks, nMediumMarks, nEasyMarks,
			testname, submitted_On, status, right_opt;

	int deviceWidth, screenWidth;
	private int position;

	private boolean isSDcardOpen = false;

	/**
	 * Grid adapter over quesGridviewList; the palette click handler and
	 * moveToNextQuestionFromCurrentResponseMethod call notifyDataSetChanged on it after changing
	 * cells, so the grid redraws the new state.
	 */
	private QuestionDetailAdapter mAdapter;

	/**
	 * Palette cells, one per entry of mQuestionsList at the same index. populateList rebuilds the
	 * array whenever the shown list changes, and the palette click handler indexes it by
	 * mCurrentQuestionCount, so that index must stay below its length.
	 */
	private QuestionGridviewPOJO[] quesGridviewList;
	public HashMap<String, String> qMap;
	public ArrayList<HashMap<String, String>> quesList, sectionList;
	public HashMap<String, String> sMap;
	/**
	 * Targets on the main page for loadQuestion, loadExplanation and loadOptions; the dialog
	 * methods draw into mDailogOptionContentLayout and dialogExplainationContentLayout instead,
	 * which showQuestionWiseDialog assigns.
	 */
	private LinearLayout mQuesContentLayout, mExplainationContentLayout, mQuesOptionsLayout;
	LinearLayout mDailogOptionContentLayout, dialogExplainationContentLayout;

	/**
	 * mTotalQuestionsList holds every parsed question. mQuestionsList is the set being shown:
	 * either the very same list object or a section-filtered copy built by getSubjectWise.
	 */
	private ArrayList<QuestionDetailPOJO> mQuestionsList,mTotalQuestionsList;
	private GridView mQuestionView;
	Button palletBtn_open;
	RelativeLayout questionPallette;
	/**
	 * Per-option views, each array sized to the option count of the current question and rebuilt
	 * by loadOptions or loadOptions2, so index i refers to option i of that question.
	 */
	ImageView[] correctImgs, yourAnsImgs, dialog_correctImgs, dialog_yourAnsImgs;
	LinearLayout[] single_option_layout,dailog_single_option_layout;
	TextView[] choiceNumTexts, mOptionTexts,
	mdialog_OptionTexts, dialog_choiceNumTexts;
	/**
	 * Static, so the current and next question index persist across instances and are shared by
	 * every page; getSubjectWise resets both to 0 when it filters by subject.
	 */
	private static int mCurrentQuestionCount = 0,mNextQuestionCount=0;
	private static String mCurrentSubject = ALL_SUBJECT;
	/**
	 * Static listener set in onAttach; the host attached most recently is the one every instance
	 * reports to.
	 */
	static CommunicationChannel mCommChListner = null;
	/**
	 * mmContext and adptBool are set only by the three-argument newInstance.
	 * InsertOrDeleteBookmark builds its database handler from mmContext, so that factory must have
	 * been used before a bookmark is added.
	 */
	static Context mmContext;
	static DatabaseHandler db;
	/**
	 * Counts the rows of the section comparison cursor on page 2; the Rank bars of the comparison
	 * graphs read a real value only for indexes below this count.
	 */
	static int studentNumbers = 0;
	int selectedOption;
	TextView r0, r1, r2, r3, r4, r5, totalTextview;
	TextView mAttemptedTextView, mCorrectTextView, mInCorrectTextView,
	mNotAttemptedTextView, mMaxMarksTextView, mMyMarksTextView,
	mOverallRankTxtView, mOverallPercentileTextView,
	mTotalQuesTextView, mSubmittedOnTextView,mTitleTextView;
	/**
	 * On page 0 this becomes the sum of marks over the question records; the max-marks value taken
	 * from the offline-sync row is reset before that sum is built.
	 */
	float testMaxMarks = 0;
	float mTotalMarks = 0;
	/**
	 * aBuffer holds the test JSON passed to the String constructor; loadTotalQuestionsList and
	 * moveToNextQuestionFromCurrentResponseMethod parse it. It stays empty when the fragment is
	 * made through the no-argument constructor.
	 */
	String aDataRow = "", subject_name, aBuffer = "", marksVal;
	WebView sWebView;
	int sizeoptions;
	TextView t1, t2, t3, t4, t5;
	ListView QuestionSolutionlist;
	BookmarkListAdapter adapter;
	LinearLayout l1, l2, l3, l4;
	ScrollView scr,scr1,scr2;
	ViewGroup contentView, contentView1, contentView2;
	JsonArray ques, quesArray;
	QuestionDetailPOJO quesObj;
	LinearLayout com_vi = null;
	float density;
	private boolean flag = false;

	private DatabaseHandler dbHandler;
	private TestDBHelper mHelper;

	private DatabaseHandlerSD dbHandlerSD;
	private TestDBHelperSD mHelperSD;

	Contact contact;

	/**
	 * Creates a page with only the position argument; aBuffer stays empty, so
	 * loadTotalQuestionsList finds no JSON object and builds no questions.
	 */
	public static SuperAwesomeCardFragment newInstance(int position) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	static Boolean adptBool;
	/**
	 * Same as the one-argument factory, but also stores bool and the context in static fields
	 * shared by every instance; bookmark insertion builds its database handler from that context.
	 */
	public static SuperAwesomeCardFragment newInstance(int position,
			Context mContext, Boolean bool) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		adptBool = bool;
		mmContext = mContext;
		return f;
	}

	/**
	 * Passes the test JSON through the constructor into aBuffer rather than through the arguments
	 * Bundle, so the text lives only on the instance created here.
	 */
	public static SuperAwesomeCardFragment newInstance(int position, String res) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment(res);
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}
	public SuperAwesomeCardFragment() { }
	public SuperAwesomeCardFragment(String Data){ aBuffer=Data;}

	/**
	 * Reads the page position and allocates the lists that loadTotalQuestionsList and populateList
	 * fill; they must exist before onCreateView runs, because both are reached from there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		quesList = new ArrayList<HashMap<String,String>>();
		SubjectNameList = new ArrayList<String>();
		qMap = new HashMap<String, String>();
		dbHandler = new DatabaseHandler(getActivity());
		mHelper = new TestDBHelper(getActivity());
		contact = new Contact();

		// The main handler is opened here and closed in onDestroy. The SD handlers are created
		// only when FragmentUtils reports an external card, while later branches choose them
		// whenever getSdCardState() is true, so both checks must agree for those fields to be
		// non-null when used.
		dbHandler.open();
		if (FragmentUtils.getIsExternalCardAvailble(getActivity())) {
			dbHandlerSD = new DatabaseHandlerSD(getActivity());
			mHelperSD = new TestDBHelperSD(getActivity());
			dbHandlerSD.open();
		}

		// density later picks fixed graph sizes and pie thickness; the comparisons match only the
		// exact values 0.75, 1.0 and 1.5, and any other density keeps the layout and library
		// defaults.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		int height = displaymetrics.heightPixels;
		deviceWidth = displaymetrics.widthPixels;
		density = getResources().getDisplayMetrics().density;
		quesText = new ArrayList<SpannableStringBuilder>();
		quesImage = new ArrayList<String>();
		quesImageWidth = new ArrayList<String>();
		quesImageHeight = new ArrayList<String>();
		RightOptionNo  = new ArrayList<String>();
	}
	/**
	 * Explanation data kept per question index for bookmarking, filled by populateList and read by
	 * loadQuestion; RightOptionNo holds the right option number alongside. Local lists in
	 * loadTotalQuestionsList reuse these names but do not touch these fields.
	 */
	ArrayList<SpannableStringBuilder> quesText;
	ArrayList<String> quesImage, RightOptionNo;
	ArrayList<String> quesImageWidth;
	ArrayList<String> quesImageHeight;
	ArrayList<String> SubjectNameList;
	LayoutInflater minflater3;
	/**
	 * Subject name from the launching intent; tags each question in SubjectNameList when the test
	 * name lacks the fixed label, and becomes the subject of a stored bookmark.
	 */
	String SubNameOFF ;
	/**
	 * Root of the page built in onCreateView; for a position outside 0 to 2 it is returned as it
	 * stands.
	 */
	View v = null;
	/**
	 * Builds the layout for this page. Each case inflates its own XML and fills it from intent
	 * extras and database cursors, and all three read testid, so the launching intent must carry
	 * it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Every database query below is keyed by this id, so a missing extra makes each lookup run
		// with null.
		testid = getActivity().getIntent().getStringExtra(TAG_TEST_ID);

		subject_name_sub = getActivity().getIntent().getStringExtra("subject_name");

		Cursor mTest = null;
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();

		// The test helper is opened on whichever storage getSdCardState() selects. submitted_On
		// ends up holding the value from the last row, since each row overwrites it.
		if (FragmentUtils.getSdCardState()) {
			mHelperSD.open();
			mTest = mHelperSD.getTest(testid);
		} else {
			mHelper.open();
			mTest = mHelper.getTest(testid);
		}
		try {
			if (null != mTest) {
				mTest.moveToFirst();
				while (!mTest.isAfterLast()) {
					submitted_On = mTest
							.getString(mTest
									.getColumnIndex("submitted_on"));
					mTest.moveToNext();
				}
			}
		} finally {
			mTest.close();
		}
		mHelper.close();
		if (FragmentUtils.getSdCardState()) {
			mHelperSD.close();
		}
		// Reports the page index to the host as text; mCommChListner must already be set by
		// onAttach, which the fragment lifecycle runs before this method.
		mCommChListner.setCommunication("" + position);

		SubNameOFF =  getActivity().getIntent().getStringExtra("subject_name");
		switch (position) {
		case 0:
			// Overall summary page. loadTotalQuestionsList runs first so the per-question buttons
			// built below can open showQuestionWiseDialog, which reads mTotalQuestionsList.
			v = inflater.inflate(R.layout.overall_result_new, container, false);
			mTotalQuestionsList = new ArrayList<QuestionDetailPOJO>();

			testNameb = getActivity().getIntent().getStringExtra(TAG_TEST_NAME);
			loadTotalQuestionsList();

			testMaxMarks = 0;
			testid = getActivity().getIntent().getStringExtra(TAG_TEST_ID);
			String total_ques = getActivity().getIntent().getStringExtra(
					TAG_TOTAL_QUES);

			String attempted = getActivity().getIntent().getStringExtra(
					TAG_ATTEMPTED);

			String notAttempted = getActivity().getIntent().getStringExtra(
					TAG_NOT_ATTEMPTED);

			String correctAnswer = getActivity().getIntent().getStringExtra(
					TAG_CORRECT);

			String incorrectAnswer = getActivity().getIntent().getStringExtra(
					TAG_INCORRECT);

			// Per-question times in question order, one string each; every entry becomes a point
			// of the line graph and must parse as a float.
			ArrayList<String> qTime = getActivity().getIntent()
					.getStringArrayListExtra(TAG_QUESTION_TIME);
			System.out.println("TOOOOOOOOTAAAAALLLL:" + total_ques);

			l1 = (LinearLayout) v.findViewById(R.id.question_report_linear_layout);
			scr=(ScrollView) v.findViewById(R.id.scr);
			contentView = (ViewGroup) v.findViewById(R.id.r2);

			mTitleTextView = (TextView) v.findViewById(R.id.titleTextView);
			mTotalQuesTextView = (TextView) v.findViewById(R.id.table_right_title2);
			mAttemptedTextView = (TextView) v.findViewById(R.id.table_right_title3);
			mNotAttemptedTextView = (TextView) v.findViewById(R.id.notatmpt_tv);
			mCorrectTextView = (TextView) v.findViewById(R.id.table_right_title4);
			mInCorrectTextView = (TextView) v.findViewById(R.id.wrong_tv_value);
			mMaxMarksTextView = (TextView) v.findViewById(R.id.table_right_title);
			mMyMarksTextView = (TextView) v.findViewById(R.id.table_right_title1);
			mOverallRankTxtView = (TextView) v.findViewById(R.id.table_right_title6);
			mOverallPercentileTextView= (TextView) v.findViewById(R.id.table_right_title7);
			mSubmittedOnTextView = (TextView) v.findViewById(R.id.table_right_title8);

			totalTextview = (TextView) v.findViewById(R.id.totaltext2);

			t1 = (TextView) v.findViewById(R.id.topper1);
			t2 = (TextView) v.findViewById(R.id.topper2);
			t3 = (TextView) v.findViewById(R.id.topper3);
			t4 = (TextView) v.findViewById(R.id.topper4);
			t5 = (TextView) v.findViewById(R.id.topper5);

			r0 = (TextView) v.findViewById(R.id.text22);
			r1 = (TextView) v.findViewById(R.id.text32);
			r2 = (TextView) v.findViewById(R.id.text42);
			r3 = (TextView) v.findViewById(R.id.text52);
			r4 = (TextView) v.findViewById(R.id.text62);
			r5 = (TextView) v.findViewById(R.id.text72);

			mSubmittedOnTextView.setText(submitted_On);
			// Fills max marks, my marks, rank, percentile and submission time from the
			// offline-sync rows; with several rows the last one wins. The max and my marks set
			// here are replaced further down by values computed from the question records.
			Cursor offSync = null;
			if (FragmentUtils.getSdCardState()) {
				offSync = dbHandlerSD.getOfflineSync(testid);
			} else {
				offSync = dbHandler.getOfflineSync(testid);
			}
			try{
			if (offSync != null && offSync.getCount() > 0) {
				System.err.println("Offline Sync DB Fetching");
				offSync.moveToFirst();
				while (!offSync.isAfterLast()) {

					mMrk = offSync.getString(offSync
							.getColumnIndex("max_marks"));

					mMarks = offSync.getString(offSync
							.getColumnIndex("my_marks"));

					String mstudents = offSync.getString(offSync
							.getColumnIndex("tot_students"));

					String mRank = offSync.getString(offSync
							.getColumnIndex("overall_rank"));

					String mPercentile = offSync
							.getString(offSync
									.getColumnIndex("overall_percentile"));

					Log.v("sdfsDGsg", mPercentile + "");

					String mSubmitton = offSync
							.getString(offSync
									.getColumnIndex("submitted_On"));
					String overall_rank = offSync.getString(offSync
							.getColumnIndex("overall_rank"));

					Log.v("overall_rankoverall_rankoverall_rankoverall_rank",
							overall_rank + "");

					// testMaxMarks taken from this row is reset to 0 before the question report
					// sums its own maximum, so this value does not reach the final display.
					testMaxMarks = Float.parseFloat(mMrk);
					mMaxMarksTextView.setText(mMrk);
					mMyMarksTextView.setText(mMarks);
					mOverallRankTxtView.setText(mRank);
					mOverallPercentileTextView.setText(mPercentile);
					mSubmittedOnTextView.setText(mSubmitton);
					offSync.moveToNext();

				}
			}
			System.err.println("Offline Sync ENDS HERE");
			}
			finally{
				offSync.close();
			}
			mTitleTextView.setText(testNameb);
			mTotalQuesTextView.setText(total_ques);
			mAttemptedTextView.setText(attempted);
			mNotAttemptedTextView.setText(notAttempted);
			mCorrectTextView.setText(correctAnswer);
			mInCorrectTextView.setText(incorrectAnswer);

			// Slice thickness is fixed per screen density; other densities keep the library
			// default. The slices take the correct, incorrect and not-attempted counts from intent
			// extras, each of which must parse as a float.
			PieGraph pg = (PieGraph) v.findViewById(R.id.piegraph);
			if (density == 1.0) {

				pg.setThickness(98);
			}
			if (density == 0.75) {
				pg.setThickness(73);
			}
			if (density == 1.5) {

				pg.setThickness(131);
			}

			PieSlice slice = new PieSlice();
			slice.setColor(Color.parseColor("#7CB236"));
			slice.setValue(Float.parseFloat(correctAnswer));
			pg.addSlice(slice);

			PieSlice slice1 = new PieSlice();
			slice1.setColor(Color.parseColor("#EA6E19"));
			slice1.setValue(Float.parseFloat(incorrectAnswer));
			pg.addSlice(slice1);

			PieSlice slice2 = new PieSlice();
			slice2.setColor(Color.parseColor("#40ACE3"));
			slice2.setValue(Float.parseFloat(notAttempted));
			pg.addSlice(slice2);


			// Bar graph of my marks against the top five scores; at density 1.0 it is forced to
			// 450 by 200 pixels with text size 13, at 0.75 only the text shrinks to 11.
			BarGraph g = (BarGraph) v.findViewById(R.id.bargraph);

			if (density == 1.0) {
				g.getLayoutParams().width = 450;
				g.getLayoutParams().height = 200;
				g.setTextSize(13);
			}


			if (density == 0.75) {
				g.setTextSize(11);
			}

			Cursor myMarks = null;
			if (FragmentUtils.getSdCardState()) {
				myMarks = dbHandlerSD.getMyMarks(testid);
			} else {
				myMarks = dbHandler.getMyMarks(testid);
				System.err.println(myMarks.getColumnCount() + "Columns_"
						+ "____ROWs:" + myMarks.getCount() + " TEST ID:"
						+ testid);
			}
			try{
			if (myMarks.getCount() < 0) {
				g.setVisibility(View.GONE);
			} else {
				marksVal = "0";
				r0.setText("0");
			}
			}
			finally{
				myMarks.close();
			}

			// Reads the toppers' rows. Cursor positions 0 to 4 fill the name views t1 to t5, the
			// score views r1 to r5 and rank1 to rank5; rows past the fifth are read but shown
			// nowhere. An empty score becomes "0" for the graph while its view shows the raw text.
			// With no rows every label is blanked and all ranks stay "0".
			Cursor rank = null;
			if (FragmentUtils.getSdCardState()) {
				rank = dbHandlerSD.getRanks(testid);
			} else {
				rank = dbHandler.getRanks(testid);
			}
			try{
			rank1 = rank2 = rank3 = rank4 = rank5 = "0";
			if (rank != null && rank.moveToFirst()) {
				while (!rank.isAfterLast()) {
					topper_score = rank.getString(rank
							.getColumnIndex("TopperScore"));
					topper_name = rank.getString(rank
							.getColumnIndex("TopperName"));

					if (rank.getPosition() == 0) {

						if (topper_score.equals("")) {
							rank1 = "0";
						} else {
							rank1 = topper_score;
						}

						t1.setText(topper_name);
						r1.setText(topper_score);

					}

					else if (rank.getPosition() == 1) {

						if (topper_score.equals("")) {
							rank2 = "0";
						} else {
							rank2 = topper_score;
						}
						t2.setText(topper_name);
						r2.setText(topper_score);

					}

					else if (rank.getPosition() == 2) {
						if (topper_score.equals("")) {
							rank3 = "0";
						} else {
							rank3 = topper_score;
						}
						t3.setText(topper_name);
						r3.setText(topper_score);

					} else if (rank.getPosition() == 3) {

						if (topper_score.equals("")) {
							rank4 = "0";
						} else {
							rank4 = topper_score;
						}
						t4.setText(topper_name);
						r4.setText(topper_score);

					} else if (rank.getPosition() == 4) {

						if (topper_score.equals("")) {
							rank5 = "0";
						} else {
							rank5 = topper_score;
						}
						t5.setText(topper_name);
						r5.setText(topper_score);

					}

					rank.moveToNext();

				}
			}else {
				topper_score = "0";
				rank1 = "0";
				rank2 = "0";
				rank3 = "0";
				rank4 = "0";
				rank5 = "0";
				t1.setText(" ");
				t2.setText(" ");
				t3.setText(" ");
				t4.setText(" ");
				t5.setText(" ");
				r0.setText(" ");
				r1.setText(" ");
				r2.setText(" ");
				r3.setText(" ");
				r4.setText(" ");
				r5.setText(" ");
			}
			}
			finally{
				rank.close();
			}
			// mMarks stays null when no offline-sync row was read; it defaults to "0" so the bar
			// value and the all-zero check below can parse and compare it.
			if (mMarks == null) {
				mMarks = "0";
			}
			ArrayList<Bar> points = new ArrayList<Bar>();
			Bar d = new Bar();
			d.setColor(Color.parseColor("#40ACE3"));
			d.setName("My Marks");
			if (mMarks.isEmpty()) {
				d.setValue(Float.parseFloat("0"));
			} else {
				d.setValue(Float.parseFloat(mMarks));
			}

			Bar d2 = new Bar();
			d2.setColor(Color.parseColor("#40ACE3"));
			d2.setName("Rank-1");
			if (rank1.isEmpty()) {
				d2.setValue(Float.parseFloat("0"));
			} else {
				d2.setValue(Float.parseFloat(rank1));
			}

			Bar d3 = new Bar();
			d3.setColor(Color.parseColor("#40ACE3"));
			d3.setName("Rank-2");
			if (rank2.isEmpty()) {
				d3.setValue(Float.parseFloat("0"));
			} else {
				d3.setValue(Float.parseFloat(rank2));
			}

			Bar d4 = new Bar();
			d4.setColor(Color.parseColor("#40ACE3"));
			d4.setName("Rank-3");


			if (rank3.isEmpty()) {
				d4.setValue(Float.parseFloat("0"));
			} else {
				d4.setValue(Float.parseFloat(rank3));
			}

			Bar d5 = new Bar();
			d5.setColor(Color.parseColor("#40ACE3"));
			d5.setName("Rank-4");
			if (rank4.isEmpty()) {
				d5.setValue(Float.parseFloat("0"));
			} else {
				d5.setValue(Float.parseFloat(rank4));
			}

			Bar d6 = new Bar();
			d6.setColor(Color.parseColor("#40ACE3"));
			d6.setName("Rank-5");
			if (rank5.isEmpty()) {
				d6.setValue(Float.parseFloat("0"));
			} else {
				d6.setValue(Float.parseFloat(rank5));
			}

			points.add(d);
			points.add(d2);
			points.add(d3);
			points.add(d4);
			points.add(d5);
			points.add(d6);

			g.setBars(points);

			// Hides the bar graph when my marks and all five top scores are zero written exactly
			// as "0" or "0.0"; a value such as "0.00" does not count as zero here and keeps the
			// graph shown.
			if ((mMarks.equals("0") || mMarks.equals("0.0"))
					&& (rank1.equals("0") || rank1.equals("0.0"))
					&& (rank2.equals("0") || rank2.equals("0.0"))
					&& (rank3.equals("0") || rank3.equals("0.0"))
					&& (rank4.equals("0") || rank4.equals("0.0"))
					&& (rank5.equals("0") || rank5.equals("0.0"))) {
				g.setVisibility(View.GONE);
			}

			/************************* Line Graph *********************************************/
			Line l = new Line();
			// Example: qTime ["30", "45"] gives the points (1, 30) and (2, 45). The y range is
			// fixed at 0 to 180 and the area under the line is filled down to 0.
			for (int i = 0; i < qTime.size(); i++) {
				LinePoint p = new LinePoint();
				p.setX(i + 1);
				p.setY(Float.parseFloat(qTime.get(i)));
				l.addPoint(p);
			}
			l.setColor(Color.parseColor("#1B56E0"));

			LineGraph li = (LineGraph) v.findViewById(R.id.linegraph);
			li.addLine(l);
			li.setRangeY(0, 180);
			li.setLineToFill(0);

			/************************* Line Graph Ends Here ***********************************************/

			/**********Question Report Code Starts from here****************************/

			mTotalMarks = 0;
			// Question report: rebuilds quesList from the stored question records and scores each
			// question while reading it, so mTotalMarks is known once the cursor is done.
			testMaxMarks = 0;
			quesList.clear();
			Cursor cur = null;
			if (FragmentUtils.getSdCardState()) {
				cur = dbHandlerSD.getQuesRecordList(testid);
			} else {
				cur = dbHandler.getQuesRecordList(testid);
			}
			try{
			if (null != cur) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {

					String right = cur
							.getString(cur
									.getColumnIndex("rightOption"));
					String choose = cur.getString(cur
							.getColumnIndex("option_choose"));

					String ques_marks = cur.getString(cur
							.getColumnIndex(TAG_QUES_MARKS));
					float qMrks = Float.parseFloat(ques_marks);
					String ques_negativemarks = cur.getString(cur
							.getColumnIndex(TAG_QUES_NEGATIVE_MARKS));
					float qNegativeMarks = Float
							.parseFloat(ques_negativemarks);


					// A choice equal to the right option, ignoring case, adds the full marks; any
					// other non-empty choice subtracts the penalty with its minus sign stripped;
					// an empty choice scores 0. Example with marks 4 and negative marks "-1":
					// correct gives +4 and myQMarks "4.0", wrong gives -1 and myQMarks "-1.0".
					if (right.equalsIgnoreCase(choose)) {
						result = String.valueOf(R.drawable.correct);
						myQMarks = String.valueOf(qMrks);
						mTotalMarks = mTotalMarks + qMrks;
					} else if (!right.equals(choose) && !choose.equals("")) {
						result = String.valueOf(R.drawable.incorrect);
						mTotalMarks = mTotalMarks
								- Float.parseFloat(ques_negativemarks.replace(
										"-", "").trim());
						myQMarks = ""
								+ String.valueOf(qNegativeMarks);

					} else {
						result = "";
						myQMarks = "0";
					}
					// A fresh map per question, so each list entry keeps its own values; reusing
					// one map would make every report row show the last question.
					qMap = new HashMap<String, String>();
					qMap.put(TAG_SECTION_NAME, cur.getString(cur
							.getColumnIndex("section_name")));
					qMap.put("Chapter_Name", cur.getString(cur
							.getColumnIndex("chapter_name")));
					qMap.put(TAG_QUESTION_REPORT_TIME, cur.getString(cur
							.getColumnIndex("question_time")));
					qMap.put(TAG_RIGHT_OPTION, result);
					qMap.put(TAG_LEVEL_NAME, cur.getString(cur
							.getColumnIndex("level_name")));
					qMap.put(TAG_QUES_MARKS, cur.getString(cur
							.getColumnIndex(TAG_QUES_MARKS)));
					qMap.put(TAG_QUES_NEGATIVE_MARKS, myQMarks);
					qMap.put(KEY_ATTEMPT_PERCENTAGE,
							cur.getString(cur
									.getColumnIndex(KEY_ATTEMPT_PERCENTAGE)));
					qMap.put(KEY_CORRECT_PERCENTAGE,
							cur.getString(cur
									.getColumnIndex(KEY_CORRECT_PERCENTAGE)));
					qMap.put(KEY_INCORRECT_PERCENTAGE,
							cur.getString(cur
									.getColumnIndex(KEY_INCORRECT_PERCENTAGE)));
					quesList.add(qMap);
					cur.moveToNext();
				}

			}
			}
			finally{
				cur.close();
			}
			System.err.println("Total Obtained Marks:" + mTotalMarks);

			testMaxMarks = 0;
			// Inflates one report row per question. Each cell copies the width of the matching
			// header view in the page layout so the columns line up; a percentage column shows
			// "--" when its stored value is empty.
			for (int i = 0; i < quesList.size(); i++) {
				LayoutInflater minflater = (LayoutInflater) v.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout vi = null;
				vi = (RelativeLayout) minflater.inflate(
						R.layout.question_report_list_item, null);

				final TextView q_num = (TextView) vi.findViewById(R.id.q_num);
				TextView textViewQ = (TextView)v.findViewById(R.id.TextView19);

				q_num.setText(String.valueOf((i + 1)));

				q_num.getLayoutParams().width = textViewQ.getLayoutParams().width; // In pixel

				q_num.setGravity(Gravity.CENTER);

				TextView textViewSec = (TextView)v.findViewById(R.id.TextView13);

				final TextView section = (TextView) vi.findViewById(R.id.section);

				section.setText(quesList.get(i).get(TAG_SECTION_NAME) + "");

				section.getLayoutParams().width = textViewSec.getLayoutParams().width; // In pixel

				section.setGravity(Gravity.CENTER);

				TextView textViewCha = (TextView)v.findViewById(R.id.TextView10);

				final TextView chapter = (TextView) vi.findViewById(R.id.chapter);

				chapter.setText(quesList.get(i).get("Chapter_Name"));

				chapter.getLayoutParams().width = textViewCha.getLayoutParams().width; // In pixel

				chapter.setGravity(Gravity.CENTER);

				TextView textViewTA = (TextView)v.findViewById(R.id.TextView14);

				final TextView tot_attempts = (TextView) vi.findViewById(R.id.tot_attempts);

				tot_attempts.getLayoutParams().width = textViewTA.getLayoutParams().width; // In pixel

				tot_attempts.setGravity(Gravity.CENTER);

				final String attemptPercentage = quesList.get(i).get(KEY_ATTEMPT_PERCENTAGE);
				if (!"".equals(attemptPercentage)) {
					tot_attempts.setText(attemptPercentage);
				} else {
					tot_attempts.setText("--");
				}

				TextView textViewTC = (TextView)v.findViewById(R.id.TextView11);

				final TextView tot_correct = (TextView) vi.findViewById(R.id.tot_corrects);

				tot_correct.getLayoutParams().width = textViewTC.getLayoutParams().width; // In pixel

				tot_correct.setGravity(Gravity.CENTER);

				final String correctPercentage = quesList.get(i).get(KEY_CORRECT_PERCENTAGE);
				if (!"".equals(correctPercentage)) {
					tot_correct.setText(correctPercentage);
				} else {
					tot_correct.setText("--");
				}

				TextView textViewTI = (TextView)v.findViewById(R.id.TextView18);

				final TextView tot_incorrect = (TextView) vi.findViewById(R.id.tot_incorrects);

				tot_incorrect.getLayoutParams().width = textViewTI.getLayoutParams().width; // In pixel

				tot_incorrect.setGravity(Gravity.CENTER);

				final String incorrectPercentage = quesList.get(i).get(KEY_INCORRECT_PERCENTAGE);
				if (!"".equals(incorrectPercentage)) {
					tot_incorrect.setText(incorrectPercentage);
				} else {
					tot_incorrect.setText("--");
				}

				TextView view = (TextView)v.findViewById(R.id.TextView17);

				TextView textViewMK = (TextView)v.findViewById(R.id.TextView15);

				final TextView marks = (TextView) vi.findViewById(R.id.max_marks);
				marks.getLayoutParams().width = textViewMK.getLayoutParams()
						.width; // In pixel
				marks.setGravity(Gravity.CENTER);
				// Shows earned over maximum marks. When the earned value ends in ".0", a trailing
				// ".0" is dropped from both numbers: "-1.0" and "4.0" show "-1/4", while "2.5" and
				// "4.0" show "2.5/4.0" because the earned value does not end in ".0".
				if (quesList.get(i).get(TAG_QUES_NEGATIVE_MARKS)
						.endsWith(".0")) {
					marks.setText(quesList.get(i)
							.get(TAG_QUES_NEGATIVE_MARKS)
							.replaceAll("\\.0$", "").trim()
							+ "/"
							+ quesList.get(i).get(TAG_QUES_MARKS)
							.replaceAll("\\.0$", "").trim());
				} else {
					marks.setText(quesList.get(i)
							.get(TAG_QUES_NEGATIVE_MARKS)
							+ "/"
							+ quesList.get(i).get(TAG_QUES_MARKS));
				}

				TextView textViewTM = (TextView)v.findViewById(R.id.TextView09);

				// In pixel
				final TextView time = (TextView) vi.findViewById(R.id.time);

				time.getLayoutParams().width = textViewTM.getLayoutParams().width;
				time.setGravity(Gravity.CENTER);
				time.setText(quesList.get(i).get(TAG_QUESTION_REPORT_TIME));

				TextView textViewDL = (TextView)v.findViewById(R.id.TextView16);

				// In pixel
				final TextView diffLevel = (TextView) vi.findViewById(R.id.diff_level);

				diffLevel.getLayoutParams().width = textViewDL.getLayoutParams().width;
				diffLevel.setGravity(Gravity.CENTER);
				diffLevel.setText(quesList.get(i).get(TAG_LEVEL_NAME));

				Button b = (Button)v.findViewById(R.id.Button01);

				final Button questionView = (Button) vi.findViewById(R.id.question);

				questionView.getLayoutParams().height = b.getLayoutParams()
						.height;
				questionView.setGravity(Gravity.CENTER);

				// The button opens the question dialog with the 1-based number shown in q_num;
				// showQuestionWiseDialog subtracts one to index mTotalQuestionsList, so row order
				// must match the parsed question order.
				questionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						showQuestionWiseDialog(Integer.parseInt(q_num.getText()
								.toString()));
					}
				});
				// Adds this question's marks to the maximum; every marks value from the records
				// must parse as a float.
				testMaxMarks = Float
						.parseFloat(quesList.get(i).get(TAG_QUES_MARKS))
						+ testMaxMarks;
				l1.addView(vi);
			}

			// A whole total loses its trailing ".0", e.g. 120.0 shows "120"; any other value
			// prints as Java writes the float.
			if (String.valueOf(testMaxMarks).endsWith(".0")) {
				mMaxMarksTextView.setText(String.valueOf(testMaxMarks)
						.replace(".0", "").trim());
			} else {
				mMaxMarksTextView.setText(testMaxMarks + "");
			}

			// A negative total, possible after penalties, is shown as 0. A whole total loses ".0";
			// any other shows two decimals, e.g. 37.5 shows "37.50".
			if (mTotalMarks < 0) {
				mTotalMarks = 0;
			}
			if (String.valueOf(mTotalMarks).endsWith(".0")) {
				mMyMarksTextView.setText(String.valueOf(mTotalMarks).replace(
						".0", "").trim());
			} else {
				mMyMarksTextView.setText(String.format("%.2f", mTotalMarks));
			}

			break;
		case 1:
			// Solutions page: a list of every question with its answer, plus a palette grid that
			// slides in over it. loadTotalQuestionsList must run before getSubjectWise, which
			// picks from mTotalQuestionsList and builds both adapters.
			v = inflater.inflate(R.layout.test_question_list, container, false);
			testNameb = getActivity().getIntent().getStringExtra(TAG_TEST_NAME);


			QuestionSolutionlist = (ListView) v
					.findViewById(R.id.question_sol_list);

			palletBtn_open = (Button) v
					.findViewById(R.id.pallette_open_btn);
			questionPallette = (RelativeLayout) v
					.findViewById(R.id.question_pallette);
			questionPallette.setVisibility(View.GONE);
			mQuestionView = (GridView) v
					.findViewById(R.id.question_status_gridView);
			palletBtn_open.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPallette(questionPallette);
				}
			});

			QuestionSolutionlist.setSelected(false);

			loadTotalQuestionsList();

			getSubjectWise();


			// Palette tap: clears the highlight on cell 0, returns the old current cell from
			// status 2 to 3, then moves the tapped cell from status 3 to 2 and makes it current.
			// The palette then slides out and the list jumps to the tapped question.
			mQuestionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int pos, long id) {

					mNextQuestionCount = pos;
					quesGridviewList[0].setIsRed(false);
					mAdapter.notifyDataSetChanged();
					if (quesGridviewList[mCurrentQuestionCount].getStatus() == 2) {
						quesGridviewList[mCurrentQuestionCount]
								.setStatus(3);
						quesGridviewList[mCurrentQuestionCount]
								.setIsRed(false);
						mAdapter.notifyDataSetChanged();
					}

					mCurrentQuestionCount = mNextQuestionCount;
					if (quesGridviewList[mCurrentQuestionCount].getStatus() == 3) {
						quesGridviewList[mCurrentQuestionCount]
								.setStatus(2);
						quesGridviewList[mCurrentQuestionCount]
								.setIsRed(false);
						mAdapter.notifyDataSetChanged();
					}
					hidePallette(questionPallette);

					scrollToPosition(pos);

				}
			});

			break;
		case 2:
			// Section-wise page with three blocks filled in order: counts and percentages per
			// section, mark graphs and the performance table per section, then the comparison with
			// the top students.
			v = inflater.inflate(R.layout.section_wise, container, false);

			ArrayList<String> section1List = new ArrayList<String>();
			ArrayList<String> section2List = new ArrayList<String>();
			ArrayList<String> section3List = new ArrayList<String>();
			ArrayList<String> section4List = new ArrayList<String>();
			ArrayList<String> section5List = new ArrayList<String>();
			ArrayList<String> toppersNames = new ArrayList<String>();

			l2 = (LinearLayout) v.findViewById(R.id.result_summary_linear_layout);
			l3 = (LinearLayout) v.findViewById(R.id.performance_summary_linear_layout);
			l4 = (LinearLayout) v.findViewById(R.id.comparision_summary_linear_layout);
			scr1=(ScrollView) v.findViewById(R.id.scr1);

			contentView1 = (ViewGroup) v.findViewById(R.id.section1);
			// Posted so the scroll runs after layout, when the scroll view can move to the top
			// padding of the first section block.
			scr1.post(new Runnable() {
				public void run() {
					scr1.scrollTo(0, contentView1.getPaddingTop());
				}

			});

			String tID = getActivity().getIntent().getStringExtra(TAG_TEST_ID);


			Cursor sec=null;
			if (FragmentUtils.getSdCardState()) {
				sec = dbHandlerSD.getSectionList(tID);
			} else {
				sec = dbHandler.getSectionList(tID);
			}
			// One row per section. The counts come from the database for the section stored in
			// contact; attempted is correct plus incorrect, read by a second pair of calls.
			if (null != sec) {
				sec.moveToFirst();
				while (!sec.isAfterLast()) {
					LayoutInflater minflater1 = (LayoutInflater) v
							.getContext()
							.getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout section_vi = null;
					section_vi = (LinearLayout) minflater1.inflate(
							R.layout.sectio_wise_list_item, null);

					TextView section_wise_name = (TextView) section_vi
							.findViewById(R.id.section_wise_name);
					TextView section_wise_total = (TextView) section_vi
							.findViewById(R.id.section_wise_total);
					TextView section_wise_correct = (TextView) section_vi
							.findViewById(R.id.section_wise_correct);
					TextView section_wise_inCorrect = (TextView) section_vi
							.findViewById(R.id.section_wise_inCorrect);
					TextView section_wise_notAttempts = (TextView) section_vi
							.findViewById(R.id.section_wise_notAtempts);
					TextView section_wise_accuracy = (TextView) section_vi
							.findViewById(R.id.section_wise_accuracy);
					TextView section_wise_pcorrect = (TextView) section_vi
							.findViewById(R.id.section_wise_pcorrect);
					TextView section_wise_pincorrect = (TextView) section_vi
							.findViewById(R.id.section_wise_pincorrect);
					TextView section_wise_pnotAttempts = (TextView) section_vi
							.findViewById(R.id.section_wise_pnotattempts);

					String section_name = sec
							.getString(sec
									.getColumnIndex("section_name"));
					String section_id = sec
							.getString(sec
									.getColumnIndex("section_id"));
					contact.setSectionName(section_name);
					contact.setSectionId(section_id);
					String sec_tot = "";
					String sec_tot_correct = "", sec_tot_incorrect = "", sec_tot_notttempts = "", sec_tot_Attempted = "";
					if (FragmentUtils.getSdCardState()) {
						sec_tot = String.valueOf(dbHandlerSD
								.getSectionTotalCount(contact));
						sec_tot_correct = String.valueOf(dbHandlerSD
								.getSectionTotalCorrectCount(contact));
						sec_tot_incorrect = String.valueOf(dbHandlerSD
								.getSectionTotalInCorrectCount(contact));
						sec_tot_notttempts = String.valueOf(dbHandlerSD
								.getSectionTotalNotAttempedCount(contact));
						sec_tot_Attempted = String.valueOf(dbHandlerSD
								.getSectionTotalCorrectCount(contact)
								+ dbHandlerSD
								.getSectionTotalInCorrectCount(contact));
					} else {
						sec_tot = String.valueOf(dbHandler
								.getSectionTotalCount(contact));
						sec_tot_correct = String.valueOf(dbHandler
								.getSectionTotalCorrectCount(contact));
						sec_tot_incorrect = String.valueOf(dbHandler
								.getSectionTotalInCorrectCount(contact));
						sec_tot_notttempts = String.valueOf(dbHandler
								.getSectionTotalNotAttempedCount(contact));
						sec_tot_Attempted = String.valueOf(dbHandler
								.getSectionTotalCorrectCount(contact)
								+ dbHandler
								.getSectionTotalInCorrectCount(contact));
					}
					// Accuracy is correct over attempted, truncated to a whole percent: 6 correct
					// of 8 attempted gives 75. The other three shares are over the section total:
					// 6 of 10 gives 60.0. With no attempts, 0/0 gives NaN and the int cast turns
					// it into 0, so accuracy shows 0%.
					int sec_accuracy = (int) ((Float.parseFloat(sec_tot_correct) / Float
							.parseFloat(sec_tot_Attempted)) * 100);
					System.out.println("Accuracy: " + sec_accuracy);
					double sec_pCorrect = ((Float.parseFloat(sec_tot_correct) / Float
							.parseFloat(sec_tot)) * 100);
					System.out.println("%Correct: " + sec_pCorrect);
					double sec_pinCorrect = ((Float
							.parseFloat(sec_tot_incorrect) / Float
							.parseFloat(sec_tot)) * 100);
					System.out.println("%inCorrect: " + sec_pinCorrect);
					double sec_pnotAttempts = ((Float
							.parseFloat(sec_tot_notttempts) / Float
							.parseFloat(sec_tot)) * 100);
					System.out.println("%notAttempts: " + sec_pnotAttempts);
					System.out.println("Section-" + sec.getPosition()
							+ " Total: " + sec_tot + " Correct: "
							+ sec_tot_correct + " InCorrect: "
							+ sec_tot_incorrect + " Not Attempted: "
							+ sec_tot_notttempts);

					// The pattern "##.##" keeps at most two decimals and drops trailing zeros:
					// 33.333 shows "33.33" and 60.0 shows "60".
					DecimalFormat decimalFormat=new DecimalFormat("##.##");

					section_wise_name.setText(section_name);
					section_wise_total.setText(sec_tot);
					section_wise_correct.setText(sec_tot_correct);
					section_wise_inCorrect.setText(sec_tot_incorrect);
					section_wise_notAttempts.setText(sec_tot_notttempts);
					section_wise_accuracy.setText(decimalFormat.format(sec_accuracy)+"%");
					section_wise_pcorrect.setText(decimalFormat.format(sec_pCorrect)+"%");
					section_wise_pincorrect.setText(decimalFormat.format(sec_pinCorrect)+"%");
					section_wise_pnotAttempts.setText(decimalFormat.format(sec_pnotAttempts)+"%");

					l2.addView(section_vi);
					sec.moveToNext();

				}
			}

			String sID = getActivity().getIntent().getStringExtra(TAG_TEST_ID);
			System.out.println("TEST ID ##########" + sID);
			// mySectionMrksList and mySectionNameList collect each section's marks and name in
			// cursor order; the comparison graphs further down read them by section index.
			ArrayList<String> mySectionMrksList = new ArrayList<String>();
			ArrayList<String> mySectionNameList = new ArrayList<String>();
			Cursor per = null;
			if (FragmentUtils.getSdCardState()) {
				per = dbHandlerSD.getSectionPerformance(sID);
			} else {
				per = dbHandler.getSectionPerformance(sID);
			}
			try{
			if (per != null && per.moveToFirst()) {
				while (!per.isAfterLast()) {

					String sectionName = per
							.getString(per
									.getColumnIndex("section_name"));
					String myMarksPer = per
							.getString(per
									.getColumnIndex("my_marks"));
					String totalmarks = per
							.getString(per
									.getColumnIndex("total_marks"));
					String avgMarks = per
							.getString(per
									.getColumnIndex("avg_marks"));
					String toppers_marks = per
							.getString(per
									.getColumnIndex("toppers_marks"));

					mySectionMrksList.add(myMarksPer);
					mySectionNameList.add(sectionName);

					// Cursor positions 0 to 4 each fill one of five fixed bar graphs; graphs 2 to
					// 5 sit in layouts made visible only when their row exists. A graph whose four
					// values are all zero is hidden. Empty strings are replaced by "0" before that
					// check so parseFloat succeeds.
					if (per.getPosition() == 0) {
						TextView section1 = (TextView) v
								.findViewById(R.id.mSection1TextView);
						section1.setText(sectionName);

						BarGraph bargraph1 = (BarGraph) v
								.findViewById(R.id.bargraph1);

						if (density == 1.0) {
							bargraph1.getLayoutParams().width = 450;
							bargraph1.getLayoutParams().height = 200;
							bargraph1.setTextSize(13);
						}

						if (density == 0.75) {
							bargraph1.getLayoutParams().width = 320;
							bargraph1.setTextSize(10);
						}

						ArrayList<Bar> secPoints = new ArrayList<Bar>();
						Bar b1 = new Bar();
						b1.setColor(Color.parseColor("#40ACE3"));
						b1.setName("My Marks");
						if (myMarksPer.isEmpty()) {
							myMarksPer = "0";
							b1.setValue(Integer.parseInt(("0")));
						} else {
							b1.setValue(Float.parseFloat(myMarksPer));
						}

						Bar b2 = new Bar();
						b2.setColor(Color.parseColor("#40ACE3"));
						b2.setName("Total Marks");
						if (totalmarks.isEmpty()) {
							totalmarks = "0";
							b2.setValue(Float.parseFloat(("0")));
						} else {
							b2.setValue(Float.parseFloat(totalmarks));
						}
						Bar b3 = new Bar();
						b3.setColor(Color.parseColor("#40ACE3"));
						b3.setName("Average Marks");
						if (avgMarks.isEmpty()) {
							avgMarks = "0";
							b3.setValue(Float.parseFloat(("0")));
						} else {
							b3.setValue(Float.parseFloat(avgMarks));
						}

						Bar b4 = new Bar();
						b4.setColor(Color.parseColor("#40ACE3"));
						b4.setName("Topper Marks");
						if (toppers_marks.isEmpty()) {
							toppers_marks = "0";
							b4.setValue(Float.parseFloat(("0")));
						} else {
							b4.setValue(Float.parseFloat(toppers_marks));
						}

						secPoints.add(b1);
						secPoints.add(b2);
						secPoints.add(b3);
						secPoints.add(b4);
						bargraph1.setBars(secPoints);

						if (Float.parseFloat(myMarksPer) == 0
								&& (Float.parseFloat(totalmarks) == 0)
								&& (Float.parseFloat(avgMarks) == 0)
								&& (Float.parseFloat(toppers_marks) == 0)) {
							bargraph1.setVisibility(View.GONE);
						} else {
							bargraph1.setVisibility(View.VISIBLE);
						}

					}

					// This block re-reads the current row's columns into its own variables, while
					// the blocks for positions 2 to 4 use the values already read at the top of
					// the loop.
					if (per.getPosition() == 1) {
						LinearLayout layout = (LinearLayout) v
								.findViewById(R.id.bargraph2_layout);
						layout.setVisibility(View.VISIBLE);

						String sectionName1 = per
								.getString(per
										.getColumnIndex("section_name"));
						String myMarksPer1 = per
								.getString(per
										.getColumnIndex("my_marks"));
						String totalmarks1 = per
								.getString(per
										.getColumnIndex("total_marks"));
						String avgMarks1 = per
								.getString(per
										.getColumnIndex("avg_marks"));
						String toppers_marks1 = per
								.getString(per
										.getColumnIndex("toppers_marks"));

						TextView section2 = (TextView) v
								.findViewById(R.id.mSection2TextView);
						section2.setText(sectionName1);

						BarGraph bargraph2 = (BarGraph) v
								.findViewById(R.id.bargraph2);

						if (density == 1.0) {
							bargraph2.getLayoutParams().height = 400;
							bargraph2.getLayoutParams().height = 200;
							bargraph2.setTextSize(13);
						}
						if (density == 0.75) {
							bargraph2.setTextSize(11);
						}

						ArrayList<Bar> secPoints1 = new ArrayList<Bar>();
						Bar b11 = new Bar();
						b11.setColor(Color.parseColor("#40ACE3"));
						b11.setName("My Marks");
						if (myMarksPer1.isEmpty()) {
							myMarksPer1 = "0";
							b11.setValue(Float.parseFloat(("0")));
						} else {
							b11.setValue(Float.parseFloat(myMarksPer1));
						}

						Bar b21 = new Bar();
						b21.setColor(Color.parseColor("#40ACE3"));
						b21.setName("Total Marks");
						if (totalmarks1.isEmpty()) {
							totalmarks1 = "0";
							b21.setValue(Float.parseFloat(("0")));
						} else {
							b21.setValue(Float.parseFloat(totalmarks1));
						}
						Bar b31 = new Bar();
						b31.setColor(Color.parseColor("#40ACE3"));
						b31.setName("Average Marks");
						if (avgMarks1.isEmpty()) {
							avgMarks1 = "0";
							b31.setValue(Float.parseFloat(("0")));
						} else {
							b31.setValue(Float.parseFloat(avgMarks1));
						}

						Bar b41 = new Bar();
						b41.setColor(Color.parseColor("#40ACE3"));
						b41.setName("Topper Marks");
						if (toppers_marks1.isEmpty()) {
							toppers_marks1 = "0";
							b41.setValue(Float.parseFloat(("0")));
						} else {
							b41.setValue(Float.parseFloat(toppers_marks1));
						}
						secPoints1.add(b11);
						secPoints1.add(b21);
						secPoints1.add(b31);
						secPoints1.add(b41);
						bargraph2.setBars(secPoints1);

						if (Float.parseFloat(myMarksPer1) == 0
								&& (Float.parseFloat(totalmarks1) == 0)
								&& (Float.parseFloat(avgMarks1) == 0)
								&& (Float.parseFloat(toppers_marks1) == 0)) {
							bargraph2.setVisibility(View.GONE);
						} else {
							bargraph2.setVisibility(View.VISIBLE);
						}

					}

					if (per.getPosition() == 2) {
						LinearLayout layout = (LinearLayout) v
								.findViewById(R.id.bargraph3_layout);
						layout.setVisibility(View.VISIBLE);

						TextView section1 = (TextView) v
								.findViewById(R.id.mSection3TextView);
						section1.setText(sectionName);

						BarGraph bargraph1 = (BarGraph) v
								.findViewById(R.id.bargraph3);

						if (density == 1.0) {
							bargraph1.getLayoutParams().width = 450;
							bargraph1.getLayoutParams().height = 200;
							bargraph1.setTextSize(13);
						}

						if (density == 0.75) {
							bargraph1.setTextSize(11);
						}

						ArrayList<Bar> secPoints = new ArrayList<Bar>();
						Bar b1 = new Bar();
						b1.setColor(Color.parseColor("#40ACE3"));
						b1.setName("My Marks");
						if (myMarksPer.isEmpty()) {
							myMarksPer = "0";
							b1.setValue(Float.parseFloat(("0")));
						} else {
							b1.setValue(Float.parseFloat(myMarksPer));
						}

						Bar b2 = new Bar();
						b2.setColor(Color.parseColor("#40ACE3"));
						b2.setName("Total Marks");
						if (totalmarks.isEmpty()) {
							totalmarks = "0";
							b2.setValue(Float.parseFloat(("0")));
						} else {
							b2.setValue(Float.parseFloat(totalmarks));
						}
						Bar b3 = new Bar();
						b3.setColor(Color.parseColor("#40ACE3"));
						b3.setName("Average Marks");
						if (avgMarks.isEmpty()) {
							avgMarks = "0";
							b3.setValue(Float.parseFloat(("0")));
						} else {
							b3.setValue(Float.parseFloat(avgMarks));
						}

						Bar b4 = new Bar();
						b4.setColor(Color.parseColor("#40ACE3"));
						b4.setName("Topper Marks");
						if (toppers_marks.isEmpty()) {
							toppers_marks = "0";
							b4.setValue(Float.parseFloat(("0")));
						} else {
							b4.setValue(Float.parseFloat(toppers_marks));
						}

						secPoints.add(b1);
						secPoints.add(b2);
						secPoints.add(b3);
						secPoints.add(b4);
						bargraph1.setBars(secPoints);

						if (Float.parseFloat(myMarksPer) == 0
								&& (Float.parseFloat(totalmarks) == 0)
								&& (Float.parseFloat(avgMarks) == 0)
								&& (Float.parseFloat(toppers_marks) == 0)) {
							bargraph1.setVisibility(View.GONE);
						} else {
							bargraph1.setVisibility(View.VISIBLE);
						}

					}

					if (per.getPosition() == 3) {
						LinearLayout layout = (LinearLayout) v
								.findViewById(R.id.bargraph4_layout);
						layout.setVisibility(View.VISIBLE);

						TextView section1 = (TextView) v
								.findViewById(R.id.mSection4TextView);
						section1.setText(sectionName);

						BarGraph bargraph1 = (BarGraph) v
								.findViewById(R.id.bargraph4);

						if (density == 1.0) {
							bargraph1.getLayoutParams().width = 400;
							bargraph1.getLayoutParams().height = 200;
							bargraph1.setTextSize(13);
						}

						if (density == 0.75) {
							bargraph1.setTextSize(11);

						}

						ArrayList<Bar> secPoints = new ArrayList<Bar>();
						Bar b1 = new Bar();
						b1.setColor(Color.parseColor("#40ACE3"));
						b1.setName("My Marks");
						if (myMarksPer.isEmpty()) {
							myMarksPer = "0";
							b1.setValue(Float.parseFloat(("0")));
						} else {
							b1.setValue(Float.parseFloat(myMarksPer));
						}

						Bar b2 = new Bar();
						b2.setColor(Color.parseColor("#40ACE3"));
						b2.setName("Total Marks");
						if (totalmarks.isEmpty()) {
							totalmarks = "0";
							b2.setValue(Float.parseFloat(("0")));
						} else {
							b2.setValue(Float.parseFloat(totalmarks));
						}
						Bar b3 = new Bar();
						b3.setColor(Color.parseColor("#40ACE3"));
						b3.setName("Average Marks");
						if (avgMarks.isEmpty()) {
							avgMarks = "0";
							b3.setValue(Float.parseFloat(("0")));
						} else {
							b3.setValue(Float.parseFloat(avgMarks));
						}

						Bar b4 = new Bar();
						b4.setColor(Color.parseColor("#40ACE3"));
						b4.setName("Topper Marks");
						if (toppers_marks.isEmpty()) {
							toppers_marks = "0";
							b4.setValue(Float.parseFloat(("0")));
						} else {
							b4.setValue(Float.parseFloat(toppers_marks));
						}

						secPoints.add(b1);
						secPoints.add(b2);
						secPoints.add(b3);
						secPoints.add(b4);
						bargraph1.setBars(secPoints);

						if (Float.parseFloat(myMarksPer) == 0
								&& (Float.parseFloat(totalmarks) == 0)
								&& (Float.parseFloat(avgMarks) == 0)
								&& (Float.parseFloat(toppers_marks) == 0)) {

							bargraph1.setVisibility(View.GONE);
						} else {

							bargraph1.setVisibility(View.VISIBLE);
						}

					}

					if (per.getPosition() == 4) {

						LinearLayout layout = (LinearLayout) v
								.findViewById(R.id.bargraph5_layout);
						layout.setVisibility(View.VISIBLE);

						TextView section1 = (TextView) v
								.findViewById(R.id.mSection5TextView);
						section1.setText(sectionName);

						BarGraph bargraph1 = (BarGraph) v
								.findViewById(R.id.bargraph5);

						if (density == 1.0) {
							bargraph1.getLayoutParams().width = 400;
							bargraph1.getLayoutParams().height = 200;
							bargraph1.setTextSize(13);
						}

						if (density == 0.75) {
							bargraph1.setTextSize(11);
						}

						ArrayList<Bar> secPoints = new ArrayList<Bar>();
						Bar b1 = new Bar();
						b1.setColor(Color.parseColor("#40ACE3"));
						b1.setName("My Marks");
						if (myMarksPer.isEmpty()) {
							myMarksPer = "0";
							b1.setValue(Float.parseFloat(("0")));
						} else {
							b1.setValue(Float.parseFloat(myMarksPer));
						}

						Bar b2 = new Bar();
						b2.setColor(Color.parseColor("#40ACE3"));
						b2.setName("Total Marks");
						if (totalmarks.isEmpty()) {
							totalmarks = "0";
							b2.setValue(Float.parseFloat(("0")));
						} else {
							b2.setValue(Float.parseFloat(totalmarks));
						}
						Bar b3 = new Bar();
						b3.setColor(Color.parseColor("#40ACE3"));
						b3.setName("Average Marks");
						if (avgMarks.isEmpty()) {
							avgMarks = "0";
							b3.setValue(Float.parseFloat(("0")));
						} else {
							b3.setValue(Float.parseFloat(avgMarks));
						}

						Bar b4 = new Bar();
						b4.setColor(Color.parseColor("#40ACE3"));
						b4.setName("Topper Marks");
						if (toppers_marks.isEmpty()) {
							toppers_marks = "0";
							b4.setValue(Float.parseFloat(("0")));
						} else {
							b4.setValue(Float.parseFloat(toppers_marks));
						}

						secPoints.add(b1);
						secPoints.add(b2);
						secPoints.add(b3);
						secPoints.add(b4);

						bargraph1.setBars(secPoints);

						if (Float.parseFloat(myMarksPer) == 0
								&& (Float.parseFloat(totalmarks) == 0)
								&& (Float.parseFloat(avgMarks) == 0)
								&& (Float.parseFloat(toppers_marks) == 0)) {
							bargraph1.setVisibility(View.GONE);
						} else {
							bargraph1.setVisibility(View.VISIBLE);
						}

					}
					per.moveToNext();

				}
			}
			}
			finally{
				per.close();
			}
			/************************ Section Performance ***************************/
			Cursor pCur = null;
			// Performance table: a new cursor over the same query adds one row per section to l3.
			// A value containing ".0" has it removed, e.g. "45.0" shows "45".
			if (FragmentUtils.getSdCardState()) {
				pCur = dbHandlerSD.getSectionPerformance(tID);
			} else {
				pCur = dbHandler.getSectionPerformance(tID);
			}
			if (pCur != null && pCur.moveToFirst()) {
				while (!pCur.isAfterLast()) {
					LayoutInflater minflater2 = (LayoutInflater) v.getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout per_vi = null;
					per_vi = (LinearLayout) minflater2.inflate(R.layout.section_performance_list_item, null);

					TextView per_name = (TextView) per_vi.findViewById(R.id.performance_name);
					TextView per_total = (TextView) per_vi.findViewById(R.id.performance_total);
					TextView per_myMarks = (TextView) per_vi.findViewById(R.id.performance_myMarks);
					TextView per_average_marks = (TextView) per_vi.findViewById(R.id.performance_average_marks);
					TextView per_topper_marks = (TextView) per_vi.findViewById(R.id.performance_topper_marks);

					String p_name = pCur.getString(pCur.getColumnIndex("section_name"));
					String p_tot = pCur.getString(pCur.getColumnIndex("total_marks"));
					String p_my_marks = pCur.getString(pCur.getColumnIndex("my_marks"));
					String p_avg_marks = pCur.getString(pCur.getColumnIndex("avg_marks"));
					String p_topper_marks = pCur.getString(pCur.getColumnIndex("toppers_marks"));

					per_name.setText(p_name);

					if (p_tot.contains(".0")) {
						per_total.setText(p_tot.replace(".0", "").trim());
					} else {
						per_total.setText(p_tot);
					}
					if (p_my_marks.contains(".0")) {
						per_myMarks.setText(p_my_marks.replace(".0", "").trim());
					} else {

						per_myMarks.setText(p_my_marks);
					}
					if (p_avg_marks.contains(".0")) {
						per_average_marks.setText(p_avg_marks.replace(".0", "").trim());
					} else {

						per_average_marks.setText(p_avg_marks);
					}

					if (p_topper_marks.contains(".0")) {
						per_topper_marks.setText(p_topper_marks.replace(".0", "").trim());
					} else {
						per_topper_marks.setText(p_topper_marks);
					}

					l3.addView(per_vi);

					pCur.moveToNext();

				}
			}
			/***************************** Section Performance Ends Here ******************************************/

			/*********************** Section Comparision Table *******************************/

			/**********First Layout Contents*************/
			Cursor sp = null;
			// Comparison table, first column: section names and my marks by cursor position 0 to
			// 4. Slots 2 to 5 are made visible when their row exists. The local views named s1 to
			// s5 and m1 to m5 shadow the String fields of the same names, which keep their values.
			if (FragmentUtils.getSdCardState()) {
				sp = dbHandlerSD.getSectionPerformance(tID);
			} else {
				sp = dbHandler.getSectionPerformance(tID);
			}
			try {
			if (sp != null && sp.moveToFirst()) {
				while (!sp.isAfterLast()) {

					String sp_Name = sp
							.getString(sp
									.getColumnIndex("section_name"));
					String sp_myMarks = sp
							.getString(sp
									.getColumnIndex("my_marks"));

					if (sp.getPosition() == 0) {
						if (sp_myMarks.equals("")) {
							spm1 = "0";
						} else {
							spm1 = sp_myMarks;
						}
						spn1 = sp_Name;
						TextView s1 = (TextView) v.findViewById(R.id.cName1);
						TextView m1 = (TextView) v.findViewById(R.id.cMarks1);

						s1.setText(spn1);

						if (spm1.contains(".0")) {
							m1.setText(spm1.replace(".0", "").trim());
						} else {
							m1.setText(spm1);
						}


					}
					if (sp.getPosition() == 1) {
						if (sp_myMarks.equals("")) {
							spm2 = "0";
						} else {
							spm2 = sp_myMarks;
						}
						spn2 = sp_Name;
						TextView s2 = (TextView) v.findViewById(R.id.cName2);
						TextView m2 = (TextView) v.findViewById(R.id.cMarks2);

						s2.setVisibility(View.VISIBLE);
						m2.setVisibility(View.VISIBLE);

						s2.setText(spn2);

						if (spm2.contains(".0")) {
							m2.setText(spm2.replace(".0", "").trim());
						} else {
							m2.setText(spm2);
						}
					}
					if (sp.getPosition() == 2) {
						if (sp_myMarks.equals("")) {
							spm3 = "0";
						} else {
							spm3 = sp_myMarks;
						}
						spn3 = sp_Name;
						TextView s3 = (TextView) v.findViewById(R.id.cName3);
						TextView m3 = (TextView) v.findViewById(R.id.cMarks3);

						s3.setVisibility(View.VISIBLE);
						m3.setVisibility(View.VISIBLE);

						s3.setText(spn3);

						if (spm3.contains(".0")) {
							m3.setText(spm3.replace(".0", "").trim());
						} else {
							m3.setText(spm3);
						}
					}

					if (sp.getPosition() == 3) {
						if (sp_myMarks.equals("")) {
							spm4 = "0";
						} else {
							spm4 = sp_myMarks;
						}
						spn4 = sp_Name;
						TextView s4 = (TextView) v.findViewById(R.id.cName4);
						TextView m4 = (TextView) v.findViewById(R.id.cMarks4);

						s4.setVisibility(View.VISIBLE);
						m4.setVisibility(View.VISIBLE);

						s4.setText(spn4);

						if (spm4.contains(".0")) {
							m4.setText(spm4.replace(".0", "").trim());
						} else {
							m4.setText(spm4);
						}

					}

					if (sp.getPosition() == 4) {
						if (sp_myMarks.equals("") || sp_myMarks.isEmpty()) {
							spm5 = "0";
						} else {
							spm5 = sp_myMarks;
						}
						spn5 = sp_Name;
						TextView s5 = (TextView) v.findViewById(R.id.cName5);
						TextView m5 = (TextView) v.findViewById(R.id.cMarks5);

						s5.setVisibility(View.VISIBLE);
						m5.setVisibility(View.VISIBLE);

						s5.setText(spn5);

						if (spm5.contains(".0")) {
							m5.setText(spm5.replace(".0", "").trim());
						} else {
							m5.setText(spm5);
						}
					}
					sp.moveToNext();

				}
			} else {
				spm1 = "0";
				spm2 = "0";
				spm3 = "0";
				spm4 = "0";
				spm5 = "0";
				spn1 = "0";
				spn2 = "0";
				spn3 = "0";
				spn4 = "0";
				spn5 = "0";
			}
			}
			finally{
				sp.close();
			}

			/********First Table Contents Ends*************/

			/*******Second Table Contents Start HERE*************/
			// counts the comparison rows read for this view
			studentNumbers = 0;
			// Each comparison row is one top student: its Section1 to Section5 columns go into the
			// five section lists at that row's index, and only the Section1 value has ".0" removed
			// first. Positions 0 to 4 also fill the first rank column and the topper names; the
			// local r1 and t1 shadow the page-0 fields.
			Cursor sc = null;
			if (FragmentUtils.getSdCardState()) {
				sc = dbHandlerSD.getSectionComparision(tID);
			} else {
				sc = dbHandler.getSectionComparision(tID);
			}
			try {
			if (sc != null && sc.moveToFirst()) {
				while (!sc.isAfterLast()) {

					String sc_rank = sc
							.getString(sc
									.getColumnIndex("Section1"));

					if (sc_rank.contains(".0")) {
						sc_rank = sc_rank.replace(".0", "").trim();
					}
					section1List.add(sc_rank);
					section2List
							.add(sc.getString(sc
									.getColumnIndex("Section2")));
					section3List
							.add(sc.getString(sc
									.getColumnIndex("Section3")));
					section4List
							.add(sc.getString(sc
									.getColumnIndex("Section4")));
					section5List
							.add(sc.getString(sc
									.getColumnIndex("Section5")));

					studentNumbers++;

					String sc_topper = sc
							.getString(sc
									.getColumnIndex("TopperName"));
					toppersNames.add(sc_topper);

					if (sc.getPosition() == 0) {
						if (sc_rank.equals("")) {
							sc1 = "0";
						} else {
							sc1 = sc_rank;
						}
						tn1 = sc_topper;
						TextView r1 = (TextView) v.findViewById(R.id.cRank11);
						TextView t1 = (TextView) v.findViewById(R.id.cTopper1);

						r1.setVisibility(View.VISIBLE);
						t1.setVisibility(View.VISIBLE);
						t1.setText(tn1);
						r1.setText(sc1);
						System.out.println(sc1);

					} else if (sc.getPosition() == 1) {
						if (sc_rank.equals("")) {
							sc2 = "0";
						} else {
							sc2 = sc_rank;
						}
						tn2 = sc_topper;
						TextView r1 = (TextView) v.findViewById(R.id.cRank21);
						TextView t1 = (TextView) v.findViewById(R.id.cTopper2);

						r1.setVisibility(View.VISIBLE);
						t1.setVisibility(View.VISIBLE);
						t1.setText(tn2);
						r1.setText(sc2);
						System.out.println(sc2);

					} else if (sc.getPosition() == 2) {
						if (sc_rank.equals("")) {
							sc3 = "0";
						} else {
							sc3 = sc_rank;
						}
						tn3 = sc_topper;
						TextView r1 = (TextView) v.findViewById(R.id.cRank31);
						TextView t1 = (TextView) v.findViewById(R.id.cTopper3);

						r1.setVisibility(View.VISIBLE);
						t1.setVisibility(View.VISIBLE);
						t1.setText(tn3);
						r1.setText(sc3);
						System.out.println(sc3);

					} else if (sc.getPosition() == 3) {
						if (sc_rank.equals("")) {
							sc4 = "0";
						} else {
							sc4 = sc_rank;
						}
						tn4 = sc_topper;
						TextView r1 = (TextView) v.findViewById(R.id.cRank41);
						TextView t1 = (TextView) v.findViewById(R.id.cTopper4);

						r1.setVisibility(View.VISIBLE);
						t1.setVisibility(View.VISIBLE);
						t1.setText(tn4);
						r1.setText(sc4);
						System.out.println(sc4);

					} else if (sc.getPosition() == 4) {
						if (sc_rank.equals("")) {
							sc5 = "0";
						} else {
							sc5 = sc_rank;
						}
						tn5 = sc_topper;
						TextView r1 = (TextView) v.findViewById(R.id.cRank51);
						TextView t1 = (TextView) v.findViewById(R.id.cTopper5);

						r1.setVisibility(View.VISIBLE);
						t1.setVisibility(View.VISIBLE);
						t1.setText(tn5);
						r1.setText(sc5);
						System.out.println(sc5);

					}
					sc.moveToNext();

				}
			} else {
				sc1 = "0";
				sc2 = "0";
				sc3 = "0";
				sc4 = "0";
				sc5 = "0";
				tn1 = "0";
				tn2 = "0";
				tn3 = "0";
				tn4 = "0";
				tn5 = "0";
			}
			/*
			 * Bar graph for Each Section
			 */
			for (int count = 0; count < mySectionMrksList.size(); count++) {

				// Graph number count+6 compares my marks in section count with the top students'
				// marks in that section, taken from that section's list at indexes 0 to 4. A Rank
				// bar reads a value only when that many rows were counted: with studentNumbers 3,
				// Rank-4 and Rank-5 stay 0.
				if (count == 0) {
					TextView section1 = (TextView) v
							.findViewById(R.id.mSection6TextView);
					section1.setText(mySectionNameList.get(count));

					BarGraph bargraph1 = (BarGraph) v
							.findViewById(R.id.bargraph6);

					if (density == 1.0) {
						bargraph1.getLayoutParams().width = 400;
						bargraph1.getLayoutParams().height = 200;
						bargraph1.setTextSize(13);
					}
					if (density == 0.75) {
						bargraph1.setTextSize(11);
					}

					ArrayList<Bar> secPoints = new ArrayList<Bar>();
					Bar b1 = new Bar();
					b1.setColor(Color.parseColor("#40ACE3"));
					b1.setName("My Marks");
					if (mySectionMrksList.get(count).isEmpty()) {
						b1.setValue(Float.parseFloat("0"));
					} else {
						b1.setValue(Float.parseFloat(mySectionMrksList
								.get(count)));
					}

					Bar b2 = new Bar();
					b2.setColor(Color.parseColor("#40ACE3"));
					b2.setName("Rank-1");
					if (section1List.size() == 0) {
						b2.setValue(0f);
					} else if (studentNumbers < 1) {
						b2.setValue(0f);
					} else if (section1List.get(0).equals("")) {
						b2.setValue(0f);
					} else {
						b2.setValue(Float.parseFloat(section1List.get(0)));
					}

					Bar b3 = new Bar();
					b3.setColor(Color.parseColor("#40ACE3"));
					b3.setName("Rank-2");
					if (section1List.size() == 0) {
						b3.setValue(0f);
					} else if (studentNumbers < 2) {
						b3.setValue(0f);
					} else if (section1List.get(1).equalsIgnoreCase("")) {
						b3.setValue(0f);
					} else {
						b3.setValue(Float.parseFloat(section1List.get(1)));
					}

					Bar b4 = new Bar();
					b4.setColor(Color.parseColor("#40ACE3"));
					b4.setName("Rank-3");

					if (section1List.size() == 0) {
						b4.setValue(0f);
					} else if (studentNumbers < 3) {
						b4.setValue(0f);
					} else if (section1List.get(2).equalsIgnoreCase("")) {
						b4.setValue(0f);
					} else {
						b4.setValue(Float.parseFloat(section1List.get(2)));
					}

					Bar b5 = new Bar();
					b5.setColor(Color.parseColor("#40ACE3"));
					b5.setName("Rank-4");
					if (section1List.size() == 0) {
						b5.setValue(0f);
					} else if (studentNumbers < 4) {
						b5.setValue(0f);
					} else if (section1List.get(3).equalsIgnoreCase("")) {
						b5.setValue(0f);
					} else {
						b5.setValue(Float.parseFloat(section1List.get(3)));
					}

					Bar b6 = new Bar();
					b6.setColor(Color.parseColor("#40ACE3"));
					b6.setName("Rank-5");
					if (section1List.size() == 0) {
						b6.setValue(0f);
					} else if (studentNumbers < 5) {
						b6.setValue(0f);
					} else if (section1List.get(4).equalsIgnoreCase("")) {
						b6.setValue(0f);
					} else {
						b6.setValue(Float.parseFloat(section1List.get(4)));
					}

					secPoints.add(b1);
					secPoints.add(b2);
					secPoints.add(b3);
					secPoints.add(b4);
					secPoints.add(b5);
					secPoints.add(b6);

					bargraph1.setBars(secPoints);

					// The graph is set visible only when comparison rows exist; otherwise it keeps
					// the visibility given in the layout.
					if (section1List != null && section1List.size() > 0) {
						bargraph1.setVisibility(View.VISIBLE);
					}

				}

				if (count == 1) {
					LinearLayout layout = (LinearLayout) v
							.findViewById(R.id.bargraph7_layout);
					layout.setVisibility(View.VISIBLE);

					TextView section1 = (TextView) v
							.findViewById(R.id.mSection7TextView);
					section1.setText(mySectionNameList.get(count));

					BarGraph bargraph1 = (BarGraph) v
							.findViewById(R.id.bargraph7);

					if (density == 1.0) {
						bargraph1.getLayoutParams().width = 450;
						bargraph1.getLayoutParams().height = 200;
						bargraph1.setTextSize(13);
					}

					if (density == 0.75) {
						bargraph1.setTextSize(11);
					}

					ArrayList<Bar> secPoints = new ArrayList<Bar>();
					Bar b1 = new Bar();
					b1.setColor(Color.parseColor("#40ACE3"));
					b1.setName("My Marks");
					if (mySectionMrksList.get(count).isEmpty()) {
						b1.setValue(Float.parseFloat("0"));
					} else {
						b1.setValue(Float.parseFloat(mySectionMrksList
								.get(count)));
					}
					Bar b2 = new Bar();
					b2.setColor(Color.parseColor("#40ACE3"));
					b2.setName("Rank-1");
					if (section2List.size() == 0) {
						b2.setValue(0f);
					} else if (studentNumbers < 1) {
						b2.setValue(0f);
					} else {
						b2.setValue(Float.parseFloat(section2List.get(0)));
					}

					Bar b3 = new Bar();
					b3.setColor(Color.parseColor("#40ACE3"));
					b3.setName("Rank-2");
					if (section2List.size() == 0) {
						b3.setValue(0f);
					} else if (studentNumbers < 2) {
						b3.setValue(0f);
					} else {
						String Temp_Value = section2List.get(1);
						Log.e("TAG~TAG~TAG~TAG~TAG--> ", Temp_Value + "");
						if (section2List.get(1) != null
								&& !section2List.get(1).equals("")) {
							b3.setValue(Float.parseFloat(section2List.get(1)));
						}
					}

					Bar b4 = new Bar();
					b4.setColor(Color.parseColor("#40ACE3"));
					b4.setName("Rank-3");

					if (section2List.size() == 0) {
						b4.setValue(0f);
					} else if (studentNumbers < 3) {
						b4.setValue(0f);
					} else if (section2List.get(2).equalsIgnoreCase("")) {
						b4.setValue(0f);
					} else {
						b4.setValue(Float.parseFloat(section2List.get(2)));
					}

					Bar b5 = new Bar();
					b5.setColor(Color.parseColor("#40ACE3"));
					b5.setName("Rank-4");
					if (section2List.size() == 0) {
						b5.setValue(0f);
					} else if (studentNumbers < 4) {
						b5.setValue(0f);
					} else if (section2List.get(3).equalsIgnoreCase("")) {
						b5.setValue(0f);
					} else {
						b5.setValue(Float.parseFloat(section2List.get(3)));
					}

					Bar b6 = new Bar();
					b6.setColor(Color.parseColor("#40ACE3"));
					b6.setName("Rank-5");
					if (section2List.size() == 0) {
						b6.setValue(0f);
					} else if (studentNumbers < 5) {
						b6.setValue(0f);
					} else if (section2List.get(4).equalsIgnoreCase("")) {
						b6.setValue(0f);
					} else {
						b6.setValue(Float.parseFloat(section2List.get(4)));
					}

					secPoints.add(b1);
					secPoints.add(b2);
					secPoints.add(b3);
					secPoints.add(b4);
					secPoints.add(b5);
					secPoints.add(b6);

					bargraph1.setBars(secPoints);

					if (section2List != null && section2List.size() > 0) {
						bargraph1.setVisibility(View.VISIBLE);
					}

				}

				if (count == 2) {
					LinearLayout layout = (LinearLayout) v
							.findViewById(R.id.bargraph8_layout);
					layout.setVisibility(View.VISIBLE);

					TextView section1 = (TextView) v
							.findViewById(R.id.mSection8TextView);
					section1.setText(mySectionNameList.get(count));

					BarGraph bargraph1 = (BarGraph) v
							.findViewById(R.id.bargraph8);

					if (density == 1.0) {
						bargraph1.getLayoutParams().width = 400;
						bargraph1.getLayoutParams().height = 200;
						bargraph1.setTextSize(13);
					}

					if (density == 0.75) {
						bargraph1.setTextSize(11);
					}

					ArrayList<Bar> secPoints = new ArrayList<Bar>();
					Bar b1 = new Bar();
					b1.setColor(Color.parseColor("#40ACE3"));
					b1.setName("My Marks");

					if (mySectionMrksList.get(count).isEmpty()) {
						b1.setValue(Float.parseFloat("0"));
					} else {
						b1.setValue(Float.parseFloat(mySectionMrksList
								.get(count)));
					}

					Bar b2 = new Bar();
					b2.setColor(Color.parseColor("#40ACE3"));
					b2.setName("Rank-1");
					if (section3List.size() == 0) {
						b2.setValue(0f);
					} else if (studentNumbers < 1) {
						b2.setValue(0f);
					} else {
						b2.setValue(Float.parseFloat(section3List.get(0)));
					}

					Bar b3 = new Bar();
					b3.setColor(Color.parseColor("#40ACE3"));
					b3.setName("Rank-2");
					if (section3List.size() == 0) {
						b3.setValue(0f);
					} else if (studentNumbers < 2) {
						b3.setValue(0f);
					} else {
						if (section3List.get(1) != null
								&& !section3List.get(1).equals("")) {
							b3.setValue(Float.parseFloat(section3List.get(1)));
						}
					}

					Bar b4 = new Bar();
					b4.setColor(Color.parseColor("#40ACE3"));
					b4.setName("Rank-3");

					if (section3List.size() == 0) {
						b4.setValue(0f);
					} else if (studentNumbers < 3) {
						b4.setValue(0f);
					} else if (section3List.get(2).equalsIgnoreCase("")) {
						b4.setValue(0f);
					} else {
						b4.setValue(Float.parseFloat(section3List.get(2)));
					}

					Bar b5 = new Bar();
					b5.setColor(Color.parseColor("#40ACE3"));
					b5.setName("Rank-4");
					if (section3List.size() == 0) {
						b5.setValue(0f);
					} else if (studentNumbers < 4) {
						b5.setValue(0f);
					} else if (section3List.get(3).equalsIgnoreCase("")) {
						b5.setValue(0f);
					} else {
						b5.setValue(Float.parseFloat(section3List.get(3)));
					}

					Bar b6 = new Bar();
					b6.setColor(Color.parseColor("#40ACE3"));
					b6.setName("Rank-5");
					if (section3List.size() == 0) {
						b6.setValue(0f);
					} else if (studentNumbers < 5) {
						b6.setValue(0f);
					} else if (section3List.get(4).equalsIgnoreCase("")) {
						b6.setValue(0f);
					} else {
						b6.setValue(Float.parseFloat(section3List.get(4)));
					}

					secPoints.add(b1);
					secPoints.add(b2);
					secPoints.add(b3);
					secPoints.add(b4);
					secPoints.add(b5);
					secPoints.add(b6);

					bargraph1.setBars(secPoints);

					if (section3List != null && section3List.size() > 0) {
						bargraph1.setVisibility(View.VISIBLE);
					}
				}
				if (count == 3) {
					LinearLayout layout = (LinearLayout) v
							.findViewById(R.id.bargraph9_layout);
					layout.setVisibility(View.VISIBLE);

					TextView section1 = (TextView) v
							.findViewById(R.id.mSection9TextView);
					section1.setText(mySectionNameList.get(count));
					BarGraph bargraph1 = (BarGraph) v
							.findViewById(R.id.bargraph9);

					if (density == 1.0) {
						bargraph1.getLayoutParams().width = 400;
						bargraph1.getLayoutParams().height = 200;
						bargraph1.setTextSize(13);
					}

					if (density == 0.75) {
						bargraph1.setTextSize(11);
					}

					ArrayList<Bar> secPoints = new ArrayList<Bar>();
					Bar b1 = new Bar();
					b1.setColor(Color.parseColor("#40ACE3"));
					b1.setName("My Marks");
					if (mySectionMrksList.get(count).isEmpty()) {
						b1.setValue(Float.parseFloat("0"));
					} else {
						b1.setValue(Float.parseFloat(mySectionMrksList
								.get(count)));
					}

					Bar b2 = new Bar();
					b2.setColor(Color.parseColor("#40ACE3"));
					b2.setName("Rank-1");
					if (section4List.size() == 0) {
						b2.setValue(0f);
					} else if (studentNumbers < 1) {
						b2.setValue(0f);
					} else {
						b2.setValue(Float.parseFloat(section4List.get(0)));
					}

					Bar b3 = new Bar();
					b3.setColor(Color.parseColor("#40ACE3"));
					b3.setName("Rank-2");

					if (section4List.size() == 0) {
						b3.setValue(0f);
					} else if (studentNumbers < 2) {
						b3.setValue(0f);
					} else if (section4List.get(1).equalsIgnoreCase("")) {
						b3.setValue(0f);
					} else {
						b3.setValue(Float.parseFloat(section4List.get(1)));
					}

					Bar b4 = new Bar();
					b4.setColor(Color.parseColor("#40ACE3"));
					b4.setName("Rank-3");

					if (section4List.size() == 0) {
						b4.setValue(0f);
					} else if (studentNumbers < 3) {
						b4.setValue(0f);
					} else if (section4List.get(2).equalsIgnoreCase("")) {
						b4.setValue(0f);
					} else {
						b4.setValue(Float.parseFloat(section4List.get(2)));
					}

					Bar b5 = new Bar();
					b5.setColor(Color.parseColor("#40ACE3"));
					b5.setName("Rank-4");
					if (section4List.size() == 0) {
						b5.setValue(0f);
					} else if (studentNumbers < 4) {
						b5.setValue(0f);
					} else if (section4List.get(3).equalsIgnoreCase("")) {
						b5.setValue(0f);
					} else {
						b5.setValue(Float.parseFloat(section4List.get(3)));
					}

					Bar b6 = new Bar();
					b6.setColor(Color.parseColor("#40ACE3"));
					b6.setName("Rank-5");
					if (section4List.size() == 0) {
						b6.setValue(0f);
					} else if (studentNumbers < 5) {
						b6.setValue(0f);
					} else if (section4List.get(4).equalsIgnoreCase("")) {
						b6.setValue(0f);
					} else {
						b6.setValue(Float.parseFloat(section4List.get(4)));
					}

					secPoints.add(b1);
					secPoints.add(b2);
					secPoints.add(b3);
					secPoints.add(b4);
					secPoints.add(b5);
					secPoints.add(b6);

					bargraph1.setBars(secPoints);

					if (section4List != null && section4List.size() > 0) {
						bargraph1.setVisibility(View.VISIBLE);
					}

				}

				if (count == 4) {
					LinearLayout layout = (LinearLayout) v
							.findViewById(R.id.bargraph10_layout);
					layout.setVisibility(View.VISIBLE);

					TextView section1 = (TextView) v
							.findViewById(R.id.mSection10TextView);
					section1.setText(mySectionNameList.get(count));

					BarGraph bargraph1 = (BarGraph) v
							.findViewById(R.id.bargraph10);

					if (density == 1.0) {
						bargraph1.getLayoutParams().width = 400;
						bargraph1.getLayoutParams().height = 200;
						bargraph1.setTextSize(13);
					}

					if (density == 0.75) {
						bargraph1.setTextSize(11);
					}

					ArrayList<Bar> secPoints = new ArrayList<Bar>();
					Bar b1 = new Bar();
					b1.setColor(Color.parseColor("#40ACE3"));
					b1.setName("My Marks");

					if (mySectionMrksList.get(count).isEmpty()) {
						b1.setValue(Float.parseFloat("0"));
					} else {
						b1.setValue(Float.parseFloat(mySectionMrksList
								.get(count)));
					}

					Bar b2 = new Bar();
					b2.setColor(Color.parseColor("#40ACE3"));
					b2.setName("Rank-1");
					if (section5List.size() == 0) {
						b2.setValue(0f);
					} else if (studentNumbers < 1) {
						b2.setValue(0f);
					} else {
						b2.setValue(Float.parseFloat(section5List.get(0)));
					}

					Bar b3 = new Bar();
					b3.setColor(Color.parseColor("#40ACE3"));
					b3.setName("Rank-2");
					if (section5List.size() == 0) {
						b3.setValue(0f);
					} else if (studentNumbers < 2) {
						b3.setValue(0f);
					} else if (section5List.get(1).equalsIgnoreCase("")) {
						b3.setValue(0f);
					} else {
						b3.setValue(Float.parseFloat(section5List.get(1)));
					}

					Bar b4 = new Bar();
					b4.setColor(Color.parseColor("#40ACE3"));
					b4.setName("Rank-3");
					if (section5List.size() == 0) {
						b4.setValue(0f);
					} else if (studentNumbers < 3) {
						b4.setValue(0f);
					} else if (section5List.get(2).equalsIgnoreCase("")) {
						b4.setValue(0f);
					} else {
						b4.setValue(Float.parseFloat(section5List.get(2)));
					}

					Bar b5 = new Bar();
					b5.setColor(Color.parseColor("#40ACE3"));
					b5.setName("Rank-4");
					if (section5List.size() == 0) {
						b5.setValue(0f);
					} else if (studentNumbers < 4) {
						b5.setValue(0f);
					} else if (section5List.get(3).equalsIgnoreCase("")) {
						b5.setValue(0f);
					} else {
						b5.setValue(Float.parseFloat(section5List.get(3)));
					}

					Bar b6 = new Bar();
					b6.setColor(Color.parseColor("#40ACE3"));
					b6.setName("Rank-5");
					if (section5List.size() == 0) {
						b6.setValue(0f);
					} else if (studentNumbers < 5) {
						b6.setValue(0f);
					} else if (section5List.get(4).equalsIgnoreCase("")) {
						b6.setValue(0f);
					} else {
						b6.setValue(Float.parseFloat(section5List.get(4)));
					}

					secPoints.add(b1);
					secPoints.add(b2);
					secPoints.add(b3);
					secPoints.add(b4);
					secPoints.add(b5);
					secPoints.add(b6);

					bargraph1.setBars(secPoints);

					System.err.println("mySectionSize+++++++++++++++++"
							+ mySectionMrksList.size());

					if (section5List != null && section5List.size() > 0) {
						bargraph1.setVisibility(View.VISIBLE);
					}

				}

			}
			}
			finally{
				sc.close();
			}
			/**************** Remaining Table Contents *****************/
			Cursor sca = null;
			// The four re-queries below fill the rank columns for sections 2 to 5. Each reads
			// column SectionN from every row into the view for that row's position, and acts only
			// when more than N-1 sections were read. A fresh cursor is needed each time because
			// the previous one has been closed.
			if (FragmentUtils.getSdCardState()) {
				sca = dbHandlerSD.getSectionComparision(tID);
			} else {
				sca = dbHandler.getSectionComparision(tID);
			}
			try {
			if (sca != null && sca.moveToFirst()) {
				while (!sca.isAfterLast()) {

					// Fewer than two sections means every row is skipped, so cRank12 to cRank52
					// keep the state given in the layout.
					if (mySectionNameList.size() > 1) {
						String sc_rank = sca
								.getString(sca
										.getColumnIndex("Section2"));
						if (sc_rank.contains(".0")) {
							sc_rank = sc_rank.replace(".0", "").trim();
						}

						if (sca.getPosition() == 0) {
							sc1 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank12);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc1);
						}
						if (sca.getPosition() == 1) {
							sc2 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank22);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc2);
						}
						if (sca.getPosition() == 2) {
							sc3 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank32);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc3);
						}
						if (sca.getPosition() == 3) {
							sc4 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank42);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc4);
						}
						if (sca.getPosition() == 4) {
							sc5 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank52);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc5);
						}
					}
					sca.moveToNext();

				}
			} else {
				sc1 = "0";
				sc2 = "0";
				sc3 = "0";
				sc4 = "0";
				sc5 = "0";
			}
			}
			finally{
				sca.close();
			}
			Cursor scb = null;
			if (FragmentUtils.getSdCardState()) {
				scb = dbHandlerSD.getSectionComparision(tID);
			} else {
				scb = dbHandler.getSectionComparision(tID);
			}
			try{
			if (scb != null && scb.moveToFirst()) {
				while (!scb.isAfterLast()) {

					if (mySectionNameList.size() > 2) {
						String sc_rank = scb
								.getString(scb
										.getColumnIndex("Section3"));
						if (sc_rank.contains(".0")) {
							sc_rank = sc_rank.replace(".0", "").trim();
						}

						if (scb.getPosition() == 0) {
							sc1 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank13);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc1);
						}
						if (scb.getPosition() == 1) {
							sc2 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank23);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc2);
						}
						if (scb.getPosition() == 2) {
							sc3 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank33);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc3);
						}
						if (scb.getPosition() == 3) {
							sc4 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank43);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc4);
						}
						if (scb.getPosition() == 4) {
							sc5 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank53);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc5);
						}
					}

					scb.moveToNext();

				}
			} else {
				sc1 = "0";
				sc2 = "0";
				sc3 = "0";
				sc4 = "0";
				sc5 = "0";
			}
			}
			finally{
				scb.close();
			}
			Cursor scc = null;
			if (FragmentUtils.getSdCardState()) {
				scc = dbHandlerSD.getSectionComparision(tID);
			} else {
				scc = dbHandler.getSectionComparision(tID);
			}
			try{
			if (scc != null && scc.moveToFirst()) {
				while (!scc.isAfterLast()) {

					if (mySectionNameList.size() > 3) {
						String sc_rank = scc
								.getString(scc
										.getColumnIndex("Section4"));
						if (sc_rank.contains(".0")) {
							sc_rank = sc_rank.replace(".0", "").trim();
						}

						if (scc.getPosition() == 0) {
							sc1 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank14);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc1);
						}
						if (scc.getPosition() == 1) {
							sc2 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank24);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc2);
						}
						if (scc.getPosition() == 2) {
							sc3 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank34);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc3);
						}
						if (scc.getPosition() == 3) {
							sc4 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank44);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc4);
						}
						if (scc.getPosition() == 4) {
							sc5 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank54);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc5);
						}
					}
					scc.moveToNext();
				}
			} else {
				sc1 = "0";
				sc2 = "0";
				sc3 = "0";
				sc4 = "0";
				sc5 = "0";
			}
			}
			finally{
				scc.close();
			}
			Cursor scd = null;
			if (FragmentUtils.getSdCardState()) {
				scd = dbHandlerSD.getSectionComparision(tID);
			} else {
				scd = dbHandler.getSectionComparision(tID);
			}
			try{
			if (scd != null && scd.moveToFirst()) {
				while (!scd.isAfterLast()) {

					if (mySectionNameList.size() > 4) {
						String sc_rank = scd
								.getString(scd
										.getColumnIndex("Section5"));
						if (sc_rank.contains(".0")) {
							sc_rank = sc_rank.replace(".0", "").trim();
						}

						if (scd.getPosition() == 0) {
							sc1 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank15);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc1);
						}
						if (scd.getPosition() == 1) {
							sc2 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank25);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc2);
						}
						if (scd.getPosition() == 2) {
							sc3 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank35);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc3);
						}
						if (scd.getPosition() == 3) {
							sc4 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank45);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc4);
						}
						if (scd.getPosition() == 4) {
							sc5 = sc_rank;
							TextView r1 = (TextView) v
									.findViewById(R.id.cRank55);

							r1.setVisibility(View.VISIBLE);
							r1.setText(sc5);
						}
					}

					scd.moveToNext();

				}
			} else {
				sc1 = "0";
				sc2 = "0";
				sc3 = "0";
				sc4 = "0";
				sc5 = "0";
			}
			}
			finally{
				scd.close();
			}
			break;
		default:
			break;
		}

		// Returns the view built for this page; for any position other than 0, 1 and 2 the v field
		// is returned as it stands.
		return v;
	}

	/**
	 * Slides the palette out to the left over 200 ms. The grid is hidden at once; the open button
	 * reappears and the palette is set gone only when the animation ends.
	 */
	private void hidePallette(RelativeLayout v) {

		Animation anim = AnimationFactory.outToLeftAnimation(200,
				new AccelerateInterpolator());
		v.startAnimation(anim);
		anim.setFillAfter(false);
		mQuestionView.setVisibility(View.GONE);
		anim.setAnimationListener(new Animation.AnimationListener() {		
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
	 * Selects position while keeping the first visible child's top offset, so the chosen item
	 * appears at the same vertical offset as the current first row; with no children it goes to
	 * the top.
	 */
	public void scrollToPosition(int position) {

		View v = QuestionSolutionlist.getChildAt(0);
		int i = (null == v) ? 0 : v.getTop();
		QuestionSolutionlist.setSelectionFromTop(position, i);
	}
	/**
	 * Hides the open button and slides the palette in from the right over 170 ms. setAnimation
	 * only attaches the animation, which starts when the view is next drawn, so the palette and
	 * grid are made visible right after; fillAfter keeps the end state.
	 */
	private void showPallette(RelativeLayout questionPallette2) {

		palletBtn_open.setVisibility(View.GONE);
		Animation anim = AnimationFactory.inFromRightAnimation(170,
				new AccelerateInterpolator());
		questionPallette2.setAnimation(anim);
		anim.setFillAfter(true);
		questionPallette2.setVisibility(View.VISIBLE);
		mQuestionView.setVisibility(View.VISIBLE);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				palletBtn_open.setVisibility(View.GONE);
				questionPallette.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Callback the host activity must implement; onCreateView sends it the page position as text.
	 */
	interface CommunicationChannel {
		void setCommunication(String str);
	}

	/**
	 * Stores the host as the static listener; a host that does not implement CommunicationChannel
	 * makes attaching fail with ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CommunicationChannel) {
			mCommChListner = (CommunicationChannel) activity;
		} else {
			throw new ClassCastException();
		}
	}
	private ArrayList<SubjectInfo> mSubjectInfosList;

	/**
	 * Chooses the questions to show: with ALL_SUBJECT the full list object itself, otherwise a new
	 * list of the questions whose section name equals mCurrentSubject, with both indexes restarted
	 * at 0. It then binds the solution list adapter, passing this fragment and the screen width,
	 * and rebuilds the palette.
	 */
	private void getSubjectWise() {
		if (mCurrentSubject.equals(ALL_SUBJECT)) {
			mQuestionsList = mTotalQuestionsList;
		} else {
			mCurrentQuestionCount = 0;
			mNextQuestionCount=0;
			mQuestionsList = new ArrayList<QuestionDetailPOJO>();
			System.out.println("" + mCurrentSubject);
			for (int i = 0; i < mTotalQuestionsList.size(); i++) {

				System.out.println("section "
						+ mTotalQuestionsList.get(i).getSectionName() + mCurrentSubject);
				if (mTotalQuestionsList.get(i).getSectionName()
						.equals(mCurrentSubject)) {
					System.out.println(i + mCurrentSubject);
					mQuestionsList.add(mTotalQuestionsList.get(i));
				}
			}

		}
		Log.v("mQuestionsList", mQuestionsList+"");

		adapter = new BookmarkListAdapter(mQuestionsList,getActivity() , testid,testNameb,SubjectNameList,this,screenWidth);
		QuestionSolutionlist.setAdapter(adapter);

		populateList();
	}

	/**
	 * Creates one palette cell per shown question, each with status 3 and numbered by its index,
	 * highlights only the first, then binds the grid adapter.
	 */
	private void populateList() {
		quesGridviewList = new QuestionGridviewPOJO[mQuestionsList.size()];

		for (int i = 0; i < mQuestionsList.size(); i++) {

			// The inner loop walks quesArray, which after loadTotalQuestionsList holds the
			// questions of the last section parsed, and appends to RightOptionNo and the
			// explanation lists that loadQuestion reads by question index; it runs again for each
			// shown question.
			int size=quesArray.size();
			for (int j = 0; j < quesArray.size(); j++) {
				// RightOptionNo gains one entry for every question in quesArray. The four lists
				// below gain an entry only when the explanation is an object whose part "1" exists
				// and has a plain string "text". A question with an array text or no part "1"
				// therefore shifts the two groups against each other by index.
				RightOptionNo.add(quesArray.get(j).getAsJsonObject().get("rightOptionNo").getAsString());
				if(quesArray.get(j).getAsJsonObject().get("anwer_explaination").isJsonObject() && quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().has("1")){
					if(quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject().get("text").isJsonArray()){
					}else{
						quesText.add(new SpannableStringBuilder (quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject().get("text").getAsString()));
						quesImage.add(quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject().get("image").getAsString());
						quesImageWidth.add(quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject().get("imgWidth").getAsString());
						quesImageHeight.add(quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get("1").getAsJsonObject().get("imgHeight").getAsString());}
				}
			}
			quesGridviewList[i] = new QuestionGridviewPOJO();
			quesGridviewList[i].setQuesNo(i);
			quesGridviewList[i].setStatus(3);

			if (i == 0) {
				quesGridviewList[i].setIsRed(true);
			} else {
				quesGridviewList[i].setIsRed(false);
			}
		}
		mAdapter = new QuestionDetailAdapter(getActivity(), quesGridviewList);
		mQuestionView.setAdapter(mAdapter);
	}

	/**
	 * Shows the question at mCurrentQuestionCount: sets the bookmark button from the stored state,
	 * picks the answer explanation to bookmark, adds a text or image view per question part, then
	 * continues with loadOptions. bookmark_button, mQuesContentLayout and mQuesOptionsLayout must
	 * be assigned before the call.
	 */
	private void loadQuestion(LinearLayout contentLayout) {

		QuestionDetailPOJO currentQues = mQuestionsList.get(mCurrentQuestionCount);

		DatabaseHandler db = new DatabaseHandler(getActivity());
		db.open();

		int currentQuestiontoShow = mCurrentQuestionCount;
		ques_id =  currentQues.getQuestionId();
		String state = db.getBookmarkState(ques_id);
		if(state.equalsIgnoreCase("green")){
			bookmark_button.setBackgroundResource(R.drawable.big_bookmark_green);
			bookmark_clicked = true;
		}else{
			bookmark_button.setBackgroundResource(R.drawable.big_bookmark_grey);
			bookmark_clicked = false;
		}


		// Explanation picked for bookmarking by question index. Non-empty text sets type "text"
		// with size "0"; a non-empty image then overrides it with type "image" and its size, so an
		// image wins when both exist. With no entry at that index the previous values remain.
		if(quesText.size()>currentQuestiontoShow){
			SpannableStringBuilder textques = quesText.get(currentQuestiontoShow);
			String url_imge = quesImage.get(currentQuestiontoShow);
			String ans_imge_w=quesImageWidth.get(currentQuestiontoShow);
			String ans_imge_h=quesImageHeight.get(currentQuestiontoShow);
			String right_option = RightOptionNo.get(currentQuestiontoShow);
			right_opt = right_option;
			if(textques.length() != 0){
				Log.d("bookmark stuff txt ques ", textques + " = "+currentQuestiontoShow);
				ans_explanation = textques.toString();
				ans_explanation_type = "text";
				ans_exp_img_w = "0";
				ans_exp_img_h = "0";
			}
			if(url_imge.length() !=0){
				Log.d("bookmark stuff  url_imge", url_imge + " = "+currentQuestiontoShow);
				ans_explanation = url_imge;
				ans_explanation_type = "image";
				ans_exp_img_w = ans_imge_w;
				ans_exp_img_h = ans_imge_h;
			}
		}

		contentLayout.removeAllViews();
		// Question parts are index-aligned across the text, image, width and height lists. An
		// image part is sized in pixels from its stored width and height, which must parse as
		// ints. ques_name and ques_type end with the last non-empty part, an image winning over
		// text within one part.
		for (int count = 0; count < currentQues.getQuestionText().size(); count++) {
			if(!(currentQues.getQuestionText().get(count)).equals("")){

				TextView quesTextView = new TextView(getActivity());
				quesTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				String s = currentQues.getQuestionText().get(count).toString();
				quesTextView.setText(Html.fromHtml(s));

				ques_name = quesTextView.getText().toString();
				ques_type = "text";
				mQuesContentLayout.addView(quesTextView);
			}
			if(!(currentQues.getQuestionImage().get(count)).equals("")){

				ImageView quesImageView = new ImageView(getActivity());
				quesImageView.setLayoutParams(new ViewGroup.LayoutParams(
						Integer.parseInt(currentQues.getQuestionImageWidth().get(count)),
						Integer.parseInt(currentQues.getQuestionImageHeight().get(count))));
				ImageLoader loader = new ImageLoader(getActivity());
				String url = currentQues.getQuestionImage().get(count);

				ques_name = url;
				ques_type = "image";
				bookmark_img_width = currentQues.getQuestionImageWidth().get(count);
				bookmark_img_height = currentQues.getQuestionImageHeight().get(count);
				// The image is looked up by its name after the fixed URL prefix is stripped,
				// together with the test id and the storage choice.
				loader.DecodeAndDisplayImage(
						currentQues.getQuestionImage().get(count)
						.replace("http://media.example/testengine/images/questions/", "")
						.trim(), quesImageView, testid,
						FragmentUtils.getSdCardState());
				mQuesContentLayout.addView(quesImageView);
			}
		}
		System.out.println("question");
		loadOptions(currentQues);
	}


	/**
	 * Dialog version of loadQuestion for the given index: it draws into the passed layout, skips
	 * all bookmark bookkeeping, and continues with loadOptions2, forwarding v.
	 */
	private void loadQuestion2(LinearLayout contentLayout, int mCurrentQuestionCount2, View v) {

		QuestionDetailPOJO currentQues = mQuestionsList.get(mCurrentQuestionCount2);

		contentLayout.removeAllViews();
		for (int count = 0; count < currentQues.getQuestionText().size(); count++) {
			if(!(currentQues.getQuestionText().get(count)).equals("")){

				TextView quesTextView = new TextView(getActivity());
				quesTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				String s = currentQues.getQuestionText().get(count).toString();
				quesTextView.setText(Html.fromHtml(s));

				contentLayout.addView(quesTextView);
			}
			if(!(currentQues.getQuestionImage().get(count)).equals("")){

				ImageView quesImageView = new ImageView(getActivity());
				quesImageView.setLayoutParams(new ViewGroup.LayoutParams(
						Integer.parseInt(currentQues.getQuestionImageWidth().get(count)),
						Integer.parseInt(currentQues.getQuestionImageHeight().get(count))));
				ImageLoader loader = new ImageLoader(getActivity());
				loader.DecodeAndDisplayImage(
						currentQues.getQuestionImage().get(count)
						.replace("http://media.example/testengine/images/questions/", "")
						.trim(), quesImageView, testid,
						FragmentUtils.getSdCardState());
				contentLayout.addView(quesImageView);
			}
		}
		System.out.println("question");
		loadOptions2(currentQues,v);
	}

	/**
	 * Builds one horizontal row per option: correct marker, a number label such as "2.", the
	 * option text or image, and the your-answer marker. While building it records each option's
	 * value and type for bookmarking, then reveals markers from the right option id and the stored
	 * choice, and ends with loadExplanation.
	 */
	private void loadOptions(QuestionDetailPOJO currentQues) {
		System.out.println("loadOptions");
		String[] sizeOpt = currentQues.getOptionId();

		int lenghtOPt = sizeOpt.length;
		Log.v("TAG ", lenghtOPt + "");

		sizeoptions = lenghtOPt;
		String[] optionMap = new String[sizeoptions];
		String[] optionMapType = new String[sizeoptions];
		// Both builders start empty for each question and gain "value~" per option: text options
		// "A" and "B" give "A~B~" and types "text~text~". The s fields are cleared so a question
		// with fewer options does not keep the previous question's fifth option.
		OptionBuilder = new StringBuilder();
		OptionBuilderType = new StringBuilder();
		s1 = null;
		s2 = null;
		s3 = null;
		s4 = null;
		s5 = null;
		s11 = null;
		s22 = null;
		s33 = null;
		s44 = null;
		s55 = null;

		single_option_layout = new LinearLayout[sizeoptions];
		correctImgs = new ImageView[sizeoptions];
		yourAnsImgs = new ImageView[sizeoptions];
		choiceNumTexts = new TextView[sizeoptions];
		mOptionTexts = new TextView[sizeoptions];

		mQuesOptionsLayout.removeAllViews();

		for (int count = 0; count < sizeoptions; count++) {

			single_option_layout[count] = new LinearLayout(getActivity());
			LinearLayout.LayoutParams layoutParams_new = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			layoutParams_new.setMargins(0, 19, 0, 0);
			single_option_layout[count].setOrientation(LinearLayout.HORIZONTAL);
			single_option_layout[count].setGravity(Gravity.START);
			single_option_layout[count].setLayoutParams(layoutParams_new);

			correctImgs[count] = new ImageView(getActivity());
			choiceNumTexts[count] = new TextView(getActivity());
			mOptionTexts[count] = new TextView(getActivity());
			yourAnsImgs[count] = new ImageView(getActivity());

			correctImgs[count].setImageResource(R.drawable.yesb);
			correctImgs[count].setVisibility(View.VISIBLE);
			yourAnsImgs[count].setImageResource(R.drawable.your_answerimg);
			yourAnsImgs[count].setVisibility(View.VISIBLE);

			single_option_layout[count].removeAllViews();

			LinearLayout.LayoutParams opt_corectImg_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			correctImgs[count].setLayoutParams(opt_corectImg_lp);
			single_option_layout[count].addView(correctImgs[count]);

			LinearLayout.LayoutParams opt_choiceNumText_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			opt_choiceNumText_lp.setMargins(15, 5, 0, 0);
			choiceNumTexts[count].setLayoutParams(opt_choiceNumText_lp);

			int num = count + 1;
			choiceNumTexts[count].setTextColor(Color.BLACK);
			choiceNumTexts[count].setTextSize(15);
			choiceNumTexts[count].setText(num + ".");
			single_option_layout[count].addView(choiceNumTexts[count]);

			LinearLayout.LayoutParams opt_text_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 3);
			mOptionTexts[count].setLayoutParams(opt_text_lp);
			mOptionTexts[count].setTextColor(Color.BLACK);
			mOptionTexts[count].setTextSize(15);

			yourAnsImgs[count].setLayoutParams(opt_corectImg_lp);

			// A non-empty option image wins over text: the row gets the image view and the text
			// view is left out of the row.
			if (!currentQues.getOptionImage()[count].equals("")) {
				optionMap[count] = currentQues.getOptionImage()[count];

				OptionBuilder.append(currentQues.getOptionImage()[count]);
				OptionBuilder.append("~");
				OptionBuilderString = OptionBuilder.toString();

				OptionBuilderType.append("image");
				OptionBuilderType.append("~");
				OptionBuilderStringType = OptionBuilderType.toString();

				optionMapType[count] = "image";
				// s1 to s4 are refreshed on every pass from optionMap, whose later slots stay null
				// until their option is reached; s5 and s55 are copied only on the pass where
				// count is 4.
				s1 = optionMap[0];
				s2 = optionMap[1];
				s3 = optionMap[2];
				s4 = optionMap[3];
				if(count == 4)
				{
					s5 = optionMap[4];
				}

				s11 = optionMapType[0];
				s22 = optionMapType[1];
				s33 = optionMapType[2];
				s44 = optionMapType[3];
				if(count == 4)
				{
					s55 = optionMapType[4];
				}


				mOptionTexts[count].setText("");

				ImageView imageView = new ImageView(getActivity());
				ImageLoader loader = new ImageLoader(getActivity());
				LinearLayout.LayoutParams opt_img_lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 3);
				imageView.setLayoutParams(opt_img_lp);
				loader.DecodeAndDisplayImage(currentQues.getOptionImage()[count]
						.replace("http://media.example/testengine/images/questions/", "").trim(),
						imageView, testid, FragmentUtils.getSdCardState());
				single_option_layout[count].addView(imageView);
			} else {

				optionMap[count] = currentQues.getOptionText()[count].toString();
				optionMapType[count] = "text";

				OptionBuilder.append(currentQues.getOptionText()[count].toString());
				OptionBuilder.append("~");
				OptionBuilderString = OptionBuilder.toString();

				OptionBuilderType.append("text");
				OptionBuilderType.append("~");
				OptionBuilderStringType = OptionBuilderType.toString();
				s1 = optionMap[0];
				s2 = optionMap[1];
				s3 = optionMap[2];
				s4 = optionMap[3];
				if(count == 4)
				{
					s5 = optionMap[4];
				}


				s11 = optionMapType[0];
				s22 = optionMapType[1];
				s33 = optionMapType[2];
				s44 = optionMapType[3];
				if(count == 4)
				{
					s55 = optionMapType[4];
				}

				String s = currentQues.getOptionText()[count].toString();
				mOptionTexts[count].setText(Html.fromHtml(s));
				single_option_layout[count].addView(mOptionTexts[count]);
			}

			single_option_layout[count].addView(yourAnsImgs[count]);
			mQuesOptionsLayout.addView(single_option_layout[count]);
		}
		// Every marker starts invisible; the loop below reveals only the matching ones.
		for (int i = 0; i < sizeoptions; i++) {
			correctImgs[i].setVisibility(View.INVISIBLE);
			yourAnsImgs[i].setVisibility(View.INVISIBLE);
		}

		dbHandler.open();
		if (FragmentUtils.getSdCardState()) {
			dbHandlerSD.open();
		}
		// Each option's id is compared with the right option id and with the stored choice, either
		// of which may list several ids joined by "~". Example: right "11~13" with options 11, 12
		// and 13 marks the first and third rows correct. The stored choice comes from whichever
		// database getSdCardState() selects.
		for (int selected = 0; selected < sizeoptions; selected++) {

			String optionChoose;
			if (FragmentUtils.getSdCardState()) {
				optionChoose = dbHandlerSD.getOptionChoose2(currentQues
						.getQuestionId());
			} else {
				optionChoose = dbHandler.getOptionChoose2(currentQues
						.getQuestionId());
			}
			String mRightOptionId = currentQues.getRightOptionID();
			String s = currentQues.getOptionId()[selected];

			if (mRightOptionId.contains("~")) {
				String[] RTempOptchoose = mRightOptionId.split("~");

				for (int TempOptCount = 0; TempOptCount < RTempOptchoose.length; TempOptCount++) {

					if (RTempOptchoose[TempOptCount]
							.equals(currentQues.getOptionId()[selected])) {
						correctImgs[selected].setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (mRightOptionId.equals(currentQues.getOptionId()[selected])) {
					correctImgs[selected].setVisibility(View.VISIBLE);
				}

			}
			if (optionChoose.contains("~")) {
				String[] TempOptchoose = optionChoose.split("~");

				for (int TempOptCount = 0; TempOptCount < TempOptchoose.length; TempOptCount++) {

					if (TempOptchoose[TempOptCount].equals(currentQues
							.getOptionId()[selected])) {
						yourAnsImgs[selected].setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (optionChoose.equals(currentQues.getOptionId()[selected])) {
					yourAnsImgs[selected].setVisibility(View.VISIBLE);
				}

			}
		}
		loadExplanation(currentQues);
	}

	/**
	 * Dialog counterpart of loadOptions, drawing into the dialog arrays and
	 * mDailogOptionContentLayout, which showQuestionWiseDialog must set first. It records nothing
	 * for bookmarks and ends with loadExplanation2.
	 */
	private void loadOptions2(QuestionDetailPOJO currentQues, View v1) {
		System.out.println("loadOptions");
		String[] sizeOpt = currentQues.getOptionId();

		int lenghtOPt = sizeOpt.length;
		Log.v("TAG ", lenghtOPt + "");

		sizeoptions = lenghtOPt;

		dailog_single_option_layout = new LinearLayout[sizeoptions];
		dialog_correctImgs = new ImageView[sizeoptions];
		dialog_yourAnsImgs = new ImageView[sizeoptions];
		dialog_choiceNumTexts = new TextView[sizeoptions];
		mdialog_OptionTexts = new TextView[sizeoptions];

		mDailogOptionContentLayout.removeAllViews();

		for (int count = 0; count < sizeoptions; count++) {

			dailog_single_option_layout[count] = new LinearLayout(getActivity());
			LinearLayout.LayoutParams layoutParams_new = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			layoutParams_new.setMargins(0, 19, 0, 0);
			dailog_single_option_layout[count].setOrientation(LinearLayout.HORIZONTAL);
			dailog_single_option_layout[count].setGravity(Gravity.START);
			dailog_single_option_layout[count].setLayoutParams(layoutParams_new);

			dialog_correctImgs[count] = new ImageView(getActivity());
			dialog_choiceNumTexts[count] = new TextView(getActivity());
			mdialog_OptionTexts[count] = new TextView(getActivity());
			dialog_yourAnsImgs[count] = new ImageView(getActivity());

			dialog_correctImgs[count].setImageResource(R.drawable.yesb);
			dialog_correctImgs[count].setVisibility(View.VISIBLE);
			dialog_yourAnsImgs[count].setImageResource(R.drawable.your_answerimg);
			dialog_yourAnsImgs[count].setVisibility(View.VISIBLE);

			dailog_single_option_layout[count].removeAllViews();

			LinearLayout.LayoutParams opt_corectImg_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			dialog_correctImgs[count].setLayoutParams(opt_corectImg_lp);
			dailog_single_option_layout[count].addView(dialog_correctImgs[count]);

			LinearLayout.LayoutParams opt_choiceNumText_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			opt_choiceNumText_lp.setMargins(15, 5, 0, 0);
			dialog_choiceNumTexts[count].setLayoutParams(opt_choiceNumText_lp);

			int num = count + 1;
			dialog_choiceNumTexts[count].setTextColor(Color.BLACK);
			dialog_choiceNumTexts[count].setTextSize(15);
			dialog_choiceNumTexts[count].setText(num + ".");
			dailog_single_option_layout[count].addView(dialog_choiceNumTexts[count]);

			LinearLayout.LayoutParams opt_text_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 3);
			mdialog_OptionTexts[count].setLayoutParams(opt_text_lp);
			mdialog_OptionTexts[count].setTextColor(Color.BLACK);
			mdialog_OptionTexts[count].setTextSize(15);

			dialog_yourAnsImgs[count].setLayoutParams(opt_corectImg_lp);

			if (!currentQues.getOptionImage()[count].equals("")) {


				ImageView imageView = new ImageView(getActivity());
				ImageLoader loader = new ImageLoader(getActivity());
				LinearLayout.LayoutParams opt_img_lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 3);
				imageView.setLayoutParams(opt_img_lp);
				loader.DecodeAndDisplayImage(currentQues.getOptionImage()[count]
						.replace("http://media.example/testengine/images/questions/", "").trim(),
						imageView, testid, FragmentUtils.getSdCardState());
				dailog_single_option_layout[count].addView(imageView);
			} else {


				String s = currentQues.getOptionText()[count].toString();
				mdialog_OptionTexts[count].setText(Html.fromHtml(s));
				dailog_single_option_layout[count].addView(mdialog_OptionTexts[count]);
			}

			dailog_single_option_layout[count].addView(dialog_yourAnsImgs[count]);
			mDailogOptionContentLayout.addView(dailog_single_option_layout[count]);
		}

		for (int i = 0; i < sizeoptions; i++) {
			dialog_correctImgs[i].setVisibility(View.INVISIBLE);
			dialog_yourAnsImgs[i].setVisibility(View.INVISIBLE);
		}

		dbHandler.open();
		if (FragmentUtils.getSdCardState()) {
			dbHandlerSD.open();
		}
		for (int selected = 0; selected < sizeoptions; selected++) {

			String optionChoose;
			if (FragmentUtils.getSdCardState()) {
				optionChoose = dbHandlerSD.getOptionChoose2(currentQues
						.getQuestionId());
			} else {
				optionChoose = dbHandler.getOptionChoose2(currentQues
						.getQuestionId());
			}
			String mRightOptionId = currentQues.getRightOptionID();

			if (mRightOptionId.contains("~")) {
				String[] RTempOptchoose = mRightOptionId.split("~");

				for (int TempOptCount = 0; TempOptCount < RTempOptchoose.length; TempOptCount++) {

					if (RTempOptchoose[TempOptCount]
							.equals(currentQues.getOptionId()[selected])) {
						dialog_correctImgs[selected].setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (mRightOptionId.equals(currentQues.getOptionId()[selected])) {
					dialog_correctImgs[selected].setVisibility(View.VISIBLE);
				}

			}
			if (optionChoose.contains("~")) {
				String[] TempOptchoose = optionChoose.split("~");

				for (int TempOptCount = 0; TempOptCount < TempOptchoose.length; TempOptCount++) {

					if (TempOptchoose[TempOptCount].equals(currentQues
							.getOptionId()[selected])) {
						dialog_yourAnsImgs[selected].setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (optionChoose.equals(currentQues.getOptionId()[selected])) {
					dialog_yourAnsImgs[selected].setVisibility(View.VISIBLE);
				}

			}
		}


		loadExplanation2(currentQues);
	}

	/**
	 * Adds a text view per non-empty explanation text and an image view per non-empty image at the
	 * same index; the index check keeps a shorter image list from being read past its end.
	 */
	private void loadExplanation(QuestionDetailPOJO currentQues) {

		mExplainationContentLayout.removeAllViews();
		for (int count = 0; count < currentQues.getExplainationText().size(); count++) {

			if(!(currentQues.getExplainationText().get(count)).equals("")){

				TextView quesTextView = new TextView(getActivity());
				quesTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				String s = currentQues.getExplainationText().get(count).toString();
				quesTextView.setText(Html.fromHtml(s));
				mExplainationContentLayout.addView(quesTextView);
			}
			if (count < currentQues.getExplainationImage().size()) {
				if(!(currentQues.getExplainationImage().get(count)).equals("")){

					ImageView quesImageView = new ImageView(getActivity());
					quesImageView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

					ImageLoader loader = new ImageLoader(getActivity());
					loader.DecodeAndDisplayImage(
							currentQues.getExplainationImage().get(count)
							.replace("http://media.example/testengine/images/questions/", "")
							.trim(), quesImageView, testid,
							FragmentUtils.getSdCardState());
					mExplainationContentLayout.addView(quesImageView);
				}
			}
		}
	}

	/**
	 * Same as loadExplanation, but draws into dialogExplainationContentLayout, which
	 * showQuestionWiseDialog assigns before this runs.
	 */
	private void loadExplanation2(QuestionDetailPOJO currentQues) {


		dialogExplainationContentLayout.removeAllViews();
		for (int count = 0; count < currentQues.getExplainationText().size(); count++) {

			if(!(currentQues.getExplainationText().get(count)).equals("")){

				TextView quesTextView = new TextView(getActivity());
				quesTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				String s = currentQues.getExplainationText().get(count).toString();
				quesTextView.setText(Html.fromHtml(s));
				dialogExplainationContentLayout.addView(quesTextView);
			}
			if (count < currentQues.getExplainationImage().size()) {
				if(!(currentQues.getExplainationImage().get(count)).equals("")){

					ImageView quesImageView = new ImageView(getActivity());
					quesImageView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

					ImageLoader loader = new ImageLoader(getActivity());
					loader.DecodeAndDisplayImage(
							currentQues.getExplainationImage().get(count)
							.replace("http://media.example/testengine/images/questions/", "")
							.trim(), quesImageView, testid,
							FragmentUtils.getSdCardState());
					dialogExplainationContentLayout.addView(quesImageView);
				}
			}
		}
	}



	/**
	 * Re-parses aBuffer on every call. Only a JSON object advances to mNextQuestionCount and scrolls
	 * the question list to that question, as the palette does. An array is only logged.
	 */
	public void moveToNextQuestionFromCurrentResponseMethod() {

		JsonUtils jsonUtilObj = new JsonUtils(aBuffer.toString());
		System.out.println("Request!!!" + jsonUtilObj);
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			System.out.println("!!!!response " + jsonObj.toString());
			mAdapter.notifyDataSetChanged();
			mCurrentQuestionCount = mNextQuestionCount;
			scrollToPosition(mCurrentQuestionCount);
		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			System.out.println("!!!!response " + jsonArr.toString());
		}
	}
	/**
	 * Opens a cancelable dialog for the 1-based question number. The dialog's option and
	 * explanation layouts are stored in fields before loadQuestion2 runs, because loadOptions2 and
	 * loadExplanation2 draw into them. mQuestionsList is reset to the full list, so number-1
	 * indexes every question, whatever subject filter was set.
	 */
	public void showQuestionWiseDialog(int number) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.question_wise_dialog, null);
		ScrollView inquestionoffvertical = (ScrollView)view.findViewById(R.id.scrollView1);
		// Turns off scrollbar fading on both scroll views, so both bars stay drawn while the
		// dialog is open.
		inquestionoffvertical.setScrollbarFadingEnabled(false);
		HorizontalScrollView inquestionoffhorizontal = (HorizontalScrollView)view.findViewById(R.id.scrollViewhorizontal);
		inquestionoffhorizontal.setScrollbarFadingEnabled(false);
		final AlertDialog questionwiseDialog = new AlertDialog.Builder(getActivity())
		.setView(view)
		.setCancelable(true)
		.create();
		questionwiseDialog.show();
		TextView close = (TextView)view.findViewById(R.id.dialog_close);

		mDailogOptionContentLayout = (LinearLayout)view.findViewById(R.id.dialog_question_options);

		close.setTextColor(Color.RED);
		// The Close label is red, underlined and 1.5 times its base size, each span covering the
		// whole word.
		SpannableString content = new SpannableString("Close");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		content.setSpan(new RelativeSizeSpan(1.5f), 0, content.length(), 0);
		close.setText(content);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				questionwiseDialog.dismiss();
			}
		});

		LinearLayout dialogQuesContentLayout = (LinearLayout)view.findViewById(R.id.dialog_question_content_layout);
		dialogExplainationContentLayout = (LinearLayout)view.findViewById(R.id.dialog_explanation_layout);
		TextView quesNumber = (TextView)view.findViewById(R.id.dialog_quesnumber);
		quesNumber.setText("Question: "+number);
		mQuestionsList = mTotalQuestionsList;
		loadQuestion2(dialogQuesContentLayout, number-1,view);

	}
	/**
	 * Parses aBuffer into QuestionDetailPOJO objects for every section in order. Only a JSON
	 * object with a "sections" array produces questions; an array or other text leaves the three
	 * lists empty. The question lists are recreated on each call, while SubjectNameList, created
	 * in onCreate, gains one entry per question.
	 */
	public void loadTotalQuestionsList() {
		JsonUtils jsonUtilObj = new JsonUtils(aBuffer.toString());
		mTotalQuestionsList = new ArrayList<QuestionDetailPOJO>();
		mSubjectInfosList = new ArrayList<SubjectInfo>();
		mQuestionsList=new ArrayList<QuestionDetailPOJO>();
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			SubjectInfo subjectInfoObj = new SubjectInfo();

			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			// adding sections object

			JsonArray sectionsArray = jsonObj.get("sections")
					.getAsJsonArray();


			// For each section, records a SubjectInfo and points the quesArray field at that
			// section's questions; after the loop quesArray holds the last section's array, which
			// populateList reads.
			for (int i = 0; i < sectionsArray.size(); i++) {
				SubjectInfo sub = new SubjectInfo();
				String sectionId = sectionsArray.get(i).getAsJsonObject().get(SubjectInfo.sectionIdKey).getAsString();
				String sectionName = sectionsArray.get(i).getAsJsonObject().get(SubjectInfo.sectionNameKey).getAsString();
				subject_name = sectionName;
				sub.setSectionId(sectionsArray.get(i).getAsJsonObject().get(SubjectInfo.sectionIdKey).getAsString());
				sub.setSectionName(sectionsArray.get(i).getAsJsonObject()
						.get(SubjectInfo.sectionNameKey).getAsString());
				sub.setTotalMin(sectionsArray.get(i).getAsJsonObject()
						.get(SubjectInfo.totalMinKey).getAsString());
				sub.setTotalQues(sectionsArray.get(i).getAsJsonObject()
						.get(SubjectInfo.totalQuesKey).getAsString());
				mSubjectInfosList.add(sub);



				quesArray = sectionsArray.get(i).getAsJsonObject().get("questions").getAsJsonArray();

				for (int j = 0; j < quesArray.size(); j++) {

					// testNameb must be set before this runs. When the test name contains the
					// fixed label, each question is tagged with its section name, otherwise with
					// the subject name from the intent.
					if(testNameb.contains("JEE Main")){
						SubjectNameList.add(sectionName);
						Log.v("SubjectNameList*****************************", SubjectNameList+"");}
					else{
						SubjectNameList.add(SubNameOFF);
						Log.v("SubjectNameList*****************************", SubjectNameList+"");
					}

					quesObj = new QuestionDetailPOJO();
					quesObj.setSectionId(sectionId);
					quesObj.setSectionName(sectionName);
					quesObj.setQuestionId(quesArray.get(j).getAsJsonObject().get("question_id").getAsString());

					// These local lists shadow the fields of the same names; they belong to this
					// question only and are handed to quesObj below.
					ArrayList<SpannableStringBuilder> quesText = new ArrayList<SpannableStringBuilder>();
					ArrayList<SpannableStringBuilder> explanationText = new ArrayList<SpannableStringBuilder>();
					ArrayList<String> explanationImage = new ArrayList<String>();
					ArrayList<String> quesImage = new ArrayList<String>();
					ArrayList<String> quesImageWidth = new ArrayList<String>();
					ArrayList<String> quesImageHeight = new ArrayList<String>();
					int quesTextCount = 1;
					// Question parts are keys "1", "2" and so on, read until the first missing
					// number, so a gap ends the parts early. A part's text is either a plain
					// string with image and pixel size beside it, or an array of runs; array parts
					// add empty image and size strings so all four lists stay aligned.
					while (quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().has(quesTextCount+"")) {

						if(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount+"").getAsJsonObject().get("text").isJsonArray()){

							JsonArray textArray = quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount+"").getAsJsonObject().get("text").getAsJsonArray();

							int textArraySize = textArray.size();
							SpannableStringBuilder builder =new SpannableStringBuilder("");
							// Each run appends its text, then its fontValue at 0.75 size:
							// superscript when fontType is "Super", subscript for any other
							// non-empty type. Example: runs {x, Super, 2} and {H, Sub, 2} build
							// "x2H2" with the first 2 raised and the second lowered.
							// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span.
							for (int v = 0; v < textArraySize; v++) {
								JsonObject obj = textArray.get(v).getAsJsonObject();

								String textElement = obj.get("text").getAsString();
								String fontType = obj.get("fontType").getAsString().trim();

								builder.append(textElement);

								if (!fontType.equals("")) {
									String fontValue = obj.get("fontValue").getAsString().trim();
									if (fontType.equals("Super")) {
										int start = builder.length();
										builder.append(fontValue);
										int end = builder.length();

										builder.setSpan(
												new SuperscriptSpan(), start,
												end,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										builder.setSpan(
												new RelativeSizeSpan(0.75f),
												start, end,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									} else {
										int start = builder.length();
										builder = builder.append(fontValue);
										int end = builder.length();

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
							quesText.add(builder);
							quesImage.add("");
							quesImageWidth.add("");
							quesImageHeight.add("");
						}else{
							quesText.add(new SpannableStringBuilder (quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount+"").getAsJsonObject().get("text").getAsString()));
							quesImage.add(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount+"").getAsJsonObject().get("image").getAsString());
							quesImageWidth.add(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount+"").getAsJsonObject().get("imgWidth").getAsString());
							quesImageHeight.add(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get(quesTextCount+"").getAsJsonObject().get("imgHeight").getAsString());
						}
						quesTextCount++;
					}


					// Explanation parts follow the same numbering and run rules but keep only text
					// and image. A non-object explanation yields one empty text and one empty
					// image; an object without key "1" yields none.
					int explanationTextCount = 1;
					Log.i("@#@#@#@#@#@#@#@", "ALEX QUESTION NO: "+j);
					SpannableStringBuilder builder1 =new SpannableStringBuilder("");
					if(quesArray.get(j).getAsJsonObject().get("anwer_explaination").isJsonObject()){
						while (quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().has(explanationTextCount+"")) {

							if(quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get(explanationTextCount+"").getAsJsonObject().get("text").isJsonArray()){
								builder1 = new SpannableStringBuilder("");
								JsonArray textArray = quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get(explanationTextCount+"").getAsJsonObject().get("text").getAsJsonArray();
								int textArraySize = textArray.size();
								for (int v = 0; v < textArraySize; v++) {
									JsonObject obj = textArray.get(v).getAsJsonObject();

									String textElement = obj.get("text").getAsString();
									String fontType = obj.get("fontType").getAsString().trim();

									builder1.append(textElement);

									if (!fontType.equals("")) {
										String fontValue = obj.get("fontValue").getAsString().trim();
										if (fontType.equals("Super")) {
											int start = builder1.length();
											builder1.append(fontValue);
											int end = builder1.length();

											builder1.setSpan(
													new SuperscriptSpan(), start,
													end,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											builder1.setSpan(
													new RelativeSizeSpan(0.75f),
													start, end,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										} else {
											int start = builder1.length();
											builder1 = builder1.append(fontValue);
											int end = builder1.length();

											builder1.setSpan(
													new SubscriptSpan(), start,
													end,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											builder1.setSpan(
													new RelativeSizeSpan(0.75f),
													start, end,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										}
									}
								}
								explanationText.add(builder1);
								explanationImage.add("");
							}else{
								explanationText.add(new SpannableStringBuilder(quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get(explanationTextCount+"").getAsJsonObject().get("text").getAsString()));
								explanationImage.add(quesArray.get(j).getAsJsonObject().get("anwer_explaination").getAsJsonObject().get(explanationTextCount+"").getAsJsonObject().get("image").getAsString());
							}
							explanationTextCount++;
						}
					}else{
						explanationText.add(builder1);
						explanationImage.add("");
					}

					quesObj.setQuestionText(quesText);
					quesObj.setExplanationText(explanationText);
					quesObj.setQuestionImage(quesImage);
					quesObj.setExplainationImage(explanationImage);
					quesObj.setQuestionImageWidth(quesImageWidth);
					quesObj.setQuestionImageHeight(quesImageHeight);

					// These members must all be present, since getAsString on a missing member
					// fails; rightOptionID may list several ids joined by "~", which loadOptions
					// splits.
					quesObj.setRightOptionNo(quesArray.get(j).getAsJsonObject().get("rightOptionNo").getAsString());
					quesObj.setRightOptionID(quesArray.get(j).getAsJsonObject().get("rightOptionID").getAsString());
					quesObj.setQuestionTimeTaken(quesArray.get(j).getAsJsonObject().get("question_time_taken").getAsString());
					quesObj.setMarked(quesArray.get(j).getAsJsonObject().get("marked").getAsString());
					quesObj.setAnswerId(quesArray.get(j).getAsJsonObject().get("answer_id").getAsString());
					quesObj.setOptionChoose(quesArray.get(j).getAsJsonObject().get("option_choose").getAsString());

					// Only part "1" of each option description is read. sizeoptions is overwritten
					// for each question here and again later by loadOptions.
					JsonArray optionsArray = quesArray.get(j).getAsJsonObject().get("options").getAsJsonArray();
					sizeoptions = optionsArray.size();
					String[] optionId = new String[sizeoptions];
					SpannableStringBuilder[] optionText = new SpannableStringBuilder[sizeoptions];
					String[] optionImage = new String[sizeoptions];
					String[] optionImageWidth = new String[sizeoptions];
					String[] optionImageHeight = new String[sizeoptions];

					for (int k = 0; k < sizeoptions; k++) {
						optionId[k] = optionsArray.get(k).getAsJsonObject().get("OptionId").getAsString();
						JsonObject optionDescObject = optionsArray.get(k).getAsJsonObject().get("OptionDesc").getAsJsonObject().get("1").getAsJsonObject();
						if(optionDescObject.get("text").isJsonArray()){
							JsonArray textArray = optionDescObject.get("text").getAsJsonArray();

							int textArraySize = textArray.size();
							SpannableStringBuilder builder =new SpannableStringBuilder("");
							for (int count = 0; count < textArraySize; count++) {
								JsonObject obj = textArray.get(count).getAsJsonObject();

								String textElement = obj.get("text").getAsString();
								String fontType = obj.get("fontType").getAsString().trim();

								builder.append(textElement);

								if (!fontType.equals("")) {
									String fontValue = obj.get("fontValue").getAsString().trim();
									if (fontType.equals("Super")) {
										int start = builder.length();
										builder.append(fontValue);
										int end = builder.length();

										builder.setSpan(
												new SuperscriptSpan(), start,
												end,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										builder.setSpan(
												new RelativeSizeSpan(0.75f),
												start, end,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									} else {
										int start = builder.length();
										builder = builder.append(fontValue);
										int end = builder.length();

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
							optionText[k] = builder;
							optionImage[k] = "";
							optionImageWidth[k] = "";
							optionImageHeight[k] = "";
						}else{
							System.out.println(optionDescObject.toString());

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
					// Every question starts unbookmarked; onDeleteButtonClick toggles this flag
					// between 0 and 1.
					quesObj.setB_color_no(0);

					mTotalQuestionsList.add(quesObj);
				}
			}
		}
	}

	/**
	 * Closes the handler opened in onCreate and the test helpers; the SD pair is closed only when
	 * getSdCardState() is true at this moment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		dbHandler.close();
		mHelper.close();

		if (FragmentUtils.getSdCardState()) {
			dbHandlerSD.close();
			mHelperSD.close();
		}

	}
	/**
	 * Section record built in loadTotalQuestionsList; only id and name are kept, while total
	 * minutes and total questions are accepted and discarded. The key constants name the JSON
	 * members read for each section.
	 */
	public class SubjectInfo {

		public static final String sectionIdKey = "section_id";
		public static final String sectionNameKey = "section_name";
		public static final String totalMinKey = "total_minutes";
		public static final String totalQuesKey = "total_questions";
		private String sectionName;
		private String sectionId;

		public  String getSectionId() {
			return sectionId;
		}

		public  void setSectionId(String sectionId) {
			this.sectionId = sectionId;
		}

		public void setTotalQues(String totalQues) {
		}

		public void setTotalMin(String totalMin) {
		}

		public  String getSectionName() {
			return sectionName;
		}

		public  void setSectionName(String sectionName) {
			this.sectionName = sectionName;
		}
	}


	/**
	 * Reads the stored test file at the SD path plus
	 * DownloadedTestsList/examprep/<Test_ID>/jsonData.xdata and returns its instructions as HTML
	 * through parseJson. Lines are joined without separators. A missing file shows a toast and
	 * finishes the activity; that case and any read error return null.
	 */
	private String getInstructionJSON(String Test_ID) {
		String jsonPath = FragmentUtils.getSdcardPath(getActivity()) + "/"
				+ "DownloadedTestsList/examprep" + "/" + Test_ID + "/jsonData.xdata";
		System.out.println(jsonPath);

		File jsonFile;
		FileInputStream in;
		BufferedReader bufferedReader;
		String jsonStr = "";
		String s = null;

		jsonFile = new File(jsonPath);

		if (jsonFile.exists() && jsonFile.isFile()) {

			try {
				in = new FileInputStream(jsonFile);
				bufferedReader = new BufferedReader(new InputStreamReader(in));

				while ((s = bufferedReader.readLine()) != null) {
					jsonStr += s;
				}
				System.out.println(jsonStr);
				in.close();

				return parseJson(jsonStr);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(),
					"Test data is incomplete. Contact Customer Care.",
					Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		return null;
	}

	/**
	 * Builds an HTML block: a bold mark/unmark hint, list items for question count and test time,
	 * a nested list with one item per section, then the raw instruction text. Example: section
	 * {section_name "A", total_questions "30"} adds "<li>Section#1(A):30</li>". Without
	 * test_instruction only the hint and an opening list tag return; unparsable JSON returns a
	 * fixed fallback.
	 */
	private String parseJson(String jsonStr) {

		try {
			String instruction = "<Strong>You can mark/unmark the question for revision.</Strong><br/><ul>";
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("test_instruction")) {
				JSONObject jsonInstruction = jsonObject
						.getJSONObject("test_instruction");
				if (jsonInstruction
						.has("number_of_question")) {
					String noOfQuestion = jsonInstruction
							.getString("number_of_question");

					instruction += "<li>No. of Questions:" + noOfQuestion
							+ "</li>";
				}

				if (jsonInstruction
						.has("test_time")) {
					String testTime = jsonInstruction
							.getString("test_time");

					instruction += "<li>Time(minutes):" + testTime + "</li>";
				}

				if (jsonInstruction.has("sections")) {
					JSONArray jsonSectionArray = jsonInstruction
							.getJSONArray("sections");

					instruction += "<li>Sections:<ul>";

					for (int i = 0; i < jsonSectionArray.length(); i++) {
						JSONObject objArr = jsonSectionArray.getJSONObject(i);
						if (objArr
								.has("section_name")) {
							String secName = objArr
									.getString("section_name");
							instruction += "<li>Section#"
									+ (i + 1)
									+ "("
									+ secName
									+ "):";

						}
						if (objArr
								.has("total_questions")) {
							String totalQues = objArr
									.getString("total_questions");
							instruction += totalQues + "</li>";
						}
					}
					instruction += "</ul></li></ul>";

				}

				if (jsonInstruction.has("instruction")) {
					String val = jsonInstruction
							.getString("instruction");
					instruction += val;
				}
			}
			return instruction;

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return "NO Instuction Availble";
	}

	/************************** BOOK MARK******************************************/
	private Button bookmark_button;
	/**
	 * bookmark_clicked mirrors the stored bookmark state of the shown question as set by
	 * loadQuestion. OptionBuilderString and OptionBuilderStringType hold the "~"-joined option
	 * values and types recorded by loadOptions.
	 */
	private boolean bookmark_clicked;
	StringBuilder OptionBuilder;
	StringBuilder OptionBuilderType;
	String OptionBuilderString;
	String OptionBuilderStringType;

	String ques_id,ques_name,ques_type;
	String bookmark_img_width,bookmark_img_height,bookmark_date;
	String bookmark_id;
	String ans_explanation,ans_explanation_type,ans_exp_img_w,ans_exp_img_h;

	/**
	 * Adds the shown question to the bookmark table when it is not yet bookmarked; otherwise it
	 * only opens and closes the database. It uses the static mmContext and db, so the
	 * three-argument newInstance must have run. The id is "B" plus a random number from 0 to 9999,
	 * e.g. "B42". The formatted date is replaced by the test name before storing.
	 */
	private void InsertOrDeleteBookmark() {
		Log.d("bookmark clicked","bookmark clicked");
		db = new DatabaseHandler(mmContext);
		db.open();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
		Calendar cal = Calendar.getInstance();
		bookmark_date = dateFormat.format(cal.getTime());

		bookmark_date = testNameb;
		QuestionDetailPOJO qdp = new QuestionDetailPOJO();
		Random rand = new Random();
		int randomInt = rand.nextInt(10000);
		bookmark_id = "B"+randomInt;

		if(!bookmark_clicked){
			Toast.makeText(mmContext, "Question is added to Bookmark", Toast.LENGTH_SHORT).show();
			bookmark_clicked = true;

			qdp.setBookmark_id(bookmark_id);
			qdp.setQuestionId(ques_id);
			qdp.setQues_type(ques_type);
			qdp.setQues_name(ques_name);
			qdp.setSubject(SubNameOFF);
			// Option 1 stores the whole "~"-joined list of values and its types, while options 2
			// to 5 store the single values recorded by loadOptions.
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
			qdp.setBookmark_date(bookmark_date);          // performed test name
			qdp.setTest_id(testid);  // test id

			db.insertBookmarkDetail(qdp);
			Log.d("INSERTED TO TABLE BOOKMARK","INSERTED TO TABLE BOOKMARK");
		}
		db.close();
	}
	/**
	 * Toggles the bookmark of the question at position in mQuestionsList: insertAndDeleteBookmark
	 * acts on the flag before it flips, so 0 inserts and becomes 1, and 1 deletes and becomes 0.
	 * The list adapter is then refreshed so the row redraws.
	 */
	public void onDeleteButtonClick(int position){

		QuestionDetailPOJO qdp = mQuestionsList.get(position);
		insertAndDeleteBookmark(qdp);
		if(qdp.getB_color_no() == 1){
			qdp.setB_color_no(0);
		}else{
			qdp.setB_color_no(1);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Opens CustomImageVIew with the test id and image url; the "onlineResult" extra is "no" from
	 * this page.
	 */
	public void showQuesExplanation(int position, String TestId,String url) {
		Log.v("TAG", "question layout clicked of position"+position);
		Log.v("TAG", "question layout clicked of TestID"+TestId);
		Log.v("TAG", "question layout clicked of url"+url);

		Intent intent = new Intent(getActivity(), CustomImageVIew.class);
		intent.putExtra("testid", TestId);
		intent.putExtra("url", url);
		intent.putExtra("onlineResult", "no");
		getActivity().startActivity(intent);
	}
	/**
	 * Deletes by question id when the flag is 1, otherwise inserts the whole question object; a
	 * fresh handler is opened and closed on each call.
	 */
	private void insertAndDeleteBookmark(QuestionDetailPOJO qdp) {
		DatabaseHandler db = new DatabaseHandler(getActivity());
		db.open();

		if(qdp.getB_color_no() == 1){
			db.deleteBookmarkDetail(qdp.getQuestionId());
		}else{
			db.insertBookmarkDetail(qdp);
		}
		db.close();
		Log.d("INSERTED TO TABLE BOOKMARK","INSERTED TO TABLE BOOKMARK");
	}

}
