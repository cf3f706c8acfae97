/*
 * Builds and sends the partner course duration request for one package. The AppConstants action
 * name, the package id and four credential fields go into a JSONObject. It is sent under "param"
 * through the makeCallToWebService overload that has no response-method argument.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPartnerPkgCoursesDurationDetailMethods {

    public void init(Context context, Object targetObject, int pkg_id) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", AppConstants.METHOD_LIST.getPartnerPkgCoursesDurationDetail.getMethodName());
            // The key is the lower-case "pkg_id", which differs from the "Package_id" key in the
            // subject and detail requests. The int is stored as a JSON number.
            jsonObj.put("pkg_id", pkg_id);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");

        } catch (JSONException e) {
            // The error is only printed, and the map is still built and sent.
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
         * Each constant's code, 1, 2 or 3, selects its own message.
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
