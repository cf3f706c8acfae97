/*
 * Builds and sends the request for the contents of a partner package. It puts the AppConstants
 * action name, four int ids and four credential fields into a JSONObject. The object goes under
 * "param" to the makeCallToWebService overload that has no response-method argument.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPartnerPkgContentDetailMethods {

    /**
     * All four ids are ints and are stored as JSON numbers. They go under "User_Id", "Pkg_Id",
     * "Duration_id" and "Directory_id", and the mixed capitals are written exactly as shown.
     */
    public void init(Context context, Object targetObject, int userId, int pkgId, int durationId, int directoryId) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", AppConstants.METHOD_LIST.getPartnerPkgContentDetail.getMethodName());
            jsonObj.put("User_Id", userId);
            jsonObj.put("Pkg_Id", pkgId);
            jsonObj.put("Duration_id", durationId);
            jsonObj.put("Directory_id", directoryId);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");

        } catch (JSONException e) {
            // Only the trace is printed, and the request is still sent with the keys put so far.
            e.printStackTrace();
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("param", jsonObj);

        WebServiceUtility.makeCallToWebService(context, targetObject, data);
    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        /**
         * Codes 1 to 3 each return their own message, and the constants use just those codes.
         */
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
