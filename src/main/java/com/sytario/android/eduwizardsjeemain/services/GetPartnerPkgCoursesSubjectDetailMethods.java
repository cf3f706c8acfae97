/*
 * Builds and sends the partner course subject request for one package. It puts the AppConstants
 * action name, the package id and four credential fields into a JSONObject. The object is wrapped
 * under "param" and sent through the makeCallToWebService overload that takes no response-method
 * name.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPartnerPkgCoursesSubjectDetailMethods {

    public void init(Context context, Object targetObject, int pkg_id) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", AppConstants.METHOD_LIST.getPartnerPkgCoursesSubjectDetail.getMethodName());
            // The pkg_id argument is stored as a JSON number under "Package_id", not under the
            // "pkg_id" key the duration request uses.
            jsonObj.put("Package_id", pkg_id);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");

        } catch (JSONException e) {
            // Only the stack trace is printed, and the request below is sent anyway.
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
         * Codes 1 to 3 each map to one message, and every constant uses one of those codes.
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
