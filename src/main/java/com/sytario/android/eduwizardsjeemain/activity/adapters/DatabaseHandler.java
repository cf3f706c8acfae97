/*
 * Every method gets the database through db() and builds its SQL from the table and column names
 * that DatabaseHelper supplies. Writes go through ContentValues; reads either reduce to a value in
 * count, sumOfQuestions, firstString or readList, or return a raw Cursor that the caller must
 * close. Answers are changed piecemeal through updateQuestion, which also rewrites question_time
 * each time. The ATTEMPTED, CORRECT and related fragments make up the WHERE clauses of both the
 * counts and the mark sums, so test, section and level figures follow the same rules.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.eduwizardsjeemain.activity.pojo.NegativeMarkingPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.OfflineDifficultyPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.OfflineSectionsPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;

import java.util.ArrayList;

/**
 * Reads and writes the tables of testsManager.db (DatabaseHelper): the questions of offline tests
 * with the student's answers and the marks computed from them, the offline result tables,
 * bookmarks, states and cities, package info, SD-card package keys and OTPs.
 * <p>
 * A question is attempted when option_choose is not empty, correct when it also equals
 * rightOption (ignoring case) and incorrect otherwise. An incorrect answer loses the negative
 * marks without their sign, so "-1" and "1" both cost 1.
 * <p>
 * Each call reaches the database through the helper, which reopens it after close(), so a call
 * after close() still works and close() may be called twice.
 */
public class DatabaseHandler {

	/**
	 * A NULL option_choose makes this comparison NULL, so NULL and '' both fail it.
	 */
	private static final String ATTEMPTED = "option_choose <> ''";
	/**
	 * IFNULL turns NULL into '', so every row falls into exactly one of ATTEMPTED and
	 * NOT_ATTEMPTED; "A" is attempted, while NULL and '' are not.
	 */
	private static final String NOT_ATTEMPTED = "IFNULL(option_choose, '') = ''";
	/**
	 * COLLATE NOCASE applies to this comparison, so a choice "b" against rightOption "B" counts as
	 * correct.
	 */
	private static final String CORRECT = ATTEMPTED + " AND option_choose = rightOption COLLATE NOCASE";
	/**
	 * If rightOption is NULL, the comparison is NULL, so that attempted row is counted as neither
	 * correct nor incorrect.
	 */
	private static final String INCORRECT = ATTEMPTED + " AND option_choose <> rightOption COLLATE NOCASE";
	/**
	 * questions_marks is cast before summing so text such as "4" or "2.5" adds up as numbers;
	 * SQLite casts non-numeric text to 0.0.
	 */
	private static final String MARKS = "CAST(questions_marks AS REAL)";
	/**
	 * ABS drops the sign after the cast, so "-1" and "1" both give 1.0.
	 */
	private static final String NEGATIVE_MARKS = "ABS(CAST(questions_negativemarks AS REAL))";

	/* The same state and city queries serve StateCityDatabaseHelper. */
	static final String STATE_IDS = "SELECT state_id FROM states";
	static final String STATE_NAMES = "SELECT state_name FROM states";
	/**
	 * The ? is bound to the state id as text.
	 */
	static final String CITY_IDS = "SELECT city_id FROM city WHERE state_id = ?";
	static final String CITY_NAMES = "SELECT city_name FROM city WHERE state_id = ?";

	/**
	 * The only source of the connection and of every table name and several column names.
	 */
	private DatabaseHelper dbHelper;

	public DatabaseHandler(Context context) {
		this(new DatabaseHelper(context));
	}

	/**
	 * Package-private, so code in this package can supply its own helper.
	 */
	DatabaseHandler(DatabaseHelper helper) {
		dbHelper = helper;
	}

