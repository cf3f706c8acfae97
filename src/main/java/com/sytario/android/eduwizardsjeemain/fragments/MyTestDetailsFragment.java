/*
 * Shows the tests of one package in a layout of 36 row slots. Each row's icon comes from the
 * test's status, from whether testlist.xdata lists the test, and from the purchase flags; a tap
 * goes to a stored result, a result service call or the test's instructions. For a test not yet
 * downloaded, a tap starts a chain of service replies: test settings and a folder, parsed
 * questions with the raw JSON kept, then an image-path reply that starts DownloadTestZipAsync,
 * whose onDownloaded writes the files and database records and opens InstructionPageActivity. The
 * steps pass data through fields and the static StudentInfo test id, so they must run in that
 * order. For paid lists a temp table maps each row's random view id back to its test id until
 * onDetach clears it.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.DashboardActivityData;
import com.sytario.android.eduwizardsjeemain.activity.InstructionPageActivity;
import com.sytario.android.eduwizardsjeemain.activity.OfflineViewResultActivity;
import com.sytario.android.eduwizardsjeemain.activity.PdfDownloaderClass;
import com.sytario.android.eduwizardsjeemain.activity.WebViewActivity;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandlerSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TempDatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListPOJO;
import com.sytario.android.eduwizardsjeemain.services.GetDownloadImagePathByTestIdMethods;
import com.sytario.android.eduwizardsjeemain.services.GetTestInstructionPage;
import com.sytario.android.eduwizardsjeemain.services.test_screen.GetQuestionListFromTestIdMethods;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.NativeServiceCall;
import com.sytario.android.utils.StudentInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * The lint suppression covers the Integer-keyed HashMap field map. Only the four-argument
 * constructor fills PacName, SubName, PackId and packageId, which the download and instruction
 * steps read.
 */
@SuppressLint("UseSparseArrays")
public class MyTestDetailsFragment extends Fragment {
	/**
	 * Package id from the constructor's bundle; it is copied into packageId, which saveJsonData
	 * stores with a new package record.
	 */
	String PackId;
	String testName;
	/**
	 * Overwritten for each visible row in onCreateView, so after layout it holds the id of the
	 * last visible row.
	 */
	String test_id;
	/**
	 * Holds "downloaded" or "not_downloaded"; showNextScreen sets it for the tapped test and it
	 * reaches InstructionPageActivity as the "status_test" extra.
	 */
	String status_test_download;
	/**
	 * REQUEST_RESULT is the request code used when opening OfflineViewResultActivity.
	 */
	static final private int REQUEST_QUESTIONS = 1, REQUEST_RESULT = 2;
	/**
	 * State icons, one per row slot; slot i shows test i of mTestsList.
	 */
	ImageView[] d_icon = new ImageView[36];
	public PackageDbHelper packageDBHelper;
	/**
	 * The "val" argument, or 1 when the fragment has no arguments.
	 */
	int fragVal;
	String isFullPackages;
	/**
	 * Package ids read from PackageDbHelper in onCreate; when they include the dashboard's current
	 * package id, every visible row shows the downloaded icon and gets no tap handler.
	 */
	ArrayList<String> dowloadedPackages = new ArrayList<String>();
	/**
	 * Filled only by the four-argument constructor, with val mapped to the test list passed in.
	 */
	HashMap<Integer, ArrayList<StudentTestListPOJO>> map = new HashMap<Integer, ArrayList<StudentTestListPOJO>>();
	List<Integer> listIDs = new ArrayList<Integer>();
	List<Integer> listTestID = new ArrayList<Integer>();
	/**
	 * Picks dbHandlerSD over dbHandler when reading result counts and is passed to
	 * OfflineViewResultActivity; it starts false.
	 */
	boolean isSDCARD = false;
	/**
	 * While jsonData.xdata is read, aDataRow holds the current line and aDataRow2 gathers each
	 * line followed by a newline.
	 */
	String aDataRow = "";
	String aDataRow2 = "";
	/**
	 * Questions parsed by getQuestions, at most numQuestions per section.
	 */
	ArrayList<QuestionDetailPOJO> mTotalQuestionsList;
	DatabaseHandler dbHandler;
	DatabaseHandlerSD dbHandlerSD;
	Contact contact;
	String tot_ques, title_name, attempted, SubName;
	String notAttempted, PacName;
	String correctAnswer;
	String incorrectAnswer;
	/**
	 * Raw question-list reply kept by getQuestions; saveJsonData writes it out as jsonData.xdata.
	 */
	String responceData;
	/**
	 * Tests shown on this page; list index i is row slot i and also the index captured by that
	 * row's tap handler.
	 */
	ArrayList<StudentTestListPOJO> mTestsList;
	/**
	 * Returned by isPackageAlreadyExistinDB when the package cursor is null; it stays false.
	 */
	private boolean isCurrentTestCompleted = false;
	/**
	 * Full question count of each section as text, in reply order, including questions past the
	 * numQuestions cap.
	 */
	ArrayList<String> sectionTotalQuesCounts = new ArrayList<String>();
	/**
	 * Created and opened in onCreateView only for paid lists (isFreeTestActivity false), and each
	 * use sits behind the same check.
	 */
	TempDatabaseHandler tempDBHelper = null;
	boolean isFreeTestActivity;
	/**
	 * testlist.xdata contents as last read by isTestDownloaded, or empty from onCreate;
	 * saveJsonData appends the new test and writes the whole array back to the file.
	 */
	JsonArray downloadedTests;
	String urlActual;
	String packageName;
	String imageUrl;
	String subjectName;
	/**
	 * Keys for the extras sent to OfflineViewResultActivity; TAG_TEST_ID is also the key read from
	 * each testlist.xdata entry.
	 */
	private static final String TAG_TEST_ID = "testid";
	private static final String TAG_TEST_NAME = "testname";
	private static final String TAG_STATUS = "status";
	private static final String TAG_TOTAL_QUES = "total_ques";
	private static final String TAG_ATTEMPTED = "attempted";
	private static final String TAG_NOT_ATTEMPTED = "notAttempted";
	private static final String TAG_CORRECT = "correct_answer";
	private static final String TAG_INCORRECT = "incorrect_answer";
	private static final String TAG_QUESTION_TIME = "question_time";
	private static final String TAG_TIMELEFT = "time_left";
	private static final String TAG_TEST_STU_NAME = "stuName";
	SharedPreferences mPref;
	SharedPreferences.Editor editor;
	/**
	 * Preference keys taken from string resources in onCreate: the user name goes into saved test
	 * records and the user id into the instruction request.
	 */
	private String USER_NAME_KEY, USER_ID_KEY;
	String packageId;
	/**
	 * Test settings taken from the instruction reply in onDataResponseFromService; numQuestions
	 * caps questions per section in getQuestions and the others go into the saved test record.
	 */
	String numQuestions;
	String marksPerQuestion;
	String PurchaseOn;
	String negativeMarking;
	String numTime;
	String tName;
	String sectionName;
	/**
	 * Copies of DashboardActivityData values, refreshed on each tap in showNextScreen.
	 */
	String ExpriedOn;
	String PackageId;
	String TestName;
	/**
	 * Payment flag for a test from the temp table; "p" marks a test that needs purchase while the
	 * package is not bought.
	 */
	String paymentVal;
	/**
	 * Opened in onCreate; onDownloaded opens and closes it again around each save.
	 */
	private TestDBHelper testDBHelper;

