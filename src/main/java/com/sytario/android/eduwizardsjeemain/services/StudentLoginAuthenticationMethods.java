/*
 * Sends the NcertStudentLogin request using the user name and password held in StudentInfo rather
 * than method arguments. Whatever StudentInfo holds when init runs is what gets sent. The request
 * also carries the credential fields, school_id "0" and the child_app tag, is wrapped under
 * "param", logs only its action and goes through WebServiceUtility with the caller's response
 * method name. A nested enum maps status codes 1 to 3 to messages.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import com.sytario.android.utils.StudentInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentLoginAuthenticationMethods {
    public void init(Context context, Object object,
                     String ResponseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "NcertStudentLogin");
            // Both values are read at call time. If a getter returns null, JSONObject.put leaves
            // that key out of the request.
            jsonObj.put("studentUserName", StudentInfo.getSTUDENT_USER_NAME());
            jsonObj.put("studentPassword", StudentInfo.getSTUDENT_PASSWORD());
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY",  "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME","YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD","YOUR_API_PASSWORD");
            jsonObj.put("school_id", "0");
            jsonObj.put("child_app", "EWSJEEMAINAPP");
        } catch (JSONException e) {
            // A put failure is only printed, and the login request still goes out with the keys
            // set so far.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);
        // Only the action name is logged, so the password does not appear in the log.
        Log.v("LOGIN",""+jsonObj.optString("action"));
        WebServiceUtility.makeCallToWebService(context, object, data, ResponseMethod);
    }
    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {
            String msg = "User Not Authenticated, either Password or email is incorrect";
            // Every constant holds code 1, 2 or 3, so the default is never returned. For example,
            // INACTIVE_USER_FLAG (3) gives "Inactive user".
            if (msgCode == 1){
                msg = "User Authenticated";
            } else if (msgCode == 2) {
                msg = "Not Authenticated, either Password or email is incorrect.";
            } else if (msgCode == 3) {
                msg = "Inactive user";
            }
            return msg;
        }

        public int getMsgCode(){
            return msgCode;
        }

        private MESSAGE_FLAG(int msgCode) {
            this.msgCode = msgCode;
        }
    }
}
