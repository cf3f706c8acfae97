package com.sytario.android.eduwizardsjeemain.activity.adapters;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageDbHelperTest {

	@Test
	public void storedPackageIsListedByItsSubjectAndFoundByName() {
		PackageDbHelper db = new PackageDbHelper(RuntimeEnvironment.getApplication());
		db.savePackageRecord("JEE Physics", "12", "img.png", "Physics");
		db.savePackageRecord("JEE Maths", "13", "m.png", "Maths");
		db.insertDownloadedPackageId("12");

		Cursor c = db.getPackageslist1("Physics");
		assertEquals(1, c.getCount());
		c.close();
		assertEquals("12", db.getPackageId("JEE Physics"));
		assertEquals("m.png", db.getPackageImage("JEE Maths"));
		assertEquals("[12]", db.getDownloadePackagesList().toString());
		db.close();
	}
}
