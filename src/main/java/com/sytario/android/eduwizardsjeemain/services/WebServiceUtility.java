/*
 * Runs every back-end request: each call builds the url from resources, posts the form-encoded
 * params on its own new thread, then returns to the main thread to call the target's reply or
 * error method by reflection. Calls share nothing, so replies to calls made together can come back
 * in any order.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request to the back end off the main thread and hands the reply back on the main
 * thread to {@code public void <responseMethod>(RequestData)} of the target, found by reflection,
 * since targets are activities, fragments, dialogs and tasks alike. A failed call goes to the
 * target's onErrorServiceCallback(RequestData), where it has one.
 */
public class WebServiceUtility {

    private static final String TAG = "WebServiceUtility";
    /**
     * A failed request goes to this method name instead of the caller's responseMethod.
     */
    private static final String ERROR_METHOD = "onErrorServiceCallback";

    public static void makeCallToWebService(Context context, Object target,
            HashMap<String, Object> params) {
        makeCallToWebService(context, target, params, "onDataResponseFromService");
    }

    public static void makeCallToWebService(Context context, final Object target,
            final HashMap<String, Object> params, final String responseMethod) {
        // The resource is read on the calling thread, so the worker holds only the url text and
        // not the Context. The base url must end with its own separator, since jsonapi is appended
        // directly.
        final String url = context.getString(R.string.server_base_url) + "jsonapi";
        // The handler is bound to the main looper, so deliver always runs on the UI thread,
        // whatever thread made the call.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String method = responseMethod;
                String body;
                try {
                    body = post(url, params);
                } catch (IOException e) {
                    Log.e(TAG, "call for " + responseMethod + " failed", e);
                    // Only an IOException switches to the error method; non-200 statuses and
                    // timeouts both arrive here as IOExceptions thrown by post.
                    method = ERROR_METHOD;
                    // The error method gets the exception's text as its body, not JSON.
                    body = "" + e;
                }
                final String name = method;
                final RequestData requestData = new RequestData(body);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(target, name, requestData);
                    }
                });
            }
        }).start();
    }

    /** Posts the params as form fields (each value as its text) and returns the reply's body. */
    private static String post(String url, HashMap<String, Object> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // For the usual single entry this gives "param=" followed by the URL-encoded JSON text
            // of the JSONObject; a second entry would be joined with '&'.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode("" + entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A server that never accepts the connection fails after 15 s, and one that stops
            // sending mid-reply fails after 30 s; each failure is an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Any status but 200, even another 2xx, is treated as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Calls the named method on the target; a target without it is only logged. */
    private static void deliver(Object target, String name, RequestData requestData) {
        Method method;
        try {
            // getMethod sees only public methods, inherited ones included, and needs the parameter
            // to be exactly RequestData.
            method = target.getClass().getMethod(name, RequestData.class);
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, target.getClass().getName() + " has no public " + name + "(RequestData)");
            // A missing method is not an error: for example, a target without
            // onErrorServiceCallback loses the failure after this warning.
            return;
        }
        try {
            method.invoke(target, requestData);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + name, e);
        } catch (InvocationTargetException e) {
            // The response method's own failure is not hidden: it surfaces as a direct call's would.
            Throwable cause = e.getCause();
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // Checked exceptions from the target are wrapped, since deliver runs inside a Runnable
            // that cannot throw them.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
