/*
 * Checks the package store: saving packages, then finding them by subject and by name, and keeping
 * the list of downloaded package ids. A second test opens a database left at an older version that
 * already has both tables, and checks that the helper upgrades it and still works.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageDbHelperTest {

	@Test
	public void storedPackageIsListedByItsSubjectAndFoundByName() {
		PackageDbHelper db = new PackageDbHelper(RuntimeEnvironment.getApplication());
		// The arguments are name, id, image and subject; the lookups below key on the subject and
		// the name.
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

	@Test
	public void anOlderDatabaseWithBothTablesOpensAfterItsUpgrade() {
		Application app = RuntimeEnvironment.getApplication();
		File file = app.getDatabasePath("packagesList.db");
		file.getParentFile().mkdirs();
		// Writes a version 2 file that already holds both tables, so the helper's upgrade has to
		// cope with tables that exist.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE tPackages(packages_id INTEGER PRIMARY KEY, package_name TEXT, subject_name TEXT, package_image TEXT)");
		old.execSQL("CREATE TABLE downloadedPackages(package_id TEXT)");
		old.setVersion(2);
		old.close();

		PackageDbHelper db = new PackageDbHelper(app);
		db.insertDownloadedPackageId("12");
		assertEquals("[12]", db.getDownloadePackagesList().toString());
		db.close();
	}
}
