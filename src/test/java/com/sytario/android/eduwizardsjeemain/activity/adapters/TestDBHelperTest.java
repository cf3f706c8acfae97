/*
 * Follows one downloaded test through its status changes: saved, in progress with time left,
 * submitted, then synced. The unsynced and synced lists must follow those changes, and the SD-card
 * copy must stay a separate, empty store.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestDBHelperTest {

	/**
	 * Reads one column of the first row and closes the cursor, so each cursor passed in is used
	 * once.
	 */
	private static String column(Cursor c, String name) {
		c.moveToFirst();
		String value = c.getString(c.getColumnIndex(name));
		c.close();
		return value;
	}

	@Test
	public void downloadedTestGoesFromNewToSubmittedAndSynced() {
		TestDBHelper db = new TestDBHelper(RuntimeEnvironment.getApplication());
		db.saveCategoryRecord("T1", "Mock 1", "n", "no", "7", "3", "Asha", "Physics", "date", "4", "25", "180", "Mechanics");
		// Saving the same test twice still leaves one row, as the unsynced count of 1 shows.
		db.saveCategoryRecord("T1", "Mock 1", "n", "no", "7", "3", "Asha", "Physics", "date", "4", "25", "180", "Mechanics");
		assertTrue(db.getIsTestAvailble("T1"));
		assertEquals("0", db.getTimeLeft("T1"));

		db.updateTest("T1", "p");
		db.updateTimeLeft(1200, "T1");
		db.close();
		// Closing and reopening shows that the time left of 1200 is persisted.
		db.open();
		assertEquals("1200", db.getTimeLeft("T1"));

		db.updateTest("T1", "c");
		db.updateSubmitted("T1", "12/15/24");
		Cursor unsynced = db.getTestRecordList("no");
		assertEquals(1, unsynced.getCount());
		assertEquals("c", column(unsynced, "status"));
		assertEquals("12/15/24", column(db.getTest("T1"), "submitted_on"));

		db.updateSync("T1", "yes", "12/16/24");
		// Marking the test synced moves it out of the "no" list and into the "yes" list.
		assertEquals(0, db.getTestRecordList("no").getCount());
		assertEquals("Physics", column(db.getTestRecordList("yes"), "package_name"));
		db.close();
		db.close();
		// the SD card's copy is another file
		assertEquals(0, new TestDBHelperSD(RuntimeEnvironment.getApplication()).getTestRecordList().getCount());
	}
}
