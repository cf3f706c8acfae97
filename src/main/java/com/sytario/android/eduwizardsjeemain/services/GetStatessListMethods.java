/*
 * Requests the list of states from the web service. init sends no caller data, only the action
 * name and four credential fields, wrapped under param and passed to WebServiceUtility with the
 * caller's context, target and response-method name.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStatessListMethods {

    public void init(Context context, Object object, String  responseMethod){

        JSONObject jsonObject = new JSONObject();
        try {
            // This action is a string literal rather than an AppConstants.METHOD_LIST entry, so it
            // must be edited here if the server's action name changes.
            jsonObject.put("action", "getstatesList");
            jsonObject.put("API_KEY", "YOUR_API_KEY");
            jsonObject.put("ACCESS_KEY","YOUR_ACCESS_KEY");
            jsonObject.put("API_USERNAME","YOUR_API_USERNAME");
            jsonObject.put("API_PASSWORD","YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("param", jsonObject);

        WebServiceUtility.makeCallToWebService(context, object, keyValues, responseMethod);

    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        /**
         * A code outside 1 to 3 would keep this default, but the private constructor is called
         * only by the three constants.
         */
        public String statusMessage(){
            String msg = "User Not Authenticated, either Password or email is incorrect";
            if(msgCode == 1){
                msg = "User Authenticated";
            }else if(msgCode == 2){
                msg = "Not Authenticated, either Password or email is incorrect.";
            }else if(msgCode == 3){
                msg = "Inactive user";
            }
            return msg;
        }

        public int getMsgCode() {
            return msgCode;
        }

        private MESSAGE_FLAG(int msgCode){
            this.msgCode = msgCode;
        }
    };

}
