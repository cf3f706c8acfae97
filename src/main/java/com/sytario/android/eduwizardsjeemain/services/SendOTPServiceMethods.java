/*
 * Sends the sendOTPCode request, carrying the API credential fields, student ID, mobile number, a
 * resend value and the fixed child_app tag. The JSON object is wrapped under "param" and
 * forwarded, with the caller's Context, object and response method name, to
 * WebServiceUtility.makeCallToWebService.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOTPServiceMethods {
    public void init(Context context, Object object, String stu_id,
                     String mobile_no, String resend , String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("action", "sendOTPCode");
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
            jsonObj.put("stu_id", stu_id);
            jsonObj.put("mobile", mobile_no);
            // resend is passed through exactly as given, since this class does not interpret it.
            jsonObj.put("resend", resend);
            jsonObj.put("child_app", "EWSJEEMAINAPP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);
        // Only the action name is logged, not the mobile number.
        Log.v("SendOTPServiceMethods",""+jsonObj.optString("action"));
        WebServiceUtility.makeCallToWebService(context, object, data, responseMethod);
    }
}