	/**
	 * Only makes the helper open or create the database now; no state of the handler changes,
	 * because every method fetches the database again through db().
	 */
	public void open() throws SQLException {
		dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	private SQLiteDatabase db() {
		return dbHelper.getWritableDatabase();
	}

	/**
	 * The table and where are joined into the SQL as they are; only args are bound. A where of "1"
	 * counts every row. The cursor is closed in finally even if reading fails.
	 */
	private int count(String table, String where, String... args) {
		Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, args);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * TOTAL gives 0.0 over no matching rows instead of NULL, so a section with no correct answers
	 * sums to 0. Every sum here runs over the questions table.
	 */
	private float sumOfQuestions(String expression, String where, String... args) {
		Cursor cursor = db().rawQuery("SELECT TOTAL(" + expression + ") FROM " + dbHelper.getTableName() + " WHERE " + where, args);
		try {
			return cursor.moveToFirst() ? cursor.getFloat(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The column of the first row found, or "" when there is none.
	 */
	static String firstString(SQLiteDatabase db, String sql, String... args) {
		// A matching row whose column is NULL yields null, not "", which is why several callers
		// map null to "".
		String value = "";
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.moveToFirst()) {
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	/**
	 * The first column of each row, after the given first entry unless it is null. The lists of
	 * states and cities start with an entry that means "none chosen".
	 */
	static ArrayList<String> readList(SQLiteDatabase db, String first, String sql, String... args) {
		ArrayList<String> list = new ArrayList<String>();
		if (first != null) {
			list.add(first);
		}
		Cursor cursor = db.rawQuery(sql, args);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop adds
		// nothing and the list holds only the first entry, or nothing when first is null.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the cursor open; the caller must close it.
	 */
	private Cursor selectAll(String table, String where, String... args) {
		return db().rawQuery("SELECT * FROM " + table + " WHERE " + where, args);
	}

	/* package_info */

	/**
	 * True when no package info is stored yet.
	 */
	public boolean checkPackInfoTableSize() {
		// The where "1" matches every row, so any stored row makes this false.
		return count(dbHelper.getTablePackInfo(), "1") == 0;
	}

	public void insertIntoPackInfo(String packId, String grade, String chapterCount) {
		ContentValues values = new ContentValues();
		values.put("pack_id", packId);
		// The grade argument fills pack_name and chapterCount fills pack_count.
		values.put("pack_name", grade);
		values.put("pack_count", chapterCount);
		db().insert(dbHelper.getTablePackInfo(), null, values);
	}

	/* authenticatedPackages: packages unlocked with the key of an SD card */

	public void insertAuthnticatedPackageId(String packageId, String activationKey, String authKey) {
		ContentValues values = new ContentValues();
		values.put("packages_id", packageId);
		values.put("activation_key", activationKey);
		values.put("authentication_key", authKey);
		db().insert(dbHelper.getTableAuthenticatedPackages(), null, values);
	}

	public Cursor getAuthPackages() {
		return db().rawQuery("SELECT * FROM " + dbHelper.getTableAuthenticatedPackages(), null);
	}

	/**
	 * "" when the package has no row.
	 */
	public String getPacKageAuthKey(String packageId) {
		// String.valueOf turns a null id into the text "null" rather than binding a null, which
		// rawQuery rejects; that text then matches only a row stored as "null".
		String key = firstString(db(), "SELECT authentication_key FROM " + dbHelper.getTableAuthenticatedPackages() + " WHERE packages_id = ?",
				String.valueOf(packageId));
		// Covers a row whose key column is NULL; a missing row already gives "" from firstString.
		return key == null ? "" : key;
	}

	/**
	 * Unlike getPacKageAuthKey, this can return null when the row exists but its activation_key is
	 * NULL.
	 */
	public String getPacKageActivationKey(String packageId) {
		return firstString(db(), "SELECT activation_key FROM " + dbHelper.getTableAuthenticatedPackages() + " WHERE packages_id = ?",
				String.valueOf(packageId));
	}

	public void updatePackageAuthKey(String packageId, String authKey) {
		ContentValues values = new ContentValues();
		values.put("authentication_key", authKey);
		// Changes every row with that package id; if there is none, nothing is written and no row
		// is added.
		db().update(dbHelper.getTableAuthenticatedPackages(), values, "packages_id = ?", new String[] { String.valueOf(packageId) });
	}

	/* student_otp */

	public void insertStudentOtpDetail(String studentId, String otp) {
		ContentValues values = new ContentValues();
		values.put("student_id", studentId);
		values.put("otp_id", otp);
		// Each call adds a new row; no earlier OTP row for the student is replaced here.
		db().insert(dbHelper.getStudentOtp(), null, values);
	}

	/* states and city */

	public void insertState(String stateId, String stateName) {
		ContentValues values = new ContentValues();
		values.put("state_id", stateId);
		values.put("state_name", stateName);
		db().insert(dbHelper.getTableState(), null, values);
	}

	public void insertCity(String stateId, String cityId, String cityName) {
		ContentValues values = new ContentValues();
		values.put("state_id", stateId);
		values.put("city_id", cityId);
		values.put("city_name", cityName);
		db().insert(dbHelper.getTableCity(), null, values);
	}

	public ArrayList<String> getStateIdList() {
		// The leading "" lines up with the "State" entry of getStateNameList, so position 0 in
		// both lists is the no-choice entry and later positions pair ids with names.
		return readList(db(), "", STATE_IDS);
	}

	public ArrayList<String> getStateNameList() {
		return readList(db(), "State", STATE_NAMES);
	}

	public ArrayList<String> getCityListByState(String stateId) {
		// "City" heads the names and "" heads the ids from getCityIdListByState, mirroring the
		// state lists.
		return readList(db(), "City", CITY_NAMES, String.valueOf(stateId));
	}

	public ArrayList<String> getCityIdListByState(String stateId) {
		return readList(db(), "", CITY_IDS, String.valueOf(stateId));
	}

	/* bookmark */

	public void insertBookmarkDetail(QuestionDetailPOJO question) {
		ContentValues values = new ContentValues();
		// The bookmark id and bookmark state column names come from the helper; the rest are
		// written here as they stand.
		values.put(dbHelper.getBookmarkId(), question.getBookmark_id());
		values.put("question_id", question.getQuestionId());
		values.put("ques_type", question.getQues_type());
		values.put("ques_name", question.getQues_name());
		values.put("subject_name", question.getSubject());
		values.put("question_number", question.getQues_number());
		values.put("opt_1", question.getOpt_1());
		values.put("opt_2", question.getOpt_2());
		values.put("opt_3", question.getOpt_3());
		values.put("OPt_4", question.getOpt_4());
		values.put("OPt_5", question.getOpt_5());
		values.put("opt_1_type", question.getOpt_11());
		values.put("opt_2_type", question.getOpt_22());
		values.put("opt_3_type", question.getOpt_33());
		values.put("opt_4_type", question.getOpt_44());
		values.put("opt_5_type", question.getOpt_55());
		values.put("right_opt", question.getRight_opt());
		values.put("answer_explaination", question.getAnswer_explaination());
		values.put("ans_exp_type", question.getAnswer_explaination_type());
		values.put("ans_exp_img_width", question.getAnswer_explaination_img_width());
		values.put("ans_exp_img_height", question.getAnswer_explaination_img_heigth());
		values.put("ques_img_width", question.getImg_width());
		values.put("ques_img_height", question.getImg_height());
		values.put(dbHelper.getRowBookmarkState(), question.getBookmark_state());
		values.put("test_id", question.getTest_id());
		values.put("bookmark_date", question.getBookmark_date());
		db().insert(dbHelper.getTableBookmark(), null, values);
	}

	public void deleteBookmarkDetail(String questionId) {
		// Removes every bookmark row of the question, not just one.
		db().delete(dbHelper.getTableBookmark(), "question_id = ?", new String[] { String.valueOf(questionId) });
	}

	private String getBookmarkColumn(String column, String questionId) {
		String value = firstString(db(), "SELECT " + column + " FROM " + dbHelper.getTableBookmark() + " WHERE question_id = ?", String.valueOf(questionId));
		// "" both when the question has no bookmark row and when the column is NULL.
		return value == null ? "" : value;
	}

	/**
	 * "green" for a bookmarked question, "" for any other.
	 */
	public String getBookmarkState(String questionId) {
		// The state column name is the one insertBookmarkDetail wrote the state under.
		return getBookmarkColumn(dbHelper.getRowBookmarkState(), questionId);
	}

	public String getQuestionName(String questionId) {
		return getBookmarkColumn("ques_name", questionId);
	}

	public String getQuestionType(String questionId) {
		return getBookmarkColumn("ques_type", questionId);
	}

	public String getquestion_number(String questionId) {
		return getBookmarkColumn("question_number", questionId);
	}

	public String getAnswerExplanation(String questionId) {
		return getBookmarkColumn("answer_explaination", questionId);
	}

	public String getAnswerExplanationType(String questionId) {
		return getBookmarkColumn("ans_exp_type", questionId);
	}

	/* questions */

	/**
	 * One row per question. A question already stored keeps its row, and so its answer.
	 */
	public void insertQuestion(Contact contact) {
		ContentValues values = new ContentValues();
		values.put("status", contact.getStatus());
		// The id column name comes from the helper and is also the key that updateQuestion and
		// getOptionChoose match on.
		values.put(dbHelper.getRowIdName(), contact.getQuesId());
		values.put("questions_marks", contact.getQuesMarks());
		values.put("questions_negativemarks", contact.getQuesNegativeMarks());
		values.put("test_id", contact.getTestId());
		values.put("section_id", contact.getSectionId());
		values.put("section_name", contact.getSectionName());
		values.put("chapter_name", contact.getChapter_Name());
		values.put("rightOption", contact.getRightOptionId());
		values.put("rightOptionNo", contact.getRightOptionNo());
		values.put("option_choose", contact.getOptionChooseId());
		values.put("option_sno", contact.getOptionChooseSno());
		values.put("question_time", contact.getQuestionTime());
		values.put("level_name", contact.getLevelName());
		values.put("marked", contact.getMarked());
		values.put("skipped", contact.getSkipped());
		values.put("answer_id", contact.getAnswerId());
		values.put("attempt_percentage", contact.getAttemptPercentage());
		values.put("correct_percentage", contact.getCorrectPercentage());
		values.put("incorrect_percentage", contact.getIncorrectPercentage());
		// SQLiteDatabase.insert returns -1 on a rejected row instead of throwing, so when the
		// store refuses a second row for the same question the earlier row and its answer stay.
		db().insert(dbHelper.getTableName(), null, values);
	}

	/**
	 * Every update also writes question_time, so saving an answer, marking, skipping or resetting
	 * all record the contact's current time. Rows are matched by question id alone, not by test.
	 */
	private void updateQuestion(Contact contact, ContentValues values) {
		values.put("question_time", contact.getQuestionTime());
		db().update(dbHelper.getTableName(), values, dbHelper.getRowIdName() + " = ?", new String[] { String.valueOf(contact.getQuesId()) });
	}

	public void updateSaveNext(Contact contact) {
		ContentValues values = new ContentValues();
		// Both the choice id and its serial number are written, so they stay in step.
		values.put("option_choose", contact.getOptionChooseId());
		values.put("option_sno", contact.getOptionChooseSno());
		updateQuestion(contact, values);
	}

	public void updateMarked(Contact contact) {
		ContentValues values = new ContentValues();
		values.put("marked", contact.getMarked());
		updateQuestion(contact, values);
	}

	public void updateSkipped(Contact contact) {
		ContentValues values = new ContentValues();
		values.put("skipped", contact.getSkipped());
		updateQuestion(contact, values);
	}

	public void updateReset(Contact contact) {
		ContentValues values = new ContentValues();
		// Reset writes whatever the contact carries; an empty option choice makes the question
		// count as not attempted again.
		values.put("option_choose", contact.getOptionChooseId());
		values.put("option_sno", contact.getOptionChooseSno());
		values.put("marked", contact.getMarked());
		values.put("skipped", contact.getSkipped());
		updateQuestion(contact, values);
	}

	/**
	 * The whole row, in the column order of the questions table.
	 */
	public Cursor getOptionChoose(String questionId) {
		// A cursor of zero or one row; the caller must close it.
		return selectAll(dbHelper.getTableName(), dbHelper.getRowIdName() + " = ?", String.valueOf(questionId));
	}

	/**
	 * The stored choice, "" when there is none.
	 */
	public String getOptionChoose2(String questionId) {
		// Returns "" both for no row and for a NULL choice, so callers can test for an empty
		// string only.
		String choice = firstString(db(), "SELECT option_choose FROM " + dbHelper.getTableName() + " WHERE " + dbHelper.getRowIdName() + " = ?",
				String.valueOf(questionId));
		return choice == null ? "" : choice;
	}

	public Cursor getQuesRecordList(String testId) {
		return selectAll(dbHelper.getTableName(), "test_id = ?", String.valueOf(testId));
	}

	/**
	 * True when at least one question of the test is stored.
	 */
	public boolean checkQuestionTableSize(String testId) {
		return count(dbHelper.getTableName(), "test_id = ?", String.valueOf(testId)) > 0;
	}

	/**
	 * The test's section ids, each once.
	 */
	public Cursor getSubmitList(Contact contact) {
		// DISTINCT gives each section id of the test once, whatever its number of questions.
		return db().rawQuery("SELECT DISTINCT section_id FROM " + dbHelper.getTableName() + " WHERE test_id = ?",
				new String[] { String.valueOf(contact.getTestId()) });
	}

	public Cursor getQuestionList(Contact contact) {
		return selectAll(dbHelper.getTableName(), "test_id = ? AND section_id = ?", String.valueOf(contact.getTestId()),
				String.valueOf(contact.getSectionId()));
	}

	public Cursor getSectionList(String testId) {
		// Distinct over the pair, so one section id stored under two names comes back twice.
		return db().rawQuery("SELECT DISTINCT section_id, section_name FROM " + dbHelper.getTableName() + " WHERE test_id = ?",
				new String[] { String.valueOf(testId) });
	}

	private int countOfTest(Contact contact, String where) {
		// The fragment is appended after the test filter. Example with five questions, choices
		// "A", "b", "", NULL and "C" against right options "A", "B", "C", "D" and "D": attempted
		// 3, not attempted 2, correct 2, incorrect 1.
		return count(dbHelper.getTableName(), "test_id = ? AND " + where, String.valueOf(contact.getTestId()));
	}

	public int getContactsCount(Contact contact) {
		// "1" matches every question of the test.
		return countOfTest(contact, "1");
	}

	public int getAttemptedCount(Contact contact) {
		return countOfTest(contact, ATTEMPTED);
	}

	public int getNotAttemptedCount(Contact contact) {
		return countOfTest(contact, NOT_ATTEMPTED);
	}

	public int getCorrectCount(Contact contact) {
		return countOfTest(contact, CORRECT);
	}

	public int getInCorrectCount(Contact contact) {
		return countOfTest(contact, INCORRECT);
	}

	/**
	 * The time spent on each question of the test, in the order the questions were stored.
	 */
	public ArrayList<String> getQuestionTime(Contact contact) {
		// A null first entry means no header; a NULL time becomes a null element.
		return readList(db(), null, "SELECT question_time FROM " + dbHelper.getTableName() + " WHERE test_id = ?",
				String.valueOf(contact.getTestId()));
	}

	private int countOfSection(Contact contact, String where) {
		// Filters on section id only, so the same section id stored under two tests is counted for
		// both.
		return count(dbHelper.getTableName(), "section_id = ? AND " + where, String.valueOf(contact.getSectionId()));
	}

	public int getSectionTotalCount(Contact contact) {
		return countOfSection(contact, "1");
	}

	public int getSectionTotalCorrectCount(Contact contact) {
		return countOfSection(contact, CORRECT);
	}

	public int getSectionTotalInCorrectCount(Contact contact) {
		return countOfSection(contact, INCORRECT);
	}

	public int getSectionTotalNotAttempedCount(Contact contact) {
		return countOfSection(contact, NOT_ATTEMPTED);
	}

	public float getSectionTotalCorrectMarks(String sectionId) {
		// Example: correct answers with marks "4" and "4" in the section sum to 8.0.
		return sumOfQuestions(MARKS, "section_id = ? AND " + CORRECT, String.valueOf(sectionId));
	}

	/**
	 * The marks lost in the section, as a positive number.
	 */
	public float getSectionTotalIncorrectMarks(String sectionId) {
		// Example: incorrect answers with negative marks "-1" and "1" sum to 2.0.
		return sumOfQuestions(NEGATIVE_MARKS, "section_id = ? AND " + INCORRECT, String.valueOf(sectionId));
	}

	/**
	 * Marks of the right answers at the level ("Easy", "Medium" or "Hard").
	 */
	public float getLevelWiseMyMarks(String level, String testId) {
		return sumOfQuestions(MARKS, "level_name = ? AND test_id = ? AND " + CORRECT, String.valueOf(level), String.valueOf(testId));
	}

	public float getLevelWiseTotalMarks(String level, String testId) {
		// Every question of the level, answered or not, so this is the most the level can give.
		return sumOfQuestions(MARKS, "level_name = ? AND test_id = ?", String.valueOf(level), String.valueOf(testId));
	}

	/**
	 * The marks lost at the level, as a positive number.
	 */
	public float getLevelWiseNegativeMarks(String level, String testId) {
		// Only incorrect answers lose marks; unattempted questions add nothing here.
		return sumOfQuestions(NEGATIVE_MARKS, "level_name = ? AND test_id = ? AND " + INCORRECT, String.valueOf(level), String.valueOf(testId));
	}

	/* result tables */

	public void insertOfflineSectionPerformance(OfflineSectionsPOJO section) {
		ContentValues values = new ContentValues();
		// Values are stored as the object holds them; nothing is computed here.
		values.put("test_id", section.getTestId());
		values.put("given_test_id", section.getGivenTestId());
		values.put("section_name", section.getSectionName());
		values.put("my_marks", section.getMyMarks());
		values.put("total_marks", section.getTotalMarks());
		values.put("avg_marks", section.getAveragemarks());
		values.put("toppers_marks", section.getToppersMarks());
		db().insert(dbHelper.getTableSectionPerformance(), null, values);
	}

	public void insertOfflineDifficulty(OfflineDifficultyPOJO difficulty) {
		ContentValues values = new ContentValues();
		// Stores the easy, medium and hard figures as given, one column per level and kind of
		// mark.
		values.put("test_id", difficulty.getTestId());
		values.put("given_test_id", difficulty.getGivenTestId());
		values.put("mymarksEasy", difficulty.getmyMarksEasy());
		values.put("mymarksMedium", difficulty.getMyMarksMedium());
		values.put("mymarksHard", difficulty.getMyMarksHard());
		values.put("totalmarksEasy", difficulty.getTotalMarksEasy());
		values.put("totalmarksMedium", difficulty.getTotalMarksMedium());
		values.put("totalmarksHard", difficulty.getTotalMarksHard());
		values.put("avgmarksEasy", difficulty.getAvgMarksEasy());
		values.put("avgmarksMedium", difficulty.getAvgMarksMedium());
		values.put("avgmarksHard", difficulty.getAvgMarksHard());
		values.put("toppersmarksEasy", difficulty.getToppersMarksEasy());
		values.put("toppersmarksMedium", difficulty.getToppersMarksMedium());
		values.put("toppersmarksHard", difficulty.getToppersMarksHard());
		db().insert(dbHelper.getTableDifficulty(), null, values);
	}

	public void insertNegativeMarking(NegativeMarkingPOJO negative) {
		ContentValues values = new ContentValues();
		// Stores the per-level negative marks as given.
		values.put("test_id", negative.getTestId());
		values.put("given_test_id", negative.getGivenTestId());
		values.put("negativeEasy", negative.getNegativeEasy());
		values.put("negativeMedium", negative.getNegativeMedium());
		values.put("negativeHard", negative.getnegativeHard());
		db().insert(dbHelper.getTableNegativeMarking(), null, values);
	}

	public Cursor getSectionPerformance(String testId) {
		// This and the following reads return all rows of the test, open for the caller to close.
		return selectAll(dbHelper.getTableSectionPerformance(), "test_id = ?", String.valueOf(testId));
	}

	public Cursor getSectionComparision(String testId) {
		return selectAll(dbHelper.getTableSectionComparision(), "test_id = ?", String.valueOf(testId));
	}

	public Cursor getRanks(String testId) {
		return selectAll(dbHelper.getTableToppers(), "test_id = ?", String.valueOf(testId));
	}

	public Cursor getOfflineSync(String testId) {
		return selectAll(dbHelper.getTableOfflineSync(), "test_id = ?", String.valueOf(testId));
	}

	public Cursor getMyMarks(String testId) {
		return selectAll(dbHelper.getTableMarksDistribution(), "test_id = ?", String.valueOf(testId));
	}
}
