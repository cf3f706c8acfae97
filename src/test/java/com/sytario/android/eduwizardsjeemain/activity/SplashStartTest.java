/*
 * Checks the splash's first start with a device id set and phone state granted, and its start
 * without network for a stored user. With network, the splash keeps the push id and the device id,
 * places the state and city database, and opens the login or register screen. Without network, it
 * shows a toast, goes straight to SubjectPackageLayer and never writes a push id.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

	private Application app;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The telephony device id that the splash stores under imei_id.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
	}

	@Test
	public void firstStartKeepsTheDeviceAndPushIdsAndTheStateDatabaseThenOpensTheLandingScreen() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// the push id is kept on a worker thread, whose end then opens the next screen a second later
		TestBackEnd.idleUntil(() -> {
			// Each round advances the clock by one second, which covers the delay before the next
			// screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		// A non-empty push id shows registration finished before the switch.
		assertFalse(app.getSharedPreferences("device_id", 0).getString("GCM_DEVICE_ID", "").isEmpty());

		assertEquals("356938035643809", app.getSharedPreferences("imei_id", 0).getString("DEVICE_IMEI_NO", ""));
		// The splash places stateCity.db on its first start.
		assertTrue(app.getDatabasePath("stateCity.db").exists());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutNetworkItSaysSoAndOpensTheHubForAStoredUser() {
		// No active network at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), 0).edit()
				.putString(app.getString(R.string.Pref_stuID_Key), "1").commit();

		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// One second covers the delay before the splash opens the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals("No Internet Connectivity on your device", ShadowToast.getTextOfLatestToast());
		assertEquals(SubjectPackageLayer.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// Offline, the push id key is never written, not even as an empty string.
		assertFalse(app.getSharedPreferences("device_id", 0).contains("GCM_DEVICE_ID"));
	}
}
