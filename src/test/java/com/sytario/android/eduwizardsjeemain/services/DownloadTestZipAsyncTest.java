/*
 * Runs the zip download tasks against zip files built on the device and served by file URI, then
 * checks where their entries land and which host method follows. Host takes the place of the
 * calling activity and records what the tasks hand back. run waits for the background work, then
 * idles the main looper so that anything posted to the main thread, such as onPostExecute, runs
 * before the asserts.
 */
package com.sytario.android.eduwizardsjeemain.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadTestZipAsyncTest {

	public static class Host extends Activity {
		String downloaded, json, jsonTestId;

		public void onDownloadData(String testId) {
			downloaded = testId;
		}

		public void saveJsonData(String jsonData, String testId) {
			json = jsonData;
			jsonTestId = testId;
		}
	}

	/** 400 MB free on the device, which the task measures before downloading. */
	@Before
	public void freeSpace() {
		// ShadowStatFs counts 4096-byte blocks, so 100000 available blocks are 409,600,000 bytes.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
	}

	/**
	 * Arguments come in name and text pairs; an odd count would fail on the missing text.
	 */
	private static String zipUrl(Host host, String... namesAndTexts) throws Exception {
		File zip = new File(host.getCacheDir(), "t.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			out.putNextEntry(new ZipEntry(namesAndTexts[i]));
			out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
			out.closeEntry();
		}
		out.close();
		return zip.toURI().toString();
	}

	private static void run(DownloadTestZipAsync task, String url) throws Exception {
		// get blocks until the background work ends; the main-thread steps wait for the idle
		// below.
		task.execute(url).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void zipIsUnpackedIntoTheTestFolderAndTheHostCalledBack() throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		File testDir = new File(host.getFilesDir(), "DownloadedTestsList/eduwizards/T1");

		run(new DownloadTestZipAsync(host, false, "T1"), zipUrl(host, "q1.png", "a", "img/q2.png", "b"));

		assertTrue(new File(testDir, "q1.png").isFile());
		assertTrue(new File(testDir, "img/q2.png").isFile());
		// Only the zip's source lies in the cache folder; the test also expects no t.zip copy left
		// in the files folder.
		assertFalse(new File(host.getFilesDir(), "t.zip").exists());
		assertEquals("T1", host.downloaded);
	}

	@Test
	public void zipWithAnEntryOutsideTheTestFolderIsRefused() throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();

		// The second entry climbs out of T1 into its sibling T2 folder. The test expects the whole
		// zip to be refused, with not even the earlier q1.png written, and the error alert shown
		// instead of the host's callback.
		run(new DownloadTestZipAsync(host, false, "T1"), zipUrl(host, "q1.png", "a", "../T2/q.png", "b"));

		assertFalse(new File(host.getFilesDir(), "DownloadedTestsList/eduwizards/T2/q.png").exists());
		assertFalse(new File(host.getFilesDir(), "DownloadedTestsList/eduwizards/T1/q1.png").exists());
		assertNull(host.downloaded);
		assertEquals("Server is not responding...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void questionJsonFromItsZipGoesToSaveJsonData() throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();

		run(new DownloadJsonZipAsync(host, false, "T1"), zipUrl(host, "jsonData.xdata", "{\"sections\":[]}"));

		assertEquals("{\"sections\":[]}", host.json);
		assertEquals("T1", host.jsonTestId);
	}
}
