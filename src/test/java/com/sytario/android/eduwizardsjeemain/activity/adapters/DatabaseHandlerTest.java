/*
 * Exercises the question store behind a test: inserting questions, recording answers, and the
 * counts and marks derived from them, overall, by section and by level. The helper question builds
 * a full row for test T1, and the helper answer carries only what an answer update needs. Other
 * tests cover re-inserting a question after close, the separate SD-card store, and bookmarks.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	/**
	 * Every question is worth 4 and belongs to test T1. Section, level, negative mark and right
	 * option vary per call, and the answer fields start empty or "0".
	 */
	private static Contact question(String id, String sectionId, String level, String negative, String right) {
		Contact c = new Contact();
		c.setTestId("T1");
		c.setQuesId(id);
		c.setSectionId(sectionId);
		c.setSectionName("Section " + sectionId);
		c.setLevelName(level);
		c.setQuesMarks("4");
		c.setQuesNegativeMarks(negative);
		c.setRightOptionId(right);
		c.setOptionChooseId("");
		c.setOptionChooseSno("");
		c.setQuestionTime("0");
		c.setMarked("0");
		c.setSkipped("0");
		return c;
	}

	/**
	 * The test id is left unset, so the update must find the row by question id alone.
	 */
	private static Contact answer(String id, String choice, String time) {
		Contact c = new Contact();
		c.setQuesId(id);
		c.setOptionChooseId(choice);
		c.setOptionChooseSno("0");
		c.setQuestionTime(time);
		return c;
	}

	@Test
	public void answersGiveCountsAndSectionAndLevelMarks() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.open();
		// Question 2's negative is written "-1.0" and question 3's is "1" with a two-part right
		// answer "31~32", so several value formats are exercised.
		db.insertQuestion(question("1", "S1", "Easy", "-1", "11"));
		db.insertQuestion(question("2", "S1", "Easy", "-1.0", "21"));
		db.insertQuestion(question("3", "S2", "Hard", "1", "31~32"));
		db.insertQuestion(question("4", "S2", "Hard", "-1", "41"));
		// Question 1 is right, question 2 is wrong (22 against 21), and question 3 is right as the
		// whole "31~32". Question 4 is only marked, with no choice, so it counts as not attempted:
		// 3 attempted, 2 correct, 1 incorrect.
		db.updateSaveNext(answer("1", "11", "30"));
		db.updateSaveNext(answer("2", "22", "40"));
		db.updateSaveNext(answer("3", "31~32", "50"));
		Contact marked = answer("4", "", "60");
		marked.setMarked("1");
		db.updateMarked(marked);

		Contact test = new Contact();
		test.setTestId("T1");
		assertEquals(4, db.getContactsCount(test));
		assertEquals(3, db.getAttemptedCount(test));
		assertEquals(1, db.getNotAttemptedCount(test));
		assertEquals(2, db.getCorrectCount(test));
		assertEquals(1, db.getInCorrectCount(test));
		assertEquals("[30, 40, 50, 60]", db.getQuestionTime(test).toString());

		// S1 earns 4 from question 1. Its incorrect marks come out as 1 from question 2's "-1.0",
		// so the deduction is a size, not a signed value.
		assertEquals(4f, db.getSectionTotalCorrectMarks("S1"), 0);
		assertEquals(1f, db.getSectionTotalIncorrectMarks("S1"), 0);
		test.setSectionId("S2");
		assertEquals(1, db.getSectionTotalCorrectCount(test));
		assertEquals(1, db.getSectionTotalNotAttempedCount(test));

		// Easy's own marks are 4, from the right answer only, with the 1 off kept in the negative
		// figure; its total is 2 × 4 = 8. Hard has no deduction because question 3 was right and
		// question 4 unattempted.
		assertEquals(4f, db.getLevelWiseMyMarks("Easy", "T1"), 0);
		assertEquals(8f, db.getLevelWiseTotalMarks("Easy", "T1"), 0);
		assertEquals(1f, db.getLevelWiseNegativeMarks("Easy", "T1"), 0);
		assertEquals(4f, db.getLevelWiseMyMarks("Hard", "T1"), 0);
		assertEquals(0f, db.getLevelWiseNegativeMarks("Hard", "T1"), 0);
		// The second close must not throw.
		db.close();
		db.close();
	}

	@Test
	public void reopenedTestKeepsAnswersInTheColumnsReadByPosition() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// There is no open() first: insert and update must work without it.
		db.insertQuestion(question("7", "S1", "Easy", "-1", "71"));
		db.updateSaveNext(answer("7", "72", "15"));
		db.close();
		// opening the test again inserts its questions again
		db.insertQuestion(question("7", "S1", "Easy", "-1", "71"));

		// The earlier answer survived the re-insert. The cursor is read by index: column 1 is the
		// question id, 11 the chosen option, 13 the time and 15 holds "0", so changing the column
		// order breaks readers that index this way.
		Cursor c = db.getOptionChoose("7");
		c.moveToFirst();
		assertEquals("7", c.getString(1));
		assertEquals("72", c.getString(11));
		assertEquals("15", c.getString(13));
		assertEquals("0", c.getString(15));
		c.close();

		Contact reset = answer("7", "", "20");
		reset.setMarked("0");
		reset.setSkipped("");
		// A reset with an empty choice clears the stored option, which then reads back as an empty
		// string.
		db.updateReset(reset);
		assertEquals("", db.getOptionChoose2("7"));
	}

	@Test
	public void sdCardStoreIsASeparateFile() {
		// Relies on each test starting with empty stores: the same question lands only in the SD
		// handler's file.
		new DatabaseHandlerSD(RuntimeEnvironment.getApplication()).insertQuestion(question("9", "S1", "Easy", "-1", "91"));
		Contact test = new Contact();
		test.setTestId("T1");
		assertEquals(0, new DatabaseHandler(RuntimeEnvironment.getApplication()).getContactsCount(test));
		assertEquals(1, new DatabaseHandlerSD(RuntimeEnvironment.getApplication()).getContactsCount(test));
	}

	@Test
	public void bookmarkIsReadBackGreenUntilDeleted() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		QuestionDetailPOJO q = new QuestionDetailPOJO();
		q.setBookmark_id("B12");
		q.setQuestionId("501");
		q.setQues_type("text");
		q.setQues_name("What is g?");
		q.setAnswer_explaination_type("text");
		q.setBookmark_state("green");
		db.insertBookmarkDetail(q);

		assertEquals("green", db.getBookmarkState("501"));
		assertEquals("What is g?", db.getQuestionName("501"));
		assertEquals("text", db.getAnswerExplanationType("501"));
		db.deleteBookmarkDetail("501");
		// A missing bookmark reads as an empty string, not null.
		assertEquals("", db.getBookmarkState("501"));
	}
}
