/*
 * Requests the remaining-test total for one user within one package. The action, user ID, package
 * ID and API credential fields go into a JSONObject, which is wrapped under "param". It is passed
 * with the caller's Context, object and responceMethod to WebServiceUtility.makeCallToWebService.
 * A nested enum maps status codes 1 to 3 to messages.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTotalRemainingTestForDashboardMethods {
    public void init(Context context, Object object, String userID,String packageID, String responceMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            // The keys are the same as in the completed-test dashboard request, so the action
            // string is the only field that tells the two requests apart.
            jsonObj.put("action", "getTotalRemainingTestForDashboard");
            jsonObj.put("NewUser", userID);
            jsonObj.put("Package_id", packageID);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");

        } catch (JSONException e) {
            // On a failed put the trace is printed and the partly filled object is still sent.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);

        // responceMethod is forwarded unchanged to the helper.
        WebServiceUtility.makeCallToWebService(context, object, data, responceMethod);
    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {
            String msg = "User Not Authenticated, either Password or email is incorrect";
            // Each constant carries code 1, 2 or 3, so one branch always matches.
            // USER_AUTHENTICAED_FLAG (1) yields "User Authenticated".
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
