/*
 * Reuses DatabaseHelper's tables and upgrade steps unchanged and changes only where they live. The
 * parent helper is handed a ContextWrapper that ignores whatever file name it is given. Each path
 * lookup and each open is rewritten to testsManagerSD.db, so the SD copy and the app's own
 * database never share a file.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * DatabaseHelper's schema in the copy that belongs to an SD-card package (testsManagerSD.db).
 * SdCardUtils moves that file between the card and the app. The helper's own file name is
 * swapped for this one wherever the framework asks the context for it.
 */
public class DatabaseHelperSD extends DatabaseHelper {

	public static final String DATABASE_NAME = "testsManagerSD.db";

	public DatabaseHelperSD(Context context) {
		// All three overrides are kept so that a path lookup and either open overload reach the
		// same file. Dropping one would let that route use the name DatabaseHelper passes.
		super(new ContextWrapper(context) {
			@Override
			public File getDatabasePath(String name) {
				return super.getDatabasePath(DATABASE_NAME);
			}

			@Override
			public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
				return super.openOrCreateDatabase(DATABASE_NAME, mode, factory);
			}

			@Override
			public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
				return super.openOrCreateDatabase(DATABASE_NAME, mode, factory, errorHandler);
			}
		});
	}
}
