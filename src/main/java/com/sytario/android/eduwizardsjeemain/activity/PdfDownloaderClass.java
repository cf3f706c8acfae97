/*
 * Static helper that streams an HTTP GET response straight into the given file, blocking until the
 * body ends or an exception occurs.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

/**
 * Fetches a PDF with a plain GET into a file. Callers run it off the UI thread and open the file
 * afterwards.
 */
public class PdfDownloaderClass {

	/**
	 * A one-megabyte buffer is allocated on every call.
	 */
	private static final int MEGABYTE = 1024 * 1024;

	/**
	 * A failure is logged and the file removed, so the caller finds no partly written file.
	 */
	public static void downloadFile(String fileUrl, File directory) {
		try {
			URL url = new URL(fileUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();

			InputStream inputStream = urlConnection.getInputStream();
			FileOutputStream fileOutputStream = new FileOutputStream(directory);

			byte[] buffer = new byte[MEGABYTE];
			int bufferLength;
			// The loop ends when read returns -1 at the end of the stream.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, bufferLength);
			}
			fileOutputStream.close();
			inputStream.close();
			// These closes run only on success; the catch below deletes the file instead.
			urlConnection.disconnect();
		} catch (Exception e) {
			Log.e("PdfDownloaderClass", "Download failed: " + fileUrl, e);
			// directory is the target file itself, so this deletes the partial download.
			directory.delete();
		}
	}
}
