/*
 * Opens LoginContainer with frag_id 8, which shows the login form, before each test, and clears
 * the static Facebook session after each. Email log-in goes through logIn, which fills both fields
 * and clicks the login button. Its outcome is read from the app's preference file, StudentInfo,
 * DatabaseHandler's package table and the intents the container starts. The Facebook tests pick
 * the user the button logs in as with Session.setSignedInUser: a user with an email must be found
 * or created in the back end's students table and logged in, while one without an email is sent to
 * the registration form.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.gson.JsonObject;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.utils.StudentInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackEnd;

/** The login form (LoginActivity) in its container, as the landing screen's Log in opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private Application app;
	private LoginContainer container;

	@Before
	public void openLoginForm() throws Exception {
		TestBackEnd.start();
		app = RuntimeEnvironment.getApplication();
		// frag_id 8 is the value the landing screen's Log in sends (LoginRegisterActivityTest
		// checks it), so the form opens as a user reaches it.
		container = Robolectric.buildActivity(LoginContainer.class, new Intent().putExtra("frag_id", 8)).setup().get();
	}

	@After
	public void noFacebookUser() {
		// Session keeps its user and active session in static state; clearing both keeps one
		// test's Facebook log-in out of the next.
		Session.setSignedInUser(null);
		Session.setActiveSession(null);
	}

	@Test
	public void registeredEmailAndPasswordLogInAndOpenTheHubOnce() throws Exception {
		logIn("asha@example.com", "asha1234");
		// peekNextStartedActivity leaves the intent queued, so the checks below can still take it
		// and then prove that no second one follows.
		TestBackEnd.idleUntil(() -> shadowOf(container).peekNextStartedActivity() != null);

		assertEquals("1", prefs().getString(app.getString(R.string.Pref_stuID_Key), ""));
		assertEquals("Asha Verma", prefs().getString(app.getString(R.string.Pref_usrname_Key), ""));
		assertEquals("LoginFromAPP", prefs().getString(app.getString(R.string.Pref_login_type), ""));
		assertEquals("1", StudentInfo.getUSER_ID());
		DatabaseHandler db = new DatabaseHandler(app);
		db.open();
		// A false result from checkPackInfoTableSize is read as the package table having rows, as
		// the assertion's message says.
		assertFalse("the package info is stored", db.checkPackInfoTableSize());
		db.close();
		assertEquals(SubjectPackageLayer.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
		// A second null intent shows that one log-in starts the hub only once.
		assertNull(shadowOf(container).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
		logIn("asha@example.com", "asha0000");
		TestBackEnd.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("The email or password you entered is incorrect.", message());
		// A refused log-in must leave no student id in the preferences.
		assertEquals("", prefs().getString(app.getString(R.string.Pref_stuID_Key), ""));

		// The empty-field cases show their dialog at once with no wait, so they are refused on the
		// device before any request.
		logIn("", "asha1234");
		assertEquals("Please enter email id.", message());
		// A single space is refused like an empty password, so whitespace alone counts as no
		// password.
		logIn("asha@example.com", " ");
		assertEquals("Please enter password.", message());
		assertNull(shadowOf(container).getNextStartedActivity());
	}

	@Test
	public void facebookUserWithAnEmailIsFoundOrMadeOnTheServerAndLoggedInOnce() throws Exception {
		Session.setSignedInUser(facebookUser("kiran.fb@example.com"));
		container.findViewById(R.id.fbbtn).performClick();
		TestBackEnd.idleUntil(() -> shadowOf(container).peekNextStartedActivity() != null);
		// Lets any late work from the log-in reach the main looper, so that a second start of the
		// hub would be caught by the null check.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();

		JsonObject student = BackEnd.data().find("students", "email", "kiran.fb@example.com");
		assertEquals("Kiran", student.get("name").getAsString());
		// The stored id must equal whatever stu_id the back end found or assigned, since the
		// student may be created by this very log-in.
		assertEquals(student.get("stu_id").getAsString(), prefs().getString(app.getString(R.string.Pref_stuID_Key), ""));
		assertEquals("LoginFromFB", prefs().getString(app.getString(R.string.Pref_login_type), ""));
		assertEquals(SubjectPackageLayer.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(container).getNextStartedActivity());
	}

	@Test
	public void facebookUserWithoutAnEmailIsSentToTheRegistrationForm() throws Exception {
		Session.setSignedInUser(facebookUser(null));
		container.findViewById(R.id.fbbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Please fill Registration form.", message());
		// A Facebook user without an email must not leave the session open.
		assertFalse(Session.getActiveSession().isOpened());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(container).getNextStartedActivity();
		assertEquals(LoginContainer.class.getName(), next.getComponent().getClassName());
		// frag_id 0 is the value the landing screen's Sign up sends, so the dialog's OK leads to
		// the registration form.
		assertEquals(0, next.getIntExtra("frag_id", -1));
	}

	@Test
	public void forgotPasswordOpensFromTheLoginForm() {
		// On this form the view with id sign_up_button is labelled "Forgot password?", which is
		// why clicking it opens ForgotPasswordActivity.
		assertEquals("Forgot password?", ((TextView) container.findViewById(R.id.sign_up_button)).getText().toString());
		container.findViewById(R.id.sign_up_button).performClick();

		assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
	}

	private void logIn(String email, String password) {
		((EditText) container.findViewById(R.id.username_editText)).setText(email);
		((EditText) container.findViewById(R.id.password_editText)).setText(password);
		container.findViewById(R.id.login_button).performClick();
	}

	/**
	 * Builds the GraphUser from a plain map; leaving out the "email" key when email is null is
	 * what makes the no-email case.
	 */
	private static GraphUser facebookUser(String email) {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("id", "100200300");
		fields.put("first_name", "Kiran");
		fields.put("gender", "female");
		if (email != null) {
			fields.put("email", email);
		}
		return new GraphUser(fields);
	}

	/**
	 * Fails unless the latest dialog exists and is still showing, so a dialog that was already
	 * dismissed cannot satisfy a check.
	 */
	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), 0);
	}
}
