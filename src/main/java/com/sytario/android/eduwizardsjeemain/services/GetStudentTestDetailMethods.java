/*
 * Asks the server for the tests of one package through a single getStudentTestDetail request, and
 * WebServiceUtility passes the reply to the target's onDataResponseFromService on the main thread.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStudentTestDetailMethods {

    /**
     * Lists a package's tests by section, with no student. The reply goes to
     * onDataResponseFromService.
     */
    public void init(Context context, Object object, String packageID) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getStudentTestDetail");
            // Only the package id goes out: unlike GetTestListInPackage, the body has no user or
            // school key, so it names no student.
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
        WebServiceUtility.makeCallToWebService(context, object, data);
    }
}
