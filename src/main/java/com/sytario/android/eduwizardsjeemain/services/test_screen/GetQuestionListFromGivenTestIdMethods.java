/*
 * Fetches the questions of one student's sitting of a test by its given test id alone and passes
 * the reply to the target's responseMethod through WebServiceUtility.
 */
package com.sytario.android.eduwizardsjeemain.services.test_screen;

import android.content.Context;

import com.sytario.android.eduwizardsjeemain.services.WebServiceUtility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuestionListFromGivenTestIdMethods {

    /**
     * Fetches the questions of a given test (one student's sitting of a test), in the shape of
     * getQuestionListFromTestId, with that student's answers, marks and times filled in.
     */
    public void init(Context context, Object object, String givenTestID, String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getQuestionListFromGivenTestId");
            // Only Given_TestID is sent, with no user or test id, so the given test id alone must
            // pick the sitting.
            jsonObj.put("Given_TestID", givenTestID);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        // NativeServiceCall uses this with onQuestionListResponse as the last step of its result
        // chain.
        WebServiceUtility.makeCallToWebService(context, object, data, responseMethod);
    }
}
