/*
 * Logs a student in by storing student id "1" and a push reply of "0", then drives three screens.
 * On SubjectPackageLayer, each tile must start an intent with frag_id 3 and its subject name, and
 * each menu entry must start an EduwizardsContainer with its own frag_id. On
 * MyTestDetailsActivity, the five floating buttons must open two tutoring URLs, passed as a "url"
 * extra, and a mailto, tel and smsto address, passed as intent data. WebViewTestDetailsActivity
 * must load its testURL extra and start EduWizardActivity from its home button.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logged-in hub's tiles and menu, the floating contact buttons, and the test web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Application app;

	@Before
	public void loggedIn() throws Exception {
		TestBackEnd.start();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), 0).edit().putString(app.getString(R.string.Pref_stuID_Key), "1").commit();
		app.getSharedPreferences("gcm_response_value", 0).edit().putString("GCM_RESPONSE_VALUE", "0").commit();
	}

	@Test
	public void tilesOpenMyTestsWithTheirSubjectSolutionsItsPageAndTheMenuItsScreens() {
		SubjectPackageLayer hub = Robolectric.buildActivity(SubjectPackageLayer.class).setup().get();
		// tiles and subjects are parallel arrays, so tiles[0], R.id.free, must send "free";
		// reordering one array without the other breaks the test.
		int[] tiles = { R.id.free, R.id.paid, R.id.actualtests };
		String[] subjects = { "free", "paid", "actual" };
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own intent and never against an earlier one.
			Intent next = shadowOf(hub).getNextStartedActivity();
			assertEquals(3, next.getIntExtra("frag_id", -1));
			assertEquals(subjects[i], next.getStringExtra("subject_name"));
		}
		int[] entries = { R.id.solutions, R.id.menu_myprofile, R.id.menu_news, R.id.menu_bookmark, R.id.menu_invite };
		// Paired by index with entries: solutions expects frag_id 6, menu_myprofile 0 and
		// menu_invite 7.
		int[] fragments = { 6, 0, 5, 10, 7 };
		for (int i = 0; i < entries.length; i++) {
			hub.findViewById(entries[i]).performClick();
			Intent next = shadowOf(hub).getNextStartedActivity();
			assertEquals(EduwizardsContainer.class.getName(), next.getComponent().getClassName());
			assertEquals(fragments[i], next.getIntExtra("frag_id", -1));
		}
		// Home on the hub starts SubjectPackageLayer itself again rather than some other screen.
		hub.findViewById(R.id.menu_home).performClick();
		assertEquals(SubjectPackageLayer.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void floatingButtonsDialMailTextAndOpenTheTutoringPages() {
		// The package id and purchase flag are static values that the details screen reads, so
		// they must be set before it is built.
		DashboardActivityData.setPackageID("1"); // as a My Tests tile sets them
		DashboardActivityData.setIsPurchased("0");
		MyTestDetailsActivity tests = Robolectric.buildActivity(MyTestDetailsActivity.class,
				new Intent(app, MyTestDetailsActivity.class).putExtra("subject_name", "paid")).setup().get();
		int[] buttons = { R.id.action_a, R.id.action_b, R.id.action_c, R.id.action_d, R.id.action_e };
		String[] targets = { app.getString(R.string.tutor_search_url), app.getString(R.string.tutor_find_url),
				"mailto:" + app.getString(R.string.contact_mail_address), "tel:" + app.getString(R.string.contact_phone_number),
				"smsto:" + app.getString(R.string.contact_phone_number) };
		for (int i = 0; i < buttons.length; i++) {
			tests.findViewById(buttons[i]).performClick();
			// These intents are taken from the application's shadow, whereas every other check in
			// this file reads the activity's shadow.
			Intent next = shadowOf(app).getNextStartedActivity();
			// The first two buttons (i is 0 or 1) carry their address in the "url" extra; the
			// other three carry it as the intent's data string, such as "tel:" followed by the
			// contact number.
			assertEquals(targets[i], i < 2 ? next.getStringExtra("url") : next.getDataString());
		}
	}

	@Test
	public void theTestWebPageLoadsItsAddressAndHomeOpensTheHub() {
		String url = app.getString(R.string.tutor_find_url);
		WebViewTestDetailsActivity page = Robolectric.buildActivity(WebViewTestDetailsActivity.class,
				new Intent(app, WebViewTestDetailsActivity.class).putExtra("testURL", url)).setup().get();
		// The shadow WebView records the last address passed to loadUrl, which must be exactly the
		// testURL extra.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView1_web)).getLastLoadedUrl());

		page.findViewById(R.id.onln_packages_home_button_web).performClick();
		assertEquals(EduWizardActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
