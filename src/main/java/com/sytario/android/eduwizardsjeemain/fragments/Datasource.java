/*
 * Reads every bookmark row once, inside getInstance, into two lists kept in step: the question
 * ids, and QuestionDetailPOJO objects with a subset of their fields filled. The other methods only
 * read those lists, so a change to the table shows only in a new instance. Pages are cut from the
 * object list.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarked questions, read from the bookmark table in the order they were bookmarked. The
 * bookmark list shows them a page at a time through getData(offset, count).
 */
public class Datasource {

	private List<String> quesIds = new ArrayList<String>();
	private List<QuestionDetailPOJO> bookmarks = new ArrayList<QuestionDetailPOJO>();

	/**
	 * Every call reads the table again, so a list rebuilt after a delete shows what is left.
	 * width is the width of the list: wider question images are scaled down to it.
	 */
	public static Datasource getInstance(Context context, int width) {
		Datasource datasource = new Datasource();
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Reads all columns with no filter. Each column named below must exist, since
		// getColumnIndex gives -1 for an unknown name and getString then fails.
		Cursor c = db.query(helper.getTableBookmark(), null, null, null, null,
				null, "rowid");
		while (c.moveToNext()) {
			QuestionDetailPOJO q = new QuestionDetailPOJO();
			q.setQuestionId(c.getString(c.getColumnIndex("question_id")));
			q.setQues_type(c.getString(c.getColumnIndex("ques_type")));
			q.setQues_name(c.getString(c.getColumnIndex("ques_name")));
			q.setSubject(c.getString(c.getColumnIndex("subject_name")));
			q.setQues_number(c.getString(c.getColumnIndex("question_number")));
			q.setAnswer_explaination_img_width(c.getString(c.getColumnIndex("ans_exp_img_width")));
			q.setTest_id(c.getString(c.getColumnIndex("test_id")));
			q.setBookmark_date(c.getString(c.getColumnIndex("bookmark_date")));

			String w = c.getString(c.getColumnIndex("ques_img_width"));
			String h = c.getString(c.getColumnIndex("ques_img_height"));
			// For example 2000x500 in a list 1000 wide becomes 1000x250.
			if (w != null && h != null && w.matches("\\d+") && h.matches("\\d+")
					&& Integer.parseInt(w) > width) {
				// Height is scaled first, while w still holds the stored width. Integer division
				// rounds down, e.g. 333 * 1000 / 1999 gives 166.
				h = String.valueOf(Integer.parseInt(h) * width / Integer.parseInt(w));
				w = String.valueOf(width);
			}
			q.setImg_width(w);
			q.setImg_height(h);

			datasource.quesIds.add(q.getQuestionId());
			datasource.bookmarks.add(q);
		}
		// Cursor and helper are closed before returning; the objects hold only strings taken from
		// the cursor.
		c.close();
		helper.close();
		return datasource;
	}

	/**
	 * The question ids of the bookmarks, in the same order as getDataPOJO.
	 */
	public List<String> getData() {
		return quesIds;
	}

	public List<QuestionDetailPOJO> getDataPOJO() {
		return bookmarks;
	}

	/**
	 * Up to count bookmarks from offset on, in a new list: the list adapter adds the next pages
	 * to the list it was given.
	 */
	public List<QuestionDetailPOJO> getData(int offset, int count) {
		// Both ends are clamped to the size, so an offset past the end gives an empty list instead
		// of an exception. For example, size 25, offset 20 and count 10 give entries 20 to 24.
		int start = Math.min(offset, bookmarks.size());
		int end = Math.min(offset + count, bookmarks.size());
		return new ArrayList<QuestionDetailPOJO>(bookmarks.subList(start, end));
	}

	public int getSize() {
		return bookmarks.size();
	}
}
