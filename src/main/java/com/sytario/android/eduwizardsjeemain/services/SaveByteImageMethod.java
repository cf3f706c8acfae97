/*
 * Sends an image string for one user. The string goes under image_data alongside user_id and the
 * API credential fields, wrapped under "param". After the action name is logged, it is passed with
 * the caller's response method name to WebServiceUtility.makeCallToWebService.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveByteImageMethod {
    public void init(Context context, Object object, String UserId, String image_code,
                     String resopnseCode) {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("action", "saveByteImage");
            jsonObj.put("user_id",UserId);
            jsonObj.put("API_KEY", "YOUR_API_KEY");
            jsonObj.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObj.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObj.put("API_PASSWORD", "YOUR_API_PASSWORD");

            jsonObj.put("image_data",image_code);
        } catch (JSONException e) {
            // A failed put is printed, and the request is still sent with the keys set so far.
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("param",jsonObj);
        // Only the action is logged, keeping the possibly large image string out of the log.
        Log.v("saveByteImage",""+jsonObj.optString("action"));
        WebServiceUtility.makeCallToWebService(context, object, data, resopnseCode);
    }
}
