/*
 * Keeps package records in a second SQLite database, packagesListSD.db. It has the same tPackages
 * table as PackageDbHelper but without the subject column, and it has no downloaded-packages
 * table. The constructor opens a writable connection right away, and close() and open() release
 * and reacquire it. Methods that return a Cursor leave closing it to the caller.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PackageDbHelperSD {
	
	public static final String CATEGORY_COLUMN_NAME = "package_name";
	public static final String CATEGORY_COLUMN_IMAGE = "package_image";
	public static final String CATEGORY_COLUMN_ID = "packages_id";
	  
	public static final String DATABASE_FILE_PATH = "sdcard";
	private static final String DATABASE_NAME = "packagesListSD.db";
	private static final String TABLE_NAME = "tPackages";
	private static final int DATABASE_VERSION = 3;
	public static String sdcardPath = "";
	
	 CategoryPackage openHelper;
	 private SQLiteDatabase database;
	
	public PackageDbHelperSD(Context aContext){
		openHelper = new CategoryPackage(aContext);
		database = openHelper.getWritableDatabase();
	}
	
	/**
	 * Creates tPackages on first use; onUpgrade drops and recreates it, so every stored row is
	 * lost when DATABASE_VERSION changes.
	 */
	private class CategoryPackage extends SQLiteOpenHelper{
		public CategoryPackage(Context aContext){
			super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
		}
	 	
		@Override
		public void onCreate(SQLiteDatabase db) {
			String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "( " + CATEGORY_COLUMN_ID + " INTEGER PRIMARY KEY, "
					+ CATEGORY_COLUMN_NAME + " TEXT, " + CATEGORY_COLUMN_IMAGE +" TEXT)";
			db.execSQL(CREATE_TABLE);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}
	
	/**
	 * A duplicate packages_id makes insert return -1 instead of throwing, so the first record for
	 * an ID is kept.
	 */
	public void savePackageRecord(String packageName, String catid, String catImg) {
		
		ContentValues values = new ContentValues();
		values.put(CATEGORY_COLUMN_ID, catid);
		values.put(CATEGORY_COLUMN_NAME, packageName);
		values.put(CATEGORY_COLUMN_IMAGE, catImg);
		database.insert(TABLE_NAME, null, values);
		
	}
	
	public Cursor getTestRecordList(String flag) {
		return database.rawQuery("select * from "+TABLE_NAME+" WHERE isSynced = ?", new String[]{String.valueOf(flag)});
	}
	
	/**
	 * When more than one row has this package name the last one's image is returned, and "" when
	 * none match.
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
	
	public Cursor getPackageslist() {
		return database.rawQuery("select * from "+TABLE_NAME, null);
		
	}
	
	/**
	 * The ID is bound as a string and compared with the INTEGER key column.
	 */
	public Cursor getTest(String packageid) {
		return database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE packages_id = ?", new String[]{String.valueOf(packageid)});
	}
	
	/**
	 * The constructor already opens the database, so this is needed only after close().
	 */
	public void open() throws SQLException {
		database = openHelper.getWritableDatabase();
	}
	
	public void close() {
		database.close();
	}
}
