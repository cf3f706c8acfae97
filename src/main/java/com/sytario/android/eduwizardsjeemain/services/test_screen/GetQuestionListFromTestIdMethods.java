/*
 * Requests the question list of a test by its test id in one getQuestionListFromTestId call; the
 * reply goes to the target's method named responseMethod on the main thread.
 */
package com.sytario.android.eduwizardsjeemain.services.test_screen;

import android.content.Context;

import com.sytario.android.eduwizardsjeemain.services.WebServiceUtility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuestionListFromTestIdMethods {

    /**
     * Fetches a test's questions by section. The reply is saved as the test's jsonData.xdata.
     */
    public void init(Context context, Object object, String testID, String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getQuestionListFromTestId");
            // Keyed by TestID only; no user id is sent, unlike the given-test request that returns
            // a student's answers.
            jsonObj.put("TestID", testID);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        WebServiceUtility.makeCallToWebService(context, object, data, responseMethod);
    }
}
