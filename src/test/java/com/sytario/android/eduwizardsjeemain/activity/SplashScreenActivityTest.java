/*
 * Checks which screen the splash opens after push registration: the home screen for a stored
 * student id, and the login or register screen when registration fails. nextScreen builds the
 * splash and polls for its started activity, advancing the main looper on each pass, because
 * registration runs off the main thread and the switch comes after a delay.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sytario.android.eduwizardsjeemain.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	Application app;

	@Before
	public void grantPhoneState() {
		app = RuntimeEnvironment.getApplication();
		// Granted so the splash doesn't meet a denied phone-state permission.
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void withAStoredUserIdTheSplashEndsOnTheHome() throws Exception {
		// A stored student id counts as logged in, so the splash goes to SubjectPackageLayer.
		app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), 0).edit()
				.putString(app.getString(R.string.Pref_stuID_Key), "1").commit();
		assertEquals(SubjectPackageLayer.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void aFailedPushRegistrationStillGoesOnToTheLoginOrRegisterScreen() throws Exception {
		// Puts a GoogleCloudMessaging whose register always throws into the private static
		// sInstance field, so registration through that instance fails.
		Field instance = GoogleCloudMessaging.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, new GoogleCloudMessaging() {
			@Override
			public String register(String... senderIds) throws IOException {
				throw new IOException("SERVICE_NOT_AVAILABLE");
			}
		});
		try {
			assertEquals(LoginRegisterActivity.class.getName(), nextScreen().getComponent().getClassName());
		} finally {
			// Cleared so no other test gets the failing instance.
			instance.set(null, null);
		}
		// After the failure, no push id is stored.
		assertEquals("", app.getSharedPreferences("device_id", 0).getString("GCM_DEVICE_ID", ""));
	}

	// the screen the splash opens once the push registration (off the main thread) and its
	// delay are over
	private Intent nextScreen() throws InterruptedException {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Ten-second deadline, after which the test fails with a message instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		Intent next;
		while ((next = Shadows.shadowOf(splash).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the splash opened no screen");
			}
			// Advancing the clock by 500 ms runs the delayed posts; the short sleep lets the
			// worker thread move on.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		// The splash finishes itself once it opens the next screen.
		assertEquals(true, splash.isFinishing());
		return next;
	}
}
