/*
 * Posts an offline test's stored result to the server in one syncResultWithoutGivenTestId request,
 * tagged with the test, user and school ids, and returns before the reply comes.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the answers of a test taken offline (the text of its offline_result.xdata). Such a test
 * has no given test id yet: the reply brings the one the server gives it, as "given_test_id".
 */
public class SyncResultWithoutGivenTestIdMethods {

    public void init(Context context, Object target, String testId, String userId, String schoolId, String result) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "syncResultWithoutGivenTestId");
            jsonObj.put("Test_id", testId);
            jsonObj.put("User_Id", userId);
            jsonObj.put("Stu_school_id", schoolId);
            // result is a plain string, so it goes into the JSON as an escaped string value, not
            // as nested JSON, and the whole JSON text is then URL-encoded again in the form body.
            jsonObj.put("result", result);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        // Logs only the action, not the ids or the result text.
        Log.v("SyncResultWithoutGivenTestId", "" + jsonObj.optString("action"));
        // the reply goes to onDataResponseFromService
        WebServiceUtility.makeCallToWebService(context, target, data);
    }
}
