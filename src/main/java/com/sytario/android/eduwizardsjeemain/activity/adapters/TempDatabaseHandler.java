/*
 * Every public method reaches the database through database(), which asks the open helper for a
 * writable connection. The helper opens tempTests.db and creates its tables on the first call,
 * then reuses that connection until close(). The three tables have no key, so inserting the same
 * test twice stores two rows. Lookups go through DatabaseHandler.firstString with the value bound
 * as a ? argument rather than pasted into the SQL.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Scratch database (tempTests.db) for the tests of the package on screen: the payment of each
 * test ("p" asks for a purchase, "f" is free), the view id of each test's tile, and the
 * instructions fetched for a test. clearData empties it.
 */
public class TempDatabaseHandler {

	private static final String DATABASE_NAME = "tempTests.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_TESTS = "tests";
	private static final String TABLE_TEST_IDS = "testIds";
	private static final String TABLE_INSTRUCTIONS = "instructions";

	private TempTests openHelper;

	public TempDatabaseHandler(Context context) {
		openHelper = new TempTests(context);
	}

	/**
	 * At version 1, any version change drops all three tables and recreates them empty.
	 */
	private static class TempTests extends SQLiteOpenHelper {
		public TempTests(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_TESTS + "(test_id TEXT, payment TEXT, status TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_TEST_IDS + "(test_id TEXT, view_id INTEGER)");
			db.execSQL("CREATE TABLE " + TABLE_INSTRUCTIONS + "(test_id TEXT, instruction TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TESTS);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEST_IDS);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSTRUCTIONS);
			onCreate(db);
		}
	}

	private SQLiteDatabase database() {
		return openHelper.getWritableDatabase();
	}

	public void open() throws SQLException {
		// Opening is lazy anyway; this only forces it early, for example to create the tables
		// before first use.
		database();
	}

	public void close() {
		openHelper.close();
	}

	/**
	 * Deletes every row and returns how many there were.
	 */
	public int clearData() {
		SQLiteDatabase db = database();
		// Passing "1" as the where clause makes each delete report its row count. With 3 tests, 3
		// tile ids and 1 instruction stored, the call returns 7.
		return db.delete(TABLE_TESTS, "1", null) + db.delete(TABLE_TEST_IDS, "1", null) + db.delete(TABLE_INSTRUCTIONS, "1", null);
	}

	public long insert(String testId, String payment, String status) {
		ContentValues values = new ContentValues();
		values.put("test_id", testId);
		values.put("payment", payment);
		values.put("status", status);
		return database().insert(TABLE_TESTS, null, values);
	}

	public long insertIntoTestIDTable(String testId, int viewId) {
		ContentValues values = new ContentValues();
		values.put("test_id", testId);
		// view_id is an INTEGER column. getTestIdByViewID binds the id as text, and SQLite's
		// column affinity compares it as a number, so view 2131 is found through "2131".
		values.put("view_id", viewId);
		return database().insert(TABLE_TEST_IDS, null, values);
	}

	public long insertInstruction(String testId, String instruction) {
		ContentValues values = new ContentValues();
		values.put("test_id", testId);
		values.put("instruction", instruction);
		return database().insert(TABLE_INSTRUCTIONS, null, values);
	}

	/**
	 * The test shown by the tile with this view id, "" if none.
	 */
	public String getTestIdByViewID(int viewId) {
		return DatabaseHandler.firstString(database(), "SELECT test_id FROM " + TABLE_TEST_IDS + " WHERE view_id = ?", String.valueOf(viewId));
	}

	/**
	 * The test's payment, "" if the test is not listed.
	 */
	public String getTestPayment(String testId) {
		return DatabaseHandler.firstString(database(), "SELECT payment FROM " + TABLE_TESTS + " WHERE test_id = ?", String.valueOf(testId));
	}

	public boolean isTestInstructionExists(String testId) {
		Cursor cursor = database().rawQuery("SELECT test_id FROM " + TABLE_INSTRUCTIONS + " WHERE test_id = ?", new String[] { String.valueOf(testId) });
		// True for one or more rows, so several instruction rows for one test still count as
		// existing.
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}
}
