/*
 * Builds a request for the getTotalCompletedTestForAllPackackages action for one user. The JSON
 * object is wrapped under the "param" key and handed, with the caller's Context and object, to
 * WebServiceUtility.makeCallToWebService. No response method name is passed, so the three-argument
 * form of that call is used. A nested enum pairs status codes 1 to 3 with readable messages.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTotalCompletedTestForAllPackackages {
    public void init(Context context, Object object, String userID) {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("action", "getTotalCompletedTestForAllPackackages");
            // The user ID is sent under NewUser. A null userID leaves that key out, because
            // JSONObject.put removes the mapping for a null value.
            jsonObj.put("NewUser", userID);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            // If a put fails, the trace is printed and the request is still sent with whatever
            // keys were set before the failure.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        // The helper gets the JSON object nested under "param", not the bare object.
        data.put("param",jsonObj);

        WebServiceUtility.makeCallToWebService(context, object, data);
    }
    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {
            String msg = "User Not Authenticated, either Password or email is incorrect";
            // The only codes are 1, 2 and 3, so the opening default is always replaced. For
            // example, INACTIVE_USER_FLAG (3) returns "Inactive user".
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
