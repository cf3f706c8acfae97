// Part of the back end's replacement (see BackEnd): the answers of a test taken offline become a sitting
// (SyncResultWithoutGivenTestIdActivity), and a sitting's result is given section by section.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SyncActions {

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("syncResultWithoutGivenTestId", SyncActions::sync);
		actions.put("getResultSectionWise", SyncActions::sectionWise);
	}

	/**
	 * "result" holds the answers as the app saves them (offline_result.xdata: {sections: [{section_id,
	 * questions: [{question_id, option_choose, question_time, marked, ...}]}]}, single-quoted); they
	 * become a submitted sitting of the student (User_Id, either of the student's ids) for Test_id,
	 * whose new given_test_id is the reply.
	 */
	static JsonElement sync(JsonObject param, Store data) {
		JsonObject test = TestActions.test(data, Store.text(param, "Test_id"));
		JsonObject student = ProfileActions.student(data, Store.text(param, "User_Id"));
		JsonArray answers = new JsonArray();
		for (JsonElement section : JsonParser.parseString(Store.text(param, "result")).getAsJsonObject().getAsJsonArray("sections")) {
			for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions")) {
				JsonObject uploaded = question.getAsJsonObject();
				JsonObject answer = new JsonObject();
				for (String field : new String[] { "question_id", "option_choose", "question_time", "marked" }) {
					answer.addProperty(field, Store.text(uploaded, field));
				}
				answers.add(answer);
			}
		}
		int last = 0;
		for (JsonElement result : data.list("results")) {
			last = Math.max(last, Integer.parseInt(Store.text(result.getAsJsonObject(), "given_test_id")));
		}
		JsonObject result = new JsonObject();
		result.addProperty("given_test_id", "" + (last + 1));
		result.addProperty("test_id", Store.text(test, "test_id"));
		result.addProperty("stu_id", student == null ? Store.text(param, "User_Id") : Store.text(student, "stu_id"));
		result.addProperty("status", "c");
		result.addProperty("submitted_On", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		result.add("answers", answers);
		data.list("results").add(result);
		JsonObject reply = new JsonObject();
		reply.addProperty("given_test_id", "" + (last + 1));
		return reply;
	}

	/**
	 * {sections: [{section_id, section_name, my_marks, total_marks, avg_marks, toppers_marks}], toppers:
	 * [{TopperName, Section1.. one per section}]}: the sitting's marks in each section of its test, beside
	 * the average and the best of the test's submitted sittings, and the five best of those sittings.
	 */
	static JsonElement sectionWise(JsonObject param, Store data) {
		JsonObject result = data.find("results", "given_test_id", Store.text(param, "Given_TestID"));
		if (result == null) {
			JsonObject reply = new JsonObject();
			reply.addProperty("Error", "No result for this test.");
			return reply;
		}
		JsonObject test = TestActions.test(data, Store.text(result, "test_id"));
		JsonArray sections = test.getAsJsonArray("sections");
		List<JsonObject> others = new ArrayList<>();
		for (JsonObject other : data.all("results", "test_id", Store.text(test, "test_id"))) {
			if ("c".equals(Store.text(other, "status"))) {
				others.add(other);
			}
		}
		others.sort((a, b) -> Double.compare(total(test, b), total(test, a)));
		JsonArray sectionRows = new JsonArray();
		for (int s = 0; s < sections.size(); s++) {
			JsonObject section = sections.get(s).getAsJsonObject();
			double sum = 0, best = others.isEmpty() ? 0 : Double.NEGATIVE_INFINITY;
			for (JsonObject other : others) {
				double marks = marks(test, section, other);
				sum += marks;
				best = Math.max(best, marks);
			}
			JsonObject row = new JsonObject();
			row.addProperty("section_id", Store.text(section, "section_id"));
			row.addProperty("section_name", Store.text(section, "section_name"));
			row.addProperty("my_marks", ResultActions.format(marks(test, section, result)));
			row.addProperty("total_marks", ResultActions.format(section.getAsJsonArray("questions").size()
					* Double.parseDouble(Store.text(test, "marks_per_question"))));
			row.addProperty("avg_marks", others.isEmpty() ? "0" : String.format(Locale.US, "%.2f", sum / others.size()));
			row.addProperty("toppers_marks", ResultActions.format(best));
			sectionRows.add(row);
		}
		JsonArray toppers = new JsonArray();
		for (JsonObject other : others.subList(0, Math.min(5, others.size()))) {
			JsonObject student = ProfileActions.student(data, Store.text(other, "stu_id"));
			JsonObject topper = new JsonObject();
			topper.addProperty("TopperName", student == null ? "" : Store.text(student, "name"));
			for (int s = 0; s < sections.size(); s++) {
				topper.addProperty("Section" + (s + 1), ResultActions.format(marks(test, sections.get(s).getAsJsonObject(), other)));
			}
			toppers.add(topper);
		}
		JsonObject reply = new JsonObject();
		reply.add("sections", sectionRows);
		reply.add("toppers", toppers);
		return reply;
	}

	private static double total(JsonObject test, JsonObject result) {
		double total = 0;
		for (JsonElement section : test.getAsJsonArray("sections")) {
			total += marks(test, section.getAsJsonObject(), result);
		}
		return total;
	}

	/** A right answer earns marks_per_question, a wrong one loses negative_marking per cent of it. */
	private static double marks(JsonObject test, JsonObject section, JsonObject result) {
		double perQuestion = Double.parseDouble(Store.text(test, "marks_per_question"));
		double penalty = perQuestion * Double.parseDouble(Store.text(test, "negative_marking")) / 100;
		double marks = 0;
		for (JsonElement element : section.getAsJsonArray("questions")) {
			JsonObject question = element.getAsJsonObject();
			String choice = "";
			for (JsonElement answer : result.getAsJsonArray("answers")) {
				if (Store.text(answer.getAsJsonObject(), "question_id").equals(Store.text(question, "question_id"))) {
					choice = Store.text(answer.getAsJsonObject(), "option_choose");
				}
			}
			if (choice.equals(Store.text(question, "rightOptionID"))) {
				marks += perQuestion;
			} else if (!choice.isEmpty()) {
				marks -= penalty;
			}
		}
		return marks;
	}
}
