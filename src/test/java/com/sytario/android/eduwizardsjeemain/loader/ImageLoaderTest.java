/*
 * Checks that ImageLoader finds a question image stored for a given test id and puts it into an
 * ImageView. A 12 by 7 JPEG is written to the DownloadedTestsList/eduwizards/T1 folder under the
 * app's files folder, then loaded by file name and test id.
 */
package com.sytario.android.eduwizardsjeemain.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void storedQuestionImageOfTheTestIsShown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File folder = new File(app.getFilesDir(), "DownloadedTestsList/eduwizards/T1");
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, "q1.jpg"));
		Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, out);
		out.close();

		ImageView view = new ImageView(app);
		new ImageLoader(app).DecodeAndDisplayImage("q1.jpg", view, "T1", false);
		// The view is read right after the call, so the bitmap must already be set, at its full
		// width of 12.
		assertEquals(12, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}
}
