/*
 * Gives the SD-card package the same DatabaseHandler queries, run only against the helper that
 * opens testsManagerSD.db.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;

/**
 * DatabaseHandler over the SD-card package's copy of the test database (DatabaseHelperSD).
 */
public class DatabaseHandlerSD extends DatabaseHandler {

	public DatabaseHandlerSD(Context context) {
		super(new DatabaseHelperSD(context));
	}
}
