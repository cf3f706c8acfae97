/*
 * Requests the scoring-scheme result for one test, user and school. init assembles the JSON body,
 * whose action comes from the getResultScoringScheme entry of AppConstants.METHOD_LIST, and
 * forwards it under the param key to WebServiceUtility along with the target and response-method
 * name. MESSAGE_FLAG is a self-contained code-to-message lookup.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResultScoringSchemeMethod {

    public void init(Context context, Object object, String testID, String userID, String schoolID, String resultScoringSchemeResponse){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", AppConstants.METHOD_LIST.getResultScoringScheme.getMethodName());
            jsonObject.put("Given_TestID",testID);
            jsonObject.put("User_Id", userID);
            jsonObject.put("Stu_school_id", schoolID);
            jsonObject.put("API_KEY", "YOUR_API_KEY");
            jsonObject.put("ACCESS_KEY","YOUR_ACCESS_KEY");
            jsonObject.put("API_USERNAME","YOUR_API_USERNAME");
            jsonObject.put("API_PASSWORD","YOUR_API_PASSWORD");
        } catch (JSONException e) {
            // A failed put is only logged; the partly filled object is still wrapped and sent, so
            // the server may see missing keys.
            e.printStackTrace();
        }

        HashMap<String, Object> keyValues = new HashMap<>();
        // The JSON object is stored as a plain Object value, and makeCallToWebService receives the
        // map rather than the JSON text.
        keyValues.put("param", jsonObject);

        WebServiceUtility.makeCallToWebService(context, object, keyValues, resultScoringSchemeResponse);

    }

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
            // Returns the number fixed by the constructor, which is 1 to 3 for the three
            // constants.
            return msgCode;
        }

        private MESSAGE_FLAG(int msgCode){
            this.msgCode = msgCode;
        }
    };

}
