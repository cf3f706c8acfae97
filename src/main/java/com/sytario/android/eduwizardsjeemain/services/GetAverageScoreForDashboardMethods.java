/*
 * Builds and sends the request for a user's dashboard average score. init puts the action name,
 * the user and package ids and four credential fields into a new JSONObject. It wraps that object
 * in a map under "param" and passes the map, the context, the target object and the
 * response-method name to WebServiceUtility. Every call creates its own objects, so calls share no
 * state.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAverageScoreForDashboardMethods {

    /**
     * The ids are stored as given; Android's JSONObject.put removes the key instead of storing a
     * value when that value is null.
     */
    public void init(Context context, Object targetObject, String userId, String packageID, String responceMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getAverageScoreForDashboard");
            jsonObj.put("NewUser", userId);
            jsonObj.put("Package_id", packageID);
            Log.i("Package ID HEHEH", packageID);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // WebServiceUtility receives only this map, so the whole request has to sit under the
        // single "param" key.
        HashMap<String, Object> data = new HashMap<>();
        data.put("param", jsonObj);
        WebServiceUtility.makeCallToWebService(context, targetObject, data, responceMethod);
    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        /**
         * Each of the three constants carries code 1, 2 or 3, so each one gets its own branch
         * message.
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
