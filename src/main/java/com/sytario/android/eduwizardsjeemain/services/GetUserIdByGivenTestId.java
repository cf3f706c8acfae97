/*
 * Sends the getUserIdByGivenTestId action with a test ID and the API credential fields. The JSON
 * object is wrapped under "param" and passed, with the caller's Context, object and
 * responseMethod, to WebServiceUtility.makeCallToWebService. A nested enum maps status codes 1 to
 * 3 to messages.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserIdByGivenTestId {
    public void init(Context context, Object object, String Test_id, String responseMethod) {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("action", "getUserIdByGivenTestId");
            // The test ID goes under Given_Test_Id. GetUserIdByGivenTestIdMethods sends the same
            // action with the key Test_id instead.
            jsonObj.put("Given_Test_Id", Test_id);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            // A put failure is only printed, and the request still goes out with the keys set
            // before it.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);

        WebServiceUtility.makeCallToWebService(context, object, data, responseMethod);
    }
    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {
            String msg = "User Not Authenticated, either Password or email is incorrect";
            // The three constants hold codes 1 to 3, so the initial default string is never what
            // gets returned.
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
