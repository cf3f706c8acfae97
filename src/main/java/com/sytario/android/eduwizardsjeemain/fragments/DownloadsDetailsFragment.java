/*
 * Shows up to 36 downloaded tests as rows in a fixed layout and, when a row is tapped, opens the
 * next screen for that test according to its status string. The arguments carry the test list, an
 * SD-card flag and a subject name; onCreate reads them back, and onCreateView binds each list
 * entry to the row at the same index and wires the tap to showNextScreen. showNextScreen copies
 * the tapped entry into instance fields, then does one of three things: it starts the instruction
 * screen, it starts the question screen from a new thread, or, for a finished test, it gathers
 * result counts from the local or SD database on an AsyncTask and starts the result screen. The
 * SD-card flag picks the database handler and, for a new test, which screen comes first.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.DashboardActivityData;
import com.sytario.android.eduwizardsjeemain.activity.OfflineInstructionScreen;
import com.sytario.android.eduwizardsjeemain.activity.OfflineQuestionActivity;
import com.sytario.android.eduwizardsjeemain.activity.OfflineViewResultActivity;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandlerSD;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadsDetailsFragment extends Fragment{
	/**
	 * Extra names put on the intents that showNextScreen starts for the question and result
	 * screens.
	 */
	private static final String TAG_TEST_ID = "testid";
	private static final String TAG_TEST_NAME = "testname";
	private static final String TAG_STATUS = "status";
	private static final String TAG_TIMELEFT = "time_left";
	private static final String TAG_TEST_STU_NAME = "stuName";
	private static final String TAG_JSON_DATA = "json_data";
	/**
	 * Request codes handed to startActivityForResult: 1 when launching the question screen, 2 when
	 * launching the result screen.
	 */
	private static final int REQUEST_QUESTIONS = 1; 
	private static final int REQUEST_RESULT = 2;
	private static final String TAG_TOTAL_QUES = "total_ques";
	private static final String TAG_ATTEMPTED = "attempted";
	private static final String TAG_NOT_ATTEMPTED = "notAttempted";
	private static final String TAG_CORRECT = "correct_answer";
	private static final String TAG_INCORRECT = "incorrect_answer";
	private static final String TAG_QUESTION_TIME = "question_time";
	/**
	 * aDataRow2 gathers the text of the test's jsonData.xdata file in the View Result task, and
	 * aDataRow holds the line currently being read.
	 */
	String aDataRow2="";
	String aDataRow="";
	/**
	 * One status icon per row, indexed the same as the row layouts and name views; unlike the
	 * other view arrays it is kept as a field.
	 */
	ImageView[] d_icon = new ImageView[36];
	/**
	 * Read from the arguments. When true, result queries go to dbHandlerSD and a new test goes to
	 * the instruction screen first.
	 */
	boolean isSDCARD = false;
	private static final String TAG_QUESTION_REPORT_HASHMAP = "question_report_hashmap";
	private static final String TAG_QUESTION_REPORT = "question_report";
	/**
	 * onCreateView always creates dbHandler, but creates dbHandlerSD only when FragmentUtils
	 * reports an SD card at that moment.
	 */
	DatabaseHandler dbHandler;
	DatabaseHandlerSD dbHandlerSD;
	/**
	 * Reused as the query key: its test id is set before each group of count queries.
	 */
	Contact contact;
	/**
	 * Result figures that the View Result task computes as strings and passes on as extras.
	 */
	String tot_ques,attempted,notAttempted,correctAnswer,incorrectAnswer;
	String s,subname;
	/**
	 * Starts empty, so onCreateView shows no rows when no list was supplied; it is replaced by the
	 * list from the constructor or the arguments.
	 */
	ArrayList<HashMap<String, String>> testlist = new ArrayList<>();
	/**
	 * showNextScreen copies the tapped entry into test_id, name, tStatus and timeLeft so that the
	 * threads and the task it starts can read them.
	 */
	String testid,testname,status,timeLeft,test_id,name,tStatus,result;
	 int fragVal;
	/**
	 * Needed so the framework can recreate the fragment; state then comes only from the saved
	 * arguments.
	 */
	public DownloadsDetailsFragment() {
	}
	/**
	 * Puts val and the list into the caller's bundle and installs it as the arguments, so onCreate
	 * reads the same values back after recreation. args must not be null. isSDCARD and
	 * subject_name are not added here and must come from the caller through args, or they read as
	 * false and null.
	 */
	@SuppressLint("ValidFragment") 
	 public DownloadsDetailsFragment(int val,ArrayList<HashMap<String, String>> testlist_temp,Bundle args){
		    testlist = testlist_temp;
		 	args.putInt("val", val);
		 	args.putSerializable("testlist", testlist_temp);
		    setArguments(args);
	 }
	/**
	 * Reads every value from the arguments rather than from the constructor's field assignment,
	 * since a recreated fragment has only its arguments; a missing isSDCARD key yields false.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (getArguments() != null) {
	        fragVal = getArguments().getInt("val");
	        isSDCARD = getArguments().getBoolean("isSDCARD");
			subname = getArguments().getString("subject_name");
			testlist = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("testlist");
	    }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.mytest_details_fragment, container, false);	
		// Handlers are created here, not in showNextScreen. The View Result task needs dbHandlerSD
		// whenever isSDCARD is true, and it exists only if an SD card was present when this view
		// was built.
		dbHandler = new DatabaseHandler(getActivity());
		if(FragmentUtils.getSdCardState()){
			dbHandlerSD =  new DatabaseHandlerSD(getActivity());	
		}
		contact = new Contact();
	
       
		RelativeLayout r1 = (RelativeLayout) rootView.findViewById(R.id.r1);
		RelativeLayout r2=(RelativeLayout) rootView.findViewById(R.id.r2);
		RelativeLayout r3=(RelativeLayout) rootView.findViewById(R.id.r3);
		RelativeLayout r4=(RelativeLayout) rootView.findViewById(R.id.r4);
		RelativeLayout r5=(RelativeLayout) rootView.findViewById(R.id.r5);
		RelativeLayout r6=(RelativeLayout) rootView.findViewById(R.id.r6);
		RelativeLayout r7=(RelativeLayout) rootView.findViewById(R.id.r7);
		RelativeLayout r8=(RelativeLayout) rootView.findViewById(R.id.r8);
		RelativeLayout r9=(RelativeLayout) rootView.findViewById(R.id.r9);
		RelativeLayout r10=(RelativeLayout) rootView.findViewById(R.id.r10);
		RelativeLayout r11=(RelativeLayout) rootView.findViewById(R.id.r11);
		RelativeLayout r12=(RelativeLayout) rootView.findViewById(R.id.r12);
		RelativeLayout r13=(RelativeLayout) rootView.findViewById(R.id.r13);
		RelativeLayout r14=(RelativeLayout) rootView.findViewById(R.id.r14);
		RelativeLayout r15=(RelativeLayout) rootView.findViewById(R.id.r15);
		RelativeLayout r16=(RelativeLayout) rootView.findViewById(R.id.r16);
		RelativeLayout r17=(RelativeLayout) rootView.findViewById(R.id.r17);
		RelativeLayout r18=(RelativeLayout) rootView.findViewById(R.id.r18);
		RelativeLayout r19=(RelativeLayout) rootView.findViewById(R.id.r19);
		RelativeLayout r20=(RelativeLayout) rootView.findViewById(R.id.r20);
		RelativeLayout r21=(RelativeLayout) rootView.findViewById(R.id.r21);
		RelativeLayout r22=(RelativeLayout) rootView.findViewById(R.id.r22);
		RelativeLayout r23=(RelativeLayout) rootView.findViewById(R.id.r23);
		RelativeLayout r24=(RelativeLayout) rootView.findViewById(R.id.r24);
		RelativeLayout r25=(RelativeLayout) rootView.findViewById(R.id.r25);
		RelativeLayout r26=(RelativeLayout) rootView.findViewById(R.id.r26);
		RelativeLayout r27=(RelativeLayout) rootView.findViewById(R.id.r27);
		RelativeLayout r28=(RelativeLayout) rootView.findViewById(R.id.r28);
		RelativeLayout r29=(RelativeLayout) rootView.findViewById(R.id.r29);
		RelativeLayout r30=(RelativeLayout) rootView.findViewById(R.id.r30);
		RelativeLayout r31=(RelativeLayout) rootView.findViewById(R.id.r31);
		RelativeLayout r32=(RelativeLayout) rootView.findViewById(R.id.r32);
		RelativeLayout r33=(RelativeLayout) rootView.findViewById(R.id.r33);
		RelativeLayout r34=(RelativeLayout) rootView.findViewById(R.id.r34);
		RelativeLayout r35=(RelativeLayout) rootView.findViewById(R.id.r35);
		RelativeLayout r36=(RelativeLayout) rootView.findViewById(R.id.r36);
		ImageView iv22=(ImageView) rootView.findViewById(R.id.tlr_22);
		ImageView iv32=(ImageView) rootView.findViewById(R.id.tlr_32);
		ImageView iv42=(ImageView) rootView.findViewById(R.id.tlr_42);
		ImageView iv52=(ImageView) rootView.findViewById(R.id.tlr_52);
		ImageView iv62=(ImageView) rootView.findViewById(R.id.tlr_62);
		ImageView iv72=(ImageView) rootView.findViewById(R.id.tlr_72);
		ImageView iv82=(ImageView) rootView.findViewById(R.id.tlr_82);
		ImageView iv92=(ImageView) rootView.findViewById(R.id.tlr_92);
		ImageView iv102=(ImageView) rootView.findViewById(R.id.tlr_102);
		ImageView iv112=(ImageView) rootView.findViewById(R.id.tlr_112);
		ImageView iv122=(ImageView) rootView.findViewById(R.id.tlr_122);
		ImageView iv132=(ImageView) rootView.findViewById(R.id.tlr_132);
		ImageView iv142=(ImageView) rootView.findViewById(R.id.tlr_142);
		ImageView iv152=(ImageView) rootView.findViewById(R.id.tlr_152);
		ImageView iv162=(ImageView) rootView.findViewById(R.id.tlr_162);
		ImageView iv172=(ImageView) rootView.findViewById(R.id.tlr_172);
		ImageView iv182=(ImageView) rootView.findViewById(R.id.tlr_182);
		ImageView iv192=(ImageView) rootView.findViewById(R.id.tlr_192);
		ImageView iv202=(ImageView) rootView.findViewById(R.id.tlr_202);
		ImageView iv212=(ImageView) rootView.findViewById(R.id.tlr_212);
		ImageView iv222=(ImageView) rootView.findViewById(R.id.tlr_222);
		ImageView iv232=(ImageView) rootView.findViewById(R.id.tlr_232);
		ImageView iv242=(ImageView) rootView.findViewById(R.id.tlr_242);
		ImageView iv252=(ImageView) rootView.findViewById(R.id.tlr_252);
		ImageView iv262=(ImageView) rootView.findViewById(R.id.tlr_262);
		ImageView iv272=(ImageView) rootView.findViewById(R.id.tlr_272);
		ImageView iv282=(ImageView) rootView.findViewById(R.id.tlr_282);
		ImageView iv292=(ImageView) rootView.findViewById(R.id.tlr_292);
		ImageView iv302=(ImageView) rootView.findViewById(R.id.tlr_302);
		ImageView iv312=(ImageView) rootView.findViewById(R.id.tlr_312);
		ImageView iv322=(ImageView) rootView.findViewById(R.id.tlr_322);
		ImageView iv332=(ImageView) rootView.findViewById(R.id.tlr_332);
		ImageView iv342=(ImageView) rootView.findViewById(R.id.tlr_342);
		ImageView iv352=(ImageView) rootView.findViewById(R.id.tlr_352);
		ImageView iv362=(ImageView) rootView.findViewById(R.id.tlr_362);
		TextView tv1 = (TextView) rootView.findViewById(R.id.test_txtview_1);
		TextView tv2=(TextView) rootView.findViewById(R.id.test_txtview_2);
		TextView tv3=(TextView) rootView.findViewById(R.id.test_txtview_3);
		TextView tv4=(TextView) rootView.findViewById(R.id.test_txtview_4);
		TextView tv5=(TextView) rootView.findViewById(R.id.test_txtview_5);
		TextView tv6=(TextView) rootView.findViewById(R.id.test_txtview_6);
		TextView tv7=(TextView) rootView.findViewById(R.id.test_txtview_7);
		TextView tv8=(TextView) rootView.findViewById(R.id.test_txtview_8);
		TextView tv9=(TextView) rootView.findViewById(R.id.test_txtview_9);
		TextView tv10=(TextView) rootView.findViewById(R.id.test_txtview_10);
		TextView tv11=(TextView) rootView.findViewById(R.id.test_txtview_11);
		TextView tv12=(TextView) rootView.findViewById(R.id.test_txtview_12);
		TextView tv13=(TextView) rootView.findViewById(R.id.test_txtview_13);
		TextView tv14=(TextView) rootView.findViewById(R.id.test_txtview_14);
		TextView tv15=(TextView) rootView.findViewById(R.id.test_txtview_15);
		TextView tv16=(TextView) rootView.findViewById(R.id.test_txtview_16);
		TextView tv17=(TextView) rootView.findViewById(R.id.test_txtview_17);
		TextView tv18=(TextView) rootView.findViewById(R.id.test_txtview_18);
		TextView tv19=(TextView) rootView.findViewById(R.id.test_txtview_19);
		TextView tv20=(TextView) rootView.findViewById(R.id.test_txtview_20);
		TextView tv21=(TextView) rootView.findViewById(R.id.test_txtview_21);
		TextView tv22=(TextView) rootView.findViewById(R.id.test_txtview_22);
		TextView tv23=(TextView) rootView.findViewById(R.id.test_txtview_23);
		TextView tv24=(TextView) rootView.findViewById(R.id.test_txtview_24);
		TextView tv25=(TextView) rootView.findViewById(R.id.test_txtview_25);
		TextView tv26=(TextView) rootView.findViewById(R.id.test_txtview_26);
		TextView tv27=(TextView) rootView.findViewById(R.id.test_txtview_27);
		TextView tv28=(TextView) rootView.findViewById(R.id.test_txtview_28);
		TextView tv29=(TextView) rootView.findViewById(R.id.test_txtview_29);
		TextView tv30=(TextView) rootView.findViewById(R.id.test_txtview_30);
		TextView tv31=(TextView) rootView.findViewById(R.id.test_txtview_31);
		TextView tv32=(TextView) rootView.findViewById(R.id.test_txtview_32);
		TextView tv33=(TextView) rootView.findViewById(R.id.test_txtview_33);
		TextView tv34=(TextView) rootView.findViewById(R.id.test_txtview_34);
		TextView tv35=(TextView) rootView.findViewById(R.id.test_txtview_35);
		TextView tv36=(TextView) rootView.findViewById(R.id.test_txtview_36);
		ImageView d1=(ImageView) rootView.findViewById(R.id.d_icon1);
		ImageView d2=(ImageView) rootView.findViewById(R.id.d_icon2);
		ImageView d3=(ImageView) rootView.findViewById(R.id.d_icon3);
		ImageView d4=(ImageView) rootView.findViewById(R.id.d_icon4);
		ImageView d5=(ImageView) rootView.findViewById(R.id.d_icon5);
		ImageView d6=(ImageView) rootView.findViewById(R.id.d_icon6);
		ImageView d7=(ImageView) rootView.findViewById(R.id.d_icon7);
		ImageView d8=(ImageView) rootView.findViewById(R.id.d_icon8);
		ImageView d9=(ImageView) rootView.findViewById(R.id.d_icon9);
		ImageView d10=(ImageView) rootView.findViewById(R.id.d_icon10);
		ImageView d11=(ImageView) rootView.findViewById(R.id.d_icon11);
		ImageView d12=(ImageView) rootView.findViewById(R.id.d_icon12);
		ImageView d13=(ImageView) rootView.findViewById(R.id.d_icon13);
		ImageView d14=(ImageView) rootView.findViewById(R.id.d_icon14);
		ImageView d15=(ImageView) rootView.findViewById(R.id.d_icon15);
		ImageView d16=(ImageView) rootView.findViewById(R.id.d_icon16);
		ImageView d17=(ImageView) rootView.findViewById(R.id.d_icon17);
		ImageView d18=(ImageView) rootView.findViewById(R.id.d_icon18);
		ImageView d19=(ImageView) rootView.findViewById(R.id.d_icon19);
		ImageView d20=(ImageView) rootView.findViewById(R.id.d_icon20);
		ImageView d21=(ImageView) rootView.findViewById(R.id.d_icon21);
		ImageView d22=(ImageView) rootView.findViewById(R.id.d_icon22);
		ImageView d23=(ImageView) rootView.findViewById(R.id.d_icon23);
		ImageView d24=(ImageView) rootView.findViewById(R.id.d_icon24);
		ImageView d25=(ImageView) rootView.findViewById(R.id.d_icon25);
		ImageView d26=(ImageView) rootView.findViewById(R.id.d_icon26);
		ImageView d27=(ImageView) rootView.findViewById(R.id.d_icon27);
		ImageView d28=(ImageView) rootView.findViewById(R.id.d_icon28);
		ImageView d29=(ImageView) rootView.findViewById(R.id.d_icon29);
		ImageView d30=(ImageView) rootView.findViewById(R.id.d_icon30);
		ImageView d31=(ImageView) rootView.findViewById(R.id.d_icon31);
		ImageView d32=(ImageView) rootView.findViewById(R.id.d_icon32);
		ImageView d33=(ImageView) rootView.findViewById(R.id.d_icon33);
		ImageView d34=(ImageView) rootView.findViewById(R.id.d_icon34);
		ImageView d35=(ImageView) rootView.findViewById(R.id.d_icon35);
		ImageView d36=(ImageView) rootView.findViewById(R.id.d_icon36);
		// The lookups above are gathered into arrays so that entry i of testlist drives r[i],
		// tv[i] and d_icon[i].
		TextView[] tv = new TextView[36];
		ImageView[] iv2 = new ImageView[36];
		RelativeLayout[] r = new RelativeLayout[36];
		
		r[0] = r1;
		r[1]= r2;
		r[2]= r3;
		r[3]= r4;
		r[4]= r5;
		r[5]= r6;
		r[6]= r7;
		r[7]= r8;
		r[8]= r9;
		r[9]= r10;
		r[10]= r11;
		r[11]= r12;
		r[12]= r13;
		r[13]= r14;
		r[14]= r15;
		r[15]= r16;
		r[16]= r17;
		r[17]= r18;
		r[18]= r19;
		r[19]= r20;
		r[20]= r21;
		r[21]= r22;
		r[22]= r23;
		r[23]= r24;
		r[24]= r25;
		r[25]= r26;
		r[26]= r27;
		r[27]= r28;
		r[28]= r29;
		r[29]= r30;
		r[30]= r31;
		r[31]= r32;
		r[32]= r33;
		r[33]= r34;
		r[34]= r35;
		r[35]= r36;
		tv[0] = tv1;
		tv[1]= tv2;
		tv[2]= tv3;
		tv[3]= tv4;
		tv[4]= tv5;
		tv[5]= tv6;
		tv[6]= tv7;
		tv[7]= tv8;
		tv[8]= tv9;
		tv[9]= tv10;
		tv[10]= tv11;
		tv[11]= tv12;
		tv[12]= tv13;
		tv[13]= tv14;
		tv[14]= tv15;
		tv[15]= tv16;
		tv[16]= tv17;
		tv[17]= tv18;
		tv[18]= tv19;
		tv[19]= tv20;
		tv[20]= tv21;
		tv[21]= tv22;
		tv[22]= tv23;
		tv[23]= tv24;
		tv[24]= tv25;
		tv[25]= tv26;
		tv[26]= tv27;
		tv[27]= tv28;
		tv[28]= tv29;
		tv[29]= tv30;
		tv[30]= tv31;
		tv[31]= tv32;
		tv[32]= tv33;
		tv[33]= tv34;
		tv[34]= tv35;
		tv[35]= tv36;
		iv2[1]= iv22;
		iv2[2]= iv32;
		iv2[3]= iv42;
		iv2[4]= iv52;
		iv2[5]= iv62;
		iv2[6]= iv72;
		iv2[7]= iv82;
		iv2[8]= iv92;
		iv2[9]= iv102;
		iv2[10]= iv112;
		iv2[11]= iv122;
		iv2[12]= iv132;
		iv2[13]= iv142;
		iv2[14]= iv152;
		iv2[15]= iv162;
		iv2[16]= iv172;
		iv2[17]= iv182;
		iv2[18]= iv192;
		iv2[19]= iv202;
		iv2[20]= iv212;
		iv2[21]= iv222;
		iv2[22]= iv232;
		iv2[23]= iv242;
		iv2[24]= iv252;
		iv2[25]= iv262;
		iv2[26]= iv272;
		iv2[27]= iv282;
		iv2[28]= iv292;
		iv2[29]= iv302;
		iv2[30]= iv312;
		iv2[31]= iv322;
		iv2[32]= iv332;
		iv2[33]= iv342;
		iv2[34]= iv352;
		iv2[35]= iv362;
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
		d_icon[15]=d16;
		d_icon[16]=d17;
		d_icon[17]=d18;
		d_icon[18]=d19;
		d_icon[19]=d20;
		d_icon[20]=d21;
		d_icon[21]=d22;
		d_icon[22]=d23;
		d_icon[23]=d24;
		d_icon[24]=d25;
		d_icon[25]=d26;
		d_icon[26]=d27;
		d_icon[27]=d28;
		d_icon[28]=d29;
		d_icon[29]=d30;
		d_icon[30]=d31;
		d_icon[31]=d32;
		d_icon[32]=d33;
		d_icon[33]=d34;
		d_icon[34]=d35;
		d_icon[35]=d36;
		// Hide all rows; only rows with a test get shown below
		for(int i=0;i<36;i++)
		{
			d_icon[i].setVisibility(ImageView.GONE);
			r[i].setVisibility(RelativeLayout.GONE);
			tv[i].setVisibility(RelativeLayout.GONE);
			tv[i].setSelected(true);
		}
		
		// testlist must hold at most 36 entries, since index i addresses the fixed-size arrays
		// directly. Every entry needs non-null testname and status values because toString is
		// called on them.
		for(int i=0;i<testlist.size();i++){
			String testName = testlist.get(i).get("testname").toString();
			String status = testlist.get(i).get("status").toString();
			// Copied to a final local so that the click listener below captures this row's index
			// rather than the loop variable.
			final int index = i;
			// If there is TestName
			if (testName.length() > 1) {
				r[i].setVisibility(RelativeLayout.VISIBLE);
				tv[i].setVisibility(RelativeLayout.VISIBLE);	
				d_icon[i].setVisibility(ImageView.VISIBLE);
											
				tv[i].setText(testName);
				// Icons are matched ignoring case, but showNextScreen compares statuses exactly. A
				// row with status "start" therefore shows the play icon yet goes through the final
				// branch there, which opens the question screen as Continue does. A status that
				// matches none of the three keeps whatever image the layout gives the icon.
				if(status.equalsIgnoreCase("View Result"))
				{
					d_icon[i].setImageResource(R.drawable.veiw_result_bg);
				}
				if(status.equalsIgnoreCase("Start"))
				{
					d_icon[i].setImageResource(R.drawable.play_test);
				}
				if(status.equalsIgnoreCase("Continue"))
				{
					d_icon[i].setImageResource(R.drawable.play_test);
				}
				
				// Only visible rows get a listener, so hidden rows never reach showNextScreen.
				r[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showNextScreen(index);
					}
				});
			}
        }
				
	
		return rootView;
		}
	 private void showNextScreen(final int index) {
		 // Copies the tapped entry into fields shared with the thread or task started below. A
		 // missing key leaves the field null, and a null status makes the equals call below throw.
		 test_id = testlist.get(index).get("testid");
		 name = testlist.get(index).get("testname");
		 tStatus = testlist.get(index).get("status");
		 timeLeft = testlist.get(index).get("time_left");
		 
		 // An exact, case-sensitive comparison chooses the next screen: Start, Continue, View
		 // Result, or anything else.
		 if (tStatus.equals("Start")) {
			 // With the SD flag set, a new test goes first to the instruction screen, started
			 // directly on this thread; StudentInfo is given the test id and name before the
			 // launch.
			 if(isSDCARD){
				    StudentInfo.setTestID(test_id);
					StudentInfo.setTestName(name);
					Intent nextScreen = new Intent(getActivity(),
							OfflineInstructionScreen.class);
					nextScreen.putExtra("package_name",
							name);
					// The package id and image URL come from DashboardActivityData, not from the
					// list entry; section_name comes from the entry and is null if the entry lacks
					// it.
					nextScreen.putExtra("package_id", DashboardActivityData.getPackageID());
					nextScreen.putExtra("image_url",
							DashboardActivityData.getPackage_ImageUrl());
					nextScreen.putExtra("section_name", testlist.get(index).get("section_name"));
					nextScreen.putExtra("testid", test_id);
					nextScreen.putExtra("c",test_id);
					nextScreen.putExtra("testname", name);
					nextScreen.putExtra("status", tStatus);
					nextScreen.putExtra("time_left", timeLeft);
					nextScreen.putExtra("isSDCARD", isSDCARD);
					nextScreen.putExtra("subject_name", subname);
					startActivity(nextScreen);
					
			}else{
				 // Without the SD flag, a new test skips the instructions and opens the question
				 // screen from a new thread, using REQUEST_QUESTIONS as the request code.
				 Thread thread = new Thread(new Runnable() {
						 public void run() {
							 
							 try {
								 
									Intent in = new Intent(getActivity(),
											OfflineQuestionActivity.class);
									in.putExtra(TAG_TEST_ID, DownloadsDetailsFragment.this.test_id);
									in.putExtra(TAG_TEST_NAME, name);
									in.putExtra(TAG_STATUS, tStatus);
									in.putExtra(TAG_TIMELEFT, timeLeft);
									in.putExtra("subject_name",subname);
									in.putExtra("isSDCARD", isSDCARD);
									startActivityForResult(in, REQUEST_QUESTIONS);
								
					            // Any exception from building the intent, launching it or sleeping
					            // is caught and dropped without logging.
					            Thread.sleep(10000);
				            } catch (Exception e) { }
			        }
		        });
		        thread.start();
			}
				
		}else if (tStatus.equals("Continue")) {
			 // Continue opens the question screen with the same extras as a new test without the
			 // SD flag; the only difference in the extras is the status value.
			 Thread thread = new Thread(new Runnable() {
				 public void run() {
					 
					 try {
						 
							Intent in = new Intent(getActivity(),
									OfflineQuestionActivity.class);
							in.putExtra(TAG_TEST_ID, DownloadsDetailsFragment.this.test_id);
							in.putExtra(TAG_TEST_NAME, name);
							in.putExtra(TAG_STATUS, tStatus);
							in.putExtra(TAG_TIMELEFT, timeLeft);
							in.putExtra("subject_name",subname);
							in.putExtra("isSDCARD", isSDCARD);
							startActivityForResult(in, REQUEST_QUESTIONS);
						
			            Thread.sleep(10000);
		            } catch (Exception e) { }
	        }
        });
        thread.start();
				
		} else if (tStatus.equals("View Result")) {
			// Results are gathered on an AsyncTask. onPostExecute does nothing, so the result
			// screen is started from doInBackground itself.
			AsyncTask<Void, Void, Void> mRegisterTask = new AsyncTask<Void, Void, Void>() {
				 ArrayList<String> qTime ;


				@Override
				protected Void doInBackground(Void... params) {

					// isSDCARD picks which database is opened and queried. Both branches run the
					// same five counts plus the per-question time list for the contact's test id.
					if(isSDCARD){

						dbHandlerSD.open();
						contact.setTestId(test_id);
						// Counts are turned into strings, so a count of 30 becomes "30", and are
						// sent that way as extras.
						tot_ques = String.valueOf(dbHandlerSD.getContactsCount(contact));
						attempted = String.valueOf(dbHandlerSD.getAttemptedCount(contact));
						notAttempted=String.valueOf(dbHandlerSD.getNotAttemptedCount(contact));
						correctAnswer=String.valueOf(dbHandlerSD.getCorrectCount(contact));
						incorrectAnswer=String.valueOf(dbHandlerSD.getInCorrectCount(contact));
						qTime =dbHandlerSD.getQuestionTime(contact);
					}else{

						 dbHandler.open();
						Log.v("kjcn", "text id "+test_id);
						contact.setTestId(test_id);
						tot_ques = String.valueOf(dbHandler.getContactsCount(contact));
						attempted = String.valueOf(dbHandler.getAttemptedCount(contact));
						notAttempted=String.valueOf(dbHandler.getNotAttemptedCount(contact));
						correctAnswer=String.valueOf(dbHandler.getCorrectCount(contact));
						incorrectAnswer=String.valueOf(dbHandler.getInCorrectCount(contact));
						qTime =dbHandler.getQuestionTime(contact);
					}

					String sd_path;
					File myFile;
					// The file location follows the SD card state at this moment, not isSDCARD.
					// The base is the SD card path or the app's internal files directory, followed
					// by DownloadedTestsList/eduwizards/<test_id>/jsonData.xdata, so test 42 reads
					// .../eduwizards/42/jsonData.xdata.
					if(FragmentUtils.getSdCardState()){

						sd_path = FragmentUtils.getSdcardPath(getActivity());
						myFile = new File(sd_path + "/" + "DownloadedTestsList/eduwizards" + "/" + test_id + "/" + "jsonData.xdata");
					}else{

						sd_path = getActivity().getFilesDir().getAbsolutePath();
						myFile = new File(sd_path + "/" + "DownloadedTestsList/eduwizards" + "/" + test_id + "/" + "jsonData.xdata");
					}
					FileInputStream fIn = null;
					try {
						fIn = new FileInputStream(myFile);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if (fIn != null) {
						BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
						try {
							// readLine strips line endings, so each line is appended with "\n"
							// restored.
							while ((aDataRow = myReader.readLine()) != null) {
								aDataRow2 += aDataRow + "\n";
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					}


					Context context = getActivity();
					Intent in = new Intent(context,
							OfflineViewResultActivity.class);
					in.putExtra(TAG_TEST_ID, test_id);
					in.putExtra(TAG_TEST_NAME, name);
					in.putExtra(TAG_STATUS, tStatus);
					in.putExtra(TAG_TOTAL_QUES, tot_ques);
					in.putExtra(TAG_ATTEMPTED, attempted);
					in.putExtra(TAG_NOT_ATTEMPTED, notAttempted);
					in.putExtra(TAG_CORRECT, correctAnswer);
					in.putExtra(TAG_INCORRECT, incorrectAnswer);
					// qTime is an ArrayList, so this call resolves to the Serializable overload of
					// putExtra.
					in.putExtra(TAG_QUESTION_TIME,qTime);
					in.putExtra("PREVIOUS_ACTIVITY", "1");
					in.putExtra("subject_name", subname);
					in.putExtra("isSDCARD", isSDCARD);

					// The SD handler is closed only on the SD path, which opened it above.
					// dbHandler is closed on both paths.
					dbHandler.close();
					if(isSDCARD){
						dbHandlerSD.close();
					}
					// Launched after the handlers are closed, using REQUEST_RESULT as the request
					// code.
					startActivityForResult(in, REQUEST_RESULT);


					return null;
				}

				@Override
				protected void onPostExecute(Void result) {


				}
			};
			mRegisterTask.execute();
		} else {
			 // Any status other than the three exact strings, including case variants such as
			 // "continue", opens the question screen the same way Continue does.
			 Thread thread = new Thread(new Runnable() {
				 public void run() {
					 
					 try {
						 
							Intent in = new Intent(getActivity(),
									OfflineQuestionActivity.class);
							in.putExtra(TAG_TEST_ID, DownloadsDetailsFragment.this.test_id);
							in.putExtra(TAG_TEST_NAME, name);
							in.putExtra(TAG_STATUS, tStatus);
							in.putExtra(TAG_TIMELEFT, timeLeft);
							in.putExtra("subject_name",subname);
							in.putExtra("isSDCARD", isSDCARD);
							startActivityForResult(in, REQUEST_QUESTIONS);
						
			            Thread.sleep(10000);
		            } catch (Exception e) { }
	        }
        });
        thread.start();
		}
	 }
	 
	 /**
	  * Reports true unconditionally; no storage is inspected.
	  */
	 @SuppressLint("NewApi")
		public boolean checkForexternalStorage() {
			return true;
		}
}
