/*
 * Runs a file upload on a background thread and delivers the result on the UI thread by
 * reflection. doInBackground builds a single-part multipart body by hand around a fixed boundary,
 * streams the file in 4 KB chunks, then reads the whole reply into memory. onPostExecute then
 * looks up responseMethod(String) on the context's class and calls it with that text.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file (the profile image) to url as a multipart form field under fileName, then
 * passes the server's reply text to the context's public method responseMethod(String). A context
 * without that method only gets a log line.
 */
public class CallServiceAsync extends AsyncTask<String, Void, String> {

    /**
     * The body is framed only by this marker, so it must not occur inside the file bytes. The
     * header and the closing line both use it.
     */
    private static final String BOUNDARY = "*****";

    Context context;
    String url;
    String fileName;
    String responseMethod;

    public CallServiceAsync(Context context, String url, String fileName, String responseMethod) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.responseMethod = responseMethod;
    }

    @Override
    protected String doInBackground(String... filePath) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // Order of the body: opening boundary, the part header ended by a blank line, the raw
            // file bytes, then a CRLF before the closing boundary with its trailing double dash.
            dos.writeBytes("--" + BOUNDARY + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""
                    + fileName + "\"\r\n\r\n");
            // Only filePath[0] is used. If execute is given no path, this line throws and control
            // ends in the catch below.
            FileInputStream fileInputStream = new FileInputStream(filePath[0]);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = fileInputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
            fileInputStream.close();
            dos.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            dos.flush();
            dos.close();

            // getInputStream throws for HTTP error statuses, so a rejected upload also ends in the
            // catch.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            while ((count = in.read(buffer)) != -1) {
                response.write(buffer, 0, count);
            }
            in.close();
            conn.disconnect();
            return response.toString("UTF-8");
        } catch (Exception e) {
            Log.e("CallServiceAsync", "Upload failed", e);
            // The empty string is still passed on to responseMethod, so the receiver cannot tell a
            // failed upload from a server that replied with nothing.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            // getMethod finds only public methods, including inherited ones, that take exactly one
            // String parameter.
            Method method = context.getClass().getMethod(responseMethod, String.class);
            method.invoke(context, response);
        } catch (Exception e) {
            Log.e("CallServiceAsync", "No " + responseMethod + "(String) on " + context.getClass().getName());
        }
    }
}
