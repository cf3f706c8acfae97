/*
 * Shows the result of a test taken offline, built from the test's stored text file, which is read
 * from the SD card or from internal storage. onCreate loads that text and sets up a two-tab pager
 * over it, plus a question palette grid that slides in and out. If the device is online and the
 * test's row is not marked "yes" for isSynced, it runs syncStart, which marks the row and opens a
 * sync screen for a result. onActivityResult then passes the test details back to this activity's
 * own caller. The back button and the back key pick the next screen from the PREVIOUS_ACTIVITY
 * extra and the network state. Each storage choice in the file calls
 * FragmentUtils.getSdCardState(), and the SD helpers are only created when that returns true.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandlerSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.QuestionDetailAdapter;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionGridviewPOJO;
import com.sytario.android.eduwizardsjeemain.fragments.AnimationFactory;
import com.sytario.android.utils.FragmentUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Date;

public class OfflineViewResultActivity extends FragmentActivity implements SuperAwesomeCardFragment.CommunicationChannel, View.OnClickListener,AdapterView.OnItemClickListener,FloatingActionsMenu.OnFloatingActionsMenuUpdateListener
{
    /**
     * Opened near the start of onCreate and closed near its end, after it has supplied the
     * per-question times for the result fragment.
     */
    DatabaseHandler dbHandler;
    DatabaseHandlerSD dbHandlerSD;
    String status;

    SQLiteDatabase db;
    Cursor cursor;
    QuestionDetailAdapter mAdapter;
    TestDBHelper myHelper;
    TestDBHelperSD myHelperSD;
    Contact contact;
    int count=0;
    /**
     * Collects the whole test file, each line followed by "\n". It is filled once in onCreate and
     * handed to every pager page.
     */
    String aBuffer = "";
    String aDataRow = "";
    SuperAwesomeCardFragment f;
    /**
     * sync holds the isSynced column of the last matching test row. It stays null when there is no
     * row.
     */
    String testid,testname,attempted,notAttempted,correctAnswer,incorrectAnswer,tot_ques,sync,questionTime,stu_id;
    /**
     * Picks the back destination: "ReportFragment", OFFLINE_RESULTS, OFFLINE_TESTS, any other
     * value or null each lead to a different screen.
     */
    String previousActivity;
    private ViewPager pager;
    Serializable questionReport;
    FloatingActionsMenu menuMultipleActions;
    FloatingActionButton actionA,actionB,actionC,actionD,actionE;
    /**
     * Static so that the static hidefooter and showfooter can reach them. They point at the views
     * of the most recently created instance.
     */
    static LinearLayout loginlayout;
    LinearLayout addFabLayoutContainer,backButton;
    static Animation animShow, animHide;
    RelativeLayout main_layout;
    Button syncButton,palletBtn_open;
    DatabaseHelper dbHelper;
    DatabaseHelperSD dbHelperSD;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private static final String TAG_TEST_ID = "testid";
    private static final String TAG_TEST_NAME = "testname";
    private static final String TAG_STU_ID = "stu_id";
    private static final String TAG_QUESTION_REPORT = "question_report";
    private static final String TAG_TOTAL_QUES = "total_ques";
    private static final String TAG_ATTEMPTED = "attempted";
    private static final String TAG_NOT_ATTEMPTED = "notAttempted";
    private static final String TAG_CORRECT = "correct_answer";
    private static final String TAG_INCORRECT = "incorrect_answer";
    private static final String TAG_QUESTION_TIME = "question_time";
    private static final String TAG_JSON_DATA = "json_data";
    private static final String TAG_STATUS = "status";
    /**
     * String codes compared with the PREVIOUS_ACTIVITY extra in the two back handlers.
     */
    private static final String OFFLINE_QUESTION = "0";
    private static final String OFFLINE_TESTS = "1";
    private static final String OFFLINE_RESULTS = "2";
    /**
     * Request code for the sync screen. onActivityResult reacts only to this code.
     */
    private static final int SYNC_REQUEST = 1;
    RelativeLayout questionPallette;

    private GridView mQuestionView;
    /**
     * One entry per question, sized from the total_ques extra. The entries feed the palette grid's
     * adapter.
     */
    private QuestionGridviewPOJO[] quesGridviewList;

    /**
     * Written by onSaveInstanceState and read back by onRestoreInstanceState, so it survives the
     * activity being recreated.
     */
    private int currentColor = 0xff3f9fe0;
    /**
     * Taken from the intent and forwarded to the next screens. The storage used here is chosen by
     * FragmentUtils.getSdCardState(), not by this flag.
     */
    boolean isSDCARD = false;
    boolean istouched;
    String subname;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        dbHandler = new DatabaseHandler(this);
        myHelper = new TestDBHelper(this);
        contact = new Contact();
        dbHandler.open();
        myHelper.open();
        Intent in = getIntent();
        isSDCARD = in.getBooleanExtra("isSDCARD", false);

        if (getIntent() != null) {
            subname = getIntent().getStringExtra("subject_name");
            Log.v("++subname++", "" + subname);
        }

        menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        menuMultipleActions.setOnFloatingActionsMenuUpdateListener(this);
        actionA = (FloatingActionButton)findViewById(R.id.action_a);
        actionB  = (FloatingActionButton)findViewById(R.id.action_b);
        actionC = (FloatingActionButton) findViewById(R.id.action_c);
        actionD  = (FloatingActionButton)findViewById(R.id.action_d);
        actionE  = (FloatingActionButton)findViewById(R.id.action_e);
        loginlayout = (LinearLayout) findViewById(R.id.loginlayout);
        addFabLayoutContainer = (LinearLayout) findViewById(R.id.fab_relative_layout);
        main_layout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        animShow = AnimationUtils.loadAnimation(this, R.anim.showanim);
        animHide = AnimationUtils.loadAnimation(this, R.anim.hideanim);
        palletBtn_open = (Button)findViewById(R.id.pallette_open_btn);
        palletBtn_open.setOnClickListener(this);
        questionPallette = (RelativeLayout)findViewById(R.id.question_pallette);
        questionPallette.setVisibility(View.GONE);
        mQuestionView = (GridView)findViewById(R.id.question_status_gridView);
        mQuestionView.setOnItemClickListener(this);
        // The SD-backed helpers exist only in this case. Every later SD branch repeats the same
        // check, so those branches use the helpers only while the check gives the same answer.
        if(FragmentUtils.getSdCardState()) {
            dbHandlerSD = new DatabaseHandlerSD(this);
            myHelperSD = new TestDBHelperSD(this);
            dbHandlerSD.open();
            myHelperSD.open();
        }

		/* Get data from previous activity */

        testid = in.getStringExtra(TAG_TEST_ID);
        testname = in.getStringExtra(TAG_TEST_NAME);
        status = in.getStringExtra(TAG_STATUS);
        tot_ques= in.getStringExtra(TAG_TOTAL_QUES);
        previousActivity = in.getStringExtra("PREVIOUS_ACTIVITY");
        /* Question Pallette */
        System.out.println("Total Ques: "+tot_ques);
        // Integer.parseInt throws NumberFormatException when total_ques is missing or not numeric.
        // For "30" the loop builds 30 entries numbered 0 to 29, each with status 3, and marks only
        // entry 0 red.
        quesGridviewList = new QuestionGridviewPOJO[Integer.parseInt(tot_ques)];
        for(int i = 0; i<Integer.parseInt(tot_ques); i++){
            quesGridviewList[i] = new QuestionGridviewPOJO();
            quesGridviewList[i].setQuesNo(i);
            quesGridviewList[i].setStatus(3);
            if(i==0){
                quesGridviewList[i].setIsRed(true);
            }else{
                quesGridviewList[i].setIsRed(false);
            }
        }
        mAdapter = new QuestionDetailAdapter(this, quesGridviewList);
        mQuestionView.setAdapter(mAdapter);

        attempted=in.getStringExtra(TAG_ATTEMPTED);
        notAttempted=in.getStringExtra(TAG_NOT_ATTEMPTED);
        correctAnswer=in.getStringExtra(TAG_CORRECT);
        System.out.println("Correct Answer: "+correctAnswer);
        incorrectAnswer=in.getStringExtra(TAG_INCORRECT);

        // The test id set here is what getQuestionTime(contact) uses below to find this test's
        // times.
        contact.setTestId(testid);

        File myFile = null;

        if (FragmentUtils.getSdCardState())
        {
            // The path has the form <base>/DownloadedTestsList/eduwizards/<testid>/jsonData.xdata.
            // The base is the SD card path or the app's files directory, and the file is the one
            // the error branch below reacts to.
            myFile= new File(FragmentUtils.getSdcardPath(this) + "/" + "DownloadedTestsList/eduwizards" + "/" + testid + "/jsonData.xdata");
        }
        else
        {
            myFile= new File(getFilesDir().getAbsolutePath() + "/" + "DownloadedTestsList/eduwizards" + "/" + testid + "/jsonData.xdata");
        }

        FileInputStream fIn = null;
        try
        {
            fIn = new FileInputStream(myFile);
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
            // Without the test's file there is no result to show.
            Toast.makeText(getApplicationContext(), "Test data is incomplete. Contact Customer Care.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
        try
        {
            // readLine drops line endings, so the loop adds "\n" back: lines "a" and "b" become
            // "a\nb\n". On an IOException the text read so far is kept and the screen is still
            // built.
            while ((aDataRow = myReader.readLine()) != null)
            {
                aBuffer += aDataRow + "\n";
            }
            Log.d("JSON Data",aBuffer);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        f  = new SuperAwesomeCardFragment(aBuffer);

        syncButton = (Button)findViewById(R.id.offlineView_sync_button);
        backButton = (LinearLayout)findViewById(R.id.offlineView_back_button);
        backButton.setOnClickListener(this);
        syncButton.setVisibility(View.INVISIBLE);

        // Check whether the result has already been synced
        Cursor c1;

        if (FragmentUtils.getSdCardState())
        {
            c1  = myHelperSD.getTest(testid);
        }
        else
        {
            c1  = myHelper.getTest(testid);
        }
        // The loop overwrites sync for each row, so the last row wins. With no rows sync stays
        // null, which the network check below treats as not synced.
        if ((c1) != null)
        {
            (c1).moveToFirst();
            while (!(c1).isAfterLast())
            {
                sync = (c1).getString((c1).getColumnIndex("isSynced"));
                (c1). moveToNext();
            }
        }

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        // Converts 2dp to pixels and cuts off the fraction, so a display density of 1.5 gives 3
        // px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);

        // The keys match the TAG_ constants, so a reader of these arguments must use the same
        // names.
        Bundle args = new Bundle();
        args.putString(TAG_TEST_ID, testid);
        args.putString(TAG_TEST_NAME, testname);
        args.putString(TAG_TOTAL_QUES, tot_ques);
        args.putString(TAG_ATTEMPTED, attempted);
        args.putString(TAG_NOT_ATTEMPTED, notAttempted);
        args.putString(TAG_CORRECT, correctAnswer);
        args.putString(TAG_INCORRECT, incorrectAnswer);
        args.putString("subject_name", subname);

        if (FragmentUtils.getSdCardState())
        {
            args.putStringArrayList(TAG_QUESTION_TIME, dbHandlerSD.getQuestionTime(contact));
        } else
        {
            args.putStringArrayList(TAG_QUESTION_TIME, dbHandler.getQuestionTime(contact));
        }
        args.putString(TAG_JSON_DATA,aBuffer);
        f.setArguments(args);

        // Check if the Device is Connected with Internet
        ConnectivityManager connMgr = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        // The sync starts only when a network is connected and the stored flag is not exactly
        // "yes"; a test row without the flag, or no row at all, counts as not synced.
        if (netInfo != null && netInfo.isConnected() && !("yes".equals(sync))) {
            Toast.makeText(getApplicationContext(),"Evaluating Result",Toast.LENGTH_LONG).show();
            syncStart();
        }

        // Only the internal dbHandler is closed here. myHelper stays open, and syncStart opens it
        // again before querying.
        dbHandler.close();

        if(FragmentUtils.getSdCardState()){
            dbHandlerSD.close();
        }
        actionA.setIconDrawable(getResources().getDrawable(R.drawable.tutor_search));
        actionB.setIconDrawable(getResources().getDrawable(R.drawable.fmt));
        actionC.setIconDrawable(getResources().getDrawable(R.drawable.write_to_us));
        actionD.setIconDrawable(getResources().getDrawable(R.drawable.call_us));
        actionE.setIconDrawable(getResources().getDrawable(R.drawable.emails_icons));

        actionA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SubjectPackageLayer.goTosearchtutor(getApplicationContext());
            }
        });
        actionB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubjectPackageLayer.goTofindtutor(getApplicationContext());
            }
        });
        loginlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubjectPackageLayer.goTofindtutor(getApplicationContext());

            }
        });
        actionC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SubjectPackageLayer.mailus(getApplicationContext());
            }
        });
        actionD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SubjectPackageLayer.callus(getApplicationContext());
            }
        });

        actionE.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SubjectPackageLayer.messageus(getApplicationContext());
            }
        });
        // A touch down or up on the background collapses an open action menu at once. Returning
        // true on ACTION_DOWN makes Android send the rest of that gesture to this view. All other
        // actions return false.
        main_layout.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(final View v, final MotionEvent event) {
                boolean touched = false;

                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    istouched=true;


                    if(menuMultipleActions.isExpanded()){

                        menuMultipleActions.collapseImmediately();
                    }
                    touched = true;


                }
                else
                {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){

                        if(menuMultipleActions.isExpanded()){

                            menuMultipleActions.collapseImmediately();
                        }
                        touched = true;

                    }
                }

                return touched;
            }

        });
    }


    /**
     * Returns true only for real, non-emulated external storage that is mounted read-write or
     * read-only. Emulated storage gives false whatever its state.
     */
    @SuppressLint("NewApi")
    public boolean checkForexternalStorage() {

        String state = Environment.getExternalStorageState();
        boolean res = false;

        if (Environment.isExternalStorageEmulated()) {
            /* Emulated storage does not count as external storage */
            res = false;
        } else {
            res = (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
        }

        return res;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Store the current color
        outState.putInt("currentColor", currentColor);

    }

    /**
     * Reads the key written in onSaveInstanceState. getInt returns 0 if the key is absent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore the current color
        currentColor = savedInstanceState.getInt("currentColor");

    }

    /**
     * Handles the back button and the palette open button. The mQuestionView branch fires only if
     * a click listener is attached to the grid, since onCreate registers only an item listener.
     */
    @Override
    public void onClick(View v)
    {
        if (v == backButton) {

            // An open palette is closed and the pager shown again; the screen is not left.
            if(questionPallette.getVisibility() == View.VISIBLE && mQuestionView.getVisibility() == View.VISIBLE){
                pager.setVisibility(View.VISIBLE);
                hidePallette(questionPallette);

            }else{
            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            // Online: "ReportFragment" opens the container on fragment 6, OFFLINE_RESULTS opens
            // the summary, and both finish this activity. OFFLINE_TESTS and other values open
            // MyTestDetailsActivity without finishing. With null nothing happens.
            if (netInfo != null && netInfo.isConnected()) {
                if(previousActivity != null)
                {
                    if (previousActivity.equals("ReportFragment"))
                    {
                        Intent intent = new Intent(this, EduwizardsContainer.class);
                        intent.putExtra("frag_id", 6);
                        startActivity(intent);
                        finish();
                    }
                    else

                    if(previousActivity.equals(OFFLINE_RESULTS)) {
                        System.out.println("Block1");
                        Intent intent = new Intent(this, TestSummaryActivity.class);
                        intent.putExtra("test_id", testid);
                        intent.putExtra("test_name", testname);
                        startActivity(intent);
                        finish();
                    }else if(previousActivity.equals(OFFLINE_TESTS)){
                    System.out.println("Block2");
                    Intent intent = new Intent(this, MyTestDetailsActivity.class);
                        intent.putExtra("isSDCARD", isSDCARD);
                        intent.putExtra("subject_name", subname);
                    startActivity(intent);
                }else {
                        System.out.println("Block3");
                        Intent intent = new Intent(this, MyTestDetailsActivity.class);
                        intent.putExtra("isSDCARD", isSDCARD);
                        intent.putExtra("subject_name", subname);
                        startActivity(intent);

                    }
                }
            }
            else
            {
                // Offline: OFFLINE_RESULTS opens the summary and finishes. Every other case, null
                // included, opens DownloadsDetailsActivity and this activity stays on the back
                // stack. "ReportFragment" is not checked here.
                if (previousActivity != null) {
                    if (previousActivity.equals(OFFLINE_RESULTS)) {
                        Intent intent = new Intent(this, TestSummaryActivity.class);
                        intent.putExtra("test_id", testid);
                        intent.putExtra("test_name", testname);
                        startActivity(intent);
                        finish();
                    } else if (previousActivity.equals(OFFLINE_TESTS)) {
                        Intent intent = new Intent(this, DownloadsDetailsActivity.class);
                        intent.putExtra("isSDCARD", isSDCARD);
                        intent.putExtra("subject_name", subname);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, DownloadsDetailsActivity.class);
                        intent.putExtra("isSDCARD", isSDCARD);
                        intent.putExtra("subject_name", subname);
                        startActivity(intent);

                    }
                } else {
                    Intent intent = new Intent(this, DownloadsDetailsActivity.class);
                    intent.putExtra("isSDCARD", isSDCARD);
                    intent.putExtra("subject_name", subname);
                    startActivity(intent);

                }
            }
            }
        }else if(v == palletBtn_open){
            // The pager is made invisible, not gone, so its layout space stays while the palette
            // slides over it.
            pager.setVisibility(View.INVISIBLE);
            showPallette(questionPallette);
        }else if(v == mQuestionView){
            questionPallette.setVisibility(View.GONE);
        }
    }

    /**
     * The grid is hidden at once. The container is hidden and the open button restored only when
     * the 200 ms slide to the left ends. With fillAfter false the view does not stay at the
     * animation's end position.
     */
    private void hidePallette(final RelativeLayout v) {
        Animation anim = AnimationFactory.outToLeftAnimation(200, new AccelerateInterpolator());
        v.startAnimation(anim);
        anim.setFillAfter(false);
        mQuestionView.setVisibility(View.GONE);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                palletBtn_open.setVisibility(View.VISIBLE);
                questionPallette.setVisibility(View.GONE);
            }

        });
    }

    /**
     * The open button is hidden first so it cannot be tapped while the palette is open.
     * setAnimation, unlike startAnimation, lets the 170 ms slide from the right start at the
     * view's next draw. Container and grid become visible at once, and fillAfter true keeps the
     * end position.
     */
    private void showPallette(final RelativeLayout v) {

        palletBtn_open.setVisibility(View.GONE);
        Animation anim = AnimationFactory.inFromRightAnimation(170, new AccelerateInterpolator());
        v.setAnimation(anim);
        anim.setFillAfter(true);
        v.setVisibility(View.VISIBLE);
        mQuestionView.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {}
        });
    }


    /**
     * Only a RESULT_OK from the sync screen acts. The test details become this activity's own
     * result, delivered to its caller when this activity finishes; this method does not finish it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYNC_REQUEST) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("test_id", testid);
                intent.putExtra("test_name", testname);
                intent.putExtra("test_status", status);
                intent.putExtra("isSDCARD",isSDCARD);
                intent.putExtra("subject_name", subname);
                this.setResult(RESULT_OK, intent);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Priority order: an open action menu is collapsed first, then an open palette is closed,
        // and only then is the screen left.
        if (menuMultipleActions.isExpanded())
        {
            menuMultipleActions.collapseImmediately();
        }
        else
        {
            // An open palette is only closed; otherwise the default back handling runs before the
            // branches below.
            if(questionPallette.getVisibility() == View.VISIBLE && mQuestionView.getVisibility() == View.VISIBLE){
                pager.setVisibility(View.VISIBLE);
                hidePallette(questionPallette);

            }else {
            super.onBackPressed();
            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            // Online branch like the back button's, with two differences: OFFLINE_TESTS sends the
            // subject name from DashboardActivityData, and other values start
            // MyTestDetailsActivity with no extras.
            if (netInfo != null && netInfo.isConnected()) {
                if (previousActivity != null)
                {
                    if (previousActivity.equals("ReportFragment"))
                    {
                        Intent intent = new Intent(this, EduwizardsContainer.class);
                        intent.putExtra("frag_id", 6);
                        startActivity(intent);
                        finish();
                    } else if (previousActivity.equals(OFFLINE_RESULTS))
                    {
                        System.out.println("Block1");
                        Intent intent = new Intent(this, TestSummaryActivity.class);
                        intent.putExtra("test_id", testid);
                        intent.putExtra("test_name", testname);
                        startActivity(intent);
                        finish();
                    } else if (previousActivity.equals(OFFLINE_TESTS))
                    {
                        System.out.println("Block2");
                        Intent intent = new Intent(this, MyTestDetailsActivity.class);
                        intent.putExtra("isSDCARD", isSDCARD);
                        intent.putExtra("subject_name", DashboardActivityData.getSub_name());
                        startActivity(intent);
                    }
                    else
                    {
                        System.out.println("Block3");
                        Intent intent = new Intent(this, MyTestDetailsActivity.class);
                        startActivity(intent);
                    }
                }
            }
            else
            {
                        // Offline branch with the same routing as the back button's offline case.
                        if (previousActivity != null) {
                            if (previousActivity.equals(OFFLINE_RESULTS)) {
                                Intent intent = new Intent(this, TestSummaryActivity.class);
                                intent.putExtra("test_id", testid);
                                intent.putExtra("test_name", testname);
                                startActivity(intent);
                                finish();
                            } else if (previousActivity.equals(OFFLINE_TESTS)) {
                                Intent intent = new Intent(this, DownloadsDetailsActivity.class);
                                intent.putExtra("isSDCARD", isSDCARD);
                                intent.putExtra("subject_name", subname);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, DownloadsDetailsActivity.class);
                                intent.putExtra("isSDCARD", isSDCARD);
                                intent.putExtra("subject_name", subname);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(this, DownloadsDetailsActivity.class);
                            intent.putExtra("isSDCARD", isSDCARD);
                            intent.putExtra("subject_name", subname);
                            startActivity(intent);
                        }
                    }
            }
        }
    }
    /**
     * Two pages whose titles are padded with spaces, which widens each tab. FragmentPagerAdapter
     * calls getItem only when it holds no fragment for a position yet. Each call builds a new
     * SuperAwesomeCardFragment from the position and the whole test text.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = { "             Overall                ", "              Question Wise            " };
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 1 would throw, but getCount allows only these two.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            return SuperAwesomeCardFragment.newInstance(position,aBuffer);
        }
    }

    /**
     * Both ids come from the same preference file and default to "" when missing. An empty student
     * id only shows a login prompt and nothing is marked synced. Otherwise the test row is marked
     * synced and the sync screen is opened for a result.
     */
    public void syncStart() {
        String USER_ID,DotInuserID;
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.MY_PREFRENCE), MODE_PRIVATE);
        DotInuserID = sharedPreferences.getString(getResources().getString(R.string.Pref_Dot_in_stuID_Key),"");
        Log.v("DotInuserID ", "; " + DotInuserID);
        // Get data from shared preference
        SharedPreferences mPref = getSharedPreferences(getResources().getString(R.string.MY_PREFRENCE), MODE_PRIVATE);
        USER_ID = mPref.getString(getResources().getString(R.string.Pref_stuID_Key), "");

        if(USER_ID.length()==0){
            AlertDialog alertDialog = new AlertDialog.Builder(OfflineViewResultActivity.this).create();
            alertDialog.setMessage("Please login first before sync your test result");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // frag_id 8 tells LoginContainer which fragment to show.
                    Intent intent = new Intent(OfflineViewResultActivity.this, LoginContainer.class);
                    intent.putExtra("frag_id", 8);
                    startActivity(intent);

                }
            });
            alertDialog.show();
        }else {
            Date d = new Date();
            // The date is formatted in the device's short date format for the current locale. It
            // is stored with the sync flag.
            String date = DateFormat.getDateFormat(getApplicationContext()).format(d).toString();

            Cursor c;
            if (FragmentUtils.getSdCardState()) {
                myHelperSD.open();
                c = myHelperSD.getTest(testid);

            } else {
                myHelper.open();
                c = myHelper.getTest(testid);
            }
            try {
                // Reads stu_id from each matching row, so the last row wins. The field is only
                // logged; the sync screen gets DotInuserID instead.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        stu_id = c.getString(c.getColumnIndex(TAG_STU_ID));
                        System.err.println("Student ID who gave the test:" + stu_id);
                        c.moveToNext(); // Move to next row
                    }
                }
            } finally {
                c.close();
            }
            // The flag is set to "yes" before the sync screen runs. A later onCreate for this test
            // reads "yes" and does not call syncStart again.
            if (FragmentUtils.getSdCardState()) {
                myHelperSD.updateSync(testid, "yes", date);
            } else {
                myHelper.updateSync(testid, "yes", date);
            }

            Intent sync = new Intent(OfflineViewResultActivity.this, SyncResultWithoutGivenTestIdActivity.class);

            sync.putExtra("stu_id", DotInuserID);
            sync.putExtra("testid", testid);
            sync.putExtra("isSDCARD", isSDCARD);
            sync.putExtra("subject_name", subname);
            // Started for a result with SYNC_REQUEST so that onActivityResult can pass the test
            // details on.
            startActivityForResult(sync, SYNC_REQUEST);

        }

    }

    /**
     * Palette grid item taps do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Callback from the result fragment; the position it sends is only logged.
     */
    @Override
    public void setCommunication(String position){
        Log.v("setCommunication", ""+position);

    }
    /**
     * Starts the hide animation, then sets GONE at once. Because the fields are static, a call
     * before any onCreate would hit null.
     */
    public static void hidefooter() {

        loginlayout.startAnimation(animHide);
        loginlayout.setVisibility(View.GONE);

    }

    /**
     * Made visible first so the show animation has a visible view to play on.
     */
    public static void showfooter() {

        loginlayout.setVisibility(View.VISIBLE);
        loginlayout.startAnimation(animShow);

    }
    /**
     * Tints the overlay, hides the footer and makes the overlay clickable, so a tap outside the
     * buttons collapses the menu with animation. Each expansion replaces the previous listener.
     */
    @Override
    public void onMenuExpanded() {
        addFabLayoutContainer.setBackgroundResource(R.drawable.whiteopq);
        hidefooter();
        addFabLayoutContainer.setClickable(true);
        addFabLayoutContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                menuMultipleActions.collapse();

            }
        });
    }

    @Override
    public void onMenuCollapsed() {
        addFabLayoutContainer.setBackgroundColor(Color.TRANSPARENT);
        showfooter();
        addFabLayoutContainer.setClickable(false);
    }
}
