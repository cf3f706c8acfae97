/*
 * Sends a question-wise result request for one test, user and school through WebServiceUtility.
 * init fills a JSON payload with the action, the three ids and four credential fields, then passes
 * it together with the caller's context, target and response-method name. MESSAGE_FLAG holds three
 * fixed codes with their status texts.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResultQuestionsWiseMethod {

    /**
     * Here the Object parameter called object is the target handed to WebServiceUtility, while the
     * request body is jsonObject, so the two must not be swapped when editing.
     */
    public void init(Context context, Object object, String testID, String userID, String schoolID, String resultQuestionWiseResponse){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", AppConstants.METHOD_LIST.getResultQuestionsWise.getMethodName());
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

        WebServiceUtility.makeCallToWebService(context, object, keyValues, resultQuestionWiseResponse);

    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        /**
         * For example, INACTIVE_USER_FLAG has msgCode 3, so it skips the first two branches and
         * returns Inactive user.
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
