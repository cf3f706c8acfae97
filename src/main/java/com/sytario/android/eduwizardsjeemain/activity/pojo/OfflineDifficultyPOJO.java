/*
 * Holds a row as fourteen strings: the two test ids, then marks in four groups (the student's, the
 * total, the average and the topper's), each split into easy, medium and hard. Nothing is computed
 * or parsed here, so comparing marks means parsing them first. Compared as text, "10" sorts before
 * "9".
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

/**
 * A row of the difficulty table: an offline test's marks per difficulty level.
 */
public class OfflineDifficultyPOJO {

	private String testId;
	/**
	 * givenTestId is held beside testId; this class does not relate the two.
	 */
	private String givenTestId;
	private String myMarksEasy;
	private String myMarksMedium;
	private String myMarksHard;
	private String totalMarksEasy;
	private String totalMarksMedium;
	private String totalMarksHard;
	/**
	 * Averages arrive as text already worked out; nothing here divides or rounds them.
	 */
	private String avgMarksEasy;
	private String avgMarksMedium;
	private String avgMarksHard;
	private String toppersMarksEasy;
	private String toppersMarksMedium;
	/**
	 * Topper's marks are stored per level like the other groups, with no check that they are at
	 * least the student's own.
	 */
	private String toppersMarksHard;

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getGivenTestId() {
		return givenTestId;
	}

	public void setGivenTestId(String givenTestId) {
		this.givenTestId = givenTestId;
	}

	/**
	 * Only the easy-level student accessors begin in lower case, getmyMarksEasy and
	 * setmyMarksEasy; every other level and group is upper-cased, so callers must use these exact
	 * spellings.
	 */
	public String getmyMarksEasy() {
		return myMarksEasy;
	}

	public void setmyMarksEasy(String myMarksEasy) {
		this.myMarksEasy = myMarksEasy;
	}

	public String getMyMarksMedium() {
		return myMarksMedium;
	}

	public void setMyMarksMedium(String myMarksMedium) {
		this.myMarksMedium = myMarksMedium;
	}

	public String getMyMarksHard() {
		return myMarksHard;
	}

	public void setMyMarksHard(String myMarksHard) {
		this.myMarksHard = myMarksHard;
	}

	public String getTotalMarksEasy() {
		return totalMarksEasy;
	}

	public void setTotalMarksEasy(String totalMarksEasy) {
		this.totalMarksEasy = totalMarksEasy;
	}

	public String getTotalMarksMedium() {
		return totalMarksMedium;
	}

	public void setTotalMarksMedium(String totalMarksMedium) {
		this.totalMarksMedium = totalMarksMedium;
	}

	public String getTotalMarksHard() {
		return totalMarksHard;
	}

	public void setTotalMarksHard(String totalMarksHard) {
		this.totalMarksHard = totalMarksHard;
	}

	public String getAvgMarksEasy() {
		return avgMarksEasy;
	}

	public void setAvgMarksEasy(String avgMarksEasy) {
		this.avgMarksEasy = avgMarksEasy;
	}

	public String getAvgMarksMedium() {
		return avgMarksMedium;
	}

	public void setAvgMarksMedium(String avgMarksMedium) {
		this.avgMarksMedium = avgMarksMedium;
	}

	public String getAvgMarksHard() {
		return avgMarksHard;
	}

	public void setAvgMarksHard(String avgMarksHard) {
		this.avgMarksHard = avgMarksHard;
	}

	public String getToppersMarksEasy() {
		return toppersMarksEasy;
	}

	public void setToppersMarksEasy(String toppersMarksEasy) {
		this.toppersMarksEasy = toppersMarksEasy;
	}

	public String getToppersMarksMedium() {
		return toppersMarksMedium;
	}

	public void setToppersMarksMedium(String toppersMarksMedium) {
		this.toppersMarksMedium = toppersMarksMedium;
	}

	public String getToppersMarksHard() {
		return toppersMarksHard;
	}

	public void setToppersMarksHard(String toppersMarksHard) {
		this.toppersMarksHard = toppersMarksHard;
	}
}
