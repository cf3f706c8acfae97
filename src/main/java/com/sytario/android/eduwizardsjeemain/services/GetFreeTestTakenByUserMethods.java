/*
 * Builds and sends the request for the free tests a user has taken. The user id and four
 * credential fields go into one JSONObject. That object is placed under "param" and passed, along
 * with the response-method name, to WebServiceUtility.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFreeTestTakenByUserMethods {

    public void init(Context context, Object targetObject, String userId, String responceMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getFreeTestTakenByUser");
            // The key here is "User_id" with a lower-case i, unlike the "User_Id" key in the
            // package requests.
            jsonObj.put("User_id", userId);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("param", jsonObj);
        WebServiceUtility.makeCallToWebService(context, targetObject, data, responceMethod);
    }

    /**
     * Codes 1, 2 and 3 map to authenticated, not authenticated and inactive messages in
     * statusMessage.
     */
    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {

            String msg = "User Not Authenticated, either Password or email is incorrect";
            if (this.msgCode == 1) {
                msg = "User Authenticated";
            } else if (this.msgCode == 2) {
                msg = "Not Authenticated, either Password or email is incorrect.";
            } else if (this.msgCode == 3) {
                msg = "Inactive user";
            }
            return msg;
        }

        public int getMsgCode() {
            return msgCode;
        }

        MESSAGE_FLAG(int msgCode) {
            this.msgCode = msgCode;
        }
    }

}
