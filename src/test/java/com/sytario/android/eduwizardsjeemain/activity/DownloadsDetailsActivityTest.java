/*
 * Robolectric tests of DownloadsDetailsActivity for one package: section tabs and pages, the empty
 * dialog, surviving recreation, and the screens that rows start for new, paused and completed
 * tests. open sets the package name in DashboardActivityData and builds the activity with isSDCARD
 * false and subject "paid". Tests must be saved before open, since the list is there right after
 * setup.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadsDetailsActivityTest {

	static final String PACKAGE = "Physics Pack";

	static ActivityController<DownloadsDetailsActivity> open() {
		DashboardActivityData.setPackage_name(PACKAGE);
		Intent intent = new Intent(Downloads.app(), DownloadsDetailsActivity.class);
		intent.putExtra("isSDCARD", false);
		intent.putExtra("subject_name", "paid");
		return Robolectric.buildActivity(DownloadsDetailsActivity.class, intent).setup();
	}

	@Test
	public void sectionTabsJumpToTheirFirstPage() throws Exception {
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), PACKAGE, "12", "paid");
		// Five tests fall into four sections. Waves holds two tests but still takes a single page.
		String[][] tests = { { "1", "Optics" }, { "2", "Waves" }, { "3", "Waves" }, { "4", "Heat" }, { "5", "Model Tests" } };
		for (String[] test : tests) {
			Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), test[0], "Test " + test[0],
					PACKAGE, test[1], "n", "0");
		}
		// This test belongs to another package and must not appear in the tabs or pages.
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "9", "Other", "Other Pack", "Optics", "n", "0");
		DownloadsDetailsActivity activity = open().get();

		// a tab and a divider per section; each section starts a page: Optics 0, Waves 1, Heat 2, Model Tests 3
		LinearLayout tabs = activity.findViewById(R.id.downloads_detail_scroll_layout);
		// Tabs and dividers alternate, so section k's tab is child 2k: Heat at 4 and Model Tests
		// at 6. Model Tests is shown with the label Practice Tests.
		assertEquals("Practice Tests", ((Button) tabs.getChildAt(6)).getText().toString());
		ViewPager pager = activity.findViewById(R.id.downloads_details_pager);
		assertEquals(4, pager.getAdapter().getCount());
		tabs.getChildAt(4).performClick();
		assertEquals(2, pager.getCurrentItem());
		tabs.getChildAt(6).performClick();
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void noTestsSaysSoAndOkGoesToThePackages() {
		DownloadsDetailsActivity activity = open().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You have not downloaded any Chapter(s) yet.", shadowOf(dialog).getMessage().toString());
		// The click's effect is checked only after idling the main looper, as is the started
		// screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SubjectPackageLayer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPageOfTestsSurvivesTheActivityBeingRecreated() throws Exception {
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), PACKAGE, "12", "paid");
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "1", "Test 1", PACKAGE, "Optics", "n", "0");
		ActivityController<DownloadsDetailsActivity> controller = open();
		// recreate destroys and rebuilds the activity, and the rebuilt one must show the test in
		// its first slot again.
		controller.recreate();
		assertEquals("Test 1", ((TextView) controller.get().findViewById(R.id.test_txtview_1)).getText().toString());
	}

	/** The next screen a row opened; rows start it from another thread. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// Tries up to 500 times, 10 ms apart (about 5 s), idling the looper each time in case the
		// start was posted there.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("nothing started");
	}

	static DownloadsDetailsActivity openWithTests() throws Exception {
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), PACKAGE, "12", "paid");
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "1", "Test 1", PACKAGE, "Optics", "n", "0");
		// Tests 1 to 3 are new, paused with 300 s left, and completed. The tests below click them
		// in slots r1, r2 and r3.
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "2", "Test 2", PACKAGE, "Optics", "p", "300");
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "3", "Test 3", PACKAGE, "Optics", "c", "0");
		// Test 3 gets two answers. One is right (chosen 3B equals right 3B) and one is unanswered,
		// which gives 2 questions, 1 correct and 1 not attempted.
		Downloads.saveAnswer(new DatabaseHandler(Downloads.app()), "3", "31", "3B", "3B");
		Downloads.saveAnswer(new DatabaseHandler(Downloads.app()), "3", "32", "3B", "");
		return open().get();
	}

	@Test
	public void continueOpensTheTestWithItsTimeLeft() throws Exception {
		DownloadsDetailsActivity list = openWithTests();
		list.findViewById(R.id.r2).performClick();
		Intent next = nextStarted(list);
		assertEquals(OfflineQuestionActivity.class.getName(), next.getComponent().getClassName());

		OfflineQuestionActivity test = Robolectric.buildActivity(OfflineQuestionActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// 300 s left, not the test's 600
		String time = ((TextView) test.findViewById(R.id.test_time_textview)).getText().toString();
		// The clock counts down from 00:05:00, so by this check it reads 00:05:xx or just under;
		// the pattern allows 00:04:xx for time that has already passed.
		assertTrue(time, time.matches("Time: 00:0[45]:\\d\\d"));
	}

	@Test
	public void viewResultShowsTheCountsOfTheStoredAnswers() throws Exception {
		DownloadsDetailsActivity list = openWithTests();
		list.findViewById(R.id.r3).performClick();
		Intent next = nextStarted(list);
		assertEquals(OfflineViewResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("total_ques"));
		assertEquals("1", next.getStringExtra("correct_answer"));
		assertEquals("1", next.getStringExtra("notAttempted"));
		// Setting up the result screen with this intent checks that it starts from these extras
		// without failing.
		Robolectric.buildActivity(OfflineViewResultActivity.class, next).setup();
	}

	@Test
	public void aResultSyncedOnItsScreenReopensWithItsTestsCounts() throws Exception {
		DownloadsDetailsActivity list = openWithTests();
		// the result screen's answer once its sync went through
		list.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("test_id", "3").putExtra("test_name", "Test 3")
				.putExtra("test_status", "View Result"));
		// No polling is needed here, because this path starts the screen directly from
		// onActivityResult.
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(OfflineViewResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("total_ques"));
		assertEquals("1", next.getStringExtra("correct_answer"));
		assertEquals("1", next.getStringExtra("notAttempted"));
	}
}
