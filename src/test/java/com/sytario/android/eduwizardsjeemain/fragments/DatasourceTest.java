package com.sytario.android.eduwizardsjeemain.fragments;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatasourceTest {

	@Test
	public void bookmarksComeInPagesOfFiveInTheOrderTheyWereAdded() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < 7; i++) {
			ContentValues row = new ContentValues();
			row.put("bookmark_id", "B" + i);
			row.put("question_id", "q" + i);
			row.put("ques_type", "image");
			row.put("ques_img_width", "2000");
			row.put("ques_img_height", "500");
			db.insert(helper.getTableBookmark(), null, row);
		}
		helper.close();

		Datasource datasource = Datasource.getInstance(RuntimeEnvironment.getApplication(), 1000);
		assertEquals(7, datasource.getSize());
		assertEquals("[q0, q1, q2, q3, q4, q5, q6]", datasource.getData().toString());
		assertEquals(5, datasource.getData(0, 5).size());
		List<QuestionDetailPOJO> next = datasource.getData(5, 5);
		assertEquals(2, next.size());
		assertEquals("q5", next.get(0).getQuestionId());
		// An image wider than the list is scaled down to the list's width.
		assertEquals("1000", next.get(0).getImg_width());
		assertEquals("250", next.get(0).getImg_height());
	}
}
