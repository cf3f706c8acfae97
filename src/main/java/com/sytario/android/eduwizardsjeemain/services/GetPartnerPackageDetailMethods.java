/*
 * Builds and sends the partner package detail request. It takes its action name from
 * AppConstants.METHOD_LIST and puts the package id and four credential fields into a JSONObject.
 * The object is sent under "param" through the makeCallToWebService overload that has no
 * response-method argument.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPartnerPackageDetailMethods {

    /**
     * pkgId is an int and is stored as a JSON number through the put overload for int.
     */
    public void init(Context context, Object targetObject, int userId, int pkgId) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", AppConstants.METHOD_LIST.getPartnerPackageDetail.getMethodName());
            // The key here is "Package_id", while the duration request uses "pkg_id" and the
            // content request uses "Pkg_Id".
            jsonObj.put("Package_id", pkgId);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");


        } catch (JSONException e) {
            // A failed put is only printed, and the send below still happens.
            e.printStackTrace();
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("param", jsonObj);

        WebServiceUtility.makeCallToWebService(context, targetObject, data);
    }

    /**
     * Status codes 1 to 3, each with a message and a numeric getter.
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
