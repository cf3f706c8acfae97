/*
 * Has two separate paths that share one context. DecodeAndDisplayImage reads a stored file on the
 * calling thread and sets it on a view. DownloadImages fetches many urls on a background thread
 * and reports back by reflection, with getBitmap doing the blocking network read for each url.
 */
package com.sytario.android.eduwizardsjeemain.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sytario.android.utils.FragmentUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the images of a downloaded test, kept as files under
 * &lt;root&gt;/DownloadedTestsList/eduwizards/&lt;testId&gt;/, root being the SD card when asked and the
 * app's files folder otherwise; and downloads a test's images.
 */
public class ImageLoader {

	private static final String TESTS_FOLDER = "DownloadedTestsList/eduwizards";

	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Shows the stored image fileName of the test in imageView. A missing file leaves the view as
	 * it is.
	 */
	public void DecodeAndDisplayImage(String fileName, ImageView imageView, String testId, boolean fromSdCard) {
		String root = fromSdCard ? FragmentUtils.getSdcardPath(context) : context.getFilesDir().getAbsolutePath();
		File file = new File(root + "/" + TESTS_FOLDER + "/" + testId, fileName);
		// decodeFile returns null for a missing or unreadable file, which is what leaves the view
		// as it was; the image is decoded at full size.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Downloads the image at url, or returns null when it cannot.
	 */
	public Bitmap getBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Allows thirty seconds to connect and thirty per read. A timeout raises an
			// IOException subclass, which is caught below, and the method returns null.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Downloads the images off the main thread, then hands them, on it, to the activity's
	 * public onDownloadImageResult(ArrayList&lt;Bitmap&gt;, String testId), found by name as the web
	 * service answers are; in the order of urls, null for an empty url or a failed download.
	 */
	public void DownloadImages(final Context activity, final ArrayList<String> urls, int totalBytes, final String testId) {
		new AsyncTask<Void, Void, ArrayList<Bitmap>>() {
			@Override
			protected ArrayList<Bitmap> doInBackground(Void... params) {
				ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
				for (String url : urls) {
					// An empty url adds null without making a request, so the result keeps the
					// length and order of urls.
					bitmaps.add(url.length() > 0 ? getBitmap(url) : null);
				}
				return bitmaps;
			}

			@Override
			protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
				try {
					// getMethod finds only public methods with these exact parameter types. A
					// missing method, or an exception from it, is rethrown on the main thread as a
					// RuntimeException.
					activity.getClass().getMethod("onDownloadImageResult", ArrayList.class, String.class).invoke(activity, bitmaps, testId);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}.execute();
	}
}
