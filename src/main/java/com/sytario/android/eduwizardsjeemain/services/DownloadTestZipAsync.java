/*
 * Runs one test download as an AsyncTask. onPreExecute shows a progress dialog that can't be
 * cancelled, and doInBackground checks free space and then streams the URL into a file named from
 * the URL and its content type. onPostExecute unpacks that file into the test's folder. SizeZip
 * and fileName are written on the background thread and read later on the UI thread, and the
 * unpack needs both. After extraction the zip is deleted and its size compared with the server's;
 * only a match reaches onDownloaded, the hook that subclasses override.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.sytario.android.eduwizardsjeemain.R;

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
 * Downloads a test's zip (its question and option images) into the app files dir and unpacks it
 * into DownloadedTestsList/eduwizards/<testId>. When the sizes match, onDownloaded carries on:
 * MyTestDetailsFragment's DownloadTestZipAsync saves the question JSON and opens the instructions,
 * other hosts get onDownloadData.
 */
public class DownloadTestZipAsync extends AsyncTask<String, Integer, String> {
    /**
     * Created in onPreExecute and dismissed in onPostExecute; onProgressUpdate writes to it in
     * between.
     */
    ProgressDialog dialog;
    protected Context context;
    /**
     * Fixed at construction. Besides the space check, it chooses between branches in onPostExecute
     * and unpackZip whose bodies are the same.
     */
    boolean isSdcardAvailable;
    /**
     * The Content-Length as text, set in doInBackground. It stays null if that method fails before
     * reading the length, which unpackZip reports as no response.
     */
    String SizeZip;
    /**
     * Length of the local zip as text, taken at the start of unpackZip.
     */
    String sizenative;
    /**
     * Names the folder under DownloadedTestsList/eduwizards that the zip is unpacked into, and is
     * the argument passed on by onDownloaded.
     */
    protected String testId;
    /**
     * Set in doInBackground and read again in onPostExecute to find the file. Two downloads that
     * yield the same guessed name share one path.
     */
    String fileName;

    public DownloadTestZipAsync(Context context, boolean isSdcardAvailable, String testId) {
        this.context = context;
        this.isSdcardAvailable = isSdcardAvailable;
        this.testId = testId;
    }

    /**
     * Runs on the UI thread before doInBackground. The dialog can't be cancelled, so it stays up
     * until onPostExecute dismisses it.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setIndeterminate(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.progres));
        dialog.setMessage("Downloading...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... aurl) {

        int count;
        InputStream input;
        OutputStream output;
        try {
            // Only spaces are percent-encoded; other characters in the URL are passed through
            // as given.
            String finalurl = aurl[0].replaceAll(" ", "%20");
            URL url = new URL(finalurl);
            URLConnection conexion = url.openConnection();

            // getContentLength returns -1 when the server sends no length. In that case
            // -1/1024/1024 is 0, so the space check asks for only 2 MB, progress percentages
            // come out negative, and SizeZip becomes "-1", which never equals a real file
            // length.
            long lenghtOfFile = conexion.getContentLength();
            // Stored before any stream is opened, so SizeZip is set even when the space check then
            // returns early.
            SizeZip = lenghtOfFile + "";
            String filetype = conexion.getContentType();
            // The guessed name is kept in the field because onPostExecute needs it to locate the
            // downloaded file.
            fileName = URLUtil.guessFileName(finalurl, null, filetype);
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
            // A 1 KB read buffer; progress is published once per read, so a large file sends many
            // updates.
            byte data[] = new byte[1024];

            long total = 0;

            if (isSdcardAvailable) {
                // The space check works in whole megabytes plus a 2 MB margin. For example, a
                // 15,000,000-byte zip gives 14 + 2 = 16, so the download is skipped unless
                // more than 16 MB is free. The flag only chooses which volume is measured;
                // both branches write into the app files dir.
                if (((lenghtOfFile / 1024 / 1024) + 2) >= availableSpaceOnSDCard())
                    return "";
                // This opens the URL a second time; the first connection was used only for its
                // headers.
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/" + fileName);
            } else {
                if (((lenghtOfFile / 1024 / 1024) + 2) >= availableSpaceOnDevice())
                    return "";
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/" + fileName);
            }
            // The loop ends at end of stream. A connection that closes early gives a shorter file,
            // which the size comparison in unpackZip then catches.
            while ((count = input.read(data)) != -1) {
                total += count;
                // total is a long, so total * 100 cannot overflow for large files. For
                // example, 524,288 bytes of 2,097,152 gives 25.
                publishProgress((int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions above are only logged, so an interrupted download still reports
        // "successful". In unpackZip, a null SizeZip or a size mismatch is what flags the
        // failure afterwards.
        return "successful";
    }

    /**
     * Runs on the UI thread for each publishProgress call and shows the percentage both on the bar
     * and in the message.
     */
    protected void onProgressUpdate(Integer... progress) {
        dialog.setProgress(progress[0]);
        dialog.setMessage("Downloading " + progress[0] + "%");
    }

