/*
 * Runs every TestDBHelper query unchanged against testsListSD.db, kept apart from the app's own
 * testsList.db.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;

/**
 * TestDBHelper on the SD-card package's copy of the downloaded-tests database.
 */
public class TestDBHelperSD extends TestDBHelper {

	public static final String DATABASE_NAME = "testsListSD.db";

	public TestDBHelperSD(Context aContext) {
		super(aContext, DATABASE_NAME);
	}
}
