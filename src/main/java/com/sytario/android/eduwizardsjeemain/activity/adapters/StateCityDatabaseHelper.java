/*
 * Callers must run createDatabase before any query, because the first query opens the file
 * read-only through db(), and a read-only open cannot create a missing file. Every list method
 * goes through db() and hands its query to DatabaseHandler.readList. The connection therefore
 * opens on first use and opens again after close().
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The states and cities shipped with the app: assets/stateCity.db (built from stateCity.sql
 * beside it), copied once into the app's databases folder and read from there. Its tables are
 * those of DatabaseHelper: states(state_id, state_name) and city(state_id, city_id, city_name).
 */
public class StateCityDatabaseHelper {

	private static final String DATABASE_NAME = "stateCity.db";

	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public StateCityDatabaseHelper(Context context) {
		myContext = context;
	}

	/**
	 * Copies the shipped database into the databases folder unless it is there already.
	 */
	public void createDatabase() throws IOException {
		File dbFile = myContext.getDatabasePath(DATABASE_NAME);
		// Only existence is checked, so once the file has been copied it is kept even if the asset
		// later changes.
		if (dbFile.exists()) {
			return;
		}
		// The databases folder need not exist before any database has been created there.
		dbFile.getParentFile().mkdirs();
		InputStream input = myContext.getAssets().open(DATABASE_NAME);
		OutputStream output = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read reports the end. A 2500-byte asset takes three
		// reads, of 1024, 1024 and 452 bytes.
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.close();
		input.close();
	}

	public void openDatabase() throws SQLException {
		// Opened read-only because the data ships with the app. NO_LOCALIZED_COLLATORS skips the
		// localized collator setup when the file is opened.
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DATABASE_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * The queries open the database again after close().
	 */
	public void close() {
		if (myDataBase != null) {
			myDataBase.close();
			myDataBase = null;
		}
	}

	private SQLiteDatabase db() {
		if (myDataBase == null) {
			openDatabase();
		}
		return myDataBase;
	}

	/**
	 * True when the city table is empty.
	 */
	public boolean checkCityTableSize() {
		// LIMIT 1 reads at most one id, so the check costs the same however many cities there are.
		return DatabaseHandler.readList(db(), null, "SELECT city_id FROM city LIMIT 1").isEmpty();
	}

	public ArrayList<String> getStateIdList() {
		return DatabaseHandler.readList(db(), "", DatabaseHandler.STATE_IDS);
	}

	public ArrayList<String> getStateNameList() {
		return DatabaseHandler.readList(db(), "State", DatabaseHandler.STATE_NAMES);
	}

	public ArrayList<String> getCityListByState(String stateId) {
		// String.valueOf turns a null id into the text "null", which matches no state unless one
		// is stored under that text.
		return DatabaseHandler.readList(db(), "City", DatabaseHandler.CITY_NAMES, String.valueOf(stateId));
	}

	public ArrayList<String> getCityIdListByState(String stateId) {
		return DatabaseHandler.readList(db(), "", DatabaseHandler.CITY_IDS, String.valueOf(stateId));
	}
}
