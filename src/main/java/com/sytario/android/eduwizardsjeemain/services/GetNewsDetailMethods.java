/*
 * Builds and sends the news-detail request. The JSONObject holds the action, four credential
 * fields and a fixed child_app tag. It is sent under "param" through WebServiceUtility with the
 * response-method name.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewsDetailMethods {

    /**
     * Needs no user or package id; only context, target and responseMethod go on to the call.
     */
    public void init(Context context, Object targetObject, String responseMethod) {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("action", "getNewsDetail");
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
            // child_app is put after the credentials, and the order of keys does not affect lookup
            // by name.
            jsonObj.put("child_app", "EWSJEEMAINAPP");
        } catch (JSONException e) {
            // On failure only the trace is printed, and the request is still built and sent.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("param", jsonObj);
        // Only the action is logged so the credentials stay out of the log
        Log.v("news WS", "" + jsonObj.optString("action"));
        WebServiceUtility.makeCallToWebService(context, targetObject, data, responseMethod);
    }

    /**
     * Maps codes 1 to 3 to status text, and each constant takes exactly one branch.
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
