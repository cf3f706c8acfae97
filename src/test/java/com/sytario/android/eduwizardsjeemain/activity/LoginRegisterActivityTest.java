/*
 * Covers the landing screen, LoginRegisterActivity. With no stored student, Sign up and Log in
 * both open LoginContainer, with frag_id 0 and 8 respectively; with a student id stored in the
 * app's preference file, Log in goes straight to EduWizardActivity.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

	@Before
	public void startBackEnd() throws Exception {
		// the screen pings the ad-conversion address, which the back end answers
		TestBackEnd.start();
	}

	@Test
	public void signUpOpensTheRegistrationFormAndLogInTheLoginForm() {
		LoginRegisterActivity landing = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();

		landing.findViewById(R.id.signup).performClick();
		// Each intent is taken right after its own click, so signUp and logIn are matched to the
		// button that started them.
		Intent signUp = shadowOf(landing).getNextStartedActivity();
		landing.findViewById(R.id.login).performClick();
		Intent logIn = shadowOf(landing).getNextStartedActivity();

		assertEquals(LoginContainer.class.getName(), signUp.getComponent().getClassName());
		assertEquals(0, signUp.getIntExtra("frag_id", -1));
		assertEquals(LoginContainer.class.getName(), logIn.getComponent().getClassName());
		assertEquals(8, logIn.getIntExtra("frag_id", -1));
	}

	@Test
	public void logInWithAStoredUserOpensTheHub() {
		Application app = RuntimeEnvironment.getApplication();
		// Storing a student id is the only difference from the first test, and it alone changes
		// where Log in leads.
		app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), 0).edit()
				.putString(app.getString(R.string.Pref_stuID_Key), "1").commit();
		LoginRegisterActivity landing = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();

		landing.findViewById(R.id.login).performClick();

		assertEquals(EduWizardActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
	}
}
