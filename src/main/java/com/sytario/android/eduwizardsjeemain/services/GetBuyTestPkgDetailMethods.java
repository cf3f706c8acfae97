/*
 * Builds and sends the request for buy-test package details. The action name comes from
 * AppConstants.METHOD_LIST instead of a literal string. The JSONObject also holds the user id, a
 * fixed child_app tag and four credential fields. The object goes under "param" to the
 * makeCallToWebService overload that takes no response-method name.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyTestPkgDetailMethods {

    /**
     * userId goes under "User_Id", with a capital I, while the free-test request uses "User_id".
     */
    public void init(Context context, Object targetObject, String userId, String studentId) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", AppConstants.METHOD_LIST.getBuyTestPkgDetail.getMethodName());
            jsonObj.put("User_Id", userId);
            // This is the same fixed child_app value that the news request sends.
            jsonObj.put("child_app", "EWSJEEMAINAPP");
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("param", jsonObj);
        // Only the action is logged so the credentials stay out of the log
        Log.d("REQUEST", jsonObj.optString("action"));
        WebServiceUtility.makeCallToWebService(context, targetObject, data);
    }

    /**
     * Three fixed status codes, 1 to 3, each with text from statusMessage and the raw number from
     * getMsgCode.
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
