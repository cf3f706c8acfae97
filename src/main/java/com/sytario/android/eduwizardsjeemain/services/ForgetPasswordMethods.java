/*
 * Builds the password reminder request as JSON with the address and four fixed API fields under
 * the key param. It sends the request through the WebServiceUtility overload that takes no
 * response method name.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordMethods {

    /**
     * Asks for the password to be mailed to this address. The reply goes to
     * onDataResponseFromService.
     */
    public void init(Context context, Object object, String email) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "forgetPassword");
            jsonObj.put("email", email);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        // Unlike the other request classes, this one passes no responseMethod, so the caller
        // cannot choose which method receives the reply.
        WebServiceUtility.makeCallToWebService(context, object, data);
    }
}
