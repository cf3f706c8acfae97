/*
 * Builds palette cells from the size of the question-wise result only; the contents of its rows
 * are never read here.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;

import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionGridviewPOJO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The question palette of an online result: one numbered cell per row of the question-wise
 * result, all shown as not visited. The screen itself marks the chosen cell red.
 */
public class QuestionWiseAdapter extends QuestionDetailAdapter {

	public QuestionWiseAdapter(Context context,
			ArrayList<HashMap<String, String>> questionWiseResult) {
		super(context, cells(questionWiseResult.size()));
	}

	/**
	 * Numbers the cells 0 to count-1 with status 3. Three rows give cells labelled 1, 2 and 3 on
	 * white_small, and a count of 0 gives an empty palette.
	 */
	private static QuestionGridviewPOJO[] cells(int count) {
		QuestionGridviewPOJO[] cells = new QuestionGridviewPOJO[count];
		for (int i = 0; i < count; i++) {
			cells[i] = new QuestionGridviewPOJO();
			cells[i].setQuesNo(i);
			cells[i].setStatus(3);
		}
		return cells;
	}
}
