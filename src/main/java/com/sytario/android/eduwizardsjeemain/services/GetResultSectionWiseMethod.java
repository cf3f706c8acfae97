/*
 * Sends a section-wise result request: init puts the action, test, user and school ids and four
 * credential fields into one JSON object and hands it, keyed as param, to WebServiceUtility with
 * the caller's context, target and response-method name. The nested MESSAGE_FLAG enum turns a code
 * into a status text.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResultSectionWiseMethod {

    /**
     * resultSectionWiseResponse is used here only as the last argument of makeCallToWebService, so
     * its meaning is set by that method.
     */
    public void init(Context context, Object object, String testID, String userID, String schoolID, String resultSectionWiseResponse){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", AppConstants.METHOD_LIST.getResultSectionWise.getMethodName());
            jsonObject.put("Given_TestID",testID);
            jsonObject.put("User_Id", userID);
            jsonObject.put("Stu_school_id", schoolID);
            jsonObject.put("API_KEY", "YOUR_API_KEY");
            jsonObject.put("ACCESS_KEY","YOUR_ACCESS_KEY");
            jsonObject.put("API_USERNAME","YOUR_API_USERNAME");
            jsonObject.put("API_PASSWORD","YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("param", jsonObject);

        WebServiceUtility.makeCallToWebService(context, object, keyValues, resultSectionWiseResponse);

    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage(){
            // Every constant has a code from 1 to 3, so one of the three branches below always
            // replaces this initial text.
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
