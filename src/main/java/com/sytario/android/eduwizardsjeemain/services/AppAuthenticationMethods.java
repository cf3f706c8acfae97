/*
 * Builds the activation request as a JSON object holding the action, the key and four fixed API
 * fields. It nests that object under the single map key param and hands it, with the caller's
 * object and responseMethod name, to WebServiceUtility.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAuthenticationMethods {

    /**
     * Sends the SD-card package's activation key ("k1-k2-k3-k4") to the licence server, which
     * answers bool, msg and authKey.
     */
    public void init(Context context, Object object, String activation_key, String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "appAuthentication");
            jsonObj.put("activation_key", activation_key);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param", jsonObj);
        WebServiceUtility.makeCallToWebService(context, object, data, responseMethod);
    }
}
