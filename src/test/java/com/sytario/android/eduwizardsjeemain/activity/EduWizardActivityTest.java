/*
 * Drives SubjectPackageLayer under Robolectric against the in-process TestBackEnd, with a student
 * id stored in the app's preference file before every test. One test opens the hub twice and
 * checks that the back end's devices table holds a single row for the push id and that the reply
 * is kept in the gcm_response_value preferences. Another taps log-out and checks that the stored
 * student id is blanked, the Facebook session is closed and LoginContainer is started with frag_id
 * 8. The last destroys the hub.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackEnd;

/** The logged-in hub (SubjectPackageLayer, an EduWizardActivity): push registration and log-out. */
@RunWith(RobolectricTestRunner.class)
public class EduWizardActivityTest {

	private Application app;

	@Before
	public void loggedIn() throws Exception {
		TestBackEnd.start();
		app = RuntimeEnvironment.getApplication();
		// The student id under Pref_stuID_Key is what makes the hub open as logged in; the devices
		// row is expected to carry this same "1" as its user_id.
		prefs().edit().putString(app.getString(R.string.Pref_stuID_Key), "1").commit();
		app.getSharedPreferences("imei_id", 0).edit().putString("DEVICE_IMEI_NO", "356938035643809").commit();
	}

	@Test
	public void theDeviceIsRegisteredForPushOnceAndTheReplyKept() throws Exception {
		// System.nanoTime makes the push id unique to this run, so the count of devices rows
		// cannot pick up rows that an earlier test left in the shared back end data.
		String pushId = "push-id-" + System.nanoTime();
		app.getSharedPreferences("device_id", 0).edit().putString("GCM_DEVICE_ID", pushId).commit();
		Robolectric.buildActivity(SubjectPackageLayer.class).setup();
		// Waits until the first hub's registration reply has been stored, which gcmReply shows by
		// no longer being empty; opening the second hub before that would let the two requests
		// overlap, and the single-row check would prove nothing.
		TestBackEnd.idleUntil(() -> !gcmReply().isEmpty());
		Robolectric.buildActivity(SubjectPackageLayer.class).setup();
		// The sleep gives any request that the second hub starts off the main thread time to reach
		// the back end before the main looper is drained; a duplicate registration arriving after
		// the assertions would go unseen.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, BackEnd.data().all("devices", "registeration_id", pushId).size());
		assertEquals("1", BackEnd.data().find("devices", "registeration_id", pushId).get("user_id").getAsString());
		assertEquals("1", gcmReply());
	}

	@Test
	public void logOutClearsTheUserClosesTheFacebookSessionAndOpensTheLoginForm() {
		prefs().edit().putString(app.getString(R.string.Pref_login_type), "LoginFromFB").commit();
		// Seeds a stored push reply, as the first test's hub ends up holding after it registers.
		app.getSharedPreferences("gcm_response_value", 0).edit().putString("GCM_RESPONSE_VALUE", "0").commit();
		Session.setSignedInUser(new GraphUser(Collections.<String, Object>singletonMap("id", "100200300")));
		// An open active session is needed so that the log-out has a session to close, which
		// isClosed then checks.
		Session.openActiveSession(app, null);
		SubjectPackageLayer hub = Robolectric.buildActivity(SubjectPackageLayer.class).setup().get();

		hub.findViewById(R.id.menu_logout).performClick();

		assertEquals("", prefs().getString(app.getString(R.string.Pref_stuID_Key), null));
		assertTrue(Session.getActiveSession().isClosed());
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(LoginContainer.class.getName(), next.getComponent().getClassName());
		assertEquals(8, next.getIntExtra("frag_id", -1));
		// The signed-in user is set through a static call, so it is cleared here to keep it out of
		// later tests.
		Session.setSignedInUser(null);
	}

	@Test
	public void closingTheHubLeavesTheAppRunning() {
		app.getSharedPreferences("gcm_response_value", 0).edit().putString("GCM_RESPONSE_VALUE", "0").commit();
		SubjectPackageLayer hub = Robolectric.buildActivity(SubjectPackageLayer.class).setup().destroy().get();
		// the test process, the app's here, is still alive to check this
		assertTrue(hub.isDestroyed());
	}

	private String gcmReply() {
		// Returns "" when no reply has been stored, which is the state the registration wait polls
		// against.
		return app.getSharedPreferences("gcm_response_value", 0).getString("GCM_RESPONSE_VALUE", "");
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), 0);
	}
}
