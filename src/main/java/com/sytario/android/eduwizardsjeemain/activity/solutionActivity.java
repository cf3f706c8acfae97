/*
 * Shows five tappable rows: r1 to r4 open answer-key PDFs listed by a service reply, and r5 opens
 * a fixed past-paper URL in WebViewActivity. onCreateView starts the solutions request, and
 * onGetDisplaySolutionsMethods fills three parallel lists with one entry per reply element, in
 * reply order. A tapped row either shows a message (flag "0") or calls showPdf. showPdf opens a
 * file from the external-storage pdf folder, or first downloads it with DownloadFile, whose
 * onPostExecute calls showPdf again to open it. isInFolder keeps file names inside that folder.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.services.GetDisplaySolutionsMethods;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class solutionActivity extends Fragment implements View.OnClickListener {

    RelativeLayout r1,r2,r3,r4,r5;
    View v;
    ProgressDialog pDialog;
    String flag, solution_url,msg,mStringTitle;

    /**
     * The three lists share indexes: the same position holds one reply element's flag, full URL
     * and local file name.
     */
    ArrayList<String> solutionFlagList = new ArrayList<String>();
    ArrayList<String> solutionUrlList = new ArrayList<String>();
    ArrayList<String> solutionNameList = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(
                R.layout.solutions, container, false);
        r1 = (RelativeLayout) v.findViewById(R.id.r1);
        r2 = (RelativeLayout) v.findViewById(R.id.r2);
        r3 = (RelativeLayout) v.findViewById(R.id.r3);
        r4 = (RelativeLayout) v.findViewById(R.id.r4);
        r5 = (RelativeLayout) v.findViewById(R.id.r5);

        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        r3.setOnClickListener(this);
        r4.setOnClickListener(this);
        r5.setOnClickListener(this);


         // pDialog is built here and dismissed when the solutions reply arrives.
         pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading");
        pDialog.setCancelable(false);
        GetDisplaySolutionsMethods getsolution = new GetDisplaySolutionsMethods();
        // The last argument names the handler below that reads the solutions reply.
        getsolution.init(getActivity(), this, "onGetDisplaySolutionsMethods");

        return v;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Shows msg in an alert whose OK button cancels it.
     */
    public void showDailog(String msg)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity()).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();

    }

    public void onGetDisplaySolutionsMethods(RequestData requestDataobj)
    {
        pDialog.dismiss();
        System.err.println("onGetDisplaySolutionsMethods "+ requestDataobj.responseData.toString());

        JsonUtils jsonUtilObj = new JsonUtils(requestDataobj.responseData.toString());

        // Any reply that is not a JSON object is read as an array of elements, each carrying a
        // flag and a solution_url.
        if (jsonUtilObj.getType() != JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {

            JsonArray jsonArr = jsonUtilObj.getJsonArray();
            for (int count = 0; count < jsonArr.size(); count++) {
                JsonObject solutionObj = jsonArr.get(count).getAsJsonObject();

                String flag = solutionObj.get("flag").getAsString();
                String solution_url = solutionObj.get("solution_url").getAsString();

                System.err.println("flag "+flag);
                System.err.println("solution_url "+solution_url);

                solutionFlagList.add(flag);
                solutionUrlList.add(solution_url);

                // The local file name is the URL with the configured solutions prefix removed; for
                // example, prefix + "paper1.pdf" gives "paper1.pdf".
                String sName=solution_url.replace(getString(R.string.solutions_pdf_url),"");

                Log.v("sName","" + sName);

                solutionNameList.add(sName);

            }

        }
    }

    @Override
    public void onClick(View v) {

        // A row whose entry the reply has not (yet) brought does nothing.
        if ((v == r1 ? 0 : v == r2 ? 1 : v == r3 ? 2 : v == r4 ? 3 : -1) >= solutionFlagList.size()) {
            return;
        }
        if(v==r1)
        {
            // Rows r1 to r4 read entries 0 to 3 of the reply. Flag "0" shows a message instead of
            // the PDF.
            if (solutionFlagList.get(0).equalsIgnoreCase("0")) {
                msg = "Answer keys will be made live on Morning of August 9, 2015.";
                showDailog(msg);

            } else {
                solution_url=solutionNameList.get(0);
                showPdf(solutionUrlList.get(0),solution_url);
            }
        }

        else if(v==r2)
        {
            if (solutionFlagList.get(1).equalsIgnoreCase("0")) {
                msg = "Answer keys will be made live on Evening of August 9, 2015.";
                showDailog(msg);

            } else {
                solution_url=solutionNameList.get(1);
                showPdf(solutionUrlList.get(1),solution_url);
            }
        }

        else if(v==r3)
        {
            if (solutionFlagList.get(2).equalsIgnoreCase("0")) {
                msg = "Answer keys will be made live on Morning of August 16, 2015.";
                showDailog(msg);

            } else {
                solution_url=solutionNameList.get(2);
                showPdf(solutionUrlList.get(2),solution_url);
            }
        }

        else if(v==r4)
        {
            if (solutionFlagList.get(3).equalsIgnoreCase("0")) {
                msg = "Answer keys will be made live on Evening of August 16, 2015.";
                showDailog(msg);

            } else {
                solution_url=solutionNameList.get(3);

                showPdf(solutionUrlList.get(3),solution_url);
            }
        }

        else if(v==r5)
        {
            // The URL and title reach WebViewActivity through StudentInfo. The intent itself
            // carries only the "SD" extra, for which WebViewActivity loads that URL.
            String url=getString(R.string.past_paper_pdf_url);
            StudentInfo.setBuyOnlineSdtest(url);
            StudentInfo.setSolutionTitle("SSC-CGL Tier1 October 19 2014 Morning Exam");
            Intent  intent= new Intent(getActivity(),WebViewActivity.class);
            intent.putExtra("SD", "SD");
            startActivity(intent);
        }
    }

    private class DownloadFile extends AsyncTask<String, Void, Void> {
        String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading");
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(String... strings) {

            // strings[0] is the download URL and strings[1] the file name inside the pdf folder.
            String fileUrl = strings[0];

            fileName = strings[1];

            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File folder = new File(extStorageDirectory, "pdf");
            // The result of mkdir is not checked; a folder that already exists serves as well.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);
            // A name that resolves outside the pdf folder ends the task before any file is
            // created.
            if (!isInFolder(folder, pdfFile)) {
                return null;
            }

            try {
                // The empty file is created first and the download then writes into it.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            PdfDownloaderClass.downloadFile(fileUrl, pdfFile);
            // A failed download removes its file; one that came empty is removed here, so a later tap fetches it again.
            if (pdfFile.length() == 0) {
                pdfFile.delete();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the download, which is why dismissing the dialog and
            // starting the viewer can happen here.
            pDialog.dismiss();
            super.onPostExecute(aVoid);
            // Only a downloaded file is opened; a failed download is not started again.
            if (new File(Environment.getExternalStorageDirectory(), "pdf/" + fileName).exists()) {
                // An empty URL is enough because the file now exists, so showPdf takes its open
                // branch.
                showPdf("", fileName);
            }
        }

    }


    /**
     * Canonical paths resolve "..", "." and links, and the added separator keeps a sibling such as
     * "pdfx" from matching "pdf". For example, the name "../a.pdf" resolves beside the folder and
     * returns false. An IOException also returns false.
     */
    private static boolean isInFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens fileName from the pdf folder with a PDF viewer, or starts a download from url when the
     * file is missing; in that case the opening happens in DownloadFile.onPostExecute.
     */
    public void showPdf(String url,String fileName)
    {
        File folder = new File(Environment.getExternalStorageDirectory(), "pdf");
        File file = new File(Environment.getExternalStorageDirectory()
                + "/pdf/" + fileName);
        if (!isInFolder(folder, file)) {
            Log.v("download file", "invalid file name " + fileName);
            return;
        }
        if (!file.exists()) {
            Log.v("download file", "" + file);
            new DownloadFile().execute(url,fileName);
        } else {
            Uri path = Uri.fromFile(file);
            Log.v("download file exists", "exists " + file);
            Intent pdfIntent = new Intent(
                    Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(path, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {
                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(),
                        "No Application available to view PDF",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }
}
