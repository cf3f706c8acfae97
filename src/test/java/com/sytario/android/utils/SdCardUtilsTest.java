/*
 * Checks that SdCardUtils copies the app's testsListSD.db to the card path and back. One record is
 * saved and the file is placed on the card. The app's copy is then deleted and the card copy is
 * read back in.
 */
package com.sytario.android.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SdCardUtilsTest {

	@Test
	public void cardDatabasesComeIntoTheAppAndGoBack() {
		Application app = RuntimeEnvironment.getApplication();
		TestDBHelperSD tests = new TestDBHelperSD(app);
		tests.saveCategoryRecord("T9", "Card test", "n", "no", "7", "3", "Asha", "Physics", "date", "4", "25", "180", "Mechanics");
		tests.close();
		SdCardUtils.placeDatabases(app);
		File onCard = new File(FragmentUtils.getSdcardPath(app), "testsListSD.db");
		assertEquals(app.getDatabasePath("testsListSD.db").length(), onCard.length());

		app.deleteDatabase("testsListSD.db");
		SdCardUtils.copyDatabases(app);
		// A count of 1 shows the saved record came back with the card copy.
		assertEquals(1, new TestDBHelperSD(app).getTestRecordList("no").getCount());
	}
}
