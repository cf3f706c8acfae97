/*
 * Holds one question's row as plain strings, with a getter and setter per column and no logic, so
 * nothing is parsed, checked or defaulted here. A new Contact has every field null until its
 * setters run. Callers fill it field by field and read it back the same way.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

/**
 * One row of the questions table (DatabaseHelper): a question of an offline test and the
 * student's answer to it.
 */
public class Contact {

	private String status;
	private String testId;
	/**
	 * Spelled chapter_Name, with its underscore, in the field and in getChapter_Name and
	 * setChapter_Name; callers must match that spelling.
	 */
	private String chapter_Name;
	private String sectionName;
	private String sectionId;
	private String quesId;
	/**
	 * Marks and negative marks are text, and callers parse them. A value such as "2.5" passes
	 * through unchanged, and a blank stays blank.
	 */
	private String quesMarks;
	private String quesNegativeMarks;
	/**
	 * The right option is held both as rightOptionNo and rightOptionId, and the chosen option in
	 * the two optionChoose fields. Nothing here keeps the two pairs in step.
	 */
	private String rightOptionNo;
	private String rightOptionId;
	private String optionChooseId;
	private String optionChooseSno;
	private String questionTime;
	private String levelName;
	/**
	 * marked and skipped are free text; this class sets and checks no values for them.
	 */
	private String marked;
	private String skipped;
	private String answerId;
	/**
	 * The three percentages are stored as given and are never computed or summed here, so nothing
	 * makes them add up to 100.
	 */
	private String attemptPercentage;
	private String correctPercentage;
	private String incorrectPercentage;

	/**
	 * Each getter returns the field itself, which is null when it was never set.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getChapter_Name() {
		return chapter_Name;
	}

	public void setChapter_Name(String chapter_Name) {
		this.chapter_Name = chapter_Name;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getQuesId() {
		return quesId;
	}

	public void setQuesId(String quesId) {
		this.quesId = quesId;
	}

	public String getQuesMarks() {
		return quesMarks;
	}

	public void setQuesMarks(String quesMarks) {
		this.quesMarks = quesMarks;
	}

	public String getQuesNegativeMarks() {
		return quesNegativeMarks;
	}

	public void setQuesNegativeMarks(String quesNegativeMarks) {
		this.quesNegativeMarks = quesNegativeMarks;
	}

	public String getRightOptionNo() {
		return rightOptionNo;
	}

	public void setRightOptionNo(String rightOptionNo) {
		this.rightOptionNo = rightOptionNo;
	}

	public String getRightOptionId() {
		return rightOptionId;
	}

	public void setRightOptionId(String rightOptionId) {
		this.rightOptionId = rightOptionId;
	}

	public String getOptionChooseId() {
		return optionChooseId;
	}

	public void setOptionChooseId(String optionChooseId) {
		this.optionChooseId = optionChooseId;
	}

	public String getOptionChooseSno() {
		return optionChooseSno;
	}

	public void setOptionChooseSno(String optionChooseSno) {
		this.optionChooseSno = optionChooseSno;
	}

	public String getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(String questionTime) {
		this.questionTime = questionTime;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getMarked() {
		return marked;
	}

	public void setMarked(String marked) {
		this.marked = marked;
	}

	public String getSkipped() {
		return skipped;
	}

	public void setSkipped(String skipped) {
		this.skipped = skipped;
	}

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getAttemptPercentage() {
		return attemptPercentage;
	}

	public void setAttemptPercentage(String attemptPercentage) {
		this.attemptPercentage = attemptPercentage;
	}

	public String getCorrectPercentage() {
		return correctPercentage;
	}

	public void setCorrectPercentage(String correctPercentage) {
		this.correctPercentage = correctPercentage;
	}

	public String getIncorrectPercentage() {
		return incorrectPercentage;
	}

	public void setIncorrectPercentage(String incorrectPercentage) {
		this.incorrectPercentage = incorrectPercentage;
	}
}
