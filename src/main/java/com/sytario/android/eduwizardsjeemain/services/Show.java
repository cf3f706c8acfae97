/*
 * An IntentService that starts the ServiceDialog activity from the application context for each
 * intent it handles. FLAG_ACTIVITY_NEW_TASK is required because a non-activity context has no task
 * to launch into.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.sytario.android.eduwizardsjeemain.activity.ServiceDialog;

public class Show extends IntentService
{
    public Show() {
        super("Show");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Log.v("show","show");
        Intent serv =new Intent(getApplicationContext(), ServiceDialog.class);
        serv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(serv);
    }

}
