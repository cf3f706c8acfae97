/*
 * Sends the code a student typed for checking in a verifyOTPCode request and passes the server's
 * answer to the target's method named by responseMethod.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTPServiceMethods {
    /**
     * Checks the OTP that sendOTPCode sent to the mobile number. Same body as
     * SendOTPServiceMethods, with the OTP in place of the resend flag.
     */
    public void init(Context context, Object object, String stu_id,
                     String otp, String mobile_no, String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "verifyOTPCode");
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
            jsonObj.put("stu_id", stu_id);
            // The OTP goes as the typed string, so leading zeros are kept.
            jsonObj.put("otp", otp);
            jsonObj.put("mobile", mobile_no);
            // child_app is fixed in this class, unlike the registration request, where the caller
            // supplies it.
            jsonObj.put("child_app", "EWSJEEMAINAPP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        Log.v("VerifyOTPServiceMethods", "" + jsonObj.optString("action"));
        // Logs only the action; the OTP and the mobile number are not written to the log.
        WebServiceUtility.makeCallToWebService(context, object, data, responseMethod);
    }
}
