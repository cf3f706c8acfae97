/*
 * Requests a student's bought test package details through WebServiceUtility, in two forms that
 * differ by argument count. The five-argument init sends stu_id_in and calls makeCallToWebService
 * without a response-method name. The six-argument init takes that name as its fifth parameter and
 * sends school_id instead of stu_school_id. Both put the user id, Stu_school_id, a fixed Status of
 * 2, a fixed child_app and four credential fields under param.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStudentBuyTestPkgDetail {

    public void init(Context context, Object object, String userID, String stuSchoolID, String stuID){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", AppConstants.METHOD_LIST.getStudentBuyTestPkgDetail.getMethodName());
            jsonObject.put("stu_id_in",stuID);
            jsonObject.put("User_Id",userID);
            jsonObject.put("Stu_school_id", stuSchoolID);
            jsonObject.put("Status", "2");
            // JSON keys are case-sensitive, so this lower-case stu_school_id, always set to 0, is
            // a separate field from Stu_school_id above and does not overwrite it.
            jsonObject.put("stu_school_id", "0");
            jsonObject.put("child_app","EWSJEEMAINAPP");
            jsonObject.put("API_KEY", "YOUR_API_KEY");
            jsonObject.put("ACCESS_KEY","YOUR_ACCESS_KEY");
            jsonObject.put("API_USERNAME","YOUR_API_USERNAME");
            jsonObject.put("API_PASSWORD","YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("param", jsonObject);

        // This three-argument overload of makeCallToWebService gets no response-method name, so
        // how the response reaches the target is decided inside WebServiceUtility.
        WebServiceUtility.makeCallToWebService(context, object, keyValues);

    }

    // stuID is not sent in this variant
    public void init(Context context, Object object, String userID, String stuSchoolID, String responceMethod, String stuID){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", AppConstants.METHOD_LIST.getStudentBuyTestPkgDetail.getMethodName());
            jsonObject.put("User_Id",userID);
            jsonObject.put("Stu_school_id", stuSchoolID);
            jsonObject.put("Status", "2");
            // The first overload sends stu_school_id at this point, while this one sends
            // school_id, also fixed at 0.
            jsonObject.put("school_id", "0");
            jsonObject.put("child_app","EWSJEEMAINAPP");
            jsonObject.put("API_KEY", "YOUR_API_KEY");
            jsonObject.put("ACCESS_KEY","YOUR_ACCESS_KEY");
            jsonObject.put("API_USERNAME","YOUR_API_USERNAME");
            jsonObject.put("API_PASSWORD","YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("param", jsonObject);

        // responceMethod is the fifth parameter and stuID the sixth, so a caller passing these two
        // strings in the wrong order still compiles but forwards the wrong name here.
        WebServiceUtility.makeCallToWebService(context, object, keyValues, responceMethod);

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
