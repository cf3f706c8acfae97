/*
 * Robolectric tests of the bookmarks list that EduwizardsContainer shows for frag_id 10. They
 * cover paging five rows at a time with the next page loaded on scroll, the image row opening the
 * zoom screen, delete, the empty dialog, keeping loaded pages over stop and restart, and dropping
 * a load that finishes after destroy. Bookmarks are inserted through DatabaseHandler before the
 * screen opens. The main looper is then idled, or TestBackEnd.idleUntil is used, so posted list
 * work has run before anything is asserted.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;
import com.sytario.android.eduwizardsjeemain.fragments.CustomBaseAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The bookmarks list of the side menu (EduwizardsContainer, frag_id 10). */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

	/**
	 * Builds and sets up the container, then idles the main looper once so work posted during
	 * setup has run before the caller looks.
	 */
	static EduwizardsContainer open() {
		Intent intent = new Intent(Downloads.app(), EduwizardsContainer.class).putExtra("frag_id", 10).putExtra("Activity_name", "bookmark");
		EduwizardsContainer container = Robolectric.buildActivity(EduwizardsContainer.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return container;
	}

	/**
	 * Reads the counter text, for example "Displaying 5 of 6" when five of six bookmarks are on
	 * screen.
	 */
	static String displaying(EduwizardsContainer container) {
		return ((TextView) container.findViewById(R.id.displaying)).getText().toString();
	}

	@Test
	public void fiveAPageMoreAtTheEndARowOpensItsImageAndDeleteRemovesIt() throws Exception {
		// the image question of test 7 bookmarked on the test screen, then five of test 8
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "7", "Mock 7", "Physics Pack", "Physics", "n", "0",
				"Chemistry");
		OfflineQuestionActivity test = OfflineQuestionActivityTest.open("0");
		OfflineQuestionActivityTest.answer(test, 1);
		// Bookmarking the answered question of test 7 adds question 72, the one with the image.
		// The list shows it first.
		test.findViewById(R.id.question_no_bookmark).performClick();
		DatabaseHandler bookmarks = new DatabaseHandler(Downloads.app());
		// Five text bookmarks of test 8, ids 81 to 85, make six in all, one more than a page
		// holds.
		for (int i = 1; i <= 5; i++) {
			QuestionDetailPOJO question = new QuestionDetailPOJO();
			question.setBookmark_id("B8" + i);
			question.setQuestionId("8" + i);
			question.setQues_type("text");
			question.setQues_name("Question 8" + i);
			question.setSubject("paid");
			question.setBookmark_date("Mock 8");
			question.setTest_id("8");
			bookmarks.insertBookmarkDetail(question);
		}

		EduwizardsContainer container = open();
		ListView rows = container.findViewById(android.R.id.list);
		assertEquals("Displaying 5 of 6", displaying(container));
		// the bookmarked image, from the test's folder
		LinearLayout first = rows.getChildAt(0).findViewById(R.id.questionView);
		// 40 is the width of the bitmap that saveTest compresses into q1.png, so the row must have
		// decoded that file.
		assertEquals(40, ((BitmapDrawable) ((ImageView) first.getChildAt(0)).getDrawable()).getBitmap().getWidth());

		// Selecting the fifth row and calling the scroll listener with the list's visible range
		// reports that the end is reached. That starts loading the next page, whose reply is
		// awaited below.
		rows.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(rows).getOnScrollListener().onScroll(rows, rows.getFirstVisiblePosition(), rows.getChildCount(), rows.getCount());
		TestBackEnd.idleUntil(() -> displaying(container).equals("Displaying 6 of 6"));

		rows.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking the image row starts CustomImageVIew with the bookmark's test id and image
		// address.
		rows.getChildAt(0).findViewById(R.id.questionView).performClick();
		Intent zoom = shadowOf(container).getNextStartedActivity();
		assertEquals(CustomImageVIew.class.getName(), zoom.getComponent().getClassName());
		assertEquals("7", zoom.getStringExtra("testid"));
		assertEquals("http://media.example/testengine/images/questions/q1.png", zoom.getStringExtra("url"));

		// Delete clears question 72's bookmark and starts the container again with frag_id 10.
		// Building that intent's screen shows the five bookmarks left.
		rows.getChildAt(0).findViewById(R.id.buttonDelete).performClick();
		assertEquals("", bookmarks.getBookmarkState("72"));
		Intent again = shadowOf(container).getNextStartedActivity();
		assertEquals(10, again.getIntExtra("frag_id", 0));
		assertEquals("Displaying 5 of 5", displaying(Robolectric.buildActivity(EduwizardsContainer.class, again).setup().get()));
	}

	@Test
	public void noBookmarksSaysSoAndOkGoesHome() {
		// With no bookmarks stored, setup shows the dialog. The OK handler's start is checked only
		// after idling the looper.
		EduwizardsContainer container = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Bookmarks yet!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SubjectPackageLayer.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
	}

	/** Six text bookmarks of test 8 on the list (five a page), scrolled to its end, which loads the next page. */
	static ActivityController<EduwizardsContainer> scrolledToTheEnd() {
		DatabaseHandler bookmarks = new DatabaseHandler(Downloads.app());
		for (int i = 1; i <= 6; i++) {
			QuestionDetailPOJO question = new QuestionDetailPOJO();
			question.setQuestionId("8" + i);
			question.setQues_type("text");
			question.setQues_name("Question 8" + i);
			question.setTest_id("8");
			bookmarks.insertBookmarkDetail(question);
		}
		ActivityController<EduwizardsContainer> screen = Robolectric.buildActivity(EduwizardsContainer.class,
				new Intent(Downloads.app(), EduwizardsContainer.class).putExtra("frag_id", 10)).setup();
		ListView rows = screen.get().findViewById(android.R.id.list);
		rows.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns before the second page arrives. Callers either idle until it shows or hold the
		// load back and run it themselves.
		shadowOf(rows).getOnScrollListener().onScroll(rows, rows.getFirstVisiblePosition(), rows.getChildCount(), rows.getCount());
		return screen;
	}

	@Test
	public void leavingTheAppAndComingBackKeepsTheLoadedPages() throws Exception {
		ActivityController<EduwizardsContainer> screen = scrolledToTheEnd();
		TestBackEnd.idleUntil(() -> displaying(screen.get()).equals("Displaying 6 of 6"));
		// The controller keeps the same activity instance, so this checks that stopping and
		// restarting do not drop the second page.
		screen.pause().stop().restart().resume();
		assertEquals("Displaying 6 of 6", displaying(screen.get()));
	}

	@Test
	public void aPageThatArrivesAfterTheScreenIsGoneIsDropped() {
		ArrayList<Runnable> loads = new ArrayList<>();
		// Every AsyncTask is queued in loads instead of being run, so the page load started by the
		// scroll waits until the test runs it.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<EduwizardsContainer> screen = scrolledToTheEnd();
		screen.pause().stop().destroy();
		// The held load runs only after destroy, and its result is delivered by idling. The test
		// passes as long as nothing throws.
		loads.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anImageBookmarkWithoutItsSizeIsListedAndAMissingOneIsAHiddenRow() {
		QuestionDetailPOJO question = new QuestionDetailPOJO();
		question.setQuestionId("91");
		question.setQues_type("image");
		question.setQues_name("http://media.example/testengine/images/questions/q1.png");
		question.setTest_id("9");
		// Empty width and height strings must still let the row be listed.
		question.setImg_width("");
		question.setImg_height("");
		new DatabaseHandler(Downloads.app()).insertBookmarkDetail(question);
		assertEquals("Displaying 1 of 1", displaying(open()));

		ArrayList<QuestionDetailPOJO> missing = new ArrayList<>();
		// A null item in the adapter's list gives a row whose question view is hidden, not an
		// exception.
		missing.add(null);
		View row = new CustomBaseAdapter(missing, Downloads.app(), 100, 100, 100).getView(0, null, new LinearLayout(Downloads.app()));
		assertEquals(View.GONE, row.findViewById(R.id.questionView).getVisibility());
	}
}
