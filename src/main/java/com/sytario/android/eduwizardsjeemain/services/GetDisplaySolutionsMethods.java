/*
 * Sends a request that holds only the action and four credential fields. It is wrapped under
 * "param" and passed to WebServiceUtility with the caller's response-method name.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDisplaySolutionsMethods {
    /**
     * No user or test id is needed, and responseMethod is passed on unchanged.
     */
    public void init(Context context, Object targetObject, String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "dispalySolutions");
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            // A JSON error is both printed and logged under "EXE", and the request is still sent
            // afterwards.
            e.printStackTrace();
            Log.d("EXE",e.getMessage());
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("param", jsonObj);
        // Only the action is logged so the credentials stay out of the log
        Log.v("getdisplaysolutionMethods", "" + jsonObj.optString("action"));
        WebServiceUtility.makeCallToWebService(context, targetObject, data, responseMethod);
    }
}
