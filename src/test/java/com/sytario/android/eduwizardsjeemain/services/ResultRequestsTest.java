/*
 * Runs each result request against the test back end and checks the figures it returns for one
 * stored sitting. figures calls a request's init with fixed test, user and school ids and the name
 * of Target's onFigures. It then waits until that method has parsed the reply into JSON. Request
 * lets the five init methods be passed as method references.
 */
package com.sytario.android.eduwizardsjeemain.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The result requests for sitting 9001 of test 101 (4 marks a question, 1 off for a wrong answer) by Asha Verma: Physics
 * right (Easy) and wrong (Medium), Chemistry right (Easy) and blank (Hard); Ravi Kumar's sitting 9002 is all right.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultRequestsTest {

	public static class Target {
		JsonElement figures;

		public void onFigures(RequestData requestDataObj) {
			// responseData is turned into text and parsed, so the asserts can walk it as JSON.
			figures = JsonParser.parseString(requestDataObj.responseData.toString());
		}
	}

	interface Request {
		void init(Context context, Object target, String testID, String userID, String schoolID, String responseMethod);
	}

	static JsonElement figures(Request request) throws Exception {
		Target target = new Target();
		request.init(RuntimeEnvironment.getApplication(), target, "9001", "1", "301", "onFigures");
		TestBackEnd.idleUntil(() -> target.figures != null);
		return target.figures;
	}

	@Test
	public void eachRequestGetsTheFiguresOfTheStoredResults() throws Exception {
		TestBackEnd.start();
		JsonElement chapters = figures(new GetResultChapterWiseMethod()::init);
		// 3 is one right answer (4) plus one wrong answer (−1); 8 is two questions at 4 marks
		// each.
		assertEquals("3", chapters.getAsJsonArray().get(0).getAsJsonObject().get("my_marks").getAsString());
		assertEquals("8", chapters.getAsJsonArray().get(0).getAsJsonObject().get("total_marks").getAsString());
		JsonElement levels = figures(new GetResultDifficultyLevelWiseMethod()::init);
		// The Medium question was answered wrong, costing 1 mark; the topper got the Hard one
		// right, for 4.
		assertEquals("-1", levels.getAsJsonObject().get("mymarksMedium").getAsString());
		assertEquals("4", levels.getAsJsonObject().get("toppersmarksHard").getAsString());
		JsonElement negative = figures(new GetResultNegativeMarkingWiseMethod()::init);
		assertEquals("1", negative.getAsJsonObject().get("negativeMedium").getAsString());
		assertEquals("Ravi Kumar", negative.getAsJsonObject().getAsJsonArray("toppers").get(0).getAsJsonObject().get("nTopperName").getAsString());
		JsonElement scheme = figures(new GetResultScoringSchemeMethod()::init);
		// 16 marks in all is 4 questions at 4 marks each.
		assertEquals("4 questions, 4 marks for a correct answer, -1 for a wrong answer, 0 for a question not attempted; 16 marks in all",
				scheme.getAsJsonObject().get("scoring_scheme").getAsString());
		JsonElement physics = figures(new GetResultSectionWiseMethod()::init).getAsJsonObject().getAsJsonArray("sections").get(0);
		assertEquals("3", physics.getAsJsonObject().get("my_marks").getAsString());
		// The Physics average is (3 + 8) / 2 = 5.5 over the two sittings, where 8 is both
		// questions right.
		assertEquals("5.5", physics.getAsJsonObject().get("avg_marks").getAsString());
		assertEquals("8", physics.getAsJsonObject().get("toppers_marks").getAsString());
	}
}
