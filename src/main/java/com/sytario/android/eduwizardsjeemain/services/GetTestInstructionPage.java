/*
 * Requests the instruction page of a test for a student through one getTestInstructionPage call,
 * keyed by user, test, given test and school ids. WebServiceUtility delivers the reply to the
 * target's onDataResponseFromService.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTestInstructionPage {

    /**
     * Fetches a test's instructions: its sections, marks, negative marking and time, and the
     * student's given test id. The target may be any object (MyTestDetailsFragment passes an
     * AsyncTask); the reply goes to its onDataResponseFromService.
     */
    public void init(Context context, Object object, String userID, String testID,
                     String givenTestID, String schoolID) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getTestInstructionPage");
            jsonObj.put("User_Id", userID);
            jsonObj.put("TestID", testID);
            // Given_TestID and TestID are separate ids: one is the test itself and the other is
            // the student's sitting of it, which the reply also carries.
            jsonObj.put("Given_TestID", givenTestID);
            jsonObj.put("Stu_school_id", schoolID);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        // Because target is an Object, any class works, but reflection finds only a public
        // onDataResponseFromService(RequestData) on it.
        WebServiceUtility.makeCallToWebService(context, object, data);
    }
}
