/*
 * Builds and sends the negative-marking-wise result request: init writes the action name, test id,
 * user id, school id and four credential fields into one JSON object, wraps it under param and
 * calls WebServiceUtility. MESSAGE_FLAG is a nested code-to-text lookup that init does not touch.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResultNegativeMarkingWiseMethod {

    /**
     * ResultNegativemarkingWiseResponse plays the same role as responceMethod in the neighbouring
     * classes: it is forwarded as the last argument of makeCallToWebService.
     */
    public void init(Context context, Object target, String testID, String userID, String schoolID, String ResultNegativemarkingWiseResponse)
    {

        JSONObject object = new JSONObject();
        try {
            object.put("action", AppConstants.METHOD_LIST.getResultNegativeMarkingWise.getMethodName());
            object.put("Given_TestID",testID);
            object.put("User_Id", userID);
            // Under org.json a null value removes the key instead of storing it, so a null
            // schoolID means Stu_school_id is simply absent from the request.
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

        WebServiceUtility.makeCallToWebService(context, target, keyValues, ResultNegativemarkingWiseResponse);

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
            return msgCode;
        }

        private MESSAGE_FLAG(int msgCode){
            this.msgCode = msgCode;
        }
    };

}
