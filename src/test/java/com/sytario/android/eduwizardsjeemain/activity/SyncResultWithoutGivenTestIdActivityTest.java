/*
 * Drives the sync screen for a test taken offline and checks what it writes into the local result
 * tables. Setup stores the test's four question ids and a test record, then sets the school id.
 * The first test writes the saved answers file, runs the sync and reads back overall marks, rank,
 * percentile, section and per-question rows. The second runs the sync with no answers file and
 * checks that the screen is cancelled and the test's sync flag is reset. sync() is the shared
 * step: it starts the screen and waits for it to finish itself.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.utils.StudentInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Test 101 of the back end's data (4 marks a question, a quarter off for a wrong answer), taken
 * offline by student 1: right, wrong, right, blank. Two other students sat it online.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncResultWithoutGivenTestIdActivityTest {

	Application app;

	@Before
	public void takenOffline() throws Exception {
		TestBackEnd.start();
		app = RuntimeEnvironment.getApplication();
		// School 301 is also the school written into the test record below.
		StudentInfo.setSTU_SCHOOL_ID("301");
		DatabaseHandler questions = new DatabaseHandler(app);
		questions.open();
		// Only the question and test ids are stored locally; they are the ids the saved answers
		// refer to.
		for (String id : new String[] { "1011", "1012", "1013", "1014" }) {
			Contact contact = new Contact();
			contact.setQuesId(id);
			contact.setTestId("101");
			questions.insertQuestion(contact);
		}
		questions.close();
		// the result screen marks the test synced before it opens the sync
		TestDBHelper tests = new TestDBHelper(app);
		tests.saveCategoryRecord("101", "JEE Main Mock Test 1", "c", "yes", "1", "301", "Asha Verma", "Physics Pack",
				"date", "4", "25", "60", "Physics");
		tests.close();
	}

	@Test
	public void theAnswersGoUpAndTheServersResultFillsTheResultTables() throws Exception {
		// The sync is started with isSDCARD false, so the answers go under the app's files
		// directory.
		File dir = new File(app.getFilesDir(), "DownloadedTestsList/eduwizards/101");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "offline_result.xdata"));
		// Section 1 holds 1011 (right) and 1012 (wrong), and section 2 holds 1013 (right) and 1014
		// (blank). At 4 marks a question with a quarter off for a wrong answer, that gives 4 − 1 +
		// 4 + 0 = 7 of 16.
		out.write(("{'sections':[{'section_id':1,'questions':[" + answer("1011", "10112") + "," + answer("1012", "10121")
				+ "]},{'section_id':2,'questions':[" + answer("1013", "10132") + "," + answer("1014", "") + "]}]}").getBytes());
		out.close();

		assertEquals(Activity.RESULT_OK, sync("101"));

		DatabaseHandler db = new DatabaseHandler(app);
		db.open();
		Cursor overall = db.getOfflineSync("101");
		overall.moveToFirst();
		assertEquals("7", overall.getString(overall.getColumnIndex("my_marks")));
		assertEquals("16", overall.getString(overall.getColumnIndex("max_marks")));
		assertEquals("3", overall.getString(overall.getColumnIndex("tot_students")));
		// one of the three sittings scored more (16), two no more (7, 7)
		assertEquals("2", overall.getString(overall.getColumnIndex("overall_rank")));
		// 66.67 is two of the three sittings at or below 7, as a percentage to two places.
		assertEquals("66.67", overall.getString(overall.getColumnIndex("overall_percentile")));
		assertEquals(3, db.getRanks("101").getCount());
		Cursor sections = db.getSectionPerformance("101");
		sections.moveToFirst();
		assertEquals("Physics", sections.getString(sections.getColumnIndex("section_name")));
		// The first section row scores 3, which is section 1's 4 for 1011 less 1 for 1012.
		assertEquals("3", sections.getString(sections.getColumnIndex("my_marks")));
		Cursor comparison = db.getSectionComparision("101");
		// Three rows here, as the ranks have.
		assertEquals(3, comparison.getCount());
		Cursor question = db.getOptionChoose("1014");
		question.moveToFirst();
		// of the three sittings, only one answered the last question
		assertEquals("33.33", question.getString(question.getColumnIndex("attempt_percentage")));
		db.close();
	}

	@Test
	public void withNoSavedAnswersTheSyncFailsAndTheTestIsLeftUnsynced() throws Exception {
		// Setup wrote isSynced as "yes", so reading "no" afterwards shows that a failed sync puts
		// the flag back.
		assertEquals(Activity.RESULT_CANCELED, sync("101"));
		TestDBHelper tests = new TestDBHelper(app);
		Cursor test = tests.getTest("101");
		test.moveToFirst();
		assertEquals("no", test.getString(test.getColumnIndex("isSynced")));
		tests.close();
	}

	/**
	 * Builds one saved answer in the file's shape. An empty choice leaves the question blank, and
	 * every other field is the same for each answer.
	 */
	private static String answer(String questionId, String choice) {
		return "{'question_id':'" + questionId + "','option_choose':'" + choice + "','option_sno':'','marked':'0',"
				+ "'question_time':'20','Next_Given_Question_id':'0'}";
	}

	// the result code once the sync screen has finished
	private int sync(String testId) throws Exception {
		// Opens the screen as student 501 for the given test, then waits for the screen to finish
		// itself, so the result code read afterwards is the final one.
		final Activity screen = Robolectric.buildActivity(SyncResultWithoutGivenTestIdActivity.class,
				new Intent(app, SyncResultWithoutGivenTestIdActivity.class).putExtra("stu_id", "501")
						.putExtra("testid", testId).putExtra("isSDCARD", false).putExtra("subject_name", "free"))
				.setup().get();
		TestBackEnd.idleUntil(screen::isFinishing);
		return Shadows.shadowOf(screen).getResultCode();
	}
}
