/*
 * Builds and sends the request for the download image path of one test. init puts the action, the
 * test id and four credential fields into a JSONObject. It wraps the object under "param" and
 * sends it through WebServiceUtility with the caller's response-method name. The nested enum turns
 * the status codes 1 to 3 into messages and does not touch the request.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDownloadImagePathByTestIdMethods {

    /**
     * TestID is stored as a string under the key "TestID", and the last argument goes to
     * WebServiceUtility unchanged.
     */
    public void init(Context context, Object targetObject, String TestID,
                     String getDownloadImagePathByTestIdResponceMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getDownloadImagePathByTestId");
            jsonObj.put("TestID", TestID);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        // Only the action is logged so the credentials stay out of the log
        Log.v("efsgdthadbvgnsfhnXFv", "" + jsonObj.optString("action"));
        WebServiceUtility.makeCallToWebService(context, targetObject, data,
                getDownloadImagePathByTestIdResponceMethod);
    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {

            String msg = "User Not Authenticated, either Password or email is incorrect";
            // These are the same three cases as the other request classes, written without braces,
            // and each constant matches one branch.
            if (this.msgCode == 1)
                msg = "User Authenticated";
            else if (this.msgCode == 2)
                msg = "Not Authenticated, either Password or email is incorrect.";
            else if (this.msgCode == 3)
                msg = "Inactive user";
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
