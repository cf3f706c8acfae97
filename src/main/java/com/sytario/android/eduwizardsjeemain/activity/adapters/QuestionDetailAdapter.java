/*
 * Backs a grid with the array of QuestionGridviewPOJO cells it is given, holding the same objects
 * rather than copies. getView reads each cell's number, red flag and status afresh on every call,
 * so edits made to those objects appear on the next refresh. The array's length fixes the number
 * of cells for the adapter's lifetime.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionGridviewPOJO;

/**
 * The question palette: one numbered cell per question. The screens change the cells' status and
 * call notifyDataSetChanged. A cell's look follows its status: 0 answered, 1 marked for review,
 * 2 visited but not answered, 3 not visited; a red cell is the one being shown.
 */
public class QuestionDetailAdapter extends BaseAdapter {

	Context mContext;
	QuestionGridviewPOJO[] mQuestions;

	public QuestionDetailAdapter(Context context, QuestionGridviewPOJO[] questions) {
		mContext = context;
		mQuestions = questions;
	}

	@Override
	public int getCount() {
		return mQuestions.length;
	}

	@Override
	public Object getItem(int position) {
		return mQuestions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.question_detail_adapter_item, parent, false);
		}
		TextView cell = (TextView) v.findViewById(R.id.quesGridviewItem);
		QuestionGridviewPOJO question = mQuestions[position];
		// quesNo is 0-based, the palette counts from 1.
		cell.setText(String.valueOf(question.getQuesNo() + 1));
		// Text colour and background are set on every call because views are recycled. A cell
		// reused from a red or answered position would otherwise keep that look.
		cell.setTextColor(Color.BLACK);
		// The red check runs first, so the question on screen is red whatever its status. Any
		// status other than 0, 1 or 2 falls to white_small. For example, a cell with quesNo 4 and
		// status 2 shows "5" on the colour parsed from "#FF8000".
		if (question.getIsRed()) {
			cell.setBackgroundResource(R.drawable.red_small);
		} else if (question.getStatus() == 0) {
			cell.setBackgroundColor(Color.parseColor("#33CC33"));
		} else if (question.getStatus() == 1) {
			cell.setBackgroundResource(R.drawable.grea_small);
		} else if (question.getStatus() == 2) {
			cell.setBackgroundColor(Color.parseColor("#FF8000"));
		} else {
			cell.setBackgroundResource(R.drawable.white_small);
		}
		return v;
	}
}
