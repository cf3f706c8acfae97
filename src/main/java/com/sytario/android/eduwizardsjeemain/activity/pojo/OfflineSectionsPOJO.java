/*
 * Plain holder with a getter and setter per field and no logic, so marks stay text and every field
 * starts null until set.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

/**
 * A row of the sectionPerformance table: one section's marks in an offline test.
 */
public class OfflineSectionsPOJO {

	private String testId;
	private String givenTestId;
	private String sectionName;
	private String myMarks;
	/**
	 * Total, average and topper's marks sit beside myMarks as text and are never compared here.
	 * Compared as strings, "9" and "10" put "10" first.
	 */
	private String totalMarks;
	/**
	 * Spelled averagemarks, with a lower-case m, in the field and in getAveragemarks and
	 * setAveragemarks; callers must match that spelling.
	 */
	private String averagemarks;
	private String toppersMarks;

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

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getMyMarks() {
		return myMarks;
	}

	public void setMyMarks(String myMarks) {
		this.myMarks = myMarks;
	}

	public String getTotalMarks() {
		return totalMarks;
	}

	public void setTotalMarks(String totalMarks) {
		this.totalMarks = totalMarks;
	}

	public String getAveragemarks() {
		return averagemarks;
	}

	public void setAveragemarks(String averagemarks) {
		this.averagemarks = averagemarks;
	}

	public String getToppersMarks() {
		return toppersMarks;
	}

	public void setToppersMarks(String toppersMarks) {
		this.toppersMarks = toppersMarks;
	}
}
