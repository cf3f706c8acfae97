/*
 * Exercises the solutions list of the side menu against the stub back end's data. Each test builds
 * EduwizardsContainer with frag_id 6, takes the solutionActivity fragment from its container and
 * waits until solutionFlagList holds one entry per key in the reply. Taps on the rows then
 * download a key's PDF to external storage and open it, show the date of a key not yet live, or
 * open the solution page in WebViewActivity. downloadHandled waits until a download task has
 * finished and its result has been handled on the main thread.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

/** The solutions of the side menu (EduwizardsContainer, frag_id 6); the back end has keys 1 and 3 live, 2 and 4 not yet. */
@RunWith(RobolectricTestRunner.class)
public class SolutionsTest {

	@Test
	public void aLiveKeysPdfIsDownloadedAndOpenedOneNotLiveGivesItsDateAndTheSolutionPageOpens() throws Exception {
		TestBackEnd.start();
		EduwizardsContainer container = Robolectric.buildActivity(EduwizardsContainer.class,
				new Intent(Downloads.app(), EduwizardsContainer.class).putExtra("frag_id", 6)).setup().get();
		solutionActivity solutions = (solutionActivity) container.getSupportFragmentManager().findFragmentById(R.id.container_recviever_layout);
		// The list fills only once the reply arrives; four entries mean all four keys were read.
		TestBackEnd.idleUntil(() -> solutions.solutionFlagList.size() == 4);

		container.findViewById(R.id.r1).performClick();
		TestBackEnd.idleUntil(() -> shadowOf(container).peekNextStartedActivity() != null);
		Intent pdf = shadowOf(container).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("application/pdf", pdf.getType());
		// The PDF is saved under pdf/ on external storage with the back end's file name, and the
		// view intent points at that file.
		File file = new File(Environment.getExternalStorageDirectory(), "pdf/paper1_morning.pdf");
		assertEquals(file.getPath(), pdf.getData().getPath());
		// Equal lengths show the whole file was written.
		assertEquals(new File("stubs/server/files/carrer_launcher_pdf/paper1_morning.pdf").length(), file.length());

		// with no PDF viewer on the device
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		container.findViewById(R.id.r1).performClick();
		assertEquals("No Application available to view PDF", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// Key 2 is not live, so a dialog gives its date instead of a download.
		container.findViewById(R.id.r2).performClick();
		assertEquals("Answer keys will be made live on Evening of August 9, 2015.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// r5 is the row after the four keys and opens the solution page.
		container.findViewById(R.id.r5).performClick();
		Intent page = shadowOf(container).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		WebView view = web.findViewById(R.id.webView1_web);
		assertEquals(Downloads.app().getString(R.string.past_paper_pdf_url), shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void aKeyTheReplyLacksOpensNothingAndAFailedOrCutOffDownloadOpensNothingTillATapFetchesItWhole() throws Exception {
		TestBackEnd.start();
		// three keys, the third's PDF not on the back end
		BackEnd.data().list("solutions").remove(3);
		BackEnd.data().list("solutions").get(2).getAsJsonObject().addProperty("file", "paper2_missing.pdf");
		EduwizardsContainer container = Robolectric.buildActivity(EduwizardsContainer.class,
				new Intent(Downloads.app(), EduwizardsContainer.class).putExtra("frag_id", 6)).setup().get();
		solutionActivity solutions = (solutionActivity) container.getSupportFragmentManager().findFragmentById(R.id.container_recviever_layout);
		TestBackEnd.idleUntil(() -> solutions.solutionFlagList.size() == 3);
		// r4 has no key in the reply; tapping it must not throw or open anything.
		container.findViewById(R.id.r4).performClick();

		container.findViewById(R.id.r3).performClick();
		downloadHandled();
		assertNull(shadowOf(container).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "pdf/paper2_missing.pdf").exists());
		// The failed download leaves exactly one log entry under "download file".
		assertEquals(1, ShadowLog.getLogsForTag("download file").size());

		// the first key cut off by a network error after its first bytes, then downloaded whole
		File first = new File(Environment.getExternalStorageDirectory(), "pdf/paper1_morning.pdf");
		// The next served file breaks off after its first bytes, and the partial file must not
		// remain or be opened.
		TestBackEnd.cutOffNextFile(first);
		container.findViewById(R.id.r1).performClick();
		downloadHandled();
		assertNull(shadowOf(container).getNextStartedActivity());
		assertFalse(first.exists());
		// The back end is started again before the retry, and this tap fetches the file whole.
		TestBackEnd.start();
		container.findViewById(R.id.r1).performClick();
		TestBackEnd.idleUntil(() -> shadowOf(container).peekNextStartedActivity() != null);
		assertEquals(new File("stubs/server/files/carrer_launcher_pdf/paper1_morning.pdf").length(), first.length());
	}

	/** The download ends once the task after it runs; then its result is handled. */
	private static void downloadHandled() throws InterruptedException {
		// SERIAL_EXECUTOR runs tasks in order, so the latch counts down only after the download
		// queued before it has finished. Idling the main looper then runs the handling of its
		// result.
		CountDownLatch downloaded = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
		TestBackEnd.idleUntil(() -> downloaded.getCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
