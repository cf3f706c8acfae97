/*
 * One static list serves the whole process. It starts empty, the setter replaces it by reference,
 * and the getter returns that same list, so any caller's edits reach every reader.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The per-question rows of the online result last loaded, as maps with keys QUESTION_ID,
 * MY_ANS_ID and TIME_TAKEN.
 */
public class QuestionWiseResultPOJO {

	private static ArrayList<HashMap<String, String>> questionWiseResultList = new ArrayList<HashMap<String, String>>();

	public static ArrayList<HashMap<String, String>> getQuestionWiseResultList() {
		return questionWiseResultList;
	}

	public static void setQuestionWiseResultList(ArrayList<HashMap<String, String>> questionWiseResultList) {
		QuestionWiseResultPOJO.questionWiseResultList = questionWiseResultList;
	}
}
