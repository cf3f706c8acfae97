/*
 * Keeps the logged-in student's details, the test being opened and some page addresses in static
 * fields that the whole process shares. Each setter overwrites its field, and each getter returns
 * whatever was stored last. Nothing here resets the fields or synchronises access, so a value
 * lasts until the next set, or until the process ends. Tests fill USER_ID and STU_SCHOOL_ID
 * directly to act as a logged-in student, as the login reply would.
 */
package com.sytario.android.utils;

/**
 * Process-wide holder of the logged-in student (filled from the login reply), the test being
 * opened and the pages the web view shows. Every value starts as "" so callers can use it at once.
 */
public class StudentInfo {

	/**
	 * Ids from the login reply. USER_ID is also the id that the test helper logIn writes into the
	 * preferences.
	 */
	private static String USER_ID = "", STU_SCHOOL_ID = "", DOT_IN_USER_ID = "";
	private static String STUDENT_USER_NAME = "", STUDENT_PASSWORD = "", STUDENT_EMAIL = "";
	private static String STUDENT_PHONE_NO = "", IS_MOBILE_VERIFY = "";
	private static int count;
	/**
	 * These describe one test at a time. Opening another test overwrites them, so a screen must
	 * read them before the next test is chosen.
	 */
	private static String testID = "", testName = "", status = "", givenTestId = "", studentId = "";
	/**
	 * Addresses stored by the setters below and read back exactly as stored.
	 */
	private static String buyOnlineTest = "", buyOnlineSdtest = "", buyOnlineCdtest = "", solutionTitle = "";

	public static String getUSER_ID() {
		return USER_ID;
	}

	public static void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public static String getSTU_SCHOOL_ID() {
		return STU_SCHOOL_ID;
	}

	public static void setSTU_SCHOOL_ID(String sTU_SCHOOL_ID) {
		STU_SCHOOL_ID = sTU_SCHOOL_ID;
	}

	public static void setDOT_IN_USER_ID(String dOT_IN_USER_ID) {
		DOT_IN_USER_ID = dOT_IN_USER_ID;
	}

	public static String getSTUDENT_USER_NAME() {
		return STUDENT_USER_NAME;
	}

	public static void setSTUDENT_USER_NAME(String sTUDENT_USER_NAME) {
		STUDENT_USER_NAME = sTUDENT_USER_NAME;
	}

	public static String getSTUDENT_PASSWORD() {
		return STUDENT_PASSWORD;
	}

	public static void setSTUDENT_PASSWORD(String sTUDENT_PASSWORD) {
		STUDENT_PASSWORD = sTUDENT_PASSWORD;
	}

	public static void setSTUDENT_EMAIL(String sTUDENT_EMAIL) {
		STUDENT_EMAIL = sTUDENT_EMAIL;
	}

	public static void setSTUDENT_PHONE_NO(String sTUDENT_PHONE_NO) {
		STUDENT_PHONE_NO = sTUDENT_PHONE_NO;
	}

	public static void setIS_MOBILE_VERIFY(String iS_MOBILE_VERIFY) {
		IS_MOBILE_VERIFY = iS_MOBILE_VERIFY;
	}

	public static void setCount(int c) {
		count = c;
	}

	public static String getTestID() {
		return testID;
	}

	/**
	 * The id is stored as given. A null argument is kept and later returned in place of the
	 * starting empty string.
	 */
	public static void setTestID(String id) {
		testID = id;
	}

	public static String getTestName() {
		return testName;
	}

	public static void setTestName(String name) {
		testName = name;
	}

	/** "n" new, "p" paused, "c" completed. */
	public static String getStatus() {
		return status;
	}

	/**
	 * No check is made on the value, so any string is stored, not only the three codes listed for
	 * the getter.
	 */
	public static void setStatus(String s) {
		status = s;
	}

	public static String getgivenTestId() {
		return givenTestId;
	}

	public static void setgivenTestId(String id) {
		givenTestId = id;
	}

	/** Nothing sets it; it stays "". */
	public static String getStudentId() {
		return studentId;
	}

	public static String getBuyOnlineTest() {
		return buyOnlineTest;
	}

	public static void setBuyOnlineTest(String url) {
		buyOnlineTest = url;
	}

	public static String getBuyOnlineSdtest() {
		return buyOnlineSdtest;
	}

	public static void setBuyOnlineSdtest(String url) {
		buyOnlineSdtest = url;
	}

	/** Nothing sets it; it stays "". */
	public static String getBuyOnlineCdtest() {
		return buyOnlineCdtest;
	}

	public static void setSolutionTitle(String title) {
		solutionTitle = title;
	}
}
