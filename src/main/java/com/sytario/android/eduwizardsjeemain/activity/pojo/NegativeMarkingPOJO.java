/*
 * One plain holder per row: every value is a string with no parsing, so a figure reaches the
 * caller as text exactly as it was set.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

/**
 * A row of the negativeMarking table: the marks lost per difficulty level in an offline test.
 */
public class NegativeMarkingPOJO {

	private String testId;
	private String givenTestId;
	private String negativeEasy;
	private String negativeMedium;
	private String negativeHard;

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

	public String getNegativeEasy() {
		return negativeEasy;
	}

	public void setNegativeEasy(String negativeEasy) {
		this.negativeEasy = negativeEasy;
	}

	public String getNegativeMedium() {
		return negativeMedium;
	}

	public void setNegativeMedium(String negativeMedium) {
		this.negativeMedium = negativeMedium;
	}

	/**
	 * The hard-level accessors are spelled getnegativeHard and setnegativeHard, with a lower-case
	 * n, unlike the easy and medium ones; callers must match that spelling.
	 */
	public String getnegativeHard() {
		return negativeHard;
	}

	public void setnegativeHard(String negativeHard) {
		this.negativeHard = negativeHard;
	}
}
