/*
 * Reaches the offline My Tests menu, Moduleoffline, the way a guest does: LoginContainer opened
 * with frag_id 2 starts it, and openFromLoginContainer builds the activity from that intent. The
 * test checks the dialog shown when nothing has been downloaded, that a package saved through
 * Downloads.savePackage is listed and sets DashboardActivityData's package name, and that back
 * returns to the login form with a LOGOUT extra of "yes". MyTestsTest reuses the helper after
 * downloading tests.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModuleofflineTest {

	/**
	 * Package-private and static so that MyTestsTest can open the same menu without repeating the
	 * steps.
	 */
	static Moduleoffline openFromLoginContainer() {
		Intent intent = new Intent(Downloads.app(), LoginContainer.class);
		intent.putExtra("frag_id", 2);
		LoginContainer container = Robolectric.buildActivity(LoginContainer.class, intent).setup().get();
		return Robolectric.buildActivity(Moduleoffline.class, shadowOf(container).getNextStartedActivity()).setup().get();
	}

	@Test
	public void tilesOpenTheirListsAndBackGoesToLogin() {
		Moduleoffline menu = openFromLoginContainer();
		assertEquals("MY TESTS", ((TextView) menu.findViewById(R.id.textViewChapterName)).getText().toString());
		menu.findViewById(R.id.previous_year_tests).performClick();
		// With nothing saved yet, a tile shows this dialog instead of starting a list.
		assertEquals("You have not downloaded any Test(s) / Package(s) yet.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The package is saved with type "paid" and then reached from the model_tests tile, so
		// that tile lists it.
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), "JEE Main (AIEEE) Model Tests", "12", "paid");
		menu.findViewById(R.id.model_tests).performClick();
		assertEquals(DownloadsDetailsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals("JEE Main (AIEEE) Model Tests", DashboardActivityData.getPackage_name());

		// A fresh menu is opened because the previous one's next started intent has already been
		// taken by the tile check.
		menu = openFromLoginContainer();
		menu.findViewById(R.id.chapter_tests).performClick();
		EduwizardsContainer downloads = Robolectric.buildActivity(EduwizardsContainer.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		assertEquals("JEE Main (AIEEE) Model Tests", ((TextView) downloads.findViewById(R.id.test_txtview_1)).getText().toString());

		menu.findViewById(R.id.subject_backBtn).performClick();
		Intent back = shadowOf(menu).getNextStartedActivity();
		assertEquals(LoginContainer.class.getName(), back.getComponent().getClassName());
		// The default 0 differs from the expected 8, so a missing frag_id extra fails the check.
		assertEquals(8, back.getIntExtra("frag_id", 0));
		assertEquals("yes", back.getStringExtra("LOGOUT"));
	}
}
