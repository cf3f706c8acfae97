/*
 * Drives the offline test screen on test "7", which is saved to local storage before each test,
 * checking navigation, palette states, stored answers, the countdown, scoring, resume, bookmarks,
 * question images and unusual question files. Static helpers open the activity with the extras the
 * download screens send, read the shown question number, click an option, collect palette
 * statuses, switch section tabs, read stored answer columns and capture the submit intent. edit
 * rewrites the saved question JSON after the save and before open, so a test can change what the
 * activity parses. Answers, scores and bookmarks land in SQLite, and query reads any table back as
 * one space-separated string.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionGridviewPOJO;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytario.android.utils.FragmentUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The test screen on a downloaded test "7": Physics (71 text, Easy; 72 image, Medium) and Chemistry
 * (73, Hard); 4 marks each, 50% negative, right options 7B, 7B, 7C.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineQuestionActivityTest {

	@Before
	public void downloaded() throws Exception {
		// Before each test, writes test 7's files and database row, so every test opens the same
		// freshly saved test.
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "7", "Mock 7", "Physics Pack", "Physics", "n", "0",
				"Chemistry");
	}

	/** As Downloads and the instructions open it. */
	static OfflineQuestionActivity open(String timeLeft) {
		// time_left carries the seconds left as a string: the tests pass "0" for a fresh start and
		// the value back saved to resume.
		Intent intent = new Intent(Downloads.app(), OfflineQuestionActivity.class).putExtra("testid", "7").putExtra("testname", "Mock 7")
				.putExtra("status", "Start").putExtra("time_left", timeLeft).putExtra("subject_name", "paid").putExtra("isSDCARD", false);
		return Robolectric.buildActivity(OfflineQuestionActivity.class, intent).setup().get();
	}

	static String shown(OfflineQuestionActivity test) {
		// The question number across all sections as "n/total", e.g. "1/3" on the first of three.
		return ((TextView) test.findViewById(R.id.question_no_textview)).getText().toString();
	}

	/**
	 * Clicks the first child of the option row at that index; e.g. 2 picks the third option, which
	 * is stored as "7C".
	 */
	static void answer(OfflineQuestionActivity test, int option) {
		((ViewGroup) ((ViewGroup) test.findViewById(R.id.question_options)).getChildAt(option)).getChildAt(0).performClick();
	}

	/** The palette's states of the shown section: 0 answered, 1 marked, 2 visited, 3 not visited. */
	static String palette(OfflineQuestionActivity test) {
		// Only the shown section's questions are in the grid.
		GridView grid = test.findViewById(R.id.question_status_gridView);
		String states = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Appends one status digit per question, so "21" means the first was visited and the
			// second marked.
			states += ((QuestionGridviewPOJO) grid.getAdapter().getItem(i)).getStatus();
		}
		return states;
	}

	/**
	 * Clicks the subject button of the section-th tab, which shows that section's first question.
	 */
	static void tab(OfflineQuestionActivity test, int section) {
		((LinearLayout) test.findViewById(R.id.question_test_sujects)).getChildAt(section).findViewById(R.id.subject_name_button).performClick();
	}

	/** A column of the question's stored row (11 option_choose, 15 marked, 19 skipped). */
	static String stored(String questionId, int column) {
		// The cursor starts before its first row, so moveToFirst must come before reading a
		// column.
		Cursor row = new DatabaseHandler(Downloads.app()).getOptionChoose(questionId);
		row.moveToFirst();
		return row.getString(column);
	}

	static Intent submitted(OfflineQuestionActivity test) throws Exception {
		// Submitting must start OfflineViewResultActivity; the intent is returned so its result
		// extras can be checked.
		Intent result = DownloadsDetailsActivityTest.nextStarted(test);
		assertEquals(OfflineViewResultActivity.class.getName(), result.getComponent().getClassName());
		return result;
	}

	@Test
	public void answerMarkSkipResetThePaletteAndTheSections() {
		OfflineQuestionActivity test = open("0");
		assertEquals("1/3", shown(test));
		assertEquals(2, ((LinearLayout) test.findViewById(R.id.question_test_sujects)).getChildCount());

		// Skipping stores "1" in column 19 for 71 and moves on to question 2.
		test.findViewById(R.id.question_skip_button).performClick();
		assertEquals("1", stored("71", 19));
		assertEquals("2/3", shown(test));
		// marking the section's last question goes on to the next section
		test.findViewById(R.id.question_mark_for_review_button).performClick();
		assertEquals("1", stored("72", 15));
		assertEquals("3/3", shown(test));
		// Answering the last question of the last section stores "7C" and shows a toast instead of
		// moving on.
		answer(test, 2);
		assertEquals("7C", stored("73", 11));
		assertEquals("Click On Submit Button", ShadowToast.getTextOfLatestToast());
		// The palette now shows only Chemistry, where 73 is answered (0).
		assertEquals("0", palette(test));

		tab(test, 0);
		assertEquals("1/3", shown(test));
		// Back in Physics: 71 skipped and so visited (2), 72 marked (1).
		assertEquals("21", palette(test));
		test.findViewById(R.id.pallette_open_btn).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.question_pallette).getVisibility());
		GridView grid = test.findViewById(R.id.question_status_gridView);
		// Clicking palette item 1 jumps to the section's second question, 72; no view is needed
		// for the click.
		grid.performItemClick(null, 1, 1);
		assertEquals("2/3", shown(test));
		test.findViewById(R.id.question_reset_button).performClick();
		assertEquals("0", stored("72", 15));
		// Reset clears 72's mark in storage and leaves it as visited, so "21" becomes "22".
		assertEquals("22", palette(test));
	}

	@Test
	public void theTimerCountsDownAndSubmitsAtZero() throws Exception {
		OfflineQuestionActivity test = open("5");
		// idleFor moves the main looper's clock forward, firing the countdown's ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Time: 00:00:02", ((TextView) test.findViewById(R.id.test_time_textview)).getText().toString());
		// Six seconds in all, past the five given, so the timer reaches zero and submits by itself
		// with all three questions unanswered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("3", submitted(test).getStringExtra("notAttempted"));
		Cursor row = new TestDBHelper(Downloads.app()).getTest("7");
		row.moveToFirst();
		// The saved test's status column reads "c" once the test is submitted.
		assertEquals("c", row.getString(row.getColumnIndex("status")));
	}

	/**
	 * Binds the one id into the SQL, then joins every column of every row with spaces and trims
	 * the end; rows (Physics, 2.0, 8) and (Chemistry, 0.0, 4) give "Physics 2.0 8 Chemistry 0.0
	 * 4".
	 */
	private static String query(String sql, String id) {
		Cursor row = new DatabaseHelper(Downloads.app()).getReadableDatabase().rawQuery(sql, new String[] { id });
		String values = "";
		while (row.moveToNext()) {
			for (int i = 0; i < row.getColumnCount(); i++) {
				values += row.getString(i) + " ";
			}
		}
		return values.trim();
	}

	@Test
	public void submitScoresRightWrongWithNegativeMarksAndUnansweredBySectionAndLevel() throws Exception {
		OfflineQuestionActivity test = open("0");
		// Option B on 71 is right and moves to 72; option A on 72 is wrong and moves to 73, which
		// stays unanswered.
		answer(test, 1);
		answer(test, 0);
		assertEquals("3/3", shown(test));
		test.findViewById(R.id.question_submit_button).performClick();

		Intent result = submitted(test);
		assertEquals("3", result.getStringExtra("total_ques"));
		assertEquals("2", result.getStringExtra("attempted"));
		assertEquals("1", result.getStringExtra("notAttempted"));
		assertEquals("1", result.getStringExtra("correct_answer"));
		assertEquals("1", result.getStringExtra("incorrect_answer"));
		// a wrong answer costs 50% of its 4 marks
		assertEquals("Physics 2.0 8 Chemistry 0.0 4",
				query("SELECT section_name, my_marks, total_marks FROM sectionPerformance WHERE test_id = ?", "7"));
		// By level: Easy +4 for 71, Medium 4 − 2 = −2 for 72's wrong answer, Hard 0 for the
		// unanswered 73, each level out of 4.
		assertEquals("4.0 -2.0 0.0 4.0 4.0 4.0", query("SELECT mymarksEasy, mymarksMedium, mymarksHard, totalmarksEasy, totalmarksMedium,"
				+ " totalmarksHard FROM difficulty WHERE test_id = ?", "7"));
		// Only Medium loses marks: 2.0, half of 72's 4.
		assertEquals("0.0 2.0 0.0", query("SELECT negativeEasy, negativeMedium, negativeHard FROM negativeMarking WHERE test_id = ?", "7"));
	}

	@Test
	public void backSavesTheTimeLeftAndContinueResumesWithTheAnswers() throws Exception {
		OfflineQuestionActivity test = open("0");
		answer(test, 1);
		// After an answer to 71, 100 seconds pass before back is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		test.findViewById(R.id.question_back_button).performClick();
		assertEquals(MyTestDetailsActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		String timeLeft = new TestDBHelper(Downloads.app()).getTimeLeft("7");
		// Back saves the seconds left, and the pattern accepts 490 to 500 so a tick landing either
		// side of the 100 seconds still passes.
		assertTrue(timeLeft, timeLeft.matches("49\\d|500"));

		OfflineQuestionActivity again = open(timeLeft);
		// Reopened with the saved value, the clock shows eight minutes and some seconds.
		assertTrue(((TextView) again.findViewById(R.id.test_time_textview)).getText().toString().startsWith("Time: 00:08:"));
		// On resume 71 comes back answered (0) and 72 shows as not visited (3).
		assertEquals("03", palette(again));
		again.findViewById(R.id.question_submit_button).performClick();
		Intent result = submitted(again);
		assertEquals("3", result.getStringExtra("total_ques"));
		// The restored answer to 71 still counts as correct when the test is submitted.
		assertEquals("1", result.getStringExtra("correct_answer"));
	}

	@Test
	public void theStarBookmarksTheQuestionAndRemovesTheBookmark() {
		OfflineQuestionActivity test = open("0");
		// The second tab holds only 73, so the star applies to that question.
		tab(test, 1);
		test.findViewById(R.id.question_no_bookmark).performClick();
		DatabaseHandler bookmarks = new DatabaseHandler(Downloads.app());
		assertEquals("green", bookmarks.getBookmarkState("73"));
		assertEquals("Question 3", bookmarks.getQuestionName("73"));
		// the right option and the explanation of this question, in the second section
		assertEquals("3 Because 3 7", query("SELECT right_opt, answer_explaination, test_id FROM bookmark WHERE question_id = ?", "73"));

		test.findViewById(R.id.question_no_bookmark).performClick();
		// A second click on the star removes the bookmark, so its state reads empty.
		assertEquals("", bookmarks.getBookmarkState("73"));
	}

	@Test
	public void theQuestionImageOpensInTheViewerWhichCloses() throws Exception {
		OfflineQuestionActivity test = open("0");
		// Answering 71 moves on to 72, the image question, whose picture is the content layout's
		// second child, 40 pixels wide.
		answer(test, 1);
		ImageView image = (ImageView) ((ViewGroup) test.findViewById(R.id.question_content_layout)).getChildAt(1);
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		test.findViewById(R.id.question_content_layout).performClick();
		Intent zoom = shadowOf(test).getNextStartedActivity();
		// Clicking the content opens the viewer with the test id, which it uses to load the same
		// 40-pixel image.
		assertEquals("7", zoom.getStringExtra("testid"));

		CustomImageVIew viewer = Robolectric.buildActivity(CustomImageVIew.class, zoom).setup().get();
		assertEquals(40, ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getWidth());
		viewer.findViewById(R.id.closeicon).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void anOnlineResultsImageComesFromTheBackEnd() throws Exception {
		// Only this test needs the back end, because onlineResult "yes" makes the viewer load the
		// picture from the URL rather than from the downloaded files.
		TestBackEnd.start();
		Intent intent = new Intent(Downloads.app(), CustomImageVIew.class).putExtra("url", "http://127.0.0.1:18765/files/tests/101/q1.png")
				.putExtra("testid", "101").putExtra("onlineResult", "yes");
		ImageView image = Robolectric.buildActivity(CustomImageVIew.class, intent).setup().get().findViewById(R.id.imageView1);
		// The test passes once idleUntil sees a BitmapDrawable in the viewer.
		TestBackEnd.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theFirstQuestionShowsBeforeAnyBackgroundTaskHasRun() {
		// An executor that drops every task means no AsyncTask ever runs, so "1/3" proves the
		// first question is drawn during setup itself.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		assertEquals("1/3", shown(open("0")));
	}

	@Test
	public void aDownloadedTestOpensWhileTheCardIsActive() {
		// The card state is static, so finally puts it back and later tests don't open with the
		// card active.
		FragmentUtils.setSDCardState(true);
		try {
			assertEquals("1/3", shown(open("0")));
		} finally {
			FragmentUtils.setSDCardState(false);
		}
	}

	/** Test 7's question file, changed by change. */
	static void edit(Consumer<JsonObject> change) throws Exception {
		// Test 7's saved question file in the app's files dir; it must be edited after the @Before
		// save and before open.
		File file = new File(Downloads.app().getFilesDir(), "DownloadedTestsList/eduwizards/7/jsonData.xdata");
		JsonObject test = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		change.accept(test);
		Files.write(file.toPath(), test.toString().getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void aFormattedQuestionAndOptionShowTheirTextOnce() throws Exception {
		// Two text runs, "H" as a subscript "2"-valued run and a plain "O", which together must
		// render as "H2O".
		JsonArray runs = JsonParser.parseString("[{\"text\":\"H\",\"fontType\":\"Sub\",\"fontValue\":\"2\"},"
				+ "{\"text\":\"O\",\"fontType\":\"\",\"fontValue\":\"\"}]").getAsJsonArray();
		edit(test -> {
			JsonObject question = test.getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("questions").get(0).getAsJsonObject();
			question.getAsJsonObject("question").getAsJsonObject("1").add("text", runs);
			// The same runs replace both 71's question text and its first option's text.
			question.getAsJsonArray("options").get(0).getAsJsonObject().getAsJsonObject("OptionDesc").getAsJsonObject("1").add("text", runs);
		});
		OfflineQuestionActivity test = open("0");
		// "H2O" exactly, so each run's text appears once and not repeated alongside its
		// formatting.
		assertEquals("H2O", ((TextView) ((ViewGroup) test.findViewById(R.id.question_content_layout)).getChildAt(0)).getText().toString());
		ViewGroup option = (ViewGroup) ((ViewGroup) test.findViewById(R.id.question_options)).getChildAt(0);
		assertEquals("H2O", ((TextView) option.getChildAt(0)).getText().toString());
	}

	@Test
	public void aTestOfSixSectionsOpensAndAThirdSectionsQuestionIsBookmarkedWithItsOwnAnswer() throws Exception {
		edit(test -> {
			JsonArray sections = test.getAsJsonArray("sections");
			for (int s = 3; s <= 6; s++) {
				// Copies the Chemistry section four times as sections 3 to 6, with questions 730
				// to 760 and explanations "Because 30" to "Because 60".
				JsonObject section = sections.get(1).getAsJsonObject().deepCopy();
				section.addProperty("section_id", "" + s);
				section.addProperty("section_name", "Section " + s);
				JsonObject question = section.getAsJsonArray("questions").get(0).getAsJsonObject();
				question.addProperty("question_id", "7" + s + "0");
				question.getAsJsonObject("anwer_explaination").getAsJsonObject("1").addProperty("text", "Because " + s + "0");
				sections.add(section);
			}
		});
		OfflineQuestionActivity test = open("0");
		assertEquals(6, ((LinearLayout) test.findViewById(R.id.question_test_sujects)).getChildCount());
		tab(test, 2);
		// The third tab's only question comes after 71, 72 and 73, so it is question 4 of 7.
		assertEquals("4/7", shown(test));
		test.findViewById(R.id.question_no_bookmark).performClick();
		// The bookmark keeps the third section's own explanation, "Because 30", not the one copied
		// from 73.
		assertEquals("3 Because 30 7", query("SELECT right_opt, answer_explaination, test_id FROM bookmark WHERE question_id = ?", "730"));
	}

	@Test
	public void theResultsPictureQuestionWithATextExplanationShowsNoExplanationPicture() throws Exception {
		OfflineQuestionActivity test = open("0");
		test.findViewById(R.id.question_submit_button).performClick();
		// Submits with nothing answered and opens the results' second page, whose row 1 is read
		// from the solution list.
		ListView list = OfflineViewResultActivityTest.page(OfflineViewResultActivityTest.open(submitted(test)), 1).findViewById(R.id.question_sol_list);
		// A picture question whose explanation is text only gets a single child in its explanation
		// view.
		assertEquals(1, ((ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.explainationview)).getChildCount());
	}

	@Test
	public void aTestWithAnExplanationThatIsNoObjectOpensAndAPictureExplanationIsBookmarkedWithItsSize() throws Exception {
		edit(test -> {
			JsonArray sections = test.getAsJsonArray("sections");
			// 71's explanation becomes a plain string instead of an object, and the activity must
			// still open on "1/3".
			sections.get(0).getAsJsonObject().getAsJsonArray("questions").get(0).getAsJsonObject().addProperty("anwer_explaination", "");
			JsonObject explanation = sections.get(1).getAsJsonObject().getAsJsonArray("questions").get(0).getAsJsonObject()
					.getAsJsonObject("anwer_explaination").getAsJsonObject("1");
			explanation.addProperty("image", "http://media.example/testengine/images/questions/e3.png");
			explanation.addProperty("imgWidth", "30");
			// 73's explanation gains a picture of 30 by 20, which the bookmark must store as its
			// width and height.
			explanation.addProperty("imgHeight", "20");
		});
		OfflineQuestionActivity test = open("0");
		assertEquals("1/3", shown(test));
		tab(test, 1);
		test.findViewById(R.id.question_no_bookmark).performClick();
		assertEquals("30 20", query("SELECT ans_exp_img_width, ans_exp_img_height FROM bookmark WHERE question_id = ?", "73"));
	}
}
