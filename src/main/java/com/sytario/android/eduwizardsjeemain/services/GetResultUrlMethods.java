/*
 * Requests the result URL for a test: unlike the per-user result requests, init sends only the
 * test id with the action name and four credential fields. The JSON goes under param to
 * WebServiceUtility with the caller's context, target and response-method name, and MESSAGE_FLAG
 * is a code-to-text lookup that init does not use.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResultUrlMethods {

    public void init(Context context, Object object, String testID, String resultUrlResponseMethod){

        JSONObject jsonObject = new JSONObject();
        try {
            // Only Given_TestID identifies what is asked for, so two users requesting the same
            // test send identical payloads.
            jsonObject.put("action", AppConstants.METHOD_LIST.GetResultUrl.getMethodName());
            jsonObject.put("Given_TestID",testID);
            jsonObject.put("API_KEY", "YOUR_API_KEY");
            jsonObject.put("ACCESS_KEY","YOUR_ACCESS_KEY");
            jsonObject.put("API_USERNAME","YOUR_API_USERNAME");
            jsonObject.put("API_PASSWORD","YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("param", jsonObject);

        WebServiceUtility.makeCallToWebService(context, object, keyValues, resultUrlResponseMethod);

    }

    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        /**
         * The result for a constant depends only on its msgCode: 1, 2 and 3 give the
         * authenticated, not-authenticated and inactive texts.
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
