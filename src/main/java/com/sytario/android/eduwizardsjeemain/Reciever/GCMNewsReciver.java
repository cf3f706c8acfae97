/*
 * Turns a news broadcast into a request to GCMServerNotificationService. The five string extras
 * are copied into a Bundle under upper-case keys, and the service is started with that Bundle only
 * when a "type" value came in.
 */
package com.sytario.android.eduwizardsjeemain.Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sytario.android.eduwizardsjeemain.services.GCMServerNotificationService;

public class GCMNewsReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.v("GcmReciever call", "GcmReciever call");
		String type = intent.getStringExtra("type");
		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("message");
		String time = intent.getStringExtra("time");
		String image_url = intent.getStringExtra("image_url");

		Log.v("GCMNewsReciver", "type " + type);
		Log.v("GCMNewsReciver", "title " + title);
		Log.v("GCMNewsReciver", "msg " + msg);
		Log.v("GCMNewsReciver", "time " + time);
		Log.v("GCMNewsReciver", "image_url " + image_url);

		Bundle bundle = new Bundle();

		// The service receives these upper-case keys, not the lowercase extra names. An extra that
		// was absent is stored as a null value under its key.
		bundle.putString("TYPE", type);
		bundle.putString("TITLE", title);
		bundle.putString("MESSAGE", msg);
		bundle.putString("TIME", time);
		bundle.putString("IMAGEURL", image_url);

		// A broadcast with no "type" extra is only logged, and no service is started.
		if (type != null) {
			Log.v("GcmReciever if block  ", "GcmReciever bundle   " + bundle);
			// service
			Intent serv = new Intent(context, GCMServerNotificationService.class);
			serv.putExtras(bundle);
			context.startService(serv);

		} else {
			Log.v("GcmReciever elesblock  ", "nothing to show ");

		}

	}

}
