/*
 * Copies a fixed list of database files between the folder FragmentUtils.getSdcardPath returns and
 * the app's own database paths, in either direction. Both public methods walk the same name list
 * and hand each pair to one byte-copy helper. The helper skips a source that does not exist, so a
 * file missing on the source side leaves the destination as it was.
 */
package com.sytario.android.utils;

import android.content.Context;

import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves the databases of an SD-card package between the card's root folder (beside CD.key) and
 * the app's databases folder, where the SD helpers open them.
 */
public class SdCardUtils {

	/**
	 * The same name is used on both sides, so a file keeps its name when it moves. A name added
	 * here is carried in both directions.
	 */
	private static final String[] DATABASES = { "packagesListSD.db", DatabaseHelperSD.DATABASE_NAME, TestDBHelperSD.DATABASE_NAME };

	/**
	 * Copies the card's databases into the app. A database the card lacks is left alone.
	 */
	public static void copyDatabases(Context context) {
		for (String name : DATABASES) {
			copy(new File(FragmentUtils.getSdcardPath(context), name), context.getDatabasePath(name));
		}
	}

	/**
	 * Puts the app's copies back on the card, so the card keeps the progress made.
	 */
	public static void placeDatabases(Context context) {
		for (String name : DATABASES) {
			copy(context.getDatabasePath(name), new File(FragmentUtils.getSdcardPath(context), name));
		}
	}

	private static void copy(File from, File to) {
		if (!from.exists()) {
			return;
		}
		// On a fresh install the databases folder may not exist yet, so it is made first. mkdirs
		// just returns false when the folder is already there.
		to.getParentFile().mkdirs();
		try {
			InputStream input = new FileInputStream(from);
			OutputStream output = new FileOutputStream(to);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the file, which ends the loop.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
