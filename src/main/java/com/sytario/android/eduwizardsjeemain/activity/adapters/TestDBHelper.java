/*
 * Every method gets its connection through database(). The constructor's getWritableDatabase call
 * therefore creates tTests and opens testsList.db at once, and later calls reuse that connection
 * until close(). Writes are keyed by test_id: saveCategoryRecord adds a row, the update methods
 * change chosen columns of one row through update(), and lookups bind the id as a ? argument.
 * Query methods that return a Cursor leave it open for the caller, while the boolean and time
 * lookups close their own.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps testsList.db, whose tTests table holds the downloaded tests: status "n" (new), "p"
 * (in progress) or "c" (completed), the seconds left, the submission date and whether the result
 * was synced ("no"/"yes"). The constructor opens the database, as PackageDbHelper's does; a call
 * after close() opens it again.
 */
public class TestDBHelper {

	private static final String DATABASE_NAME = "testsList.db";
	private static final String TABLE_NAME = "tTests";
	private static final int DATABASE_VERSION = 1;

	private static final String KEY_TEST_ID = "test_id";

	TestsList openHelper;

	public TestDBHelper(Context aContext) {
		this(aContext, DATABASE_NAME);
	}

	/**
	 * Package-private so TestDBHelperSD can reuse every query on another file name; both
	 * constructors end up here.
	 */
	TestDBHelper(Context aContext, String databaseName) {
		openHelper = new TestsList(aContext, databaseName);
		openHelper.getWritableDatabase();
	}

	/**
	 * At version 1, a version change drops tTests and recreates it empty, losing every stored test
	 * along with its progress and sync state.
	 */
	private static class TestsList extends SQLiteOpenHelper {
		public TestsList(Context aContext, String databaseName) {
			super(aContext, databaseName, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// test_id is the primary key, which is what stops a second insert of the same test
			// from adding a row.
			db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + KEY_TEST_ID + " TEXT PRIMARY KEY, test_name TEXT, status TEXT, isSynced TEXT, "
					+ "stu_id TEXT, stu_school_id TEXT, stu_name TEXT, package_name TEXT, date TEXT, marks_per_question TEXT, "
					+ "negative_marking TEXT, test_time TEXT, section_name TEXT, time_left TEXT, submitted_on TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

	private SQLiteDatabase database() {
		return openHelper.getWritableDatabase();
	}

	/**
	 * Stores a downloaded test with no time used yet (time_left "0"). A test already stored keeps
	 * its row.
	 */
	public void saveCategoryRecord(String testId, String testName, String status, String isSynced, String stuId, String stuSchoolId,
			String stuName, String packageName, String date, String marksPerQuestion, String negativeMarking, String testTime,
			String sectionName) {
		ContentValues values = new ContentValues();
		values.put(KEY_TEST_ID, testId);
		values.put("test_name", testName);
		values.put("status", status);
		values.put("isSynced", isSynced);
		values.put("stu_id", stuId);
		values.put("stu_school_id", stuSchoolId);
		values.put("stu_name", stuName);
		values.put("package_name", packageName);
		values.put("date", date);
		values.put("marks_per_question", marksPerQuestion);
		values.put("negative_marking", negativeMarking);
		values.put("test_time", testTime);
		values.put("section_name", sectionName);
		values.put("time_left", "0");
		values.put("submitted_on", "");
		// insert reports a conflict by returning -1 rather than throwing. A duplicate test id is
		// therefore dropped silently, and the stored status and time_left stay as they were.
		database().insert(TABLE_NAME, null, values);
	}

	public boolean getIsTestAvailble(String testId) {
		Cursor cursor = getTest(testId);
		// With test_id unique, the count here is either zero or one.
		boolean available = cursor.getCount() > 0;
		cursor.close();
		return available;
	}

	/**
	 * The seconds left as stored, "0" when the test was never left unfinished.
	 */
	public String getTimeLeft(String testId) {
		String timeLeft = "0";
		Cursor cursor = getTest(testId);
		// A missing test keeps the default "0", so an unknown id and a fresh test read the same.
		if (cursor.moveToFirst()) {
			timeLeft = cursor.getString(cursor.getColumnIndex("time_left"));
		}
		cursor.close();
		return timeLeft;
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getTestRecordList() {
		return database().rawQuery("SELECT * FROM " + TABLE_NAME, null);
	}

	public Cursor getTestRecordList(String isSynced) {
		// Matches the isSynced text exactly, for example "no" for results not yet sent. The caller
		// closes the cursor.
		return database().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE isSynced = ?", new String[] { String.valueOf(isSynced) });
	}

	public Cursor getTest(String testId) {
		// String.valueOf turns a null id into the text "null", which matches only a row stored
		// under that text.
		return database().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_TEST_ID + " = ?", new String[] { String.valueOf(testId) });
	}

	private void update(String testId, ContentValues values) {
		// An id that matches no row changes nothing and raises no error, so updating an unknown
		// test does nothing.
		database().update(TABLE_NAME, values, KEY_TEST_ID + " = ?", new String[] { String.valueOf(testId) });
	}

	public void updateTest(String testId, String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		update(testId, values);
	}

	public void updateSubmitted(String testId, String date) {
		ContentValues values = new ContentValues();
		values.put("submitted_on", date);
		update(testId, values);
	}

	public void updateTimeLeft(int seconds, String testId) {
		ContentValues values = new ContentValues();
		// Stored as text: 125 seconds becomes "125", which getTimeLeft returns as that string.
		values.put("time_left", String.valueOf(seconds));
		update(testId, values);
	}

	public void updateSync(String testId, String isSynced, String date) {
		ContentValues values = new ContentValues();
		values.put("isSynced", isSynced);
		// The sync flag and the date always change together, in one update.
		values.put("date", date);
		update(testId, values);
	}

	/**
	 * Opens the database again after close().
	 */
	public void open() throws SQLException {
		database();
	}

	public void close() {
		// Closes the helper's connection. The next call through database() opens it again, so a
		// helper closed early still answers.
		openHelper.close();
	}
}
