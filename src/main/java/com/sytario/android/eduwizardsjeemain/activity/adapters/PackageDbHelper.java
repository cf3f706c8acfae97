/*
 * Stores package records and a list of downloaded package IDs in a local SQLite database,
 * packagesList.db. The constructor opens a writable connection at once, so every query and insert
 * can run without calling open() first; close() releases it and open() gets it again. Methods that
 * return a Cursor leave closing it to the caller, while the String and list getters close their
 * own cursors.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class PackageDbHelper {

	public static final String CATEGORY_COLUMN_NAME = "package_name";
	public static final String CATEGORY_COLUMN_IMAGE = "package_image";
	public static final String CATEGORY_COLUMN_SUBJECT_NAME = "subject_name";
	public static final String CATEGORY_COLUMN_ID = "packages_id";

	private static final String DATABASE_NAME = "packagesList.db";
	private static final String TABLE_NAME = "tPackages";
	private static final String TABLE_DOWNLOADED_PACKAGES = "downloadedPackages";
	private static final int DATABASE_VERSION = 3;

	private static final String KEY_PACKAGE_ID = "package_id";
	
	/**
	 * Creates both tables on first use and recreates them when DATABASE_VERSION changes.
	 */
	CategoryPackage openHelper;
	private SQLiteDatabase database;

	public PackageDbHelper(Context aContext) {
		openHelper = new CategoryPackage(aContext);
		database = openHelper.getWritableDatabase();
	}

	private class CategoryPackage extends SQLiteOpenHelper {
		public CategoryPackage(Context aContext) {
			super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "( "
					+ CATEGORY_COLUMN_ID + " INTEGER PRIMARY KEY, "
					+ CATEGORY_COLUMN_NAME + " TEXT, "
					+CATEGORY_COLUMN_SUBJECT_NAME+ " TEXT, "
					+ CATEGORY_COLUMN_IMAGE + " TEXT)";
			db.execSQL(CREATE_TABLE);

			// This static string is set when the class loads, so it is already built by the time
			// onCreate runs.
			db.execSQL(CREATE_TABLE_COMPLETE_DOWNLOADED_PACKAGES);

		}

		/**
		 * Drops tPackages and downloadedPackages and recreates them, so every stored package row
		 * is lost on upgrade.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADED_PACKAGES);
			onCreate(db);
		}
	}

	/**
	 * catid goes into the INTEGER PRIMARY KEY column; SQLite stores numeric text as an integer
	 * there, and insert returns -1 instead of throwing when that ID already exists.
	 */
	public void savePackageRecord(String packageName, String catid, String catImg, String subName) {

		ContentValues values = new ContentValues();
		values.put(CATEGORY_COLUMN_ID, catid);
		values.put(CATEGORY_COLUMN_NAME, packageName);
		values.put(CATEGORY_COLUMN_IMAGE, catImg);
		values.put(CATEGORY_COLUMN_SUBJECT_NAME, subName);
		database.insert(TABLE_NAME, null, values);

	}
	
	/**
	 * This table has no key, so inserting the same package ID twice stores it twice.
	 */
	private static String CREATE_TABLE_COMPLETE_DOWNLOADED_PACKAGES = "CREATE TABLE "
			+ TABLE_DOWNLOADED_PACKAGES + "(" + KEY_PACKAGE_ID + " TEXT)";

	public void insertDownloadedPackageId(String packageID) {
		ContentValues values = new ContentValues();
		values.put(KEY_PACKAGE_ID, packageID);
		database.insert(TABLE_DOWNLOADED_PACKAGES, null, values);
	}
	
	/**
	 * Returns every stored ID in table order, duplicates included, reading column 0 because the
	 * table has a single column; an empty table gives an empty list.
	 */
	public ArrayList<String> getDownloadePackagesList(){
		ArrayList<String> packageIdList = new ArrayList<String>();
		String selectQuery = "SELECT * FROM " + TABLE_DOWNLOADED_PACKAGES;
    	
    	Cursor cursor = database.rawQuery(selectQuery, null);
    	if (cursor != null) {
    	    cursor.moveToFirst();
    	    while (cursor.isAfterLast() == false) {
    	    	packageIdList.add(cursor.getString(0));
    	        cursor.moveToNext();
    	    }
    	    cursor.close();
    	}
    	return packageIdList;
		
	}

	public Cursor getTestRecordList(String flag) {
		return database.rawQuery("select * from "+TABLE_NAME+" WHERE isSynced = ?", new String[]{String.valueOf(flag)});
	}

	/**
	 * package_name is not unique, so when several rows match the loop keeps the last one's image;
	 * no match returns "".
	 */
	public String getPackageImage(String packageName) {
		String imageUrl ="";
		String selectQuery = "SELECT package_image from "+TABLE_NAME+" WHERE package_name = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(packageName)});
		if (cursor != null) {
    	    cursor.moveToFirst();
    	    while (cursor.isAfterLast() == false) {
    	    	imageUrl = cursor.getString(0);
    	        cursor.moveToNext();
    	    }
    	    cursor.close();
    	}
		return imageUrl;
	}
	
	/**
	 * Same rule as getPackageImage: the last matching row wins, the ID comes back as text, and no
	 * match gives "".
	 */
	public String getPackageId(String packageName) {
		String packageId ="";
		String selectQuery = "SELECT packages_id from "+TABLE_NAME+" WHERE package_name = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(packageName)});
		if (cursor != null) {
    	    cursor.moveToFirst();
    	    while (cursor.isAfterLast() == false) {
    	    	packageId = cursor.getString(0);
    	        cursor.moveToNext();
    	    }
    	    cursor.close();
    	}
		return packageId;
	}

	public Cursor getPackageslist() {
		return database.rawQuery("select * from "+TABLE_NAME, null);

	}
	
	/**
	 * Returns the rows whose subject_name equals subName; the caller must close the cursor.
	 */
	public Cursor getPackageslist1(String subName) {
		String selectQuery = "SELECT * from "+TABLE_NAME+" WHERE subject_name = ?";
		return database.rawQuery(selectQuery, new String[]{String.valueOf(subName)});

	}

	public Cursor getTest(String packageid) {
		return database.rawQuery("SELECT * FROM " + TABLE_NAME
				+ " WHERE packages_id = ?", new String[]{String.valueOf(packageid)});
	}

	
	/**
	 * Only needed after close(), because the constructor already opened the database.
	 */
	public void open() throws SQLException {
		database = openHelper.getWritableDatabase();
	}

	public void close() {
		database.close();
	}
}
