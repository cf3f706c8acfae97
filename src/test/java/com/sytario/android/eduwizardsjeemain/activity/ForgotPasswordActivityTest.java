/*
 * Opens ForgotPasswordActivity against TestBackEnd and submits addresses through submit, which
 * types into the email field and clicks the submit button. A registered address must show the
 * "Mail sent" toast, finish the screen and append one message to the back end's mail_outbox. An
 * unknown address gets the failure toast instead, while a malformed one is stopped by an alert
 * dialog and the screen stays open.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

	private ForgotPasswordActivity screen;

	@Before
	public void open() throws Exception {
		TestBackEnd.start();
		screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
	}

	@Test
	public void aRegisteredEmailGetsThePasswordMail() throws Exception {
		// The outbox size is taken first so that the new mail can be found by index: with 3 mails
		// already there, the one sent here is at index 3.
		int mails = BackEnd.data().list("mail_outbox").size();
		submit("asha@example.com");
		TestBackEnd.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Mail sent to your Email Id.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		JsonObject mail = BackEnd.data().list("mail_outbox").get(mails).getAsJsonObject();
		assertEquals("asha@example.com", mail.get("to").getAsString());
	}

	@Test
	public void anUnknownOrInvalidAddressIsRefused() throws Exception {
		submit("nobody@example.com");
		TestBackEnd.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Unable to send mail. Please try again", ShadowToast.getTextOfLatestToast());

		// The malformed address is checked right after the click with no wait, so its dialog must
		// come from the screen itself, before any reply from the back end.
		submit("asha-at-example");
		assertEquals("Please enter a valid Email Address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(screen.isFinishing());
	}

	private void submit(String email) {
		((EditText) screen.findViewById(R.id.forgot_pwd_email_editText)).setText(email);
		screen.findViewById(R.id.forgot_pwd_submit_button).performClick();
	}
}
