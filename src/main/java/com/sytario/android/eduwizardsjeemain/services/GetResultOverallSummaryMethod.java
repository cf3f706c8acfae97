/*
 * Asks the web service for the overall result summary of one test for one user and school. init
 * builds the request JSON, nests it under param in a HashMap and hands that map, with the caller's
 * context, target and response-method name, to WebServiceUtility; nothing is returned.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResultOverallSummaryMethod {

    public void init(Context context, Object target, String testID, String userID, String schoolID, String responceMethod){

        JSONObject object = new JSONObject();
        try {
            object.put("action", AppConstants.METHOD_LIST.getResultOverallSummary.getMethodName());
            object.put("Given_TestID",testID);
            object.put("User_Id", userID);
            // Stu_school_id carries schoolID exactly as given; no check is made for null or empty
            // ids before sending.
            object.put("Stu_school_id", schoolID);
            object.put("API_KEY", "YOUR_API_KEY");
            object.put("ACCESS_KEY","YOUR_ACCESS_KEY");
            object.put("API_USERNAME","YOUR_API_USERNAME");
            object.put("API_PASSWORD","YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("param", object);

        WebServiceUtility.makeCallToWebService(context, target, keyValues, responceMethod);

    }

    /**
     * Each constant fixes its msgCode at construction, with USER_AUTHENTICAED_FLAG as 1,
     * USER_NOT_AUTHENTICAED_FLAG as 2 and INACTIVE_USER_FLAG as 3, and statusMessage branches on
     * that number.
     */
    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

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
