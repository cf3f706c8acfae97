/*
 * A started service that, when its Intent carries a non-empty extras bundle, schedules a one-shot
 * RTC_WAKEUP alarm five seconds ahead that broadcasts to MyAlarmReceiver. A null intent or an
 * empty bundle only produces a log line. The service returns no binder, so all its work happens in
 * onStartCommand.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.sytario.android.eduwizardsjeemain.Reciever.MyAlarmReceiver;

public class My extends Service {
    /**
     * Set to the application context on each start and used to reach AlarmManager.
     */
    Context context;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();

        // The intent can be null when the system restarts a sticky service, which is the mode the
        // default super.onStartCommand returns.
        if (intent != null) {

            Bundle bundle = intent.getExtras();
            // A missing or empty bundle skips the alarm, so only intents with at least one extra
            // schedule it.
            if (bundle == null || bundle.isEmpty()) {
                Log.v("bundle My.java", "null");
            }  else {
                Log.v("bundle My.java", "not null");

                String ALARMCOUNT =  bundle.getString("ALARMCOUNT");

                Long timeInms = System.currentTimeMillis() + (5000);
                // Every start with extras schedules again. The PendingIntent uses request code 0
                // and the same action each time, so a new alarm replaces the pending one rather
                // than adding a second.
                setAlarmAtTime(context);


            }
        }

        Long timeInms = System.currentTimeMillis() + (5000);
        return super.onStartCommand(intent, flags, startId);
    }

    // Schedules a broadcast to MyAlarmReceiver five seconds from now.
    private void setAlarmAtTime(Context mContext) {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent newAlarmIntent = new Intent(this, MyAlarmReceiver.class);
        // The action is part of the Intent's identity. Changing it would give a separate
        // PendingIntent, so later calls would no longer replace earlier alarms.
        newAlarmIntent.setAction("com.sytario.android.eduwizardsjeemain.Reciever.MyAlarmReceiver");

        PendingIntent newPendingIntent = PendingIntent.getBroadcast(mContext, 0, newAlarmIntent, 0);
        Long timeInms = System.currentTimeMillis() + (5000);
        // RTC_WAKEUP measures wall-clock time and wakes the device. On newer platforms set() may
        // deliver somewhat after the requested time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInms, newPendingIntent);

    }
}
