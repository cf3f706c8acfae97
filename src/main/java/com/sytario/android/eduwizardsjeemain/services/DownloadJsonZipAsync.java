/*
 * Overrides only onDownloaded, so the parent's progress dialog, space check, extraction and size
 * comparison run unchanged. This hook therefore runs only after the sizes matched.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Downloads a test's question JSON, zipped as jsonData.xdata, into the test's folder like
 * DownloadTestZipAsync, then hands its text to the context's public saveJsonData(String json,
 * String testId).
 */
public class DownloadJsonZipAsync extends DownloadTestZipAsync {

    public DownloadJsonZipAsync(Context context, boolean isSdcardAvailable, String testId) {
        super(context, isSdcardAvailable, testId);
    }

    @Override
    protected void onDownloaded() {
        // The path must match the folder that the parent's unpackZip extracts into, so the two
        // must change together.
        File dataFile = new File(context.getFilesDir(), "DownloadedTestsList/eduwizards/" + testId + "/jsonData.xdata");
        try {
            FileInputStream in = new FileInputStream(dataFile);
            // The whole file is held in memory and then decoded as UTF-8 text.
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                json.write(buffer, 0, count);
            }
            in.close();
            // The lookup comes after the file is read. A missing file is therefore reported by the
            // IOException branch, and a missing method by the general branch.
            Method method = context.getClass().getMethod("saveJsonData", String.class, String.class);
            method.invoke(context, json.toString("UTF-8"), testId);
        } catch (IOException e) {
            Log.e("DownloadJsonZipAsync", "No question data in the zip of test " + testId, e);
        } catch (Exception e) {
            Log.e("DownloadJsonZipAsync", "saveJsonData failed on " + context.getClass().getName(), e);
        }
    }
}
