/*
 * Requests the class list. The JSON carries only the getclassesList action and the four API
 * credential fields, so it needs no user-specific input. The object is wrapped under "param" and
 * sent through WebServiceUtility.makeCallToWebService with the caller's response method name. A
 * nested enum maps status codes 1 to 3 to messages.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetclassesListMethods {
    public void init(Context context, Object object, String resposeMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getclassesList");
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY",  "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME","YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD","YOUR_API_PASSWORD");
        } catch (JSONException e) {
            // A failed put is printed, and the request still goes out with the keys set so far.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);

        // resposeMethod is forwarded unchanged to the helper.
        WebServiceUtility.makeCallToWebService(context, object, data, resposeMethod);
    }
    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {
            String msg = "User Not Authenticated, either Password or email is incorrect";
            // All three constants use codes 1 to 3, so the opening default is never returned.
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
