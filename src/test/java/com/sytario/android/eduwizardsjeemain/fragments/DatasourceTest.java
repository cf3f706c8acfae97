/*
 * Checks that the bookmark data source lists bookmarks in insertion order, in pages, and fits
 * image sizes to the list width. Seven bookmarks are stored through DatabaseHandler, then read
 * through Datasource.getInstance. A second getInstance after a delete must reflect the database
 * again.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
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
		Context context = RuntimeEnvironment.getApplication();
		DatabaseHandler db = new DatabaseHandler(context);
		db.open();
		for (int i = 0; i < 7; i++) {
			QuestionDetailPOJO q = new QuestionDetailPOJO();
			q.setBookmark_id("B" + i);
			q.setQuestionId("q" + i);
			q.setQues_type("image");
			q.setImg_width("2000");
			q.setImg_height("500");
			db.insertBookmarkDetail(q);
		}

		// 1000 is the width images are fitted to: 2000 × 500 scales by 1000/2000 to 1000 × 250,
		// keeping the aspect ratio.
		Datasource datasource = Datasource.getInstance(context, 1000);
		assertEquals(7, datasource.getSize());
		assertEquals("[q0, q1, q2, q3, q4, q5, q6]", datasource.getData().toString());
		assertEquals(5, datasource.getData(0, 5).size());
		// The arguments are offset and count, so offset 5 with 5 asked returns the 2 that remain.
		List<QuestionDetailPOJO> next = datasource.getData(5, 5);
		assertEquals(2, next.size());
		assertEquals("q5", next.get(0).getQuestionId());
		// An image wider than the list is scaled down to the list's width.
		assertEquals("1000", next.get(0).getImg_width());
		assertEquals("250", next.get(0).getImg_height());

		// The list rebuilt after a delete no longer shows the deleted bookmark.
		db.deleteBookmarkDetail("q0");
		db.close();
		// getInstance is called again here, and the test needs it to read the database afresh.
		assertEquals("[q1, q2, q3, q4, q5, q6]", Datasource.getInstance(context, 1000).getData().toString());
	}
}