	/**
	 * When the framework re-creates the fragment through this constructor, only the arguments
	 * survive: onCreate takes mTestsList back from them, while PacName, SubName and PackId stay null.
	 */
	public MyTestDetailsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageDbHelper pdb = new PackageDbHelper(getActivity());
		// Without arguments the value falls back to 1; the next line reads the free-test flag from
		// the same arguments.
		fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
		isFreeTestActivity = getArguments().getBoolean("isFreeTestActivity");
		// mTestsList is null only when the framework re-created the fragment through the empty
		// constructor. The list is then rebuilt from the stored JSON, with a TypeToken so that
		// Gson yields StudentTestListPOJO elements rather than maps.
		if (mTestsList == null)
			mTestsList = new Gson().fromJson(getArguments().getString("tests"), new TypeToken<ArrayList<StudentTestListPOJO>>() {}.getType());
		// Read once here; onCreateView compares the dashboard's package id against this list.
		dowloadedPackages = pdb.getDownloadePackagesList();
		// Filled by getQuestions with image names from question parts and options.
		imageslist = new ArrayList<String>();
		mTotalQuestionsList = new ArrayList<QuestionDetailPOJO>();
		testDBHelper = new TestDBHelper(getActivity());
		packageDBHelper = new PackageDbHelper(getActivity());
		testDBHelper.open();
		// Starts empty; isTestDownloaded replaces it with the file contents whenever
		// testlist.xdata parses as an array.
		downloadedTests = new JsonArray();
		packageName = packageName;
		imageUrl = DashboardActivityData.getPackage_ImageUrl();
		// SubName is null after re-creation through the empty constructor, and subjectName then
		// goes null into a new package record.
		subjectName = SubName;
		// Private preferences file named by a string resource; USER_ID_KEY and USER_NAME_KEY below
		// index into it.
		mPref = getActivity().getSharedPreferences(getResources().getString(R.string.MY_PREFRENCE), getActivity().MODE_PRIVATE);
		USER_NAME_KEY = getResources().getString(R.string.Pref_usrname_Key);
		USER_ID_KEY = getResources().getString(R.string.Pref_stuID_Key);

	}

	/**
	 * val, the free-test flag and the test list go into the arguments so they outlast re-creation.
	 * The bundle values live only in fields.
	 */
	public MyTestDetailsFragment(int val, ArrayList<StudentTestListPOJO> TestsList, boolean isFreeTestActivity, Bundle bundle) {
		// The bundle must hold these keys; a null bundle throws here before any arguments are set.
		PacName = bundle.getString("package_name");
		SubName = bundle.getString("subject_name");
		PackId = bundle.getString("package_id");
		packageId = PackId;
		mTestsList = new ArrayList<StudentTestListPOJO>();
		// mTestsList becomes the caller's own list, while the arguments keep a JSON snapshot taken
		// at this moment.
		mTestsList = TestsList;
		Bundle args = new Bundle();
		args.putInt("val", val);
		args.putBoolean("isFreeTestActivity", isFreeTestActivity);
		// Gson writes the whole list so that onCreate can rebuild it after re-creation.
		args.putString("tests", new Gson().toJson(TestsList));
		setArguments(args);
		map.put(val, TestsList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.mytest_details_fragment, container, false);
		// Result counts are read through this handler; showNextScreen opens it and closes it on
		// each tap.
		dbHandler = new DatabaseHandler(getActivity());
		// dbHandlerSD exists only when the SD card state is true; the result path closes it under
		// the same test.
		if (FragmentUtils.getSdCardState()) {
			dbHandlerSD = new DatabaseHandlerSD(getActivity());
		}
		if (!isFreeTestActivity) {
			// Initialize tempDBHelper here...
			tempDBHelper = new TempDatabaseHandler(getActivity());
			tempDBHelper.open();
		}
		// One Contact is reused for every result lookup; only its test id is set.
		contact = new Contact();

		// The layout must define r1 to r36; each RelativeLayout is one tappable row slot.
		RelativeLayout r1 = (RelativeLayout) rootView.findViewById(R.id.r1);
		RelativeLayout r2 = (RelativeLayout) rootView.findViewById(R.id.r2);
		RelativeLayout r3 = (RelativeLayout) rootView.findViewById(R.id.r3);
		RelativeLayout r4 = (RelativeLayout) rootView.findViewById(R.id.r4);
		RelativeLayout r5 = (RelativeLayout) rootView.findViewById(R.id.r5);
		RelativeLayout r6 = (RelativeLayout) rootView.findViewById(R.id.r6);
		RelativeLayout r7 = (RelativeLayout) rootView.findViewById(R.id.r7);
		RelativeLayout r8 = (RelativeLayout) rootView.findViewById(R.id.r8);
		RelativeLayout r9 = (RelativeLayout) rootView.findViewById(R.id.r9);
		RelativeLayout r10 = (RelativeLayout) rootView.findViewById(R.id.r10);
		RelativeLayout r11 = (RelativeLayout) rootView.findViewById(R.id.r11);
		RelativeLayout r12 = (RelativeLayout) rootView.findViewById(R.id.r12);

		RelativeLayout r13 = (RelativeLayout) rootView.findViewById(R.id.r13);
		RelativeLayout r14 = (RelativeLayout) rootView.findViewById(R.id.r14);
		RelativeLayout r15 = (RelativeLayout) rootView.findViewById(R.id.r15);
		RelativeLayout r16 = (RelativeLayout) rootView.findViewById(R.id.r16);
		RelativeLayout r17 = (RelativeLayout) rootView.findViewById(R.id.r17);
		RelativeLayout r18 = (RelativeLayout) rootView.findViewById(R.id.r18);
		RelativeLayout r19 = (RelativeLayout) rootView.findViewById(R.id.r19);
		RelativeLayout r20 = (RelativeLayout) rootView.findViewById(R.id.r20);
		RelativeLayout r21 = (RelativeLayout) rootView.findViewById(R.id.r21);

		RelativeLayout r22 = (RelativeLayout) rootView.findViewById(R.id.r22);
		RelativeLayout r23 = (RelativeLayout) rootView.findViewById(R.id.r23);
		RelativeLayout r24 = (RelativeLayout) rootView.findViewById(R.id.r24);
		RelativeLayout r25 = (RelativeLayout) rootView.findViewById(R.id.r25);
		RelativeLayout r26 = (RelativeLayout) rootView.findViewById(R.id.r26);
		RelativeLayout r27 = (RelativeLayout) rootView.findViewById(R.id.r27);
		RelativeLayout r28 = (RelativeLayout) rootView.findViewById(R.id.r28);
		RelativeLayout r29 = (RelativeLayout) rootView.findViewById(R.id.r29);
		RelativeLayout r30 = (RelativeLayout) rootView.findViewById(R.id.r30);

		RelativeLayout r31 = (RelativeLayout) rootView.findViewById(R.id.r31);
		RelativeLayout r32 = (RelativeLayout) rootView.findViewById(R.id.r32);
		RelativeLayout r33 = (RelativeLayout) rootView.findViewById(R.id.r33);
		RelativeLayout r34 = (RelativeLayout) rootView.findViewById(R.id.r34);
		RelativeLayout r35 = (RelativeLayout) rootView.findViewById(R.id.r35);
		RelativeLayout r36 = (RelativeLayout) rootView.findViewById(R.id.r36);

		// Row images tlr_22 to tlr_362, gathered into iv2 below.
		ImageView iv22 = (ImageView) rootView.findViewById(R.id.tlr_22);
		ImageView iv32 = (ImageView) rootView.findViewById(R.id.tlr_32);
		ImageView iv42 = (ImageView) rootView.findViewById(R.id.tlr_42);
		ImageView iv52 = (ImageView) rootView.findViewById(R.id.tlr_52);
		ImageView iv62 = (ImageView) rootView.findViewById(R.id.tlr_62);
		ImageView iv72 = (ImageView) rootView.findViewById(R.id.tlr_72);
		ImageView iv82 = (ImageView) rootView.findViewById(R.id.tlr_82);
		ImageView iv92 = (ImageView) rootView.findViewById(R.id.tlr_92);
		ImageView iv102 = (ImageView) rootView.findViewById(R.id.tlr_102);
		ImageView iv112 = (ImageView) rootView.findViewById(R.id.tlr_112);
		ImageView iv122 = (ImageView) rootView.findViewById(R.id.tlr_122);
		ImageView iv132 = (ImageView) rootView.findViewById(R.id.tlr_132);
		ImageView iv142 = (ImageView) rootView.findViewById(R.id.tlr_142);
		ImageView iv152 = (ImageView) rootView.findViewById(R.id.tlr_152);
		ImageView iv162 = (ImageView) rootView.findViewById(R.id.tlr_162);
		ImageView iv172 = (ImageView) rootView.findViewById(R.id.tlr_172);
		ImageView iv182 = (ImageView) rootView.findViewById(R.id.tlr_182);
		ImageView iv192 = (ImageView) rootView.findViewById(R.id.tlr_192);
		ImageView iv202 = (ImageView) rootView.findViewById(R.id.tlr_202);
		ImageView iv212 = (ImageView) rootView.findViewById(R.id.tlr_212);
		ImageView iv222 = (ImageView) rootView.findViewById(R.id.tlr_222);
		ImageView iv232 = (ImageView) rootView.findViewById(R.id.tlr_232);
		ImageView iv242 = (ImageView) rootView.findViewById(R.id.tlr_242);
		ImageView iv252 = (ImageView) rootView.findViewById(R.id.tlr_252);
		ImageView iv262 = (ImageView) rootView.findViewById(R.id.tlr_262);
		ImageView iv272 = (ImageView) rootView.findViewById(R.id.tlr_272);
		ImageView iv282 = (ImageView) rootView.findViewById(R.id.tlr_282);
		ImageView iv292 = (ImageView) rootView.findViewById(R.id.tlr_292);
		ImageView iv302 = (ImageView) rootView.findViewById(R.id.tlr_302);
		ImageView iv312 = (ImageView) rootView.findViewById(R.id.tlr_312);
		ImageView iv322 = (ImageView) rootView.findViewById(R.id.tlr_322);
		ImageView iv332 = (ImageView) rootView.findViewById(R.id.tlr_332);
		ImageView iv342 = (ImageView) rootView.findViewById(R.id.tlr_342);
		ImageView iv352 = (ImageView) rootView.findViewById(R.id.tlr_352);
		ImageView iv362 = (ImageView) rootView.findViewById(R.id.tlr_362);

		// Row titles; test_txtview_1 to test_txtview_36 must exist in the layout too.
		TextView tv1 = (TextView) rootView.findViewById(R.id.test_txtview_1);
		TextView tv2 = (TextView) rootView.findViewById(R.id.test_txtview_2);
		TextView tv3 = (TextView) rootView.findViewById(R.id.test_txtview_3);
		TextView tv4 = (TextView) rootView.findViewById(R.id.test_txtview_4);
		TextView tv5 = (TextView) rootView.findViewById(R.id.test_txtview_5);
		TextView tv6 = (TextView) rootView.findViewById(R.id.test_txtview_6);
		TextView tv7 = (TextView) rootView.findViewById(R.id.test_txtview_7);
		TextView tv8 = (TextView) rootView.findViewById(R.id.test_txtview_8);
		TextView tv9 = (TextView) rootView.findViewById(R.id.test_txtview_9);
		TextView tv10 = (TextView) rootView.findViewById(R.id.test_txtview_10);
		TextView tv11 = (TextView) rootView.findViewById(R.id.test_txtview_11);
		TextView tv12 = (TextView) rootView.findViewById(R.id.test_txtview_12);
		TextView tv13 = (TextView) rootView.findViewById(R.id.test_txtview_13);
		TextView tv14 = (TextView) rootView.findViewById(R.id.test_txtview_14);
		TextView tv15 = (TextView) rootView.findViewById(R.id.test_txtview_15);
		TextView tv16 = (TextView) rootView.findViewById(R.id.test_txtview_16);
		TextView tv17 = (TextView) rootView.findViewById(R.id.test_txtview_17);

		TextView tv18 = (TextView) rootView.findViewById(R.id.test_txtview_18);
		TextView tv19 = (TextView) rootView.findViewById(R.id.test_txtview_19);
		TextView tv20 = (TextView) rootView.findViewById(R.id.test_txtview_20);
		TextView tv21 = (TextView) rootView.findViewById(R.id.test_txtview_21);
		TextView tv22 = (TextView) rootView.findViewById(R.id.test_txtview_22);
		TextView tv23 = (TextView) rootView.findViewById(R.id.test_txtview_23);
		TextView tv24 = (TextView) rootView.findViewById(R.id.test_txtview_24);
		TextView tv25 = (TextView) rootView.findViewById(R.id.test_txtview_25);
		TextView tv26 = (TextView) rootView.findViewById(R.id.test_txtview_26);
		TextView tv27 = (TextView) rootView.findViewById(R.id.test_txtview_27);
		TextView tv28 = (TextView) rootView.findViewById(R.id.test_txtview_28);
		TextView tv29 = (TextView) rootView.findViewById(R.id.test_txtview_29);
		TextView tv30 = (TextView) rootView.findViewById(R.id.test_txtview_30);
		TextView tv31 = (TextView) rootView.findViewById(R.id.test_txtview_31);
		TextView tv32 = (TextView) rootView.findViewById(R.id.test_txtview_32);
		TextView tv33 = (TextView) rootView.findViewById(R.id.test_txtview_33);
		TextView tv34 = (TextView) rootView.findViewById(R.id.test_txtview_34);
		TextView tv35 = (TextView) rootView.findViewById(R.id.test_txtview_35);
		TextView tv36 = (TextView) rootView.findViewById(R.id.test_txtview_36);

		// State icons d_icon1 to d_icon36, kept in the field array for the row loop.
		ImageView d1 = (ImageView) rootView.findViewById(R.id.d_icon1);
		ImageView d2 = (ImageView) rootView.findViewById(R.id.d_icon2);
		ImageView d3 = (ImageView) rootView.findViewById(R.id.d_icon3);
		ImageView d4 = (ImageView) rootView.findViewById(R.id.d_icon4);
		ImageView d5 = (ImageView) rootView.findViewById(R.id.d_icon5);
		ImageView d6 = (ImageView) rootView.findViewById(R.id.d_icon6);
		ImageView d7 = (ImageView) rootView.findViewById(R.id.d_icon7);
		ImageView d8 = (ImageView) rootView.findViewById(R.id.d_icon8);
		ImageView d9 = (ImageView) rootView.findViewById(R.id.d_icon9);
		ImageView d10 = (ImageView) rootView.findViewById(R.id.d_icon10);
		ImageView d11 = (ImageView) rootView.findViewById(R.id.d_icon11);
		ImageView d12 = (ImageView) rootView.findViewById(R.id.d_icon12);
		ImageView d13 = (ImageView) rootView.findViewById(R.id.d_icon13);
		ImageView d14 = (ImageView) rootView.findViewById(R.id.d_icon14);
		ImageView d15 = (ImageView) rootView.findViewById(R.id.d_icon15);
		ImageView d16 = (ImageView) rootView.findViewById(R.id.d_icon16);
		ImageView d17 = (ImageView) rootView.findViewById(R.id.d_icon17);
		ImageView d18 = (ImageView) rootView.findViewById(R.id.d_icon18);
		ImageView d19 = (ImageView) rootView.findViewById(R.id.d_icon19);
		ImageView d20 = (ImageView) rootView.findViewById(R.id.d_icon20);
		ImageView d21 = (ImageView) rootView.findViewById(R.id.d_icon21);
		ImageView d22 = (ImageView) rootView.findViewById(R.id.d_icon22);
		ImageView d23 = (ImageView) rootView.findViewById(R.id.d_icon23);
		ImageView d24 = (ImageView) rootView.findViewById(R.id.d_icon24);
		ImageView d25 = (ImageView) rootView.findViewById(R.id.d_icon25);
		ImageView d26 = (ImageView) rootView.findViewById(R.id.d_icon26);
		ImageView d27 = (ImageView) rootView.findViewById(R.id.d_icon27);
		ImageView d28 = (ImageView) rootView.findViewById(R.id.d_icon28);
		ImageView d29 = (ImageView) rootView.findViewById(R.id.d_icon29);
		ImageView d30 = (ImageView) rootView.findViewById(R.id.d_icon30);
		ImageView d31 = (ImageView) rootView.findViewById(R.id.d_icon31);
		ImageView d32 = (ImageView) rootView.findViewById(R.id.d_icon32);
		ImageView d33 = (ImageView) rootView.findViewById(R.id.d_icon33);
		ImageView d34 = (ImageView) rootView.findViewById(R.id.d_icon34);
		ImageView d35 = (ImageView) rootView.findViewById(R.id.d_icon35);
		ImageView d36 = (ImageView) rootView.findViewById(R.id.d_icon36);

		// The arrays let the row loop address slot i directly; each holds 36 entries.
		TextView[] tv = new TextView[36];
		ImageView[] iv2 = new ImageView[36];
		RelativeLayout[] r = new RelativeLayout[36];
		r[0] = r1;
		r[1] = r2;
		r[2] = r3;
		r[3] = r4;
		r[4] = r5;
		r[5] = r6;
		r[6] = r7;
		r[7] = r8;

		r[8] = r9;
		r[9] = r10;
		r[10] = r11;
		r[11] = r12;

		r[12] = r13;
		r[13] = r14;
		r[14] = r15;
		r[15] = r16;
		r[16] = r17;
		r[17] = r18;
		r[18] = r19;
		r[19] = r20;
		r[20] = r21;
		r[21] = r22;
		r[22] = r23;
		r[23] = r24;
		r[24] = r25;
		r[25] = r26;
		r[26] = r27;
		r[27] = r28;
		r[28] = r29;
		r[29] = r30;
		r[30] = r31;
		r[31] = r32;
		r[32] = r33;
		r[33] = r34;
		r[34] = r35;
		r[35] = r36;

		tv[0] = tv1;
		tv[1] = tv2;

		tv[2] = tv3;
		tv[3] = tv4;

		tv[4] = tv5;

		tv[5] = tv6;

		tv[6] = tv7;
		tv[7] = tv8;

		tv[8] = tv9;
		tv[9] = tv10;
		tv[10] = tv11;
		tv[11] = tv12;

		tv[12] = tv13;

		tv[13] = tv14;

		tv[14] = tv15;

		tv[15] = tv16;
		tv[16] = tv17;
		tv[17] = tv18;
		tv[18] = tv19;
		tv[19] = tv20;
		tv[20] = tv21;
		tv[21] = tv22;
		tv[22] = tv23;
		tv[23] = tv24;
		tv[24] = tv25;
		tv[25] = tv26;
		tv[26] = tv27;
		tv[27] = tv28;
		tv[28] = tv29;
		tv[29] = tv30;
		tv[30] = tv31;
		tv[31] = tv32;
		tv[32] = tv33;
		tv[33] = tv34;
		tv[34] = tv35;
		tv[35] = tv36;

		// iv2 is filled from index 1, so iv2[0] stays null.
		iv2[1] = iv22;
		iv2[2] = iv32;
		iv2[3] = iv42;
		iv2[4] = iv52;
		iv2[5] = iv62;
		iv2[6] = iv72;
		iv2[7] = iv82;
		iv2[8] = iv92;

		iv2[9] = iv102;
		iv2[10] = iv112;
		iv2[11] = iv122;
		iv2[12] = iv132;
		iv2[13] = iv142;
		iv2[14] = iv152;
		iv2[15] = iv162;
		iv2[16] = iv172;
		iv2[17] = iv182;
		iv2[18] = iv192;
		iv2[19] = iv202;
		iv2[20] = iv212;
		iv2[21] = iv222;
		iv2[22] = iv232;
		iv2[23] = iv242;
		iv2[24] = iv252;
		iv2[25] = iv262;
		iv2[26] = iv272;
		iv2[27] = iv282;
		iv2[28] = iv292;
		iv2[29] = iv302;
		iv2[30] = iv312;
		iv2[31] = iv322;
		iv2[32] = iv332;
		iv2[33] = iv342;
		iv2[34] = iv352;
		iv2[35] = iv362;

		d_icon[0] = d1;
		d_icon[1] = d2;
		d_icon[2] = d3;
		d_icon[3] = d4;
		d_icon[4] = d5;
		d_icon[5] = d6;
		d_icon[6] = d7;
		d_icon[7] = d8;

		d_icon[8] = d9;
		d_icon[9] = d10;
		d_icon[10] = d11;
		d_icon[11] = d12;

		d_icon[12] = d13;
		d_icon[13] = d14;
		d_icon[14] = d15;
		d_icon[15] = d16;
		d_icon[16] = d17;
		d_icon[17] = d18;
		d_icon[18] = d19;
		d_icon[19] = d20;
		d_icon[20] = d21;

		d_icon[21] = d22;
		d_icon[22] = d23;
		d_icon[23] = d24;
		d_icon[24] = d25;
		d_icon[25] = d26;
		d_icon[26] = d27;
		d_icon[27] = d28;
		d_icon[28] = d29;
		d_icon[29] = d30;
		d_icon[30] = d31;

		d_icon[31] = d32;
		d_icon[32] = d33;
		d_icon[33] = d34;
		d_icon[34] = d35;
		d_icon[35] = d36;

		// Every slot starts hidden, so slots past the end of the list and rows with one-character
		// names stay hidden. A TextView must be selected before a marquee ellipsize will scroll.
		for (int i = 0; i < 36; i++) {
			d_icon[i].setVisibility(View.GONE);
			r[i].setVisibility(View.GONE);
			tv[i].setVisibility(View.GONE);
			tv[i].setSelected(true);
		}

		// Row i of mTestsList goes into slot i of the 36-slot arrays.
		int size = mTestsList.size();
		for (int i = 0; i < size; i++) {
			// The final copy lets the tap handler use this row's position after the loop has moved
			// on.
			final int index;
			index = i;
			testName = mTestsList.get(i).getTestName();
			final String testId = mTestsList.get(i).getTestId();
			title_name = mTestsList.get(i).getSectionName();
			// A name of zero or one character leaves the slot hidden and without a tap handler.
			if (testName.length() > 1) {
				r[i].setVisibility(View.VISIBLE);
				tv[i].setVisibility(View.VISIBLE);
				d_icon[i].setVisibility(View.VISIBLE);

				// Width and height are set in pixels on the icon's existing layout params, before
				// the first layout pass.
				ViewGroup.LayoutParams params = d_icon[i].getLayoutParams();
				params.width = 40;
				params.height = 40;

				tv[i].setText(testName);

				final String status = mTestsList.get(i).gettStatus();

				mTestsList.get(i).getPayment();

				test_id = mTestsList.get(i).getTestId();

				isFullPackages = DashboardActivityData.is_full_purchased;
				Log.v("isFullPackages", "" + isFullPackages);

				// When the dashboard's current package is already downloaded, every visible row
				// gets the downloaded icon and no tap handler, so taps do nothing.
				if (!dowloadedPackages.contains(DashboardActivityData.getPackageID())) {

					// Status matching here ignores case; a status other than c, n or p keeps the
					// icon from the layout.
					if (status.equalsIgnoreCase("c")) {
						d_icon[i].setImageResource(R.drawable.veiw_result_bg);
					}

					// For a new test the icon shows play when testlist.xdata lists the test and
					// download otherwise; status_test_download follows the same choice.
					if (status.equalsIgnoreCase("n")) {

						String testIdnew = mTestsList.get(i).getTestId();
						if (isTestDownloaded(testIdnew)) {
							status_test_download = "downloaded";
							d_icon[i].setImageResource(R.drawable.play_test);
						} else {
							status_test_download = "not_downloaded";
							d_icon[i].setImageResource(R.drawable.download_test);
						}

					}

					if (status.equalsIgnoreCase("p")) {
						d_icon[i].setImageResource(R.drawable.play_test);
					}

					if (!isFreeTestActivity) {

						// Each row gets a random view id and the temp table stores the pair
						// (testId, id), so the tap handler can find the test from v.getId(). For
						// example, id 123456789 saved with test 57 leads a tap on that row back to
						// test 57.
						Random rand = new Random();
						r[i].setId(rand.nextInt(999999999));
						System.out.println("Image View ID=" + r[i].getId());
						if (tempDBHelper.insertIntoTestIDTable(testId, r[i].getId()) > 0) {
							System.out.println("Index Inserted");
						}

						// This row's payment flag, used for the red badge after the row branch.
						paymentVal = tempDBHelper.getTestPayment(testId);

					}

					r[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (!isFreeTestActivity) {

								int id = v.getId();

								// The test id and payment flag are read from the temp table at tap
								// time rather than from the loop variables.
								String testIdVal = tempDBHelper.getTestIdByViewID(id);
								paymentVal = tempDBHelper.getTestPayment(testIdVal);

								// Any is_purchased string containing "1" opens every test.
								// Otherwise a test flagged "p" asks the user to buy first, and any
								// other test opens.
								if (DashboardActivityData.is_purchased.contains("1")) {
									showNextScreen(index);
								} else if (paymentVal.equals("p")) {
									AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
									d.setTitle("Alert");
									d.setCancelable(false);
									d.setMessage("You have not purchased this package, do you want to purchase this package?");
									d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Yes opens WebViewActivity with the extra "Vd"; No
											// only closes the dialog.
											Intent webViewIntent = new Intent(getActivity(), WebViewActivity.class);
											webViewIntent.putExtra("Vd", "VD");
											startActivity(webViewIntent);
										}
									});
									d.setNegativeButton("No", null);
									d.show();

								} else {
									showNextScreen(index);
								}

							} else {
								showNextScreen(index);
							}

						}
					});
				} else {
					d_icon[i].setImageResource(R.drawable.downloaded);
				}

			}

			// This check sits outside the name-length test and reads paymentVal as last assigned,
			// which for a visible row of an undownloaded package is that row's own flag. While the
			// package is not bought, a paid row shows a red start icon at 40% opacity.
			if (!isFreeTestActivity) {
				if (DashboardActivityData.is_purchased.contains("0")) {
					if (paymentVal != null && paymentVal.equals("p")) {
						d_icon[i].setImageResource(R.drawable.start_bg_red);
						d_icon[i].setAlpha(0.4f);
					}
				}
			}
		}

		return rootView;
	}

	/**
	 * When the file is missing, DownloadFile fetches it and then calls back here with an empty url
	 * to open it, only once the file exists.
	 */
	public void showPdf(final String url, String fileName) {
		// Looks only in the pdf folder at the external storage root, by file name.
		File pdfFile = new File(Environment.getExternalStorageDirectory() + "/pdf/" + fileName);
		if (!pdfFile.exists()) {
			Log.v("download file", "" + pdfFile);
			new DownloadFile().execute(url, fileName);
		} else {
			Uri path = Uri.fromFile(pdfFile);

			// Setting the intent for pdf reader
			Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
			pdfIntent.setDataAndType(path, "application/pdf");
			pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			try {
				startActivity(pdfIntent);
			} catch (ActivityNotFoundException e) {
				// With no app that handles application/pdf, startActivity throws and a toast shows
				// instead.
				Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns true only when testlist.xdata in the internal download root lists an entry whose
	 * testid equals testId exactly. A missing root, a missing or unreadable file, or JSON that is
	 * not an array gives false.
	 */
	private Boolean isTestDownloaded(String testId) {
		String strRootPath = "DownloadedTestsList/eduwizards";
		File rootFolder;
		File testsFile;
		Boolean flag = false;
		JsonUtils jsonUtilObj = null;
		String rootPath = getActivity().getFilesDir().getAbsolutePath() + "/" + strRootPath;
		String testPath = rootPath + "/" + testId;
		String strTestListFileName = "testlist.xdata";
		rootFolder = new File(rootPath);
		if (rootFolder.exists()) {
			File testFolder = new File(testPath);
			// flag records whether the test's own folder exists, but the return value rests on the
			// list file alone.
			flag = testFolder.exists();
			testsFile = new File(rootFolder, strTestListFileName);
			FileInputStream fileInputStream;
			try {
				// A missing testlist.xdata throws FileNotFoundException, which is an IOException,
				// so it lands in the catch and the method returns false.
				fileInputStream = new FileInputStream(testsFile);

				DataInputStream inputStream = new DataInputStream(fileInputStream);
				BufferedReader inputReader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuffer stringBuffer = new StringBuffer();
				String inputString = null;
				// readLine drops line ends, so each line is joined back with a newline before
				// parsing.
				while ((inputString = inputReader.readLine()) != null) {
					stringBuffer.append(inputString + "\n");
				}
				System.out.println(stringBuffer.toString());
				jsonUtilObj = new JsonUtils(stringBuffer.toString());
				// As a side effect downloadedTests now holds the file's array, which saveJsonData
				// later extends; the loop returns at the first match.
				if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
					downloadedTests = jsonUtilObj.getJsonArray();
					for (int i = 0; i < downloadedTests.size(); i++) {
						if (downloadedTests.get(i).getAsJsonObject().get(TAG_TEST_ID).getAsString().equals(testId))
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
	 * Routes a tapped test. "c" with stored question rows opens the offline result; "c" without
	 * them goes through NativeServiceCall. "p" also records the sitting's given test id in StudentInfo. Any other
	 * status fetches instructions if the test is not downloaded, or opens InstructionPageActivity
	 * if it is. Matching here is case-sensitive, unlike the icon choice in onCreateView.
	 */
	private void showNextScreen(final int index) {
		// Dashboard values are read fresh on each tap; saveJsonData and the instruction intents
		// read these fields.
		PurchaseOn = DashboardActivityData.getPurchaseOn();
		ExpriedOn = DashboardActivityData.getExpriedOn();
		TestName = DashboardActivityData.getTestName();
		PackageId = DashboardActivityData.getPackageID();
		packageName = DashboardActivityData.getPackage_name();

		System.out.println(PurchaseOn + ExpriedOn + PackageId + TestName + packageName);
		final StudentTestListPOJO curStudentPojo = mTestsList.get(index);
		curStudentPojo.getTestName();
		curStudentPojo.getGivenTestId();
		// A status of "C" is not treated as completed here and reaches the instruction block
		// below.
		if (curStudentPojo.gettStatus().equals("c")) {
			Boolean flag;
			// Function to check before if Test is Complete or not
			flag = dbHandler.checkQuestionTableSize(curStudentPojo.getTestId());
			Log.v("flag", "" + flag);
			if (flag) {
				Log.v("flag", "true");
				// A non-cancelable progress dialog with a transparent background and the loader
				// drawable covers the wait; onPostExecute dismisses it.
				final ProgressDialog ringPD = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
				ringPD.setIndeterminate(false);
				ringPD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				ringPD.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.anim.loader));
				ringPD.setMessage("Please Wait...");
				ringPD.setCancelable(false);
				ringPD.show();
				// Counts and question times come from the local database on a worker thread.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						ArrayList<String> qTime;
						if (isSDCARD) {
							dbHandlerSD.open();
							contact.setTestId(curStudentPojo.getTestId());
							// Each count becomes a string for the intent extras; contact carries
							// only the test id.
							tot_ques = String.valueOf(dbHandlerSD.getContactsCount(contact));
							attempted = String.valueOf(dbHandlerSD.getAttemptedCount(contact));
							notAttempted = String.valueOf(dbHandlerSD.getNotAttemptedCount(contact));
							correctAnswer = String.valueOf(dbHandlerSD.getCorrectCount(contact));
							incorrectAnswer = String.valueOf(dbHandlerSD.getInCorrectCount(contact));
							qTime = dbHandlerSD.getQuestionTime(contact);

						} else {
							dbHandler.open();
							Log.v("kjcn", "text id " + curStudentPojo.getTestId());
							contact.setTestId(curStudentPojo.getTestId());
							tot_ques = String.valueOf(dbHandler.getContactsCount(contact));
							attempted = String.valueOf(dbHandler.getAttemptedCount(contact));
							notAttempted = String.valueOf(dbHandler.getNotAttemptedCount(contact));
							correctAnswer = String.valueOf(dbHandler.getCorrectCount(contact));
							incorrectAnswer = String.valueOf(dbHandler.getInCorrectCount(contact));
							qTime = dbHandler.getQuestionTime(contact);
						}
						File myFile;
						// The jsonData.xdata path follows the SD card state, which can differ from
						// the isSDCARD flag used for the counts.
						if (FragmentUtils.getSdCardState())
							myFile = new File(FragmentUtils.getSdcardPath(getActivity()) + "/" + "DownloadedTestsList/eduwizards/" + curStudentPojo.getTestId()
									+ "/jsonData.xdata");
						else
							myFile = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "DownloadedTestsList/eduwizards/"
									+ curStudentPojo.getTestId() + "/jsonData.xdata");

						FileInputStream fIn = null;
						try {
							fIn = new FileInputStream(myFile);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
						// A missing file leaves nothing to read; the result still opens from the stored answers.
						if (fIn != null) {
							BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));

							try {
								while ((aDataRow = myReader.readLine()) != null) {
									aDataRow2 += aDataRow + "\n";
								}

							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						Intent in = new Intent(getActivity(), OfflineViewResultActivity.class);
						in.putExtra(TAG_TEST_ID, curStudentPojo.getTestId());
						in.putExtra(TAG_TEST_NAME, curStudentPojo.getTestName());
						in.putExtra(TAG_STATUS, curStudentPojo.gettStatus());
						in.putExtra(TAG_TOTAL_QUES, tot_ques);
						in.putExtra(TAG_ATTEMPTED, attempted);
						in.putExtra(TAG_NOT_ATTEMPTED, notAttempted);
						in.putExtra(TAG_CORRECT, correctAnswer);
						in.putExtra(TAG_INCORRECT, incorrectAnswer);
						in.putExtra(TAG_QUESTION_TIME, qTime);
						in.putExtra("PREVIOUS_ACTIVITY", "1");
						in.putExtra("isSDCARD", isSDCARD);
						in.putExtra("subject_name", PacName);

						// Both handlers are closed before the result screen starts; dbHandlerSD is
						// closed whenever the SD state is true, whether or not it was opened.
						dbHandler.close();
						if (FragmentUtils.getSdCardState()) {
							dbHandlerSD.close();
						}
						// REQUEST_RESULT tags the request so that its result can be matched to
						// this screen.
						startActivityForResult(in, REQUEST_RESULT);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						ringPD.dismiss();
					}
				}.execute();
			} else {

				// With no local rows, the completed test's result comes from NativeServiceCall,
				// given the user id and an empty intent; the given test id is stored in
				// StudentInfo first.
				StudentInfo.setgivenTestId(curStudentPojo.getGivenTestId());
				Log.v("Getting package id free test", "" + curStudentPojo.getGivenTestId());
				Intent intent = new Intent();
				new NativeServiceCall(getActivity(), StudentInfo.getUSER_ID(), intent).NativeResult();

			}
		} else if (curStudentPojo.gettStatus().equals("p")) {
			// For "p" the download check and the StudentInfo fields set here are set again by the
			// next block.
			String testIdnew = curStudentPojo.getTestId();
			if (isTestDownloaded(testIdnew)) {
				status_test_download = "downloaded";
			} else {
				status_test_download = "not_downloaded";
			}

			StudentInfo.setStatus(curStudentPojo.gettStatus());
			StudentInfo.setTestID(curStudentPojo.getTestId());
			StudentInfo.setTestName(curStudentPojo.getTestName());

			StudentInfo.setgivenTestId(curStudentPojo.getGivenTestId());
			Log.v("Getting package id free test", "" + curStudentPojo.getGivenTestId());

			Log.v("Shahkaaal ", "Shahkaaal");
		}
		// A started test ("p") then opens its instructions as a new one does.
		if (!curStudentPojo.gettStatus().equals("c")) {
			String testIdnew = curStudentPojo.getTestId();
			if (isTestDownloaded(testIdnew)) {
				status_test_download = "downloaded";
			} else {
				status_test_download = "not_downloaded";
			}
			StudentInfo.setStatus(curStudentPojo.gettStatus());
			StudentInfo.setTestID(curStudentPojo.getTestId());
			StudentInfo.setTestName(curStudentPojo.getTestName());
			// A test not yet downloaded starts the download chain; a downloaded one opens its
			// instructions at once.
			if (status_test_download.equalsIgnoreCase("not_downloaded")) {

				// Service Call For getting Instruction
				GetTestInstructionPage instructionPage = new GetTestInstructionPage();
				// An empty stored user id falls back to a fixed id string.
				String userId = mPref.getString(USER_ID_KEY, "");
				if (userId.length() == 0)
					userId = "YOUR_APP_USER_ID";
				// The request is sent with this fragment as receiver; onDataResponseFromService
				// reads its reply and continues the chain.
				instructionPage.init(getActivity(), MyTestDetailsFragment.this, userId, StudentInfo.getTestID(), "", StudentInfo.getSTU_SCHOOL_ID());
				// sectionName is set for onDownloaded, which puts it into the instruction intent
				// once the download ends.
				sectionName = mTestsList.get(index).getSectionName();
			} else {
				Log.v("bhoochaal ", "bhoochaal");
				final ProgressDialog ringPD = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
				ringPD.setIndeterminate(false);
				ringPD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				ringPD.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.anim.loader));
				ringPD.setMessage("Please Wait...");
				ringPD.setCancelable(false);
				ringPD.show();
				// The worker thread starts InstructionPageActivity, then keeps the progress dialog
				// up for about 10 seconds before dismissing it. If building or starting the intent
				// throws, the exception is dropped and the dialog closes at once.
				new Thread(new Runnable() {
					public void run() {
						try {
							Intent nextScreen = new Intent(getActivity(), InstructionPageActivity.class);
							nextScreen.putExtra("package_name", packageName);
							nextScreen.putExtra("title_name", curStudentPojo.getTestName());
							nextScreen.putExtra("package_id", PackageId);
							nextScreen.putExtra("status_test", status_test_download);
							// "subject_name" carries PacName, the package name from the
							// constructor's bundle.
							nextScreen.putExtra("subject_name", PacName);
							nextScreen.putExtra("image_url", DashboardActivityData.getPackage_ImageUrl());
							nextScreen.putExtra("section_name", sectionName);
							startActivity(nextScreen);
							Thread.sleep(10000);
						} catch (Exception e) {
						}
						ringPD.dismiss();
					}
				}).start();
			}
		}
	}

	/**
	 * First reply in the download chain. Each key read must be present: JsonObject.get returns
	 * null for a missing key, getAsString then throws, and the chain ends.
	 */
	public void onDataResponseFromService(RequestData requestDataObj) {
		Log.v("nandani", "nandani");
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		JsonObject jsonObj = jsonUtilObj.getJsonObject();
		Log.v("finally got data ", "" + jsonObj);
		String givenTestId = jsonObj.get("given_test_id").getAsString();
		// The server's given test id replaces any earlier one in StudentInfo.
		StudentInfo.setgivenTestId(givenTestId);
		jsonObj.get("sections").getAsJsonArray();
		// The numbers stay as strings; getQuestions parses numQuestions and saveJsonData stores
		// the rest.
		numQuestions = jsonObj.get("number_of_question").getAsString();
		marksPerQuestion = jsonObj.get("marks_per_question").getAsString();
		negativeMarking = jsonObj.get("negative_marking").getAsString();
		numTime = jsonObj.get("test_time").getAsString();
		tName = jsonObj.get("test_name").getAsString();

		// The folder must exist before saveJsonData writes jsonData.xdata into it at the end of
		// the chain.
		createDirectory(StudentInfo.getTestID());
		getQuestionListByTestId();

	}

	/**
	 * The test id comes from StudentInfo, set in showNextScreen. The reply handler is named by a
	 * string that matches getQuestionListFromTestIdResponseMethod below, so both must change
	 * together.
	 */
	private void getQuestionListByTestId() {
		String testId = StudentInfo.getTestID();
		System.out.println("@@@@test id: " + testId);
		GetQuestionListFromTestIdMethods getQuestionListFromTestId = new GetQuestionListFromTestIdMethods();
		getQuestionListFromTestId.init(getActivity(), MyTestDetailsFragment.this, testId, "getQuestionListFromTestIdResponseMethod");

	}

	public void getQuestionListFromTestIdResponseMethod(RequestData requestDataObj) {

		getQuestions(requestDataObj);
	}

	/**
	 * Builds QuestionDetailPOJO objects from the sections array, fills imageslist, keeps the raw
	 * reply and moves on to the image-path request. A reply that is not a JSON object ends the
	 * chain here.
	 */
	public void getQuestions(RequestData requestDataObj) {

		System.out.println("JSONRESPONSE----------" + requestDataObj.responseData.toString());

		requestDataObj.responseData.toString();
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			JsonObject jsonObj = jsonUtilObj.getJsonObject();

			JsonArray sectionsArray = jsonObj.get("sections").getAsJsonArray();
			Log.i("GJKK", "GYGUIGIU");
			// Sections are read in reply order; each one's full question count is recorded before
			// the cap is applied.
			for (int i = 0; i < sectionsArray.size(); i++) {
				// question array

				String sectionId = sectionsArray.get(i).getAsJsonObject().get("section_id").getAsString();
				String sectionName = sectionsArray.get(i).getAsJsonObject().get("section_name").getAsString();

				JsonArray quesArray = sectionsArray.get(i).getAsJsonObject().get("questions").getAsJsonArray();

				sectionTotalQuesCounts.add("" + quesArray.size());

				for (int j = 0; j < quesArray.size(); j++) {
					System.out.println("question " + j);
					QuestionDetailPOJO quesObj = new QuestionDetailPOJO();
					// numQuestions caps each section separately. With numQuestions "30" and a
					// 45-question section, j from 0 to 29 goes into the list and 30 to 44 are
					// skipped, while sectionTotalQuesCounts records 45.
					if (j < Integer.parseInt(numQuestions)) {
						// A question whose question_id is missing or not readable as a string is
						// skipped before any of its parts are read.
						try {
							quesObj.setSectionId(sectionId);
							quesObj.setSectionName(sectionName);

							quesObj.setQuestionId(quesArray.get(j).getAsJsonObject().get("question_id").getAsString());
						} catch (Exception e) {
							continue;
						}

						// Question parts are keyed "1", "2" and so on, and reading stops at the
						// first absent key, so keys "1", "2", "4" yield two parts.
						int quesTextCount = 1;

						ArrayList<SpannableStringBuilder> quesText = new ArrayList<SpannableStringBuilder>();
						ArrayList<String> quesImage = new ArrayList<String>();
						ArrayList<String> quesImageWidth = new ArrayList<String>();
						ArrayList<String> quesImageHeight = new ArrayList<String>();

						while (quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().has("" + quesTextCount)) {

							// A text array holds styled runs. Each run's text is appended; a
							// non-empty fontType then appends fontValue as superscript for "Super"
							// and as subscript for any other value, both at 0.75 size. The run
							// ("x", "Super", "2") reads "x2" with spans on [1, 2).
							if (quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get("" + quesTextCount).getAsJsonObject().get("text").isJsonArray()) {
								JsonArray textArray = quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get("" + quesTextCount).getAsJsonObject().get("text")
										.getAsJsonArray();
								int textArraySize = textArray.size();
								SpannableStringBuilder builder = new SpannableStringBuilder("");
								for (int l = 0; l < textArraySize; l++) {
									JsonObject obj = textArray.get(l).getAsJsonObject();
									String textElement = obj.get("text").getAsString();
									String fontType = obj.get("fontType").getAsString().trim();
									builder.append(textElement);
									if (!fontType.equals("")) {
										String fontValue = obj.get("fontValue").getAsString().trim();
										if (fontType.equals("Super")) {

											int start = builder.length();
											builder.append(fontValue);
											int end = builder.length();

											builder.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											builder.setSpan(new RelativeSizeSpan((float) 0.75), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										} else {
											int start = builder.length();
											builder = builder.append(fontValue);
											int end = builder.length();

											builder.setSpan(new SubscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											builder.setSpan(new RelativeSizeSpan((float) 0.75), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										}
									}

								}
								// A styled part has no image, so empty strings keep the four part
								// lists the same length and aligned by index.
								quesText.add(builder);
								quesImage.add("");
								quesImageWidth.add("");
								quesImageHeight.add("");
							} else {

								// A plain part supplies its text, image name and image size, each
								// read as a string.
								String questionPartJson = quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get("" + quesTextCount).getAsJsonObject().toString();
								Log.i("QUESTION****", "" + questionPartJson);
								quesText.add(new SpannableStringBuilder(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get("" + quesTextCount).getAsJsonObject().get("text")
										.getAsString()));
								quesImage.add(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get("" + quesTextCount).getAsJsonObject().get("image").getAsString());
								quesImageWidth.add(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get("" + quesTextCount).getAsJsonObject().get("imgWidth")
										.getAsString());
								quesImageHeight.add(quesArray.get(j).getAsJsonObject().get("question").getAsJsonObject().get("" + quesTextCount).getAsJsonObject().get("imgHeight")
										.getAsString());
							}
							quesTextCount++;
						}

						System.out.println("Option " + quesTextCount);
						// Every part's image name goes into imageslist, including the empty
						// strings added for styled parts and any empty image field.
						if (quesImage.size() > 0)
							imageslist.addAll(quesImage);
						quesObj.setQuestionText(quesText);
						quesObj.setQuestionImage(quesImage);
						quesObj.setQuestionImageWidth(quesImageWidth);
						quesObj.setQuestionImageHeight(quesImageHeight);
						// These answer fields are required; a missing key throws out of the whole
						// method.
						quesObj.setRightOptionNo(quesArray.get(j).getAsJsonObject().get("rightOptionNo").getAsString());
						quesObj.setRightOptionID(quesArray.get(j).getAsJsonObject().get("rightOptionID").getAsString());
						quesObj.setQuestionTimeTaken(quesArray.get(j).getAsJsonObject().get("question_time_taken").getAsString());
						quesObj.setLevelName(quesArray.get(j).getAsJsonObject().get("level_name").getAsString());
						quesObj.setMarked(quesArray.get(j).getAsJsonObject().get("marked").getAsString());
						quesObj.setAnswerId(quesArray.get(j).getAsJsonObject().get("answer_id").getAsString());
						quesObj.setOptionChoose(quesArray.get(j).getAsJsonObject().get("option_choose").getAsString());

						// Options keep reply order, and only part "1" of each OptionDesc is read.
						JsonArray optionsArray = quesArray.get(j).getAsJsonObject().get("options").getAsJsonArray();
						int nOptions = optionsArray.size();
						String[] optionId = new String[nOptions];
						SpannableStringBuilder[] optionText = new SpannableStringBuilder[nOptions];
						String[] optionImage = new String[nOptions];
						String[] optionImageWidth = new String[nOptions];
						String[] optionImageHeight = new String[nOptions];

						for (int k = 0; k < nOptions; k++) {
							optionId[k] = optionsArray.get(k).getAsJsonObject().get("OptionId").getAsString();
							Log.i("**QUESTION NUMBER", "" + j);
							JsonObject optionDescObject = optionsArray.get(k).getAsJsonObject().get("OptionDesc").getAsJsonObject().get("1").getAsJsonObject();

							if (optionsArray.get(k).getAsJsonObject().get("OptionDesc").getAsJsonObject().get("1").getAsJsonObject().get("text").isJsonArray()) {
								JsonArray textArray = optionDescObject.get("text").getAsJsonArray();
								int textArraySize = textArray.size();
								SpannableStringBuilder builder = new SpannableStringBuilder("");
								for (int l = 0; l < textArraySize; l++) {
									JsonObject obj = textArray.get(l).getAsJsonObject();
									String textElement = obj.get("text").getAsString();
									String fontType = obj.get("fontType").getAsString().trim();
									builder.append(textElement);
									if (!fontType.equals("")) {
										String fontValue = obj.get("fontValue").getAsString().trim();
										if (fontType.equals("Super")) {
											int start = builder.length();
											builder.append(fontValue);
											int end = builder.length();

											builder.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											builder.setSpan(new RelativeSizeSpan((float) 0.75), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										} else {
											int start = builder.length();
											builder = builder.append(fontValue);
											int end = builder.length();

											builder.setSpan(new SubscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											builder.setSpan(new RelativeSizeSpan((float) 0.75), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										}
									}

								}
								// Same styled-run rules as for question parts, with empty image
								// fields.
								optionText[k] = builder;
								optionImage[k] = "";
								optionImageWidth[k] = "";
								optionImageHeight[k] = "";
							} else {
								optionText[k] = new SpannableStringBuilder(optionDescObject.get("text").getAsString());

								optionImage[k] = optionDescObject.get("image").getAsString();

								// Unlike question parts, only non-empty option image names enter
								// imageslist.
								if (optionImage[k].length() > 0)
									imageslist.add(optionImage[k]);

								optionImageWidth[k] = optionDescObject.get("imgWidth").getAsString();
								optionImageHeight[k] = optionDescObject.get("imgHeight").getAsString();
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
			// The raw reply is kept whole for saveJsonData, including questions past the cap.
			responceData = requestDataObj.responseData.toString();
			Log.d("NANDANI RESPONSE @@@@@@@@", responceData + "");
			getImagesSize();

		}
	}

	/**
	 * Next link in the chain; the reply comes back by name to
	 * getDownloadImagePathByTestIdResponceMethod.
	 */
	public void getImagesSize() {
		GetDownloadImagePathByTestIdMethods testCheck = new GetDownloadImagePathByTestIdMethods();
		testCheck.init(getActivity(), MyTestDetailsFragment.this, StudentInfo.getTestID(), "getDownloadImagePathByTestIdResponceMethod");

	}

	/**
	 * Reads the image archive location from "Image-Path" and starts DownloadTestZipAsync for the
	 * current StudentInfo test, on external storage when a card is available.
	 */
	public void getDownloadImagePathByTestIdResponceMethod(RequestData requestDataObj) {
		String URL;

		JsonUtils utilObj = new JsonUtils(requestDataObj.responseData.toString());
		JsonObject obj = utilObj.getJsonObject();
		URL = obj.get("Image-Path").getAsString();

		DownloadTestZipAsync download = new DownloadTestZipAsync(getActivity(), checkForexternalStorage(), StudentInfo.getTestID());
		download.execute(URL);
	}

	@SuppressLint("NewApi")
	public boolean checkForexternalStorage() {

		return FragmentUtils.getIsExternalCardAvailble(getActivity());
	}

	/**
	 * Creates the test's folder under the app's internal files directory, whatever the SD card
	 * state.
	 */
	private void createDirectory(String testId) {
		File rootFolder, testFolder;
		String strRootPath = "DownloadedTestsList/eduwizards";
		rootFolder = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + strRootPath);
		testFolder = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + strRootPath + "/" + testId);

		if (!rootFolder.exists()) {
			try {
				// mkdirs returns false on failure rather than throwing, so the catch blocks do not
				// see it; such a failure surfaces when saveJsonData writes.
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

	@Override
	public void onDetach() {
		super.onDetach();
		// On each detach, free lists included, a fresh handler opens the temp table and clears its
		// data; the deleted count is only logged.
		TempDatabaseHandler dbHandler = new TempDatabaseHandler(getActivity());
		dbHandler.open();

		int n = dbHandler.clearData();
		dbHandler.close();
		if (n > 0) {
			System.out.println("No of Rows Deleted :" + n);
		}
	}

	/**
	 * Image names gathered by getQuestions across every question parsed on this page, empty
	 * entries included.
	 */
	ArrayList<String> imageslist;

	/**
	 * Subclass of the services download task, bound to this page. Constructing it also requests
	 * the test's instructions, which its own onDataResponseFromService stores, and onDownloaded
	 * finishes the chain.
	 */
	public class DownloadTestZipAsync extends com.sytario.android.eduwizardsjeemain.services.DownloadTestZipAsync {

		public DownloadTestZipAsync(Context context, boolean isSdcardAvailable, String testId) {
			// super receives the context, storage choice and test id; context and testId are read
			// later from the base class.
			super(context, isSdcardAvailable, testId);
			GetTestInstructionPage testInstructionPage = new GetTestInstructionPage();
			// This request uses a fixed user id string and school id "0"; its reply arrives in the
			// inner onDataResponseFromService, not in the fragment's.
			testInstructionPage.init(context, DownloadTestZipAsync.this, "YOUR_APP_USER_ID", testId, "", "0");
		}

		/**
		 * Saves the question JSON and the database records, then opens InstructionPageActivity.
		 */
		@Override
		protected void onDownloaded() {
			// An earlier download from this screen closed both helpers.
			testDBHelper.open();
			packageDBHelper.open();
			// saveJsonData relies on fields set earlier in the chain: responceData,
			// marksPerQuestion, negativeMarking, numTime and sectionName.
			saveJsonData(responceData, StudentInfo.getTestID());
			testDBHelper.close();
			packageDBHelper.close();
			Toast.makeText(context, "Test downloaded successfully", Toast.LENGTH_LONG).show();

			Intent nextScreen = new Intent(getActivity(), InstructionPageActivity.class);
			nextScreen.putExtra("package_name", packageName);
			// Unlike showNextScreen, title_name carries PacName and subject_name carries SubName
			// here.
			nextScreen.putExtra("title_name", PacName);
			nextScreen.putExtra("package_id", PackageId);
			nextScreen.putExtra("status_test", status_test_download);
			nextScreen.putExtra("subject_name", SubName);
			nextScreen.putExtra("image_url", DashboardActivityData.getPackage_ImageUrl());
			nextScreen.putExtra("section_name", sectionName);

			// InstructionPageActivity opens with the status chosen at tap time, which is
			// "not_downloaded" on this path.
			startActivity(nextScreen);
		}

		/**
		 * Writes the download's records in three places: the raw questions file, the shared list
		 * of downloaded tests, and the package and test databases.
		 */
		private void saveJsonData(String jsonData, String testId) {
			File rootFolder;
			String strRootPath = "DownloadedTestsList/eduwizards";
			rootFolder = new File(context.getFilesDir().getAbsolutePath() + "/" + strRootPath);
			File testFolder = new File(context.getFilesDir().getAbsolutePath() + "/" + strRootPath + "/" + testId);

			String strQuestionsFileName = "jsonData.xdata";
			File dataFile = new File(testFolder, strQuestionsFileName);
			try {
				// The file is overwritten, not appended, so it holds only this reply; a null
				// jsonData throws inside the try and is only printed.
				if (!dataFile.exists()) {
					dataFile.createNewFile();

				}

				FileOutputStream outputStream = new FileOutputStream(dataFile, false);
				outputStream.write(jsonData.getBytes());
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The entry uses the StudentInfo test id, name and status set at tap time.
			JsonObject testObj = new JsonObject();
			testObj.addProperty("testid", StudentInfo.getTestID());
			testObj.addProperty("testname", StudentInfo.getTestName());
			testObj.addProperty("status", StudentInfo.getStatus());
			// The list written back is whatever downloadedTests held plus this entry. If
			// isTestDownloaded last read [A], saving B writes [A, B]; if no array was read, the
			// write is [B]. Saving the same test again adds a second entry, and isTestDownloaded
			// stops at the first.
			downloadedTests.add(testObj);

			String strTestListFileName = "testlist.xdata";
			String strTestData = downloadedTests.toString();
			File testsFile = new File(rootFolder, strTestListFileName);
			try {
				if (!testsFile.exists()) {
					testsFile.createNewFile();
				}
				FileOutputStream outputStream = new FileOutputStream(testsFile, false);
				outputStream.write(strTestData.getBytes());
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			String tID = StudentInfo.getTestID();
			String tName = StudentInfo.getTestName();
			StudentInfo.getStatus();
			String tSync = "no";

			// A package row is added only when no stored row has the same package_name. It saves
			// packageId from the bundle, imageUrl from the dashboard and subjectName.
			if (!isPackageAlreadyExistinDB(packageName)) {
				System.err.println("***********" + PackageId + "**************");
				System.err.println("***********" + packageId + "***************");
				packageDBHelper.savePackageRecord(packageName, packageId, imageUrl, subjectName);
			}
			mPref.getString(USER_NAME_KEY, "");
			// The test record is saved with status "n", sync flag "no", the literal "date" and the
			// settings from the instruction reply.
			testDBHelper.saveCategoryRecord(tID, tName, "n", tSync, StudentInfo.getUSER_ID(), StudentInfo.getSTU_SCHOOL_ID(), mPref.getString(USER_NAME_KEY, ""), packageName,
					"date", marksPerQuestion, negativeMarking, numTime, sectionName);
		}

		/**
		 * Scans the package list for an exact, case-sensitive name match. An empty cursor is
		 * already past the end after moveToFirst, so the loop is skipped and false is returned; a
		 * null cursor returns isCurrentTestCompleted.
		 */
		private Boolean isPackageAlreadyExistinDB(String packageName) {
			Cursor cursor = packageDBHelper.getPackageslist();
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					if (cursor.getString(cursor.getColumnIndex("package_name")).equals(packageName)) {
						return true;
					}
					cursor.moveToNext();
				}
				cursor.close();
				return false;
			}
			return isCurrentTestCompleted;
		}

		/**
		 * Reply to the instruction request sent by the constructor. On a worker thread the text is
		 * stored in the temp table only when no instruction for this test is stored yet, so the
		 * first stored copy is kept.
		 */
		public void onDataResponseFromService(RequestData requestDataObj) {
			System.err.println(requestDataObj.responseData.toString());
			final String responseText = requestDataObj.responseData.toString();
			new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {

					// This worker opens a handler of its own, apart from the fragment's
					// tempDBHelper.
					TempDatabaseHandler tempDBHelper = new TempDatabaseHandler(context);
					tempDBHelper.open();
					try {
						if (params[0] != null) {
							if (!tempDBHelper.isTestInstructionExists(testId)) {
								if (tempDBHelper.insertInstruction(testId, params[0]) > 0) {
									System.err.println("TestID=" + testId + "'s instruction inserted successfully.");
								} else {
									System.err.println("TestID=" + testId + "'s instruction not inserted successfully.");
								}
							} else {
								System.err.println("TestID=" + testId + "'s instruction already exists.");
							}
						}
						tempDBHelper.close();
					} finally {
						tempDBHelper.close();
					}
					return null;
				}
			}.execute(responseText);

		}
	}
	/**
	 * Background PDF download for showPdf; the strings carry the url first and the file name
	 * second.
	 */
	private class DownloadFile extends AsyncTask<String, Void, Void> {
		/**
		 * Set in doInBackground and read again in onPostExecute to find the file.
		 */
		String fileName;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... strings) {
			String fileUrl = strings[0];
			fileName = strings[1];
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			File folder = new File(extStorageDirectory, "pdf");
			// mkdir creates only the pdf folder itself, directly under the external storage root.
			folder.mkdir();
			File pdfFile = new File(folder, fileName);
			try {
				// An empty file is created before the download writes into it.
				pdfFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			PdfDownloaderClass.downloadFile(fileUrl, pdfFile);
			// A failed download removes its file; one that came empty is removed here, so a later tap downloads again.
			if (pdfFile.length() == 0) {
				pdfFile.delete();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Only a downloaded file is opened, and only while this page is on screen; a failed
			// download is not started again with an empty url.
			if (isAdded() && new File(Environment.getExternalStorageDirectory(), "pdf/" + fileName).exists()) {
				showPdf("", fileName);
			}
		}
	}

}
