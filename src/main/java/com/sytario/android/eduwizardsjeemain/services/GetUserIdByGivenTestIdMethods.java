/*
 * Sends the getUserIdByGivenTestId action with a test ID under the key Test_id and the API
 * credential fields. The JSON object is wrapped under "param" and forwarded, with the caller's
 * Context, object and ResponseMethods string, to WebServiceUtility.makeCallToWebService. A nested
 * enum maps status codes 1 to 3 to messages.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserIdByGivenTestIdMethods {

    public void init(Context context, Object object, String Test_id, String stu_school_id, String ResponseMethods) {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("action", "getUserIdByGivenTestId");
            // The key here is Test_id, while GetUserIdByGivenTestId sends Given_Test_Id for the
            // same action.
            jsonObj.put("Test_id",Test_id);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");

        } catch (JSONException e) {
            // On a JSONException the trace is printed and the call below still runs with the keys
            // set so far.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);
        WebServiceUtility.makeCallToWebService(context, object, data, ResponseMethods);
    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {
            String msg = "User Not Authenticated, either Password or email is incorrect";
            // Codes are only 1, 2 or 3, so the default is always overwritten. For example, code 2
            // returns the variant that ends with a period.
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
