/*
 * Holds one result summary in static fields, so the whole process shares a single copy. Whoever
 * sets a value changes it for every reader. Loading another result overwrites only the values it
 * sets and leaves the rest from the result before. Nothing here parses, checks or clears a value.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The overall summary of the online result last loaded (NativeServiceCall fills it, the online result screen
 * reads it). Toppers are maps with keys NAME and SCORE.
 */
public class OverAllResultPOJO {

	/**
	 * Text fields start as empty strings rather than null, so a screen that reads before any load
	 * shows blanks. Counts, score, rank and percentile stay as the text given, e.g. "180" rather
	 * than the number 180.
	 */
	private static String testName = "";
	private static String numberOfQuestion = "";
	private static String attempted = "";
	private static String notAttempted = "";
	private static String correct = "";
	private static String incorrect = "";
	private static String score = "";
	private static String maxMark = "";
	private static String myRank = "";
	private static String overAllPercentile = "";
	private static String creationDate = "";
	/**
	 * Starts as an empty list and becomes null only if a caller passes null to setToppers.
	 */
	private static ArrayList<HashMap<String, String>> toppers = new ArrayList<HashMap<String, String>>();

	public static String getTestName() {
		return testName;
	}

	public static void setTestName(String testName) {
		OverAllResultPOJO.testName = testName;
	}

	public static String getNumberOfQuestion() {
		return numberOfQuestion;
	}

	public static void setNumberOfQuestion(String numberOfQuestion) {
		OverAllResultPOJO.numberOfQuestion = numberOfQuestion;
	}

	public static String getAttempted() {
		return attempted;
	}

	public static void setAttempted(String attempted) {
		OverAllResultPOJO.attempted = attempted;
	}

	public static String getNotAttempted() {
		return notAttempted;
	}

	public static void setNotAttempted(String notAttempted) {
		OverAllResultPOJO.notAttempted = notAttempted;
	}

	public static String getCorrect() {
		return correct;
	}

	public static void setCorrect(String correct) {
		OverAllResultPOJO.correct = correct;
	}

	public static String getIncorrect() {
		return incorrect;
	}

	public static void setIncorrect(String incorrect) {
		OverAllResultPOJO.incorrect = incorrect;
	}

	public static String getScore() {
		return score;
	}

	public static void setScore(String score) {
		OverAllResultPOJO.score = score;
	}

	public static String getMaxMark() {
		return maxMark;
	}

	public static void setMaxMark(String maxMark) {
		OverAllResultPOJO.maxMark = maxMark;
	}

	public static String getMyRank() {
		return myRank;
	}

	public static void setMyRank(String myRank) {
		OverAllResultPOJO.myRank = myRank;
	}

	public static String getOverAllPercentile() {
		return overAllPercentile;
	}

	public static void setOverAllPercentile(String overAllPercentile) {
		OverAllResultPOJO.overAllPercentile = overAllPercentile;
	}

	public static String getCreationDate() {
		return creationDate;
	}

	public static void setCreationDate(String creationDate) {
		OverAllResultPOJO.creationDate = creationDate;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to it or clears it changes what every
	 * later reader sees.
	 */
	public static ArrayList<HashMap<String, String>> getToppers() {
		return toppers;
	}

	/**
	 * Stores the caller's list by reference without copying it, so later edits to that list show
	 * through getToppers.
	 */
	public static void setToppers(ArrayList<HashMap<String, String>> toppers) {
		OverAllResultPOJO.toppers = toppers;
	}
}
