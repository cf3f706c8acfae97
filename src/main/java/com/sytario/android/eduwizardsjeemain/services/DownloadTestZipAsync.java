package com.sytario.android.eduwizardsjeemain.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Downloads a test's zip (its question and option images) into the app files dir, unpacks it into
 * DownloadedTestsList/eduwizards/<testId> and deletes it, then calls the context's public
 * onDownloadData(String) with the test id. MyTestDetailsFragment's inner DownloadTestZipAsync does
 * the same download and unpacking, then goes on itself; onDownloaded is the step it would override.
 */
public class DownloadTestZipAsync extends AsyncTask<String, Integer, String> {

    static final String ROOT_PATH = "DownloadedTestsList/eduwizards";
    static final String SUCCESSFUL = "successful";
    static final String NO_SPACE = "";
    static final String FAILED = "failed";

    ProgressDialog dialog;
    protected Context context;
    protected String testId;

    /**
     * The files go to the app files dir whether or not a card is present, so isSdcardAvailable
     * changes nothing here.
     */
    public DownloadTestZipAsync(Context context, boolean isSdcardAvailable, String testId) {
        this.context = context;
        this.testId = testId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setMessage("Downloading...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... aurl) {
        File zip = download(aurl[0]);
        if (zip == null) {
            return FAILED;
        }
        if (zip.length() == 0) {
            return NO_SPACE;
        }
        try {
            ZipFile zipFile = new ZipFile(zip);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword("YOUR_ZIP_PASSWORD");
            }
            File dest = new File(context.getFilesDir(), ROOT_PATH + "/" + testId);
            dest.mkdirs();
            checkEntriesInside(zipFile, dest);
            zipFile.extractAll(dest.getAbsolutePath());
            return SUCCESSFUL;
        } catch (ZipException e) {
            e.printStackTrace();
            return FAILED;
        } finally {
            zip.delete();
        }
    }

    /**
     * Fetches url into the files dir and returns the file. It returns an empty file when the
     * files dir lacks room for the download plus 2 MB, and null when the download fails or its
     * length differs from the server's Content-Length (an unknown length counts as a failure).
     */
    File download(String aurl) {
        try {
            String finalurl = aurl.replaceAll(" ", "%20");
            URL url = new URL(finalurl);
            URLConnection conexion = url.openConnection();
            long lenghtOfFile = conexion.getContentLength();
            String fileName = URLUtil.guessFileName(finalurl, null, conexion.getContentType());
            File file = new File(context.getFilesDir(), fileName);
            if (lenghtOfFile / 1024 / 1024 + 2 >= context.getFilesDir().getUsableSpace() / 1024 / 1024) {
                new FileOutputStream(file).close();
                return file;
            }
            InputStream input = new BufferedInputStream(conexion.getInputStream());
            OutputStream output = new FileOutputStream(file);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                if (lenghtOfFile > 0) {
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                }
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            Log.v("DownloadTestZipAsync", "SIZE ONLINE ZIP- " + lenghtOfFile + " SIZE NATIVE ZIP- " + total);
            if (total != lenghtOfFile) {
                file.delete();
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Refuses the whole zip if any entry would land outside dest, e.g. "../t2/a".
     */
    static void checkEntriesInside(ZipFile zipFile, File dest) throws ZipException {
        try {
            String basePath = dest.getCanonicalPath();
            List<?> headers = zipFile.getFileHeaders();
            if (headers == null)
                return;
            for (Object header : headers) {
                String entryName = ((FileHeader) header).getFileName();
                String entryPath = new File(dest, entryName).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    throw new ZipException("Invalid zip entry: " + entryName);
                }
            }
        } catch (IOException e) {
            throw new ZipException(e.getMessage());
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        dialog.setProgress(progress[0]);
        dialog.setMessage("Downloading " + progress[0] + "%");
    }

    @Override
    protected void onPostExecute(String result) {
        dialog.dismiss();
        if (result.equals(NO_SPACE)) {
            Toast.makeText(context, "No free space is available.", Toast.LENGTH_LONG).show();
        } else if (result.equals(SUCCESSFUL)) {
            onDownloaded();
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage("Something went wrong !!!");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * MyTestDetailsActivity and InstructionPageActivity both declare onDownloadData(String), with
     * no common type, so it is looked up by name.
     */
    protected void onDownloaded() {
        try {
            Method method = context.getClass().getMethod("onDownloadData", String.class);
            method.invoke(context, testId);
        } catch (Exception e) {
            Log.e("DownloadTestZipAsync", "onDownloadData failed on " + context.getClass().getName(), e);
        }
    }
}
