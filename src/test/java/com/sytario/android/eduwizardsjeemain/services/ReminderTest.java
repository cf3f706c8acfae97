/*
 * Follows a reminder from end to end. Starting service My with an ALARMCOUNT extra must schedule a
 * wall-clock wake-up alarm, firing that alarm must start service Show through the receiver the
 * manifest names, and Show must open ServiceDialog. Robolectric only records each started service
 * or activity, so the test builds the next one itself from the recorded intent.
 */
package com.sytario.android.eduwizardsjeemain.services;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.ServiceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void startedWithExtrasMySetsTheAlarmWhoseReceiverHasShowOpenTheReminder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the system starts them, so the manifest must name them
		app.getPackageManager().getServiceInfo(new ComponentName(app, My.class), 0);
		app.getPackageManager().getServiceInfo(new ComponentName(app, Show.class), 0);

		Robolectric.buildService(My.class, new Intent(app, My.class).putExtra("ALARMCOUNT", "1")).create()
				.startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

		// the alarm goes off: its broadcast reaches the receiver the manifest names
		alarm.operation.send();
		// Idling delivers the alarm's broadcast, and the shadow's queue of started services then
		// shows what the receiver started.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent show = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(Show.class.getName(), show.getComponent().getClassName());

		Robolectric.buildService(Show.class, show).create().startCommand(0, 1);
		Intent[] dialog = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the condition stores it for the
		// check below.
		TestBackEnd.idleUntil(() -> (dialog[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(ServiceDialog.class.getName(), dialog[0].getComponent().getClassName());
		Robolectric.buildActivity(ServiceDialog.class, dialog[0]).setup();
	}
}
