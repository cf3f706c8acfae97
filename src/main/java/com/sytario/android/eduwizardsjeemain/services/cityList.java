/*
 * Requests the full city list with one getcityList call that carries only the action and the API_*
 * fields; the reply goes to the target's method named responseMethod.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class cityList {

    /**
     * The city counterpart of GetStatessListMethods: no request data, and the reply is the array
     * of {state_id, city_id, city_name} that onCityResponseRecieved reads.
     */
    public void init(Context context, Object object, String responseMethod) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getcityList");
            jsonObject.put("API_KEY", "YOUR_API_KEY");
            jsonObject.put("ACCESS_KEY", "YOUR_ACCESS_KEY");
            jsonObject.put("API_USERNAME", "YOUR_API_USERNAME");
            jsonObject.put("API_PASSWORD", "YOUR_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("param", jsonObject);
        // The reply is not filtered by state here; a caller that needs one state's cities must
        // filter the array by state_id.
        WebServiceUtility.makeCallToWebService(context, object, keyValues, responseMethod);
    }
}
