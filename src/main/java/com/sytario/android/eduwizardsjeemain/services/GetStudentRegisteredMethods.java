/*
 * Builds and sends the getStudentRegistered request for a new student. It maps the parameter names
 * onto the server's keys (name to studentFirstname, stu_email to studentEmail, stu_pswd to
 * studentPassword) and passes the reply back through WebServiceUtility.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStudentRegisteredMethods {
    /**
     * Registers a new student. The keys are those of LoginWithFBService's registration body. There
     * is no response-method parameter, so the reply goes to onDataResponseFromService.
     */
    public void init(Context context, Object object, String name, String mobile,
                     String dob, String gender, String state_id, String exams_planning,
                     String stu_email, String stu_pswd, String school_id, String child_app,
                     String city_id, String pin, String discipline, String ip_address) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getStudentRegistered");
            // The key names differ from getStudentEdit's: the name goes out as studentFirstname
            // here, not as name.
            jsonObj.put("studentFirstname", name);
            jsonObj.put("mobile", mobile);
            jsonObj.put("dob", dob);
            jsonObj.put("gender", gender);
            jsonObj.put("state_id", state_id);
            jsonObj.put("exams_planning", exams_planning);
            jsonObj.put("studentEmail", stu_email);
            jsonObj.put("studentPassword", stu_pswd);
            jsonObj.put("school_id", school_id);
            // child_app comes from the caller here, while VerifyOTPServiceMethods writes its own
            // fixed value.
            jsonObj.put("child_app", child_app);
            jsonObj.put("city_id", city_id);
            jsonObj.put("pin", pin);
            jsonObj.put("discipline", discipline);
            // ip_address is sent as given; nothing here reads it from the device.
            jsonObj.put("ip_address", ip_address);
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
        Log.v("GetStudentRegisteredMethods", "" + jsonObj.optString("action"));
        // The three-argument overload fixes the callback name, so the target needs a public
        // onDataResponseFromService(RequestData), or the reply is only logged.
        WebServiceUtility.makeCallToWebService(context, object, data);
    }
}
