/*
 * Fetches one package's test list for a student with a single getTestListInPackage request.
 * WebServiceUtility posts it off the main thread and returns the reply on the main thread.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTestListInPackage {

    /**
     * Lists a package's tests by section, with this student's status and payment for each. The
     * reply goes to onDataResponseFromService.
     */
    public void init(Context context, Object object, String userID, String packageID, String schoolID) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "getTestListInPackage");
            jsonObj.put("User_Id", userID);
            jsonObj.put("Package_id", packageID);
            // These are the same package, user and school keys as the other per-student requests,
            // and each is set only if its argument is not null.
            jsonObj.put("Stu_school_id", schoolID);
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
