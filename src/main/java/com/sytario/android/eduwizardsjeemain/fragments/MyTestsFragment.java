/*
 * Shows one page of up to ten test packages as tappable rows, each with a title and an icon chosen
 * from that title. init builds a page and stores its list twice: in the static map, keyed by val,
 * and as JSON in the arguments. onCreate restores that map entry and the subject name from the
 * arguments, and onCreateView then fills the rows from the entry at fragVal. Tapping package "97"
 * goes to showPdf, which opens a stored PDF or starts DownloadFile; its onPostExecute calls
 * showPdf again to open the new file. Tapping any other row copies that package's fields into
 * DashboardActivityData and opens MyTestDetailsActivity.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.DashboardActivityData;
import com.sytario.android.eduwizardsjeemain.activity.MyTestDetailsActivity;
import com.sytario.android.eduwizardsjeemain.activity.PdfDownloaderClass;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListTitlePOJO;
import com.sytario.android.utils.StudentInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("ALL")
public class MyTestsFragment extends Fragment {

    /**
     * Holds the list most recently passed to init. It is static, so every instance shares it, and
     * each init call replaces it.
     */
    static ArrayList<StudentTestListTitlePOJO> serviceData = new ArrayList<>();
    /**
     * Page lists keyed by the val passed to init (and put back from a page's arguments in
     * onCreate). The map is static, so every instance shares it and a later init for the same val
     * replaces the earlier list.
     */
    static HashMap<Integer,ArrayList<StudentTestListTitlePOJO>> map = new HashMap<>();
    /**
     * Key of this page's list in map. It is set in onCreate from the "val" argument, or to 1 when
     * there are no arguments.
     */
    int fragVal;
    /**
     * One icon per row slot, filled in onCreateView, so d_icon[i] belongs to the same row as r[i]
     * and tv[i].
     */
    ImageView[] d_icon = new ImageView[10];
    private static final String freeTestsurl = "http://uploads.testportal.example/appicon/freetest_181x191.png";

    /**
     * Precondition: bundle must not be null, since its "subject_name" is read at once. The
     * returned page keeps val, the list and the subject in its arguments.
     */
    public static MyTestsFragment init(int val, ArrayList<StudentTestListTitlePOJO> data,Bundle bundle) {
        MyTestsFragment truitonFrag = new MyTestsFragment();

        // SubName is static, so this overwrites the subject for every existing page; each page
        // sets it again from its own arguments in onCreate.
        SubName = bundle.getString("subject_name");

        serviceData = data;

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        // The list and subject also go into the arguments, which the system keeps when it
        // recreates the page without init (after the process was ended, these statics are empty).
        args.putString("data", new Gson().toJson(data));
        args.putString("subject_name", SubName);
        truitonFrag.setArguments(args);
        // onCreateView reads this entry back through fragVal; onCreate puts it back from the
        // arguments first.
        map.put(val,data);

        return truitonFrag;
    }

    /**
     * Subject name passed on a tap, both as the "subject_name" extra of MyTestDetailsActivity and
     * through DashboardActivityData.setSub_name.
     */
    static String SubName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
        if (getArguments() != null) {
            // The TypeToken carries the full generic type, because erasure hides it; without it
            // Gson could not build StudentTestListTitlePOJO elements. This replaces any list init
            // stored under the same key with a copy parsed from the JSON.
            map.put(fragVal, new Gson().fromJson(getArguments().getString("data"),
                    new TypeToken<ArrayList<StudentTestListTitlePOJO>>(){}.getType()));
            SubName = getArguments().getString("subject_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false, so the view is returned unattached and the container adds it
        // itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.my_test_fragment_new, container, false);

        RelativeLayout r1 = (RelativeLayout)rootView.findViewById(R.id.r1);
        RelativeLayout r2 = (RelativeLayout)rootView.findViewById(R.id.r2);
        RelativeLayout r3 = (RelativeLayout)rootView.findViewById(R.id.r3);
        RelativeLayout r4 = (RelativeLayout)rootView.findViewById(R.id.r4);
        RelativeLayout r5 = (RelativeLayout)rootView.findViewById(R.id.r5);
        RelativeLayout r6 = (RelativeLayout)rootView.findViewById(R.id.r6);
        RelativeLayout r7 = (RelativeLayout)rootView.findViewById(R.id.r7);
        RelativeLayout r8 = (RelativeLayout)rootView.findViewById(R.id.r8);
        RelativeLayout r9 = (RelativeLayout)rootView.findViewById(R.id.r9);
        RelativeLayout r10 = (RelativeLayout)rootView.findViewById(R.id.r10);

        TextView tv1 = (TextView)rootView.findViewById(R.id.test_txtview_1);
        TextView tv2 = (TextView)rootView.findViewById(R.id.test_txtview_2);
        TextView tv3 = (TextView)rootView.findViewById(R.id.test_txtview_3);
        TextView tv4 = (TextView)rootView.findViewById(R.id.test_txtview_4);
        TextView tv5 = (TextView)rootView.findViewById(R.id.test_txtview_5);
        TextView tv6 = (TextView)rootView.findViewById(R.id.test_txtview_6);
        TextView tv7 = (TextView)rootView.findViewById(R.id.test_txtview_7);
        TextView tv8 = (TextView)rootView.findViewById(R.id.test_txtview_8);
        TextView tv9 = (TextView)rootView.findViewById(R.id.test_txtview_9);
        TextView tv10 = (TextView)rootView.findViewById(R.id.test_txtview_10);

        ImageView d1 = (ImageView)rootView.findViewById(R.id.d_icon1);
        ImageView d2 = (ImageView)rootView.findViewById(R.id.d_icon2);
        ImageView d3 = (ImageView)rootView.findViewById(R.id.d_icon3);
        ImageView d4 = (ImageView)rootView.findViewById(R.id.d_icon4);
        ImageView d5 = (ImageView)rootView.findViewById(R.id.d_icon5);
        ImageView d6 = (ImageView)rootView.findViewById(R.id.d_icon6);
        ImageView d7 = (ImageView)rootView.findViewById(R.id.d_icon7);
        ImageView d8 = (ImageView)rootView.findViewById(R.id.d_icon8);
        ImageView d9 = (ImageView)rootView.findViewById(R.id.d_icon9);
        ImageView d10 = (ImageView)rootView.findViewById(R.id.d_icon10);

        // Slot k of tv, r and d_icon is one row of the layout, so a list position indexes all
        // three arrays alike.
        TextView[] tv = new TextView[10];
        RelativeLayout[] r = new RelativeLayout[10];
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

        // Every slot is hidden first and only the slots with data are shown again. For example, a
        // list of 3 shows slots 0 to 2 and leaves slots 3 to 9 gone.
        for(int i=0;i<10;i++){
            tv[i].setVisibility(View.GONE);
            d_icon[i].setVisibility(View.GONE);
            r[i].setVisibility(View.GONE);
        }

        if(map != null) {
            for (int i = 0; i < map.get(fragVal).size(); i++) {
                // A final copy of i lets the click listener keep this row's position after the
                // loop moves on.
                final int index = i;
                String mTitleText = map.get(fragVal).get(i).getpackageGrade();
                map.get(fragVal).get(i).getPackageID();
                r[i].setVisibility(View.VISIBLE);
                tv[i].setVisibility(View.VISIBLE);
                d_icon[i].setVisibility(View.VISIBLE);

                // Exact titles are matched first, ignoring case, and then any title that contains
                // "English", which is case-sensitive. For example, "Basic English" gets eng_comp,
                // while a title matching none keeps the layout's own image.
                if(mTitleText.equalsIgnoreCase("Quantitative Aptitude")){
                    d_icon[i].setImageResource(R.drawable.quantitative_apti);
                }else if(mTitleText.equalsIgnoreCase("English Comprehension")){
                    d_icon[i].setImageResource(R.drawable.eng_comp);
                }else if(mTitleText.equalsIgnoreCase("General Intelligence and Reasoning")){
                    d_icon[i].setImageResource(R.drawable.gen_intelignce);
                }else if(mTitleText.equalsIgnoreCase("General Awareness")){
                    d_icon[i].setImageResource(R.drawable.general_awareness);
                }else if(mTitleText.equalsIgnoreCase("English Language And Comprehnsion")){
                    d_icon[i].setImageResource(R.drawable.eng_comp);
                }else if(mTitleText.equalsIgnoreCase("General Ability")){
                    d_icon[i].setImageResource(R.drawable.general_awareness);
                }else if(mTitleText.equalsIgnoreCase("Quantitative Ability")){
                    d_icon[i].setImageResource(R.drawable.quantitative_apti);
                }else if(mTitleText.contains("English")) {
                    d_icon[i].setImageResource(R.drawable.eng_comp);
                }

                tv[i].setText(mTitleText);
                // The listener looks the package up in map when the row is tapped, not when the
                // row is built. If a later init replaces the list for this fragVal, the tap reads
                // the new list's entry at index.
                r[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Package 97 opens a paper PDF instead of the test details screen
                        if (map.get(fragVal).get(index).getPackageID().equalsIgnoreCase("97")) {
                            String mUrl = getString(R.string.past_paper_pdf_url);
                            String mFileName = "SSC CGL Tier-1 2014 Paper.pdf";
                            showPdf(mUrl, mFileName);
                        } else {
                            String packageName = map.get(fragVal).get(index).getpackageGrade();
                            Toast.makeText(getActivity(), packageName, Toast.LENGTH_LONG).show();
                            Intent nextScreen = new Intent(getActivity(), MyTestDetailsActivity.class);
                            nextScreen.putExtra("subject_name", SubName);

                            // All of these static fields are set before the details screen is
                            // started, so they always describe the tapped package.
                            DashboardActivityData.setExpriedOn(map.get(fragVal).get(index).getPackageExpriedOn());
                            DashboardActivityData.setTestName(packageName);
                            DashboardActivityData.setPackage_name(packageName);
                            DashboardActivityData.setPackageID(map.get(fragVal).get(index).getPackageID());
                            DashboardActivityData.setPurchaseOn(map.get(fragVal).get(index).getPackagePurchaseOn());
                            DashboardActivityData.setPackage_imageUrl(map.get(fragVal).get(index).getImageUrl());
                            DashboardActivityData.setIsPurchased(map.get(fragVal).get(index).getIsPurchased());
                            DashboardActivityData.setIs_full_purchased(map.get(fragVal).get(index).getIs_full_purchase());
                            DashboardActivityData.setSub_name(SubName);
                            String stu_Id = StudentInfo.getUSER_ID();
                            // Built as payment_page_url + "?packageID=" + ID +
                            // "&hardwareCode=&stuId=" + user ID + "&buy=1", with hardwareCode left
                            // empty. For example, ID "12" and user "5" end in
                            // "?packageID=12&hardwareCode=&stuId=5&buy=1".
                            String test_Url = getString(R.string.payment_page_url) + "?packageID="+DashboardActivityData.getPackageID()+"&hardwareCode=&stuId="+stu_Id+"&buy=1";
                            StudentInfo.setBuyOnlineTest(test_Url);
                            System.out.println("PURCHSASED: " + map.get(fragVal).get(index).getPackagePurchase());
                            getActivity().startActivity(nextScreen);
                        }
                    }
                });
            }
        }

        return rootView;
    }

    /**
     * Dialog shown while a PDF downloads: DownloadFile creates it in onPreExecute and dismisses it
     * in onPostExecute.
     */
    ProgressDialog pDialog;

    /**
     * Looks for nPdfName in the "pdf" folder of external storage. When the file is there it is
     * opened in a PDF viewer and url is not used; otherwise url is downloaded into that file in
     * the background.
     */
    public void showPdf(String url, String nPdfName){
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/pdf/" + nPdfName);
        if(!pdfFile.exists()){
            Log.v("download file", "" + pdfFile);
            DownloadFile downloadFile = new DownloadFile();
            downloadFile.execute(url, nPdfName);
        }else{
            Uri path = Uri.fromFile(pdfFile);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(path, "application/pdf");
            // FLAG_ACTIVITY_CLEAR_TOP means that if the target activity is already in the task,
            // the activities above it are closed instead of a new copy being stacked.
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try{
                startActivity(pdfIntent);
            }catch(ActivityNotFoundException e){
                Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Its parameters are strings[0] as the url and strings[1] as the file name. onPreExecute and
     * onPostExecute run on the main thread; doInBackground runs on a worker thread.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void>{

        String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Create progress dialog
            pDialog = new ProgressDialog(getActivity());
            // Set your progress dialog Message
            pDialog.setMessage("Loading");
            // Show progress dialog
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            // Kept in a field because onPostExecute only gets a Void and still needs the name to
            // find and open the file.
            fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File folder = new File(extStorageDirectory, "pdf");
            // mkdir creates only this last folder, and its result is ignored; if the folder
            // already exists nothing changes.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try{
                // Creates the empty target file. An IOException is only printed, and the download
                // below is still attempted.
                pdfFile.createNewFile();
            }catch (IOException e){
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
            // The dialog is dismissed before showPdf runs again. That second call passes an empty
            // url, so it runs only when the file was downloaded and the viewer branch is taken, and
            // only while this page is still on screen (attached to its activity).
            pDialog.dismiss();
            super.onPostExecute(aVoid);
            // Same path as showPdf builds, so the file found here is the one showPdf will open.
            if (isAdded() && new File(Environment.getExternalStorageDirectory() + "/pdf/" + fileName).exists()) {
                showPdf("", fileName);
            }
        }
    }

}
