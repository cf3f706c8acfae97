/*
 * Stores the questions of one result in a static map keyed by id, plus one static selected entry,
 * so there is a single copy per process. Callers must call getQuestion(id) before the no-argument
 * getters, because those read only the last selection, whichever caller made it.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The questions of the online result last loaded, by question id. getQuestion(id) selects one;
 * the other getters then read the selected question. Question and explanation arrays hold
 * [0] text, [1] image url, [2] height, [3] width. Options are maps with keys OptionId, text,
 * image, imgWidth and imgHeight.
 */
public class QuestionListFromGivenTestPOJO {

	/**
	 * Never cleared here: an id reused by a later result replaces its entry, and other ids remain.
	 */
	private static HashMap<String, QuestionListFromGivenTestPOJO> questions = new HashMap<String, QuestionListFromGivenTestPOJO>();
	/**
	 * Starts as an empty question, so before any selection the getters return four empty strings,
	 * an empty list and empty ids, not null.
	 */
	private static QuestionListFromGivenTestPOJO selected = new QuestionListFromGivenTestPOJO();

	private String[] question = { "", "", "", "" };
	private String[] answerExplainData = { "", "", "", "" };
	private ArrayList<HashMap<String, String>> optionsData = new ArrayList<HashMap<String, String>>();
	private String rightOptionID = "";
	private String rightOptionNo = "";

	public static void setQuestion(String questionId, String[] question, String[] answerExplainData,
			ArrayList<HashMap<String, String>> optionsData, String rightOptionID, String rightOptionNo) {
		// The arrays and list passed in are kept by reference, not copied.
		QuestionListFromGivenTestPOJO q = new QuestionListFromGivenTestPOJO();
		q.question = question;
		q.answerExplainData = answerExplainData;
		q.optionsData = optionsData;
		q.rightOptionID = rightOptionID;
		q.rightOptionNo = rightOptionNo;
		questions.put(questionId, q);
	}

	/**
	 * Selects the question; an unknown id selects an empty one.
	 */
	public static QuestionListFromGivenTestPOJO getQuestion(String questionId) {
		// An unknown id selects a new blank object, which is not stored in the map.
		selected = questions.containsKey(questionId) ? questions.get(questionId) : new QuestionListFromGivenTestPOJO();
		return selected;
	}

	public static String[] getQuestion() {
		return selected.question;
	}

	public static String[] getAnswerExplainData() {
		return selected.answerExplainData;
	}

	public static ArrayList<HashMap<String, String>> getOptionsData() {
		return selected.optionsData;
	}

	public static String getRightOptionID() {
		return selected.rightOptionID;
	}

	public static String getRightOptionNo() {
		return selected.rightOptionNo;
	}
}
