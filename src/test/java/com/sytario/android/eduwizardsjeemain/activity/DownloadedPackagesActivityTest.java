/*
 * Robolectric tests of DownloadedPackagesActivity, which lists only packages that still have a
 * test not marked as synced. Packages and tests are written through the Downloads helpers before
 * the activity is set up, so they are present when it builds its list.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadedPackagesActivityTest {

	@Test
	public void listsThePackagesWithUnsyncedTestsAndOpensOne() throws Exception {
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), "Synced Pack", "12", "paid");
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), "Unsynced Pack", "13", "paid");
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "1", "Test 1", "Synced Pack", "Optics", "c", "0");
		// Marking test 1 synced leaves Synced Pack with no unsynced test, so only Unsynced Pack is
		// listed.
		new TestDBHelper(Downloads.app()).updateSync("1", "yes", "date");
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "2", "Test 2", "Unsynced Pack", "Optics", "c", "0");
		DownloadedPackagesActivity activity = Robolectric.setupActivity(DownloadedPackagesActivity.class);

		ListView list = activity.findViewById(R.id.downloaded_packages_title_listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Unsynced Pack", list.getAdapter().getItem(0));
		// The click stores the package name in DashboardActivityData before
		// DownloadsDetailsActivity opens. That name is what the detail screen's tests set before
		// opening it.
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Unsynced Pack", DashboardActivityData.getPackage_name());
	}

	@Test
	public void noUnsyncedTestShowsTheNoRecordText() {
		// A package with no tests at all has nothing unsynced, so the list stays empty and the
		// no-record text shows.
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), "Synced Pack", "12", "paid");
		DownloadedPackagesActivity activity = Robolectric.setupActivity(DownloadedPackagesActivity.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.norecord_textview).getVisibility());
	}
}
