/*
 * Shows one of two pages of a test result screen, chosen by the "position" argument that
 * newInstance stores and onCreate reads back. Page 0 fills a summary from the static getters of
 * OverAllResultPOJO: question counts, marks, rank and percentile. It also draws a pie of correct,
 * incorrect and unattempted answers, a bar chart of the learner's score beside up to five topper
 * scores, and a line of time taken per question from QuestionWiseResultPOJO. Page 1 lists the
 * questions and adds a slide-in palette grid; tapping a grid cell highlights it and scrolls the
 * list to that question. For a single question, showQuestionWiseDialog and setData call
 * QuestionListFromGivenTestPOJO.getQuestion(id) before reading its question, option and
 * explanation getters, then load any images through ImageDownloadTask. setData also records the
 * fields that InsertOrDeleteBookmark writes to or removes from the bookmark table.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.NativeQuesListAdapter;
import com.sytario.android.eduwizardsjeemain.activity.adapters.QuestionWiseAdapter;
import com.sytario.android.eduwizardsjeemain.activity.pojo.ChapterSectionPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.ComparisonPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.eduwizardsjeemain.activity.pojo.OverAllResultPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionListFromGivenTestPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionWiseResultPOJO;
import com.sytario.android.eduwizardsjeemain.fragments.AnimationFactory;
import com.sytario.android.utils.Internet_connection;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class NativeAwesomeCardFragment extends Fragment {

    /**
     * Bundle key for the page index; newInstance writes it and onCreate reads it, so both must use
     * this same key.
     */
    private static final String ARG_POSITION = "position";
    private Button bookmark_button;
    /**
     * Page index read in onCreate: 0 builds the overall summary and 1 builds the question list.
     * Any other value inflates nothing, and onCreateView then returns whatever the field v already
     * holds.
     */
    private int position;
    public static final String ALL_SUBJECT = "All subject";
    LinearLayout l1, l2, l3, l4;
    QuestionDetailPOJO quesObj;
    String testid;
    Contact contact;
    ArrayList<HashMap<String, String>> sectionList;
    ArrayList<String> mySectionMrksList = new ArrayList<String>();
    ArrayList<String> mySectionNameList = new ArrayList<String>();
    ArrayList<String> section1List = new ArrayList<String>();
    ArrayList<String> section2List = new ArrayList<String>();
    ArrayList<String> section3List = new ArrayList<String>();
    ArrayList<String> section4List = new ArrayList<String>();
    ArrayList<String> section5List = new ArrayList<String>();
    ArrayList<String> toppersNames = new ArrayList<String>();
    DatabaseHandler db;
    File rootFolder;
    String strRootPath = "DownloadedTestsList/eduwizards";
    ViewGroup contentView,contentView1,contentView2;
    TextView mTitleTextView;
    TextView mTotalQuesTextView;
    private ArrayList<HashMap<String, String>> toppers;
    ArrayList<HashMap<String, String>> toppersList;
    private ArrayList<HashMap<String, String>> questionWiseResult;
    private ArrayList<HashMap<String, String>> optionsList;
    private ArrayList<ChapterSectionPOJO> chapterWiseResultList;
    private ArrayList<ComparisonPOJO> comparisionWiseResultList;
    private ArrayList<HashMap<String, String>> sectionSummaryResultList;
    private ArrayList<HashMap<String, String>> performanceWiseResultList;
    private ArrayList<HashMap<String, String>> nagetiveTopperList;
    private ArrayList<HashMap<String, String>> topperList;
    TextView mAttemptedTextView;
    TextView mNotAttemptedTextView;
    TextView mCorrectTextView;
    TextView mInCorrectTextView;
    TextView mMyMarksTextView;
    TextView mOverallRankTxtView;
    TextView mOverallPercentileTextView;
    TextView mTotalStudentTextView;
    TextView mSubmittedOnTextView;
    TextView mMaxMarksTextView;

    /**
     * Topper scores as strings for the five comparison bars; each is "0" when that place has no
     * topper or its score is empty, so Float.parseFloat always gets a number string.
     */
    String rank1, rank2, rank3, rank4, rank5, topper_name, topper_score;
    LayoutInflater minflater3;
    ScrollView scr,scr2,scr1;
    TextView t1,t2,t3,t4,t5,r0,r1,r2,r3,r4,r5;
    TextView totalTextview;
    String  status, mMarks, marks;
    LinearLayout com_vi = null;
    ArrayList<HashMap<String, String>> stdDistributionList;
    JsonArray ques;
    String subject_name = null;
    String submitted_On;
    String bookmark_date;
    String bookmark_id;

    String ques_type;

    String ques_name;

    String s5, s4, right_opt, s3, s2, s1, ans_explanation, ans_explanation_type, ques_id;
    String s44, s55, s33, s22, s11, testnameb, ans_exp_img_w, ans_exp_img_h;
    String bookmark_img_width,bookmark_img_height;

    /**
     * Logical display density from the resources; it is compared exactly with 0.75, 1.0 and 1.5 to
     * pick graph sizes, and other densities keep the graph library's defaults.
     */
    float density;
    /**
     * True while the current question is bookmarked; setData sets it from the stored state and
     * InsertOrDeleteBookmark flips it, so it decides whether the next tap inserts or deletes.
     */
    private boolean bookmark_clicked;
    ListView QuestionSolutionlist;
    NativeQuesListAdapter adapter;
    String testname;
    HashMap<String, String> qMap;
    private TextView quesNumber;
    private GridView mQuestionView;
    RelativeLayout questionPallette;
    Button palletBtn_open;
    /**
     * Grid cell currently shown with the red background; it is kept so that the next selection,
     * from the grid listener or from setData, can reset it to white before highlighting the new
     * cell.
     */
    TextView textViewBackUp;
    private QuestionWiseAdapter adapterQuestionWise;
    HashMap<String, String> sMap;
    /**
     * Explanation data for the current question: index 0 is HTML text, 1 is an image URL, 2 the
     * image height and 3 its width, as read by the layout code below.
     */
    String ansExp[];
    private LinearLayout dialogQuesContentLayout;
    private LinearLayout dialogOptionContentLayout;
    LinearLayout dialogExplainationContentLayout;
    /**
     * Per-option view arrays; both showQuestionWiseDialog and setData reallocate them to the size
     * of the current option list, so an index is valid only for the question last shown.
     */
    LinearLayout[] dailog_single_option_layout;
    ImageView dialog_correctImgs[];
    ImageView dialog_yourAnsImgs[];
    TextView dialog_choiceNumTexts[], mdialog_OptionTexts[];
    int selectedOption;
    WebView sWebView;
    String totalEasy, totalMedium, totalHard, myEasy, myHard, myMedium, avgEasy,avgMedium,avgHard;
    String nEasyMarks,nMediumMarks,nHardMarks,e1,e2,e3,e4,e5,m1,m2,m3,m4,m5,n1,n2,n3,n4,n5,myQMarks;
    String h1,h2,h3,h4,h5;
    String tn1,tn2,tn3,tn4,tn5;
    String tne1,tne2,tne3,tne4,tne5;
    String tnh1,tnh2,tnh3,tnh4,tnh5;
    String tnm1,tnm2,tnm3,tnm4,tnm5;
    String
            nh,ne,nm;
    String spn1,spn2,spn3,spn4,spn5,spm1,spm2,spm3,spm4,spm5;
    String sc1,sc2,sc3,sc4,sc5;
    String topperEasy,topperMedium,topperHard;
    String result,topper1,topper2,topper3,topper4,topper5;
    static int studentNumbers = 0;
    /**
     * Reads the page index and prepares the shared lists and display measures. getArguments() must
     * be non-null, so instances are expected to come from newInstance. questionWiseResult starts
     * empty here and is replaced with the real list when the view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        position = getArguments().getInt(ARG_POSITION);
        toppersList = new ArrayList<HashMap<String, String>>();
        stdDistributionList = new ArrayList<HashMap<String, String>>();
        questionWiseResult = new ArrayList<HashMap<String, String>>();
        contact = new Contact();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        // Width of the default display in pixels, taken before any view exists.
        deviceWidth = displaymetrics.widthPixels;
        // Scale factor such as 1.5 on a high density screen; the summary page uses it to size its
        // graphs.
        density = getResources().getDisplayMetrics().density;


    }

    /**
     * Display width in pixels measured in onCreateView and handed to the question list adapter.
     */
    int screenWidth;

    /**
     * Inflates and fills the layout for the page chosen by position. Case 0 sets text, chart and
     * total fields from the result POJOs, and case 1 wires the question list, the palette grid and
     * their listeners. The resulting root view is kept in the field v and returned.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        switch (position) {
            case 0:
                // Summary page: every value comes from static getters on OverAllResultPOJO, so
                // that data must be loaded before this fragment creates its view.
                v = inflater.inflate(R.layout.overall_result_new, container,
                        false);
                mTitleTextView = (TextView) v.findViewById(R.id.titleTextView);
                mTitleTextView.setText(OverAllResultPOJO.getTestName());
                // The test name is kept because InsertOrDeleteBookmark stores it in the bookmark's
                // date field.
                testnameb = OverAllResultPOJO.getTestName();
                mTotalQuesTextView = (TextView) v
                        .findViewById(R.id.table_right_title2);
                mTotalQuesTextView.setText(OverAllResultPOJO
                        .getNumberOfQuestion());
                mAttemptedTextView = (TextView) v
                        .findViewById(R.id.table_right_title3);

                mNotAttemptedTextView = (TextView) v
                        .findViewById(R.id.notatmpt_tv);
                mAttemptedTextView.setText(OverAllResultPOJO
                        .getAttempted());
                mNotAttemptedTextView.setText(OverAllResultPOJO.getNotAttempted());

                mCorrectTextView = (TextView) v
                        .findViewById(R.id.table_right_title4);

                mInCorrectTextView = (TextView) v
                        .findViewById(R.id.wrong_tv_value);

                mCorrectTextView.setText(OverAllResultPOJO.getCorrect());
                mInCorrectTextView.setText(OverAllResultPOJO
                        .getIncorrect());

                mMyMarksTextView = (TextView) v
                        .findViewById(R.id.table_right_title1);
                // This "score/max" text is replaced further down by the formatted score alone,
                // once the score has been parsed and clamped.
                mMyMarksTextView.setText(OverAllResultPOJO.getScore() + "/"
                        + OverAllResultPOJO.getMaxMark());

                mMaxMarksTextView = (TextView) v
                        .findViewById(R.id.table_right_title);
                // Temporary value; it is overwritten below with the parsed maximum, whose trailing
                // ".0" is stripped.
                mMaxMarksTextView.setText(OverAllResultPOJO
                        .getMaxMark());
                mOverallRankTxtView = (TextView) v
                        .findViewById(R.id.table_right_title6);
                mOverallRankTxtView
                        .setText(OverAllResultPOJO.getMyRank());
                mOverallPercentileTextView = (TextView) v
                        .findViewById(R.id.table_right_title7);
                mOverallPercentileTextView.setText(OverAllResultPOJO
                        .getOverAllPercentile());
                mSubmittedOnTextView = (TextView) v
                        .findViewById(R.id.table_right_title8);
                mSubmittedOnTextView.setText(OverAllResultPOJO.getCreationDate());


                totalTextview = (TextView) v
                        .findViewById(R.id.totaltext2);

                // Each topper entry is a map with "NAME" and "SCORE"; the first five fill the
                // labels t1 to t5 and r1 to r5 and the five rank bars.
                toppers = OverAllResultPOJO.getToppers();
                l1 = (LinearLayout) v
                        .findViewById(R.id.question_report_linear_layout);

                scr = (ScrollView) v.findViewById(R.id.scr);
                contentView = (ViewGroup) v.findViewById(R.id.r2);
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

                PieGraph pg = (PieGraph) v.findViewById(R.id.piegraph);
                // Ring thickness is set only for the three densities listed; 98 at 1.0 scales to
                // about 73 at 0.75 and 131 at 1.5, so the ring keeps its share of the graph.
                if (density == (float) 1.0) {
                    pg.setThickness(98);
                }
                if (density == (float) 0.75) {
                    pg.setThickness(73);
                }
                if (density == (float) 1.5) {
                    pg.setThickness(131);
                }
                // Slices run in order: correct in green, incorrect in orange and not attempted in
                // blue. Each count must be a number string, because Float.parseFloat throws on an
                // empty or non-numeric value.
                PieSlice slice = new PieSlice();
                slice.setColor(Color.parseColor("#7CB236"));
                slice.setValue(Float.parseFloat(OverAllResultPOJO.getCorrect()));
                pg.addSlice(slice);
                PieSlice slice1 = new PieSlice();
                slice1.setColor(Color.parseColor("#EA6E19"));
                slice1.setValue(Float.parseFloat(OverAllResultPOJO
                        .getIncorrect()));
                pg.addSlice(slice1);

                PieSlice slice2 = new PieSlice();
                slice2.setColor(Color.parseColor("#40ACE3"));
                slice2.setValue(Float.parseFloat(OverAllResultPOJO.getNotAttempted()));
                pg.addSlice(slice2);
                BarGraph g = (BarGraph) v.findViewById(R.id.bargraph);
                // At density 1.0 the bar graph gets a fixed 450 by 200 pixel size and text size
                // 13; at 0.75 only the text shrinks to 11.
                if (density == (float) 1.0) {
                    g.getLayoutParams().width = 450;
                    g.getLayoutParams().height = 200;
                    g.setTextSize(13);
                }
                if (density == (float) 0.75) {
                    g.setTextSize(11);
                }
                // places without a topper count as zero
                rank1 = rank2 = rank3 = rank4 = rank5 = "0";
                // Only indices 0 to 4 are shown, and extra toppers are read but ignored. For
                // example, with two toppers rank1 and rank2 take their scores, while rank3 to
                // rank5 keep "0" from the line above and t3 to t5 keep their layout text. An empty
                // score becomes "0" for the bar, but the empty string is still shown in the r
                // label.
                if (toppers.size() > 0) {

                    for (int i = 0; i < toppers.size(); i++) {
                        topper_score = toppers.get(i).get("SCORE");
                        topper_name = toppers.get(i).get("NAME");
                        if (i == 0) {
                            if (topper_score.equals("")) {
                                rank1 = "0";
                            } else {
                                rank1 = topper_score;
                            }
                            t1.setText(topper_name);
                            r1.setText(topper_score);

                        } else if (i == 1) {
                            if (topper_score.equals("")) {
                                rank2 = "0";
                            } else {
                                rank2 = topper_score;
                            }
                            t2.setText(topper_name);
                            r2.setText(topper_score);
                        } else if (i == 2) {
                            if (topper_score.equals("")) {
                                rank3 = "0";
                            } else {
                                rank3 = topper_score;
                            }
                            t3.setText(topper_name);
                            r3.setText(topper_score);
                        } else if (i == 3) {
                            if (topper_score.equals("")) {
                                rank4 = "0";
                            } else {
                                rank4 = topper_score;
                            }
                            t4.setText(topper_name);
                            r4.setText(topper_score);
                        } else if (i == 4) {
                            if (topper_score.equals("")) {
                                rank5 = "0";
                            } else {
                                rank5 = topper_score;
                            }
                            t5.setText(topper_name);
                            r5.setText(topper_score);
                        }
                    }
                } else {
                    // With no toppers every label is blanked, including r0; r0 is filled again
                    // below with the learner's own formatted score.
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

                // Six bars in display order: the learner's score first, then Rank-1 to Rank-5, all
                // in the same blue.
                ArrayList<Bar> points = new ArrayList<Bar>();
                Bar d = new Bar();
                d.setColor(Color.parseColor("#40ACE3"));
                d.setName("My Rank");
                // An empty own score draws a zero bar rather than passing an empty string to
                // Float.parseFloat, which would throw.
                if (OverAllResultPOJO.getScore().isEmpty()) {
                    d.setValue(0);
                } else {
                    d.setValue(Float.parseFloat(OverAllResultPOJO.getScore()));
                }

                Bar d2 = new Bar();
                d2.setColor(Color.parseColor("#40ACE3"));
                d2.setName("Rank-1");
                if (rank1.isEmpty()) {
                    d2.setValue(0);
                } else {
                    d2.setValue(Float.parseFloat(rank1));
                }


                Bar d3 = new Bar();
                d3.setColor(Color.parseColor("#40ACE3"));
                d3.setName("Rank-2");
                if (rank2.isEmpty()) {
                    d3.setValue(0);
                } else {
                    d3.setValue(Float.parseFloat(rank2));
                }


                Bar d4 = new Bar();
                d4.setColor(Color.parseColor("#40ACE3"));
                d4.setName("Rank-3");
                if (rank3.isEmpty()) {
                    d4.setValue(0);
                } else {
                    d4.setValue(Float.parseFloat(rank3));
                }

                Bar d5 = new Bar();
                d5.setColor(Color.parseColor("#40ACE3"));
                d5.setName("Rank-4");
                if (rank4.isEmpty()) {
                    d5.setValue(0);
                } else {
                    d5.setValue(Float.parseFloat(rank4));
                }


                Bar d6 = new Bar();
                d6.setColor(Color.parseColor("#40ACE3"));
                d6.setName("Rank-5");
                if (rank5.isEmpty()) {
                    d6.setValue(0);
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

                // hide the bar graph when every score is zero
                if (   (OverAllResultPOJO.getScore().equals("0") || OverAllResultPOJO.getScore().equals("0.0"))
                        && (rank1.equals("0") || rank1.equals("0.0")) && (rank2.equals("0") || rank2.equals("0.0") )
                        && (rank3.equals("0") || rank3.equals("0.0"))&& (rank4.equals("0") || rank4.equals("0.0")) && (rank5.equals("0") || rank5.equals("0.0")) ) {
                    g.setVisibility(View.GONE);
                }

                // One point per question in list order: x is the 1-based question number and y is
                // TIME_TAKEN, which must be a number string. For example, the third entry with
                // TIME_TAKEN "45" plots at (3, 45).
                questionWiseResult = QuestionWiseResultPOJO.getQuestionWiseResultList();
                Line l = new Line();
                for (int i = 0; i < questionWiseResult.size(); i++) {
                    LinePoint p = new LinePoint();
                    p.setX(i + 1);
                    p.setY(Float.parseFloat(questionWiseResult.get(i).get("TIME_TAKEN")));
                    l.addPoint(p);
                }
                l.setColor(Color.parseColor("#1B56E0"));

                LineGraph li = (LineGraph) v.findViewById(R.id.linegraph);
                li.addLine(l);
                li.setRangeY(0, 180);
                li.setLineToFill(0);

                testMaxMarks = 0;
                // The parsed maximum is kept in a field, because the total text below needs it as
                // well.
                testMaxMarks = Float.parseFloat(OverAllResultPOJO.getMaxMark());
                // Whole maximums lose their ".0": "120" parses to 120.0 and shows as "120", while
                // 7.5 is shown as "7.5".
                if (String.valueOf(testMaxMarks).endsWith(".0")) {
                    mMaxMarksTextView.setText(String.valueOf(testMaxMarks)
                            .replace(".0", "").trim());
                } else {
                    mMaxMarksTextView.setText(testMaxMarks + "");
                }

                // An empty score counts as 0, as for the bar above.
                mTotalMarks = OverAllResultPOJO.getScore().isEmpty() ? 0 : Float.parseFloat(OverAllResultPOJO.getScore());

                // Negative totals, such as -4 after negative marking, are shown as 0 in every text
                // below.
                if (mTotalMarks < 0) {
                    mTotalMarks = 0;
                }
                // A whole score shows without decimals, so 45.0 shows as "45"; any other score
                // gets two decimals, so 45.5 shows as "45.50".
                if (String.valueOf(mTotalMarks).endsWith(".0")) {
                    mMyMarksTextView.setText(String.valueOf(mTotalMarks).
                            replace(".0", "").trim());
                } else {
                    mMyMarksTextView.setText(String.format("%.2f", mTotalMarks));
                }
                if (String.valueOf(mTotalMarks).endsWith(".0")) {
                    r0.setText(String.valueOf(mTotalMarks).
                            replace(".0", "").trim());
                } else {
                    r0.setText(String.format("%.2f", mTotalMarks));
                }

                // If either value is whole, both lose only a trailing ".0". With score 45.5 and
                // maximum 90 the text is "45.5/90"; if neither is whole, both get two decimals, as
                // in "45.50/92.50".
                if (String.valueOf(mTotalMarks).endsWith(".0") || String.valueOf(testMaxMarks).endsWith(".0")) {
                    totalTextview.setText(String.valueOf(mTotalMarks).
                            replaceAll("\\.0$", "").trim() + "/" + String.valueOf(testMaxMarks).replaceAll("\\.0$", "").trim());
                } else {
                    totalTextview.setText(String.format("%.2f", mTotalMarks)
                            + "/" + String.format("%.2f", testMaxMarks));
                }
                break;
            // Question list page; the list adapter and the palette grid adapter share the same
            // questionWiseResult list, so a grid position is also a list position.
            case 1:
                v = inflater.inflate(R.layout.test_question_list, container,
                        false);

                QuestionSolutionlist = (ListView) v
                        .findViewById(R.id.question_sol_list);
                questionWiseResult = QuestionWiseResultPOJO
                        .getQuestionWiseResultList();
                // The adapter receives the screen width and this fragment as well as the data and
                // test id.
                adapter = new NativeQuesListAdapter(questionWiseResult,
                        getActivity(), testid, screenWidth, this);
                QuestionSolutionlist.setAdapter(adapter);

                palletBtn_open = (Button) v
                        .findViewById(R.id.pallette_open_btn);
                questionPallette = (RelativeLayout) v
                        .findViewById(R.id.question_pallette);
                // The palette starts hidden, and only the open button is shown until it is tapped.
                questionPallette.setVisibility(View.GONE);
                mQuestionView = (GridView) v
                        .findViewById(R.id.question_status_gridView);
                adapterQuestionWise = new QuestionWiseAdapter(getActivity(),
                        questionWiseResult);
                mQuestionView.setAdapter(adapterQuestionWise);

                // Opening slides the palette in and hides the open button.
                palletBtn_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPallette(questionPallette);
                    }
                });

                mQuestionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {
                        // highlight the chosen grid item and reset the previous one
                        if (textViewBackUp == null) {
                            textViewBackUp = (TextView) view
                                    .findViewById(R.id.quesGridviewItem);

                            textViewBackUp.setBackgroundResource(R.drawable.red_small);
                        } else {
                            textViewBackUp
                                    .setBackgroundResource(R.drawable.white_small);
                            textViewBackUp = (TextView) view
                                    .findViewById(R.id.quesGridviewItem);

                            textViewBackUp.setBackgroundResource(R.drawable.red_small);
                        }

                        // The palette closes before the jump; pos is the 0-based grid position,
                        // and it equals the list row because both adapters read the same list.
                        hidePallette(questionPallette);
                        scrollToPosition(pos);
                    }

                });
                break;

            default:
                break;
        }

        return v;
    }




    /**
     * Opens CustomImageVIew with the test id, the URL and the flag "onlineResult" = "yes" when a
     * connection is reported; otherwise it shows an alert whose OK button only dismisses it. The
     * position argument is only logged.
     */
    public void showQuesExplanation(int position, String TestId, String url) {
        Log.v("TAG", "question layout clicked of position" + position);
        Log.v("TAG", "question layout clicked of TestID" + TestId);
        Log.v("TAG", "question layout clicked of url" + url);

        if (Internet_connection.isConnectingToInternet()) {
        
            Intent intent = new Intent(getActivity(), CustomImageVIew.class);

            intent.putExtra("testid", TestId);
            intent.putExtra("url", url);
            intent.putExtra("onlineResult", "yes");
            getActivity().startActivity(intent);
        } else {
            // The two-argument setButton used here is the older AlertDialog form of adding a
            // single button.
            AlertDialog alertDialog =
                    new AlertDialog.Builder(getActivity()).create();
            String msg = "No Internet Connectivity!!!";
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(msg);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();

        }

    }

    /**
     * Slides the palette out to the left over 200 ms. The grid is hidden at once, while the
     * palette itself is hidden and the open button restored only when the animation ends, so the
     * slide stays visible while it runs.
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
     * Jumps the list to a row and keeps the current top offset of the first visible child, so the
     * target row lands where the old top row was. If the list has no children the offset is 0.
     */
    public void scrollToPosition(int position) {

        View v = QuestionSolutionlist.getChildAt(0);
        int i = (v == null) ? 0 : v.getTop();

        QuestionSolutionlist.setSelectionFromTop(position, i);

    }

    /**
     * Slides the palette in from the right over 170 ms. The animation is attached with
     * setAnimation and plays as the palette becomes visible, and fill-after keeps its end state.
     * The end listener repeats the final visibility so the button stays hidden.
     */
    private void showPallette(RelativeLayout questionPallette1) {
        palletBtn_open.setVisibility(View.GONE);
        Animation anim = AnimationFactory.inFromRightAnimation(170,
                new AccelerateInterpolator());
        questionPallette1.setAnimation(anim);
        anim.setFillAfter(true);
        questionPallette1.setVisibility(View.VISIBLE);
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
     * Parsed maximum and learner marks from the summary page; the learner total is clamped at
     * zero.
     */
    float testMaxMarks = 0;
    float mTotalMarks = 0;

    /**
     * Shows a popup for one question. number is 1-based, so 1 reads index 0 of questionWiseResult,
     * and that list must already be filled by onCreateView. The popup shows the question text and
     * image, each option with a tick for correct ids and a mark for the learner's ids, then the
     * explanation.
     */
    public void showQuestionWiseDialog(int number) {
        String questionID = questionWiseResult.get(number - 1).get("QUESTION_ID");
        String s = questionWiseResult.get(number - 1).get("MY_ANS_ID");
        System.err.println(questionID);

        // Selects this question in QuestionListFromGivenTestPOJO, whose getters below then return
        // its question, options, right option id and explanation.
        QuestionListFromGivenTestPOJO.getQuestion(questionID);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(
                R.layout.question_wise_dailog_native_result, null);
        ScrollView inquestionoffvertical = (ScrollView) view
                .findViewById(R.id.scrollView1);
        inquestionoffvertical.setScrollbarFadingEnabled(false);
        HorizontalScrollView inquestionoffhorizontal = (HorizontalScrollView) view
                .findViewById(R.id.ans_explaination_scroller);
        inquestionoffhorizontal.setScrollbarFadingEnabled(false);

        // The dialog is shown before its content is built; views added to its inflated layout
        // afterwards still appear in it.
        final AlertDialog questionwiseDialog = new AlertDialog.Builder(
                getActivity()).setView(view).setCancelable(true).create();
        questionwiseDialog.show();

        TextView close = (TextView) view.findViewById(R.id.dialog_close);
        close.setTextColor(Color.RED);
        // "Close" is underlined and drawn at 1.5 times the normal size through spans on a single
        // SpannableString.
        SpannableString content = new SpannableString("Close");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        content.setSpan(new RelativeSizeSpan(1.5f), 0, content.length(), 0);
        close.setText(content);
        close.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                questionwiseDialog.dismiss();
            }
        });

        LinearLayout dialogQuesContentLayout = (LinearLayout) view
                .findViewById(R.id.dialog_question_content_layout);
        dialogExplainationContentLayout = (LinearLayout) view
                .findViewById(R.id.dialog_explanation_layout);
        LinearLayout dailogQuesOptLayout = (LinearLayout) view
                .findViewById(R.id.dialog_question_options);

        TextView quesNumber = (TextView) view
                .findViewById(R.id.dialog_quesnumber);
        quesNumber.setText("Question: " + (number));

        // Index 0 is HTML text, 1 an image URL, 2 the image height and 3 the image width.
        String[] question = QuestionListFromGivenTestPOJO.getQuestion();

        if (!question[0].equals("")) {
            TextView textView = new TextView(getActivity());
            textView.setText(Html.fromHtml(question[0]));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 10);
            textView.setLayoutParams(layoutParams);
            dialogQuesContentLayout.addView(textView);
        }

        if (!question[1].equals("")) {
            ImageView imageView = new ImageView(getActivity());
            ImageDownloadTask downloadTask = new ImageDownloadTask(imageView);
            downloadTask.execute(question[1]);
            // The image is added at twice its reported size: a 150 by 80 image is laid out as 300
            // by 160 pixels. Both sizes must be integer strings.
            dialogQuesContentLayout.addView(imageView,
                    Integer.parseInt(question[3]) * 2,
                    Integer.parseInt(question[2]) * 2);
        }

        optionsList = QuestionListFromGivenTestPOJO.getOptionsData();
        // All option view arrays are sized to the current option count, so index i always names
        // the same option in each array.
        dailog_single_option_layout = new LinearLayout[optionsList.size()];
        dialog_correctImgs = new ImageView[optionsList.size()];
        dialog_yourAnsImgs = new ImageView[optionsList.size()];
        dialog_choiceNumTexts = new TextView[optionsList.size()];
        mdialog_OptionTexts = new TextView[optionsList.size()];

        dailogQuesOptLayout.removeAllViews();
        HorizontalScrollView horizontalScrollViewOption[] = new HorizontalScrollView[optionsList
                .size()];
        // Each option row runs left to right: correct tick, option number such as "1.", text
        // and/or image, then the learner's-answer mark. Here text and image are both added when
        // both are present.
        for (int i = 0; i < optionsList.size(); i++) {

            dailog_single_option_layout[i] = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams_new = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams_new.setMargins(0, 19, 0, 0);
            dailog_single_option_layout[i]
                    .setOrientation(LinearLayout.HORIZONTAL);
            dailog_single_option_layout[i]
                    .setGravity(Gravity.CENTER);
            dailog_single_option_layout[i].setLayoutParams(layoutParams_new);
            dialog_correctImgs[i] = new ImageView(getActivity());
            dialog_choiceNumTexts[i] = new TextView(getActivity());
            mdialog_OptionTexts[i] = new TextView(getActivity());
            dialog_yourAnsImgs[i] = new ImageView(getActivity());
            horizontalScrollViewOption[i] = new HorizontalScrollView(
                    getActivity());

            dialog_correctImgs[i].setImageResource(R.drawable.yesb);
            dialog_correctImgs[i].setVisibility(View.VISIBLE);
            dialog_yourAnsImgs[i].setImageResource(R.drawable.your_answerimg);
            dialog_yourAnsImgs[i].setVisibility(View.VISIBLE);
            dailog_single_option_layout[i].removeAllViews();
            LinearLayout.LayoutParams opt_corectImg_lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            dialog_correctImgs[i].setLayoutParams(opt_corectImg_lp);
            dailog_single_option_layout[i].addView(dialog_correctImgs[i]);
            LinearLayout.LayoutParams opt_choiceNumText_lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            opt_choiceNumText_lp.setMargins(15, 5, 0, 0);
            dialog_choiceNumTexts[i].setLayoutParams(opt_choiceNumText_lp);
            int num = i + 1;
            dialog_choiceNumTexts[i].setTextColor(Color.BLACK);
            dialog_choiceNumTexts[i].setTextSize(15);
            dialog_choiceNumTexts[i].setText(num + ".");
            dailog_single_option_layout[i]
                    .addView(dialog_choiceNumTexts[i]);
            LinearLayout.LayoutParams horizontal_scroll_lp = new LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 3.0f);
            LinearLayout.LayoutParams opt_text_lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3.0f);
            mdialog_OptionTexts[i].setLayoutParams(opt_text_lp);
            mdialog_OptionTexts[i].setTextColor(Color.BLACK);
            mdialog_OptionTexts[i].setTextSize(15);

            dialog_yourAnsImgs[i].setLayoutParams(opt_corectImg_lp);
            horizontalScrollViewOption[i].setLayoutParams(horizontal_scroll_lp);

            if (!(optionsList.get(i).get("text").equals(""))) {
                mdialog_OptionTexts[i].setText(Html.fromHtml(optionsList.get(i)
                        .get("text")));
                dailog_single_option_layout[i]
                        .addView(mdialog_OptionTexts[i]);
            }
            if (!(optionsList.get(i).get("image").equals(""))) {
                ImageView imageView = new ImageView(getActivity());
                // Option images are drawn at three times their reported width and height, with
                // weight 3 like the option text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        Integer.parseInt(optionsList.get(i).get("imgWidth"))*3,
                        Integer.parseInt(optionsList.get(i).get("imgHeight"))*3,
                        3.0f);
                imageView.setLayoutParams(layoutParams);
                dailog_single_option_layout[i].addView(imageView);
                ImageDownloadTask downloadTask = new ImageDownloadTask(
                        imageView);
                downloadTask.execute(optionsList.get(i).get("image"));
            }

            dailog_single_option_layout[i].addView(dialog_yourAnsImgs[i]);

            dailogQuesOptLayout.addView(dailog_single_option_layout[i]);

            // The tick starts invisible rather than gone, so rows keep the same width, and it is
            // shown only when this option's id matches a right option id.
            dialog_correctImgs[i].setVisibility(View.INVISIBLE);

            String moptionListTemp = optionsList.get(i)
                    .get("OptionId");
            String mRightOptionId = QuestionListFromGivenTestPOJO
                    .getRightOptionID();
            // several correct option ids are separated by '~'
            if (mRightOptionId.contains("~")) {
                // For example, a right id of "12~15" splits into "12" and "15", so the options
                // with those ids both get a tick.
                String[] RTempOptchoose = mRightOptionId.split("~");
                for (int i1 = 0; i1 < RTempOptchoose.length; i1++) {
                    if (RTempOptchoose[i1].equals(moptionListTemp)) {
                        dialog_correctImgs[i]
                                .setVisibility(View.VISIBLE);
                    }
                }
            } else if ((mRightOptionId).equals((optionsList.get(i)
                    .get("OptionId")))) {
                dialog_correctImgs[i].setVisibility(View.VISIBLE);
            }

            dialog_yourAnsImgs[i].setVisibility(View.INVISIBLE);

            // The learner's answer uses the same "~" format as the right option id. An empty
            // answer matches no option unless an option id is itself empty.
            String mMyans = questionWiseResult.get(number - 1).get("MY_ANS_ID");

            if (mMyans.contains("~")) {
                String[] TempOptchoose = mMyans.split("~");
                for (int i1 = 0; i1 < TempOptchoose.length; i1++) {

                    if (TempOptchoose[i1].equals(optionsList.get(i)
                            .get("OptionId"))) {

                        dialog_yourAnsImgs[i].setVisibility(View.VISIBLE);

                    }
                }
            } else if ((mMyans).equals((optionsList.get(i)
                    .get("OptionId")))) {

                dialog_yourAnsImgs[i].setVisibility(View.VISIBLE);

            }

        }

        // The explanation text uses HTML, and its image is laid out at the reported width
        // ansExp[3] and height ansExp[2] without scaling, with a 15 pixel bottom margin.
        ansExp = QuestionListFromGivenTestPOJO.getAnswerExplainData();

        if (!ansExp[0].equals("")) {
            TextView textView = new TextView(getActivity());
            textView.setText(Html.fromHtml(ansExp[0]));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 10);
            textView.setLayoutParams(layoutParams);
            dialogExplainationContentLayout.addView(textView);
        }
        if (!ansExp[1].equals("")) {

            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    Integer.parseInt(ansExp[3]), Integer.parseInt(ansExp[2]));
            layoutParams.setMargins(0, 0, 0, 15);
            imageView.setLayoutParams(layoutParams);
            ImageDownloadTask downloadTask = new ImageDownloadTask(imageView);
            downloadTask.execute(ansExp[1]);
            dialogExplainationContentLayout.addView(imageView);

        }

    }


    /**
     * Loads one image from a URL into one ImageView. Each task shows its own non-cancelable
     * progress dialog from onPreExecute until onPostExecute, so a question with three images opens
     * three. The dialog is built when the task is constructed, so tasks must be created while
     * getActivity() returns an activity.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {
        final ProgressDialog ringPD = new ProgressDialog(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT);
        ImageView imageView = null;

        public ImageDownloadTask(ImageView imageViewAnsEx) {
            imageView = imageViewAnsEx;
        }

        /**
         * Sets up and shows the modal spinner with a transparent window background and the loader
         * drawable before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ringPD.setIndeterminate(false);
            ringPD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ringPD.setIndeterminateDrawable(getActivity().getResources()
                    .getDrawable(R.anim.loader));
            ringPD.setMessage("Please Wait...");
            ringPD.setCancelable(false);
            ringPD.show();
        }

        /**
         * Opens the URL stream off the main thread and decodes it with Drawable.createFromStream.
         * A malformed URL or an I/O failure prints its stack trace and yields null.
         */
        @Override
        protected Drawable doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);

                return Drawable.createFromStream(
                        url.openStream(), "");

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * Runs on the main thread: a decoded image is set on the view and a null result leaves the
         * view empty. The progress dialog is dismissed in both cases.
         */
        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            if (result != null) {
                imageView.setImageDrawable(result);
            }
            ringPD.dismiss();

        }
    }

    /**
     * Fills the inline question views for a 0-based index, unlike the 1-based number of
     * showQuestionWiseDialog. It uses quesNumber, bookmark_button and the three content layouts,
     * which must already reference views. Along the way it stores the question, option, right
     * answer and explanation data that InsertOrDeleteBookmark saves.
     */
    private void setData(View gridItem, int index) {
        // The same highlight swap as the grid listener: reset the previous cell to white and mark
        // the new one red.
        if (textViewBackUp == null) {
            textViewBackUp = (TextView) gridItem
                    .findViewById(R.id.quesGridviewItem);

            textViewBackUp.setBackgroundResource(R.drawable.red_small);
        } else {
            textViewBackUp.setBackgroundResource(R.drawable.white_small);
            textViewBackUp = (TextView) gridItem
                    .findViewById(R.id.quesGridviewItem);

            textViewBackUp.setBackgroundResource(R.drawable.red_small);
        }

        String questionID = questionWiseResult.get(index)
                .get("QUESTION_ID");
        ques_id = questionID;
        String s = questionWiseResult.get(index).get("MY_ANS_ID");
        // Reads the stored bookmark state for this question: "green" means bookmarked and any
        // other value means not bookmarked. That state sets both the button image and
        // bookmark_clicked.
        DatabaseHandler db = new DatabaseHandler(getActivity());
        db.open();
        String state = db.getBookmarkState(ques_id);
        if (state.equalsIgnoreCase("green")) {
            bookmark_button.setBackgroundResource(R.drawable.big_bookmark_green);
            bookmark_clicked = true;
        } else {
            bookmark_button.setBackgroundResource(R.drawable.big_bookmark_grey);
            bookmark_clicked = false;
        }
        System.err.println(questionID);
        QuestionListFromGivenTestPOJO.getQuestion(questionID);

        // The label shows the 1-based number, so index 0 appears as "Question: 1".
        quesNumber.setText("Question: " + (index + 1));

        String[] question = QuestionListFromGivenTestPOJO.getQuestion();
        // The layouts are reused between questions, so old content is removed before the new
        // question is added.
        dialogQuesContentLayout.removeAllViews();
        if (!question[0].equals("")) {
            TextView textView = new TextView(getActivity());
            textView.setText(Html.fromHtml(question[0]));

            // When a question has both text and an image, the image branch below runs second and
            // overwrites these, so the bookmark records the image.
            ques_name = question[0];
            ques_type = "text";

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 10);
            textView.setLayoutParams(layoutParams);

            dialogQuesContentLayout.addView(textView);
        }

        if (!question[1].equals("")) {
            ImageView imageView = new ImageView(getActivity());
            ImageDownloadTask downloadTask = new ImageDownloadTask(imageView);
            downloadTask.execute(question[1]);
            // Unlike the popup, the image is laid out here at its reported size, width question[3]
            // and height question[2], and those sizes are kept for the bookmark.
            dialogQuesContentLayout.addView(imageView,
                    Integer.parseInt(question[3]),
                    Integer.parseInt(question[2]));

            ques_name = question[1];
            ques_type = "image";
            bookmark_img_width=question[3];
            bookmark_img_height=question[2];
        }

        optionsList = QuestionListFromGivenTestPOJO.getOptionsData();

        // Content and type of each option, which are copied into s1 to s5 and s11 to s55 for the
        // bookmark record.
        String optionMap[] =new String[optionsList.size()];
        String optionMapType[] =new String[optionsList.size()];
        // Reset so that values from the previous question cannot reach the next bookmark.
        s1 = s2 = s3 = s4 = s5 = s11 = s22 = s33 = s44 = s55 = null;

        dailog_single_option_layout = new LinearLayout[optionsList.size()];
        dialog_correctImgs = new ImageView[optionsList.size()];
        dialog_yourAnsImgs = new ImageView[optionsList.size()];
        dialog_choiceNumTexts = new TextView[optionsList.size()];
        mdialog_OptionTexts = new TextView[optionsList.size()];

        dialogOptionContentLayout.removeAllViews();

        for (int i = 0; i < optionsList.size(); i++) {

            dailog_single_option_layout[i] = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams_new = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams_new.setMargins(0, 19, 0, 0);
            dailog_single_option_layout[i]
                    .setOrientation(LinearLayout.HORIZONTAL);
            dailog_single_option_layout[i]
                    .setGravity(Gravity.CENTER);
            dailog_single_option_layout[i].setLayoutParams(layoutParams_new);
            dialog_correctImgs[i] = new ImageView(getActivity());
            dialog_choiceNumTexts[i] = new TextView(getActivity());
            mdialog_OptionTexts[i] = new TextView(getActivity());
            dialog_yourAnsImgs[i] = new ImageView(getActivity());

            dialog_correctImgs[i].setImageResource(R.drawable.yesb);
            dialog_correctImgs[i].setVisibility(View.VISIBLE);
            dialog_yourAnsImgs[i].setImageResource(R.drawable.your_answerimg);
            dialog_yourAnsImgs[i].setVisibility(View.VISIBLE);
            dailog_single_option_layout[i].removeAllViews();
            LinearLayout.LayoutParams opt_corectImg_lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            dialog_correctImgs[i].setLayoutParams(opt_corectImg_lp);
            dailog_single_option_layout[i].addView(dialog_correctImgs[i]);
            LinearLayout.LayoutParams opt_choiceNumText_lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            opt_choiceNumText_lp.setMargins(15, 5, 0, 0);
            dialog_choiceNumTexts[i].setLayoutParams(opt_choiceNumText_lp);
            int num = i + 1;
            dialog_choiceNumTexts[i].setTextColor(Color.BLACK);
            dialog_choiceNumTexts[i].setTextSize(15);
            dialog_choiceNumTexts[i].setText(num + ".");
            dailog_single_option_layout[i]
                    .addView(dialog_choiceNumTexts[i]);
            LinearLayout.LayoutParams opt_text_lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3.0f);
            mdialog_OptionTexts[i].setLayoutParams(opt_text_lp);
            mdialog_OptionTexts[i].setTextColor(Color.BLACK);
            mdialog_OptionTexts[i].setTextSize(15);

            dialog_yourAnsImgs[i].setLayoutParams(opt_corectImg_lp);

            // Text is preferred: an option's image is used only when its text is empty, so each
            // option stores exactly one content value and type.
            if (!(optionsList.get(i).get("text").equals(""))) {
                mdialog_OptionTexts[i].setText(Html.fromHtml(optionsList.get(i)
                        .get("text")));
                dailog_single_option_layout[i]
                        .addView(mdialog_OptionTexts[i]);
                optionMap[i]=optionsList.get(i).get("text");
                optionMapType[i]="text";
                // Indices 0 to 3 are read on every pass, so the question needs at least four
                // options. Slots not filled yet are null, but by the last pass they hold the final
                // values. With four options s5 and s55 stay null, and with five they are set when
                // i is 4.
                s1=optionMap[0];
                s2=optionMap[1];
                s3=optionMap[2];
                s4=optionMap[3];
                if(i==4){
                s5=optionMap[4];}

                s11=optionMapType[0];
                s22=optionMapType[1];
                s33=optionMapType[2];
                s44=optionMapType[3];
                if(i==4){
                    s55=optionMapType[4];}

            }

           else if (!(optionsList.get(i).get("image").equals(""))) {
                ImageView imageView = new ImageView(getActivity());
                // Option images use their reported width and height without scaling, with weight
                // 3.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        Integer.parseInt(optionsList.get(i).get("imgWidth")),
                        Integer.parseInt(optionsList.get(i).get("imgHeight")),
                        3.0f);
                imageView.setLayoutParams(layoutParams);
                dailog_single_option_layout[i].addView(imageView);
                ImageDownloadTask downloadTask = new ImageDownloadTask(
                        imageView);
                downloadTask.execute(optionsList.get(i).get("image"));
                optionMap[i]=optionsList.get(i).get("image");
                optionMapType[i]="image";
                s1=optionMap[0];
                s2=optionMap[1];
                s3=optionMap[2];
                s4=optionMap[3];
                if(i==4){
                    s5=optionMap[4];}
                s11=optionMapType[0];
                s22=optionMapType[1];
                s33=optionMapType[2];
                s44=optionMapType[3];
                if(i==4){
                    s55=optionMapType[4];}

            }

            dailog_single_option_layout[i].addView(dialog_yourAnsImgs[i]);

            dialogOptionContentLayout.addView(dailog_single_option_layout[i]);
            dialog_correctImgs[i].setVisibility(View.INVISIBLE);
            String moptionListTemp = optionsList.get(i).get("OptionId");
            String mRightOptionId = QuestionListFromGivenTestPOJO
                    .getRightOptionID();
            // The right option number is kept for the bookmark alongside the id used for the
            // ticks.
            right_opt=QuestionListFromGivenTestPOJO.getRightOptionNo();
            // The same "~" multi-answer matching as in showQuestionWiseDialog: each split id that
            // equals this option's id shows its tick.
            if (mRightOptionId.contains("~")) {
                String[] RTempOptchoose = mRightOptionId.split("~");
                for (int i1 = 0; i1 < RTempOptchoose.length; i1++) {
                    if (RTempOptchoose[i1].equals(moptionListTemp)) {
                        dialog_correctImgs[i].setVisibility(View.VISIBLE);
                    }
                }
            } else if ((mRightOptionId).equals((optionsList.get(i)
                    .get("OptionId")))) {
                dialog_correctImgs[i].setVisibility(View.VISIBLE);
            }

            dialog_yourAnsImgs[i].setVisibility(View.INVISIBLE);

            String mMyans = questionWiseResult.get(index).get("MY_ANS_ID");

            // Learner answers are matched the same way, so "3~4" marks the options with ids "3"
            // and "4".
            if (mMyans.contains("~")) {
                String[] TempOptchoose = mMyans.split("~");
                for (int i1 = 0; i1 < TempOptchoose.length; i1++) {

                    if (TempOptchoose[i1].equals(optionsList.get(i)
                            .get("OptionId"))) {

                        dialog_yourAnsImgs[i].setVisibility(View.VISIBLE);
                    }
                }
            } else if ((mMyans).equals((optionsList.get(i).get("OptionId")))) {

                dialog_yourAnsImgs[i].setVisibility(View.VISIBLE);
            }

        }

        ansExp = QuestionListFromGivenTestPOJO.getAnswerExplainData();
        // Text explanations record a size of "0" by "0". If an image is also present, the image
        // branch below runs second and the stored explanation becomes the image URL and its size.
        dialogExplainationContentLayout.removeAllViews();
        if (!ansExp[0].equals("")) {
            TextView textView = new TextView(getActivity());
            textView.setText(Html.fromHtml(ansExp[0]));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 10);
            textView.setLayoutParams(layoutParams);
            dialogExplainationContentLayout.addView(textView);
            ans_explanation=ansExp[0];
            ans_explanation_type="text";
            ans_exp_img_w="0";
            ans_exp_img_h="0";
        }
        if (!ansExp[1].equals("")) {

            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    Integer.parseInt(ansExp[3]), Integer.parseInt(ansExp[2]));
            layoutParams.setMargins(0, 0, 0, 15);
            imageView.setLayoutParams(layoutParams);
            ImageDownloadTask downloadTask = new ImageDownloadTask(imageView);
            downloadTask.execute(ansExp[1]);
            dialogExplainationContentLayout.addView(imageView);
            ans_explanation=ansExp[1];
            ans_explanation_type="image";
            ans_exp_img_w=ansExp[3];
            ans_exp_img_h=ansExp[2];
        }

    }

    /**
     * Toggles the bookmark for the question last loaded by setData. When it is not bookmarked, the
     * fields gathered there go into a new QuestionDetailPOJO, which is inserted with state
     * "green"; otherwise the row for ques_id is deleted. The button image and bookmark_clicked
     * change in step, and the database is closed at the end.
     */
    private void InsertOrDeleteBookmark() {
        Log.d("bookmark clicked", "bookmark clicked");
        db = new DatabaseHandler(getActivity());
        db.open();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
        Calendar cal = Calendar.getInstance();
        bookmark_date = dateFormat.format(cal.getTime());
        // The formatted date is replaced by testnameb, so the stored bookmark date field holds the
        // test name from the summary page.
        bookmark_date = testnameb;

        QuestionDetailPOJO qdp = new QuestionDetailPOJO();
        int min = 0000;
        int max = 9999;
        Random r = new Random();
        // nextInt(10000) plus 0 gives 0 to 9999; the literal 0000 is just 0, and the id has no
        // zero padding, so 42 becomes "B42".
        int randomInt = r.nextInt(max - min + 1) + min;
        bookmark_id = "B" + randomInt;

        // The insert branch: each option value and type, the right option, the explanation with
        // its size and the question image size come from the last setData call.
        if (bookmark_clicked == false) {

            Toast.makeText(getActivity(), "Question is added to Bookmark", Toast.LENGTH_SHORT).show();
            bookmark_button.setBackgroundResource(R.drawable.big_bookmark_green);
            bookmark_clicked = true;
            qdp.setBookmark_id(bookmark_id);
            qdp.setQuestionId(ques_id);
            qdp.setQues_type(ques_type);
            qdp.setQues_name(ques_name);
            qdp.setSubject(subject_name);
            qdp.setOpt_1(s1);
            qdp.setOpt_2(s2);
            qdp.setOpt_3(s3);
            qdp.setOpt_4(s4);
            qdp.setOpt_5(s5);
            qdp.setOpt_11(s11);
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
            qdp.setBookmark_date(bookmark_date);
            qdp.setTest_id(testid);
            db.insertBookmarkDetail(qdp);
            Log.d("INSERTED TO TABLE BOOKMARK", "INSERTED TO TABLE BOOKMARK");


        } else if (bookmark_clicked == true) {

            bookmark_button.setBackgroundResource(R.drawable.big_bookmark_grey);
            bookmark_clicked = false;
            // Deletion is by question id, so it removes that question's bookmark whatever its
            // random bookmark id.
            db.deleteBookmarkDetail(ques_id);
            Log.d("DELETED FROM TABLE BOOKMARK", "DELETED FROM TABLE BOOKMARK");
        }
        db.close();
    }

    /**
     * Builds a fragment for one page and puts the index in its arguments, which the framework
     * keeps when it recreates the fragment, so onCreate can read it again.
     */
    public static NativeAwesomeCardFragment newInstance(int position) {
        NativeAwesomeCardFragment f = new NativeAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Root view created by onCreateView; because it is a field, a page index without a case
     * returns the previously held value.
     */
    View v = null;
    /**
     * Screen width in pixels, filled in onCreate.
     */
    int deviceWidth;
    String aDataRow = "";
    String aBuffer = "";

}
