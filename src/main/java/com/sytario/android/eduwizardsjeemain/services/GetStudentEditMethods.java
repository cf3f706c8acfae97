/*
 * Sends a student's edited profile to the server as one getStudentEdit request. The request is
 * built as a JSON body under the form field "param" and delivered through WebServiceUtility to the
 * named responseMethod of the target.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStudentEditMethods {
    /**
     * Saves the student's profile. The keys are the field names of the getStudentDetails reply,
     * except that the state and the city are sent as ids.
     */
    public void init(Context context, Object object, String user_id, String name,
                     String mobile, String discipline, String password, String state_id,
                     String dob, String gender, String city_id, String pin,
                     String exams_planning, String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getStudentEdit");
            // With Android's org.json, a null value removes the key rather than storing null, so a
            // null argument is left out of the body the server gets.
            jsonObj.put("user_id", user_id);
            jsonObj.put("name", name);
            jsonObj.put("mobile", mobile);
            jsonObj.put("discipline", discipline);
            jsonObj.put("password", password);
            jsonObj.put("state_id", state_id);
            jsonObj.put("dob", dob);
            jsonObj.put("gender", gender);
            jsonObj.put("city_id", city_id);
            jsonObj.put("pin", pin);
            jsonObj.put("exams_planning", exams_planning);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        // Only the action is logged; the body carries the password.
        Log.v("GetStudentEditMethods", "" + jsonObj.optString("action"));
        // Returns at once; the reply arrives later on the main thread, or onErrorServiceCallback
        // is called on a network or HTTP failure.
        WebServiceUtility.makeCallToWebService(context, object, data, responseMethod);
    }
}
