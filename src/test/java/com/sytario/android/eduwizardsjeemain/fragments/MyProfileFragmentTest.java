/*
 * Drives the profile form in both containers against the test back end. As a guest it registers a
 * student, checking each validation alert, and then looks at that student's profile. As a
 * logged-in student it shows stored details, saves edits, and confirms a changed mobile through a
 * texted OTP. Helpers share the current activity in screen: register and loggedInProfile set it,
 * and text, select, save and saveAndRead act on it. Waits on back-end replies go through
 * TestBackEnd.idleUntil, and the results are read back from BackEnd.data(), toasts and alerts.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.EduwizardsContainer;
import com.sytario.android.eduwizardsjeemain.activity.LoginContainer;
import com.sytario.android.eduwizardsjeemain.activity.SubjectPackageLayer;
import com.sytario.android.eduwizardsjeemain.activity.adapters.StateCityDatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.dialogue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

/** The profile form: registration in the guest container, the student's own profile in the logged-in one. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileFragmentTest {

	/**
	 * screen is the activity under test. register or loggedInProfile replaces it, and the other
	 * helpers act on it.
	 */
	private Application app;
	private Activity screen;

	@Before
	public void startBackEnd() throws Exception {
		TestBackEnd.start();
		app = RuntimeEnvironment.getApplication();
		// the splash has copied the shipped state/city database
		new StateCityDatabaseHelper(app).createDatabase();
	}

	@Test
	public void registrationChecksTheEmailMakesTheStudentWithItsPinAndLogsInAndHisProfileShowsAndSavesHisStateAndCity() throws Exception {
		// A fresh address each run, so the e-mail check never finds it already registered in
		// back-end data that tests share.
		String email = "new" + System.nanoTime() + "@example.com";
		register("9700011122", email, "secret12");
		// register's verify already saved once to check the address; this second save performs the
		// registration.
		save();
		TestBackEnd.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

		// The stored pin, state and city are those register filled in.
		JsonObject student = BackEnd.data().find("students", "email", email);
		assertEquals("682011", student.get("pin").getAsString());
		assertEquals("12", student.get("state_id").getAsString());
		assertEquals("44", student.get("city_id").getAsString());
		assertEquals(student.get("stu_id").getAsString(), prefs().getString(app.getString(R.string.Pref_stuID_Key), ""));
		assertEquals(SubjectPackageLayer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Exactly one screen was started.
		assertNull(shadowOf(screen).getNextStartedActivity());

		// any state and city of the app's state database, as the back end knows them all
		loggedInProfile(student.get("stu_id").getAsString());
		assertEquals("Kerala", ((Spinner) screen.findViewById(R.id.myprofile_state_spinner)).getSelectedItem());
		assertEquals("Kochi", ((Spinner) screen.findViewById(R.id.myprofile_city_spinner)).getSelectedItem());
		screen.findViewById(R.id.myprofile_edit_btn).performClick();
		// the registration's toast stays the latest until the update's reply
		ShadowToast.reset();
		screen.findViewById(R.id.myprofile_save_btn).performClick();
		TestBackEnd.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationRefusesEachMistakeWithItsAlert() throws Exception {
		// The 4-character password is the only wrong field here, and it gives the first alert.
		register("9700011122", "dev" + System.nanoTime() + "@example.com", "secr");
		assertEquals("Please enter minimum 6 character for Password", saveAndRead());
		text(R.id.myprofile_password_box, "secret12");
		text(R.id.myprofile_mobile_box, "970001112");
		assertEquals("Please enter your 10 digit Mobile Number.", saveAndRead());
		text(R.id.myprofile_mobile_box, "9700011122");
		// Unticking the terms gives its alert; the second click ticks them again for the e-mail
		// checks.
		screen.findViewById(R.id.tncCheckBox1).performClick();
		assertEquals("Please check the Terms of Use and the Privacy Policy", saveAndRead());
		screen.findViewById(R.id.tncCheckBox1).performClick();

		// verify saves once to check the address; saveAndRead saves again and reads the back end's
		// refusal of an address it already holds.
		verify("asha@example.com");
		assertEquals("This email id is already registered.", saveAndRead());
		verify("asha@example");
		// A malformed address is refused without a back-end call, so the alert is already showing
		// when verify returns.
		assertEquals("Please enter a valid Email Address", message());
		// None of these mistakes led to another screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void theProfileShowsTheStoredDetailsAndSavesAnEditWithTheSameMobile() throws Exception {
		loggedInProfile("11");
		assertEquals("Neha Sharma", ((EditText) screen.findViewById(R.id.myprofile_name_box)).getText().toString());
		assertEquals("Karnataka", ((Spinner) screen.findViewById(R.id.myprofile_state_spinner)).getSelectedItem());
		assertEquals("Bengaluru", ((Spinner) screen.findViewById(R.id.myprofile_city_spinner)).getSelectedItem());

		// The mobile is left as stored, so saving updates directly, with no OTP dialog.
		screen.findViewById(R.id.myprofile_edit_btn).performClick();
		text(R.id.pincode_et, "560034");
		screen.findViewById(R.id.myprofile_save_btn).performClick();
		TestBackEnd.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("560034", BackEnd.data().find("students", "stu_id", "11").get("pin").getAsString());
		assertEquals(SubjectPackageLayer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// After the update the profile starts SubjectPackageLayer and finishes itself.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aStoredCityOutsideTheStudentsStateLeavesTheCityToChoose() throws Exception {
		// The test changes the back end's student record in place, and the finally block puts
		// city_id back so other tests see the original.
		JsonObject student = BackEnd.data().find("students", "stu_id", "11");
		String city = student.get("city_id").getAsString();
		// Pune, of Maharashtra, for a student of Karnataka
		student.addProperty("city_id", "52");
		try {
			loggedInProfile("11");
		} finally {
			student.addProperty("city_id", city);
		}
		assertEquals("Karnataka", ((Spinner) screen.findViewById(R.id.myprofile_state_spinner)).getSelectedItem());
		// The city spinner falls back to its "City" heading.
		assertEquals("City", ((Spinner) screen.findViewById(R.id.myprofile_city_spinner)).getSelectedItem());
	}

	@Test
	public void aNewMobileIsVerifiedByTheTextedOtpThenSaved() throws Exception {
		Dialog otp = otpDialogFor("9700000012");
		otp.findViewById(R.id.btn_yes).performClick();
		// The first yes makes the dialog's no button show, and the test waits for that before
		// going on.
		TestBackEnd.idleUntil(() -> otp.findViewById(R.id.btn_no).isShown());
		// Counting the outbox first lets the new text be found by index, whatever was sent before.
		int texts = BackEnd.data().list("sms_outbox").size();
		otp.findViewById(R.id.btn_no).performClick();
		TestBackEnd.idleUntil(() -> BackEnd.data().list("sms_outbox").size() > texts);
		JsonObject sms = BackEnd.data().list("sms_outbox").get(texts).getAsJsonObject();
		assertEquals("9700000012", sms.get("to").getAsString());

		// Only the digits of the text are kept as the OTP, typed into the same field that held the
		// mobile.
		text(otp, sms.get("text").getAsString().replaceAll("\\D", ""));
		otp.findViewById(R.id.btn_yes).performClick();
		TestBackEnd.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("9700000012", BackEnd.data().find("students", "stu_id", "12").get("mobile").getAsString());
		assertEquals(SubjectPackageLayer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The dialog closes once the OTP is accepted.
		assertFalse(otp.isShowing());
	}

	@Test
	public void aWrongOtpIsRefused() throws Exception {
		Dialog otp = otpDialogFor("9700000099");
		otp.findViewById(R.id.btn_yes).performClick();
		TestBackEnd.idleUntil(() -> otp.findViewById(R.id.btn_no).isShown());
		// A code other than the one texted.
		text(otp, "000000x");
		otp.findViewById(R.id.btn_yes).performClick();
		TestBackEnd.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals("Please enter valid OTP number", message());
		assertTrue(otp.isShowing());
		// No toast, since nothing was updated.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The OTP dialog that saving student 12's profile with this new mobile opens, holding that number. */
	private Dialog otpDialogFor(String mobile) throws Exception {
		loggedInProfile("12");
		screen.findViewById(R.id.myprofile_edit_btn).performClick();
		text(R.id.myprofile_mobile_box, mobile);
		screen.findViewById(R.id.myprofile_save_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof dialogue && dialog.isShowing());
		assertEquals(mobile, ((EditText) dialog.findViewById(R.id.txt_dia)).getText().toString());
		return dialog;
	}

	private static void text(Dialog dialog, String value) {
		((EditText) dialog.findViewById(R.id.txt_dia)).setText(value);
	}

	/** The student's profile as the hub's menu "My profile" opens it, once the details have come. */
	private void loggedInProfile(String studentId) throws Exception {
		// Stores the student id and login type in the shared preferences, then opens the profile
		// fragment with frag_id 0 and Activity_name "profile".
		prefs().edit().putString(app.getString(R.string.Pref_stuID_Key), studentId)
				.putString(app.getString(R.string.Pref_login_type), "LoginFromAPP").commit();
		screen = Robolectric.buildActivity(EduwizardsContainer.class,
				new Intent().putExtra("frag_id", 0).putExtra("Activity_name", "profile")).setup().get();
		// The name box fills only when the back end's details arrive. Idling the main looper
		// afterwards lets queued spinner selections settle before the test reads them.
		TestBackEnd.idleUntil(() -> ((EditText) screen.findViewById(R.id.myprofile_name_box)).length() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The registration form filled in (pin 682011, Kerala, Kochi, terms ticked) and its e-mail verified. */
	private void register(String mobile, String email, String password) throws Exception {
		// frag_id 0 in the guest container is the registration form.
		screen = Robolectric.buildActivity(LoginContainer.class, new Intent().putExtra("frag_id", 0)).setup().get();
		text(R.id.myprofile_name_box, "Dev Patel");
		text(R.id.myprofile_mobile_box, mobile);
		text(R.id.myprofile_password_box, password);
		text(R.id.pincode_et, "682011");
		// The state is picked first: the city spinner is searched for Kochi only after the state
		// pick has been idled through.
		select(R.id.myprofile_state_spinner, "Kerala");
		select(R.id.myprofile_city_spinner, "Kochi");
		screen.findViewById(R.id.tncCheckBox1).performClick();
		verify(email);
	}

	/** Types the e-mail and saves, which first has the address verified; waits for the verdict. */
	private void verify(String email) throws Exception {
		text(R.id.myprofile_username_box, email);
		save();
		// Waits while a progress dialog is showing. If none ever showed, as for a malformed
		// address, the wait ends at once.
		TestBackEnd.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
	}

	private void save() {
		screen.findViewById(R.id.myprofile_save_btn).performClick();
	}

	/** Saves and returns the message of the alert that follows, at once or with the back end's reply. */
	private String saveAndRead() throws Exception {
		// Keeps the current alert so the wait can tell when a new one has appeared.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		save();
		TestBackEnd.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return message();
	}

	private static String message() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		return shadowOf(alert).getMessage().toString();
	}

	private void select(int spinnerId, String item) {
		Spinner spinner = (Spinner) screen.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		// Idling runs the selection's queued callbacks before the selected item is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(item, spinner.getSelectedItem());
	}

	private void text(int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	private SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), 0);
	}
}
