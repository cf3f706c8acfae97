// Part of the back end's replacement (see BackEnd): the online result actions (overall summary, question-wise
// rows, the questions of a sitting with its answers), computed from the results and the tests.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A result in the data is one student's sitting of a test: given_test_id, test_id, stu_id, status
 * ("p" started, "c" submitted), submitted_On and answers [{question_id, option_choose (option ids,
 * "~"-joined for several; "" when not answered), question_time (seconds), marked}]. A question is
 * correct when option_choose is its rightOptionID; a right answer earns the test's
 * marks_per_question and a wrong one loses negative_marking per cent of it. The other students'
 * submitted sittings of the same test give the rank, percentile, toppers and percentages.
 */
public class ResultActions {

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("getResultOverallSummary", ResultActions::overallSummary);
		actions.put("getResultQuestionsWise", ResultActions::questionsWise);
		actions.put("getQuestionListFromGivenTestId", ResultActions::questionList);
	}

	/** The student's latest sitting of the test, or null. */
	static JsonObject result(Store data, String stuId, String testId) {
		JsonObject found = null;
		for (JsonObject result : data.all("results", "stu_id", stuId)) {
			if (Store.text(result, "test_id").equals(testId)) {
				found = result;
			}
		}
		return found;
	}

	/** 12 as "12", 12.5 as "12.5". */
	static String format(double value) {
		return value == Math.rint(value) ? "" + (long) value : "" + value;
	}

	private static Map<String, JsonObject> answers(JsonObject result) {
		Map<String, JsonObject> answers = new HashMap<>();
		for (JsonElement element : result.getAsJsonArray("answers")) {
			answers.put(Store.text(element.getAsJsonObject(), "question_id"), element.getAsJsonObject());
		}
		return answers;
	}

	private static List<JsonObject> questions(JsonObject test) {
		List<JsonObject> questions = new ArrayList<>();
		for (JsonElement section : test.getAsJsonArray("sections")) {
			for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions")) {
				questions.add(question.getAsJsonObject());
			}
		}
		return questions;
	}

	private static String choice(Map<String, JsonObject> answers, JsonObject question) {
		JsonObject answer = answers.get(Store.text(question, "question_id"));
		return answer == null ? "" : Store.text(answer, "option_choose");
	}

	private static double marks(JsonObject test, JsonObject result) {
		double perQuestion = Double.parseDouble(Store.text(test, "marks_per_question"));
		double penalty = perQuestion * Double.parseDouble(Store.text(test, "negative_marking")) / 100;
		Map<String, JsonObject> answers = answers(result);
		double marks = 0;
		for (JsonObject question : questions(test)) {
			String choice = choice(answers, question);
			if (choice.equals(Store.text(question, "rightOptionID"))) {
				marks += perQuestion;
			} else if (!choice.isEmpty()) {
				marks -= penalty;
			}
		}
		return marks;
	}

	private static List<JsonObject> submitted(Store data, String testId) {
		List<JsonObject> submitted = new ArrayList<>();
		for (JsonObject result : data.all("results", "test_id", testId)) {
			if ("c".equals(Store.text(result, "status"))) {
				submitted.add(result);
			}
		}
		return submitted;
	}

	private static JsonObject error() {
		JsonObject reply = new JsonObject();
		reply.addProperty("Error", "No result for this test.");
		return reply;
	}

	/**
	 * The sitting's counts and marks, its rank and percentile among the submitted sittings of the test
	 * (tot_students of them) and the five best of those as toppers [{TopperName, TopperScore}].
	 */
	static JsonElement overallSummary(JsonObject param, Store data) {
		JsonObject result = data.find("results", "given_test_id", Store.text(param, "Given_TestID"));
		if (result == null) {
			return error();
		}
		JsonObject test = TestActions.test(data, Store.text(result, "test_id"));
		Map<String, JsonObject> answers = answers(result);
		int total = 0, attempted = 0, correct = 0;
		for (JsonObject question : questions(test)) {
			String choice = choice(answers, question);
			total++;
			attempted += choice.isEmpty() ? 0 : 1;
			correct += choice.equals(Store.text(question, "rightOptionID")) ? 1 : 0;
		}
		double mine = marks(test, result);
		List<JsonObject> others = submitted(data, Store.text(test, "test_id"));
		final Map<JsonObject, Double> scores = new HashMap<>();
		int above = 0, below = 0;
		for (JsonObject other : others) {
			double score = marks(test, other);
			scores.put(other, score);
			above += score > mine ? 1 : 0;
			below += score < mine ? 1 : 0;
		}
		others.sort((a, b) -> Double.compare(scores.get(b), scores.get(a)));
		JsonArray toppers = new JsonArray();
		for (JsonObject other : others.subList(0, Math.min(5, others.size()))) {
			JsonObject student = ProfileActions.student(data, Store.text(other, "stu_id"));
			JsonObject topper = new JsonObject();
			topper.addProperty("TopperName", student == null ? "" : Store.text(student, "name"));
			topper.addProperty("TopperScore", format(scores.get(other)));
			toppers.add(topper);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("test_name", Store.text(test, "test_name"));
		reply.addProperty("number_of_question", "" + total);
		reply.addProperty("attempted", "" + attempted);
		reply.addProperty("not_attempted", "" + (total - attempted));
		reply.addProperty("correct", "" + correct);
		reply.addProperty("incorrect", "" + (attempted - correct));
		reply.addProperty("my_marks", format(mine));
		reply.addProperty("max_marks", format(total * Double.parseDouble(Store.text(test, "marks_per_question"))));
		reply.addProperty("overall_rank", "" + (above + 1));
		reply.addProperty("overall_percentile", others.isEmpty() ? "0" : String.format(Locale.US, "%.2f", below * 100.0 / others.size()));
		reply.addProperty("tot_students", "" + others.size());
		reply.addProperty("submitted_On", Store.text(result, "submitted_On"));
		reply.add("toppers", toppers);
		return reply;
	}

	/**
	 * Per question, in test order: the sitting's answer and time, and the share of the submitted
	 * sittings of the test that answered it, rightly and wrongly (per cent).
	 */
	static JsonElement questionsWise(JsonObject param, Store data) {
		JsonObject result = data.find("results", "given_test_id", Store.text(param, "Given_TestID"));
		if (result == null) {
			return error();
		}
		JsonObject test = TestActions.test(data, Store.text(result, "test_id"));
		Map<String, JsonObject> answers = answers(result);
		List<Map<String, JsonObject>> all = new ArrayList<>();
		for (JsonObject other : submitted(data, Store.text(test, "test_id"))) {
			all.add(answers(other));
		}
		JsonArray reply = new JsonArray();
		for (JsonObject question : questions(test)) {
			String id = Store.text(question, "question_id");
			int attempted = 0, correct = 0;
			for (Map<String, JsonObject> other : all) {
				String choice = choice(other, question);
				attempted += choice.isEmpty() ? 0 : 1;
				correct += choice.equals(Store.text(question, "rightOptionID")) ? 1 : 0;
			}
			JsonObject answer = answers.get(id);
			JsonObject row = new JsonObject();
			row.addProperty("QUESTION_ID", id);
			row.addProperty("MY_ANS_ID", answer == null ? "" : Store.text(answer, "option_choose"));
			row.addProperty("TIME_TAKEN", answer == null ? "0" : Store.text(answer, "question_time"));
			row.addProperty("attempt_percentage", percent(attempted, all.size()));
			row.addProperty("correct_percentage", percent(correct, all.size()));
			row.addProperty("incorrect_percentage", percent(attempted - correct, all.size()));
			reply.add(row);
		}
		return reply;
	}

	private static String percent(int count, int of) {
		return of == 0 ? "0" : format(Math.round(count * 10000.0 / of) / 100.0);
	}

	/** The test's questions (as getQuestionListFromTestId) with this sitting's answers, times and marks. */
	static JsonElement questionList(JsonObject param, Store data) {
		JsonObject result = data.find("results", "given_test_id", Store.text(param, "Given_TestID"));
		if (result == null) {
			return error();
		}
		return TestActions.questionList(TestActions.test(data, Store.text(result, "test_id")), answers(result));
	}
}
