/*
 * Builds a request for the action named by AppConstants.METHOD_LIST.getLoginFBMethods. The caller
 * supplies email, password, name, phone, date of birth, gender, state and city, and the remaining
 * fields are fixed values. The device's local IP address from Utils.getLocalIpAddress is added,
 * and the object is wrapped under "param". The action name is logged, and the call goes through
 * WebServiceUtility with the caller's response method name. Unlike most sibling classes there is
 * no nested status enum.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import com.sytario.android.eduwizardsjeemain.loader.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithFBService {
    /**
     * stu_surname is sent as studentFirstname and studentLastName is always empty, so the supplied
     * name ends up in the first-name field.
     */
    public void init(Context context, Object object, String stu_email, String stu_pswd,
                     String stu_surname, String stu_ph, String dob,String Gender,
                     String state, String city,String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("action", AppConstants.METHOD_LIST.getLoginFBMethods.getMethodName());
            // child_app and the school_id of "0" set below match the values
            // StudentLoginAuthenticationMethods sends.
            jsonObj.put("child_app", "EWSJEEMAINAPP");
            jsonObj.put("studentEmail", stu_email);
            jsonObj.put("studentPassword", stu_pswd);
            jsonObj.put("studentFirstname", stu_surname);
            jsonObj.put("studentLastName", "");
            // Each Is... key is fixed at "1" beside the value it pairs with: mobile, dob, gender,
            // state_id, exams_planning and city_id. None of these flags depends on whether the
            // matching argument is empty.
            jsonObj.put("Ismobile","1");
            jsonObj.put("mobile", stu_ph);
            jsonObj.put("Isdob","1");
            jsonObj.put("dob", dob);

            jsonObj.put("Isgender","1");
            jsonObj.put("gender", Gender);
            jsonObj.put("Isstate_id", "1");
            jsonObj.put("state_id", state);
            jsonObj.put("studentClass", "");
            jsonObj.put("studentBoard", "1");
            jsonObj.put("stu_image", "fghj");
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
            jsonObj.put("exams_planning","");
            jsonObj.put("school_id", "0");
            jsonObj.put("Isexams_planning", "1");
            jsonObj.put("Iscity_id", "1");
            jsonObj.put("city_id", city);
            jsonObj.put("ncert","1");
            // The IP address is looked up each time init runs, not cached in this class.
            jsonObj.put("ip_address", Utils.getLocalIpAddress());
            jsonObj.put("registered_through", "2.2");
            jsonObj.put("c_name", "");
        } catch (JSONException e) {
            // On failure the message is also logged under the tag EXE, and the request is still
            // sent with the keys set so far.
            e.printStackTrace();
            Log.d("EXE",e.getMessage());
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);
        // Only the action name is logged, so the password and personal fields stay out of the log.
        Log.d("LoginWithFBService",""+jsonObj.optString("action"));
        WebServiceUtility.makeCallToWebService(context, object, data, responseMethod);
    }
}