    /**
     * Runs on the UI thread. doInBackground returns only an empty string or successful, so exactly
     * one of the two blocks runs.
     */
    protected void onPostExecute(String result) {
        
        // An empty result means the free-space check failed. In that case nothing is unpacked.
        if(result.equals(""))
        {
            dialog.dismiss();
            Toast.makeText(context, "No free space is available.", Toast.LENGTH_LONG).show();
        }
        // The boolean from unpackZip is not used here; its outcome reaches the user through its
        // own dialogs or through onDownloaded.
        if (result.equals("successful")) {
            if (isSdcardAvailable) {
                try {
                    unpackZip(new File(context.getFilesDir().getAbsolutePath() + "/" + fileName));
                } catch (NoSuchMethodException e) {
                    // NoSuchMethodException comes from onDownloaded when the context has no
                    // onDownloadData. It is only printed, and the dialog is still dismissed below.
                    e.printStackTrace();
                }
            }
            else {
                try {
                    unpackZip(new File(context.getFilesDir().getAbsolutePath() + "/" + fileName));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            // Dismissed only after unpackZip returns, so the progress dialog stays up during
            // extraction.
            dialog.dismiss();

        }
    }

    /**
     * Order matters here. Entry paths are checked before extractAll, so no entry is written
     * outside the test folder. The downloaded zip is deleted whether or not extraction
     * succeeded. A zip that can't be opened or extracted (ZipException) returns false at once;
     * otherwise success is judged by comparing the server's Content-Length string with
     * the local file length in bytes. destFile.mkdir creates only the last level, so the
     * eduwizards folder must already exist; createDirectory makes it earlier in the flow.
     */
    private boolean unpackZip(File src) throws NoSuchMethodException {
        
        String dest;
        // Measured first because src is deleted later on every path, and a deleted file's length
        // reads as 0.
        sizenative = src.length() + "";
        ZipFile zipFile;
        try {
            // Opening the archive and every later zip4j call in this try report failures as
            // ZipException, which the catch below handles.
            zipFile = new ZipFile(src);

            // The password is set only when the archive reports encryption; plain archives extract
            // without it.
            if (zipFile.isEncrypted()) {
                String password = "YOUR_ZIP_PASSWORD";
                zipFile.setPassword(password);

            }

            if (isSdcardAvailable) {
                // The folder path is built twice, once as a File for mkdir and once as the
                // extraction target, so both strings must stay the same.
                File destFile = new File(context.getFilesDir().getAbsolutePath() + "/" + "DownloadedTestsList/eduwizards" + "/" + testId);
                if (!destFile.isDirectory()) {
                    destFile.mkdir();
                }
                dest = new String(context.getFilesDir().getAbsolutePath() + "/" + "DownloadedTestsList/eduwizards" + "/" + testId);
                // A rejected entry throws here, so extractAll never runs and the test folder gets
                // no files from this zip.
                checkEntriesInside(zipFile, dest);
                zipFile.extractAll(dest);
            }

            else {

                // Same steps as the branch above; the flag does not change the target folder.
                File destFile = new File(context.getFilesDir().getAbsolutePath() + "/" + "DownloadedTestsList/eduwizards" + "/" + testId);
                if (!destFile.isDirectory()) {
                    destFile.mkdir();
                }
                dest = new String(context.getFilesDir().getAbsolutePath() + "/" + "DownloadedTestsList/eduwizards" + "/" + testId);
                checkEntriesInside(zipFile, dest);
                zipFile.extractAll(dest);

            }
        } catch (ZipException e1) {
            e1.printStackTrace();
            // The alert is built on the context, so showing it needs an Activity context that is
            // still on screen.
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Server is not responding...");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();
            // A refused or broken zip is not a download, whatever its size.
            src.delete();
            return false;
        }

        // Deleted before the size check, so a download that fails the comparison must be fetched
        // again from the start.
        src.delete();
        Log.v("SIZE ZIPS ", "SIZE ONLINE ZIP- " + SizeZip + " SIZE NATIVE ZIP- " + sizenative);
        // SizeZip is null only when doInBackground failed before it read the content length.
        if (SizeZip == null) {
            Log.v("SIZE0000000000000 ", "sacasscsacascasc");
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Server is not responding...");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    
                }
            });
            alertDialog.show();
        } else if (SizeZip.equalsIgnoreCase(sizenative)) {

            onDownloaded();

        } else {
            // On a mismatch, the message depends on connectivity at this moment: when connected
            // the user sees the generic error, and when offline the connectivity alert.
            if(isNetworkAvailable()){
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage("Something went wrong !!!");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();
        }
        else
        {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("No Internet Connectivity !!!");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();
        }
        }
        // Returns true on every path after extraction, including the null and mismatch cases; only
        // a ZipException yields false.
        return true;
    }

    /**
     * Resolves each entry against dest with canonical paths and rejects any entry outside it.
     * For example, with dest /data/x/t1, an entry "../t2/a" resolves to /data/x/t2/a and is
     * refused. An entry that resolves to dest itself is allowed. IOException is rethrown as
     * ZipException, so unpackZip handles both in one catch.
     */
    private void checkEntriesInside(ZipFile zipFile, String dest) throws ZipException {
        try {
            // Canonical paths resolve .. segments and symbolic links, so the base and each entry
            // are compared in the same form.
            String basePath = new File(dest).getCanonicalPath();
            List<?> headers = zipFile.getFileHeaders();
            // With no headers there is nothing to check, and extraction goes ahead.
            if (headers == null)
                return;
            for (Object header : headers) {
                String entryName = ((FileHeader) header).getFileName();
                String entryPath = new File(dest, entryName).getCanonicalPath();
                // Including the separator in the prefix test rejects sibling folders that share a
                // name prefix. For example, with base /data/x/t1, an entry at /data/x/t1b/a starts
                // with /data/x/t1 but not /data/x/t1/, so it is refused.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    throw new ZipException("Invalid zip entry: " + entryName);
                }
            }
        } catch (IOException e) {
            throw new ZipException(e.getMessage());
        }
    }

    private long availableSpaceOnSDCard() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The operands are cast to long before multiplying, so volumes larger than 2 GB do not
        // overflow. For example, 262,144 free blocks of 4,096 bytes gives 1,024 MB.
        long bytesAvailable = (long) stat.getFreeBlocks() * (long) stat.getBlockSize();
        // Integer division rounds down to whole megabytes, so 1.9 MB free reads as 1.
        return bytesAvailable / 1048576;
    }

    private long availableSpaceOnDevice() {
        long megAvailable = 0;
        // Get the internal storage directory
        File path = Environment.getDataDirectory();
        // Measures the data partition rather than external storage.
        StatFs stat = new StatFs(path.getPath());
        // Get block size and number of free blocks
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getFreeBlocks();
        // Calculate the available size in MB
        megAvailable = (availableBlocks * blockSize) / (1024 * 1024);
        return megAvailable;
    }

    /**
     * What follows a complete download: here the context's public onDownloadData(String), looked up
     * by name (MyTestDetailsActivity and InstructionPageActivity each declare one). An invocation
     * failure is logged.
     */
    protected void onDownloaded() throws NoSuchMethodException {
        // getMethod runs outside the try, so a context without onDownloadData throws
        // NoSuchMethodException up through unpackZip to onPostExecute, which prints it.
        Method method = context.getClass().getMethod("onDownloadData", String.class);
        try {
            // Exceptions thrown inside the invoked method arrive wrapped in an
            // InvocationTargetException and are only printed here.
            method.invoke(context, testId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network, when it is not connected, or when the lookup
     * throws.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo info = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo needs the network-state permission; a SecurityException without
            // it is caught, and the method then reports no network.
            info = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null && info.isConnected();
    }
}
