/*
 * On each broadcast it receives, this starts the Show service and logs the call.
 */
package com.sytario.android.eduwizardsjeemain.Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sytario.android.eduwizardsjeemain.services.Show;

public class MyAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The service intent is built fresh and carries none of the received broadcast's extras.
		Intent serv = new Intent(context, Show.class);
		context.startService(serv);
		
		Log.v("MyAlarmReceiver call", "MyAlarmReceiver call");
	}

}
