/*
 * Builds the package download request as a JSON object with the package id and four fixed API
 * fields. It nests the object under param and passes it, with the caller's object and
 * responseMethod name, to WebServiceUtility.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCompletePackageMethods {

    /**
     * Asks for every test of a package, by section, each with its image zip and question JSON
     * addresses.
     */
    public void init(Context context, Object object, String packageID, String responseMethod) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "downloadCompletePackage");
            // The id is sent as the string it arrives as, under a key with a capital P and an
            // underscore.
            jsonObj.put("Package_id", packageID);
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
