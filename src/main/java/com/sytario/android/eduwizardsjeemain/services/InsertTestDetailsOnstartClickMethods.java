/*
 * Sends the request whose action name comes from
 * AppConstants.METHOD_LIST.insertTestDetailsOnstartClick. It carries user ID, school ID, test ID,
 * package ID, test status, a fixed submitted_through value and the API credential fields. The
 * object is wrapped under "param" and passed with the caller's Context, object and response method
 * name to WebServiceUtility.makeCallToWebService. A nested enum maps status codes 1 to 3 to
 * messages.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertTestDetailsOnstartClickMethods {
    /**
     * Parameter names differ from the JSON keys: given_test_id is sent as TestID and test_status
     * as Test_status. The last parameter is only forwarded to the helper.
     */
    public void init(Context context, Object object, String User_Id,String stu_school_id,
                     String given_test_id,String test_status,
                     String pkg_id, String getQuestionListFromGivenTestIdResponseMethod) {
        JSONObject jsonObj = new JSONObject();

        try {
            // The action string comes from the shared AppConstants method list instead of a
            // literal. Changing it there changes what this request sends.
            jsonObj.put("action", AppConstants.METHOD_LIST.insertTestDetailsOnstartClick.getMethodName());
            jsonObj.put("User_Id",User_Id);
            jsonObj.put("Stu_school_id",stu_school_id);
            jsonObj.put("TestID",given_test_id);
            jsonObj.put("pkg_id",pkg_id);
            jsonObj.put("Test_status",test_status);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY",  "YOUR_ACCESS_KEY");
            // submitted_through is the same fixed value on every call and does not depend on any
            // argument.
            jsonObj.put("submitted_through", "2.2");
            jsonObj.put("API_USERNAME","YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD","YOUR_API_PASSWORD");

        } catch (JSONException e) {
            // If a put fails, the trace is printed and the request is still sent with the keys
            // added before the failure.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);
        WebServiceUtility.makeCallToWebService(context, object, data, getQuestionListFromGivenTestIdResponseMethod);
    }
    public enum MESSAGE_FLAG {
        USER_AUTHENTICAED_FLAG(1),
        USER_NOT_AUTHENTICAED_FLAG(2),
        INACTIVE_USER_FLAG(3);

        private final int msgCode;

        public String statusMessage() {
            String msg = "User Not Authenticated, either Password or email is incorrect";
            // Codes are 1, 2 or 3 only. USER_AUTHENTICAED_FLAG (1) returns "User Authenticated",
            // and the default text is never reached.
            if (msgCode == 1){
                msg = "User Authenticated";
            } else if (msgCode == 2) {
                msg = "Not Authenticated, either Password or email is incorrect.";
            } else if (msgCode == 3) {
                msg = "Inactive user";
            }
            return msg;
        }

        public int getMsgCode(){
            return msgCode;
        }

        private MESSAGE_FLAG(int msgCode) {
            this.msgCode = msgCode;
        }
    }
}
