/*
 * Requests the completed-test total for one user within one package. The action name, user ID,
 * package ID and API credential fields go into a JSONObject, which is wrapped under "param". It is
 * sent through WebServiceUtility.makeCallToWebService together with the caller's Context, object
 * and responceMethod string, which is forwarded unchanged. A nested enum maps status codes 1 to 3
 * to messages.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTotalCompletedTestForDashboardMethods {
    public void init(Context context, Object object, String userID, String packageID, String responceMethod) {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("action", "getTotalCompletedTestForDashboard");
            jsonObj.put("NewUser", userID);
            // Package_id limits the request to one package. The all-packages variant sends only
            // the user.
            jsonObj.put("Package_id", packageID);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");

        } catch (JSONException e) {
            // A failed put only prints the trace, and the call below still goes out with the keys
            // set so far.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);

        WebServiceUtility.makeCallToWebService(context, object, data, responceMethod);
    }
    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {
            String msg = "User Not Authenticated, either Password or email is incorrect";
            // USER_NOT_AUTHENTICAED_FLAG (2) gives "Not Authenticated, either Password or email is
            // incorrect." with a trailing period. This text differs from the default, and the
            // default is never returned because every constant's code is 1, 2 or 3.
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
