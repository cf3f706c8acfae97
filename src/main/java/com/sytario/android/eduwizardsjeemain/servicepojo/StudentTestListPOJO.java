/*
 * Holds one test entry built through a chain of constructors: each longer one delegates to a
 * shorter one and then sets its own extra fields. Fields a constructor doesn't take stay null, or
 * 0 for viewId.
 */
package com.sytario.android.eduwizardsjeemain.servicepojo;

/**
 * One test of a package as the test-list service returns it. Blank instances pad a page of tiles.
 */
public class StudentTestListPOJO {

	private String testId;
	private String testName;
	private String givenTestId;
	private String userId;
	private String status;
	private String payment;
	private String sectionName;
	private int viewId;
	private String downloadImagePath;

	/**
	 * Base constructor that every other constructor passes through, so testId, testName,
	 * givenTestId, userId and status are set by all four.
	 */
	public StudentTestListPOJO(String testId, String testName, String givenTestId, String userId, String status) {
		this.testId = testId;
		this.testName = testName;
		this.givenTestId = givenTestId;
		this.userId = userId;
		this.status = status;
	}

	/**
	 * Adds only payment, so sectionName stays null and viewId stays 0 for entries built this way.
	 */
	public StudentTestListPOJO(String testId, String testName, String givenTestId, String userId, String status, String payment) {
		this(testId, testName, givenTestId, userId, status);
		this.payment = payment;
	}

	public StudentTestListPOJO(String testId, String testName, String givenTestId, String userId, String status, String sectionName, int viewId) {
		this(testId, testName, givenTestId, userId, status);
		this.sectionName = sectionName;
		this.viewId = viewId;
	}

	/**
	 * Sets the most fields: it goes through the seven-argument constructor for sectionName and
	 * viewId, then adds payment and downloadImagePath itself.
	 */
	public StudentTestListPOJO(String testId, String testName, String givenTestId, String userId, String status, String sectionName, int viewId,
			String payment, String downloadImagePath) {
		this(testId, testName, givenTestId, userId, status, sectionName, viewId);
		this.payment = payment;
		this.downloadImagePath = downloadImagePath;
	}

	public String getTestId() {
		return testId;
	}

	public String getTestName() {
		return testName;
	}

	public String getGivenTestId() {
		return givenTestId;
	}

	public String gettStatus() {
		return status;
	}

	public String getPayment() {
		return payment;
	}

	public String getSectionName() {
		return sectionName;
	}
}
