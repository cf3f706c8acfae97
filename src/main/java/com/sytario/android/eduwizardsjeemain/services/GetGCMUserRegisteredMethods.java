/*
 * Registers a device for the user with the server. init first logs the user id, the IMEI id and
 * the device registration id. It then puts the AppConstants action, those three ids, a fixed appid
 * and four credential fields into a JSONObject. The object is wrapped under "param" and sent
 * through WebServiceUtility with the response-method name.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGCMUserRegisteredMethods {

    /**
     * Dev_id is sent under the key "registeration_id", spelled exactly that way, and the other two
     * ids keep their parameter names as keys.
     */
    public void init(Context context, Object targetObject, String user_id, String imei_id,
                     String Dev_id, String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            // These logs run before any put, so the three ids reach the log even if building the
            // JSON fails later.
            Log.i("User_Id", user_id);
            Log.i("IMEI_ID", imei_id);
            Log.i("GCM DEVICE_ID", Dev_id);
            jsonObj.put("action", AppConstants.METHOD_LIST.getGCMUserRegisteredMethods.getMethodName());
            jsonObj.put("user_id", user_id);
            jsonObj.put("imei_id", imei_id);
            // appid is stored as the string "2", not as a number.
            jsonObj.put("appid", "2");
            jsonObj.put("registeration_id", Dev_id);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            // The error is printed and logged under "EXE", and the request is still sent without
            // the keys that failed.
            e.printStackTrace();
            Log.d("EXE", e.getMessage());
        }

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        // Only the action is logged so the credentials stay out of the log
        Log.v("GetGCMUserRegisteredMethods", "" + jsonObj.optString("action"));
        WebServiceUtility.makeCallToWebService(context, targetObject, data, responseMethod);
    }

    /**
     * These are the same three status codes as the other request classes, looked up through
     * statusMessage or getMsgCode.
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
