/*
 * Requests the difficulty-level-wise result for one test, user and school; the JSON built by init
 * differs from the chapter-wise request only in its action value. The MESSAGE_FLAG enum is a
 * separate lookup of three codes to status texts that init does not read.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResultDifficultyLevelWiseMethod {

    public void init(Context context, Object target, String testID, String userID, String schoolID, String responceMethod){

        JSONObject object = new JSONObject();
        try {
            // The action name is read from the getResultDifficultyLevelWise entry of
            // AppConstants.METHOD_LIST on each call.
            object.put("action", AppConstants.METHOD_LIST.getResultDifficultyLevelWise.getMethodName());
            object.put("Given_TestID",testID);
            object.put("User_Id", userID);
            object.put("Stu_school_id", schoolID);
            object.put("API_KEY", "YOUR_API_KEY");
            object.put("ACCESS_KEY","YOUR_ACCESS_KEY");
            object.put("API_USERNAME","YOUR_API_USERNAME");
            object.put("API_PASSWORD","YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> keyValues = new HashMap<>();
        // The whole JSON object travels under the single key param, and target and responceMethod
        // are passed through to WebServiceUtility unchanged.
        keyValues.put("param", object);

        WebServiceUtility.makeCallToWebService(context, target, keyValues, responceMethod);

    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage(){
            // Code 2 has its own wording below, so this default and the code-2 text differ
            // slightly.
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
