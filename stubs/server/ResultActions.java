// Part of the back end's replacement (see BackEnd): the result actions (a test's result and its figures, the sync of a
// test taken offline), computed from every student's stored results of that test.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A result (list "results") is one sitting of a test by a student: {given_test_id, test_id, stu_id, status ("p" started,
 * "c" submitted), submitted_On, answers: [{question_id, option_choose (option ids, "~" between several; "" for none),
 * question_time, marked}]}; a submitted or synced test adds one. The test (tests[], with sections[] of questions[] as
 * the app reads them) gives each question's right option ("rightOptionID"), its "level_name" and "chapter_name", and
 * the marks: the test's "marks_per_question", of which a wrong answer loses "negative_marking" per cent. An answer
 * equal to the right option (letter case aside, as on the device) scores the marks, another one loses the negative
 * marks, none scores 0. The figures (rank, percentile, toppers, averages, percentages) compare the asking sitting
 * with every submitted sitting of the test.
 *
 * The result actions take Given_TestID (the result's id) and answer an error for an unknown one.
 */
public class ResultActions {

	private static final String[] LEVELS = { "Easy", "Medium", "Hard" };

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("syncResultWithoutGivenTestId", ResultActions::sync);
		actions.put("getResultOverallSummary", (param, data) -> overall(new Figures(param, data)));
		actions.put("getResultQuestionsWise", (param, data) -> questionsWise(new Figures(param, data)));
		actions.put("getResultSectionWise", (param, data) -> sectionWise(new Figures(param, data)));
		actions.put("getResultChapterWise", (param, data) -> chapterWise(new Figures(param, data)));
		actions.put("getResultDifficultyLevelWise", (param, data) -> levelWise(new Figures(param, data)));
		actions.put("getResultNegativeMarkingWise", (param, data) -> negativeWise(new Figures(param, data)));
		actions.put("getResultScoringScheme", (param, data) -> scoringScheme(new Figures(param, data)));
		actions.put("GetResultUrl", ResultActions::resultUrl);
	}

	/**
	 * Stores the answers of a test taken offline ("result": the text of offline_result.xdata, {sections:[{section_id,
	 * questions:[{question_id, option_choose, question_time, ...}]}]}) as a new result of student User_Id (his id or
	 * his ".in" id) for Test_id, and answers its {given_test_id}.
	 */
	static JsonElement sync(JsonObject param, Store data) {
		JsonObject student = ProfileActions.student(data, Store.text(param, "User_Id"));
		String testId = Store.text(param, "Test_id");
		if (student == null || data.find("tests", "test_id", testId) == null) {
			throw new IllegalArgumentException("no student " + Store.text(param, "User_Id") + " or test " + testId);
		}
		JsonArray answers = new JsonArray();
		for (JsonElement section : JsonParser.parseString(Store.text(param, "result")).getAsJsonObject().getAsJsonArray("sections")) {
			for (JsonElement element : section.getAsJsonObject().getAsJsonArray("questions")) {
				JsonObject answer = new JsonObject();
				for (String field : new String[] { "question_id", "option_choose", "question_time", "marked" }) {
					answer.addProperty(field, Store.text(element.getAsJsonObject(), field));
				}
				answers.add(answer);
			}
		}
		long id = 1;
		for (JsonElement element : data.list("results")) {
			try {
				id = Math.max(id, Long.parseLong(Store.text(element.getAsJsonObject(), "given_test_id")) + 1);
			} catch (NumberFormatException e) {
				// ids of another form don't take part in the numbering
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("given_test_id", "" + id);
		result.addProperty("test_id", testId);
		result.addProperty("stu_id", Store.text(student, "stu_id"));
		result.addProperty("status", "c");
		result.addProperty("submitted_On", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		result.add("answers", answers);
		data.list("results").add(result);
		JsonObject reply = new JsonObject();
		reply.addProperty("given_test_id", "" + id);
		return reply;
	}

	/** The counts, marks, rank, percentile and toppers of the result. */
	static JsonObject overall(Figures f) {
		JsonObject reply = new JsonObject();
		reply.addProperty("test_name", Store.text(f.test, "test_name"));
		reply.addProperty("number_of_question", "" + f.questions.size());
		reply.addProperty("attempted", "" + (f.mine.correct + f.mine.incorrect));
		reply.addProperty("not_attempted", "" + (f.questions.size() - f.mine.correct - f.mine.incorrect));
		reply.addProperty("correct", "" + f.mine.correct);
		reply.addProperty("incorrect", "" + f.mine.incorrect);
		reply.addProperty("my_marks", format(f.mine.marks));
		reply.addProperty("max_marks", format(f.maxMarks(null)));
		reply.addProperty("tot_students", "" + f.sheets.size());
		int above = 0, notAbove = 0;
		for (Sheet other : f.sheets) {
			if (other.marks > f.mine.marks) {
				above++;
			} else {
				notAbove++;
			}
		}
		reply.addProperty("overall_rank", "" + (above + 1));
		// the share of the sittings (this one among them) that scored no more than this one
		reply.addProperty("overall_percentile", format(100.0 * notAbove / f.sheets.size()));
		reply.addProperty("avg_marks", format(f.average(s -> s.marks)));
		reply.addProperty("submitted_On", Store.text(f.result, "submitted_On"));
		JsonArray toppers = new JsonArray();
		for (Sheet topper : f.toppers()) {
			JsonObject item = new JsonObject();
			item.addProperty("TopperName", topper.name);
			item.addProperty("TopperScore", format(topper.marks));
			toppers.add(item);
		}
		reply.add("toppers", toppers);
		return reply;
	}

	/** Per question, in test order: the answer and time of this result, and in how many sittings it was attempted, right and wrong (%). */
	static JsonArray questionsWise(Figures f) {
		JsonArray reply = new JsonArray();
		for (JsonObject question : f.questions) {
			String id = Store.text(question, "question_id");
			int attempted = 0, correct = 0;
			for (Sheet other : f.sheets) {
				if (!other.choice(id).isEmpty()) {
					attempted++;
					if (other.right(question)) {
						correct++;
					}
				}
			}
			JsonObject item = new JsonObject();
			item.addProperty("QUESTION_ID", id);
			item.addProperty("MY_ANS_ID", f.mine.choice(id));
			item.addProperty("TIME_TAKEN", f.mine.time(id));
			item.addProperty("attempt_percentage", format(100.0 * attempted / f.sheets.size()));
			item.addProperty("correct_percentage", format(100.0 * correct / f.sheets.size()));
			item.addProperty("incorrect_percentage", format(100.0 * (attempted - correct) / f.sheets.size()));
			reply.add(item);
		}
		return reply;
	}

	/** Per section: this result's counts, accuracy and marks beside the section's total, the average and the best; and the toppers' marks per section (Section1, Section2, ...). */
	static JsonObject sectionWise(Figures f) {
		JsonArray sections = new JsonArray();
		List<String> names = new ArrayList<>();
		for (JsonObject section : f.sections) {
			String name = Store.text(section, "section_name");
			names.add(name);
			Sheet.Part mine = f.mine.part("section", name);
			int total = section.getAsJsonArray("questions").size();
			JsonObject item = new JsonObject();
			item.addProperty("section_id", Store.text(section, "section_id"));
			item.addProperty("section_name", name);
			item.addProperty("total_questions", "" + total);
			item.addProperty("correct", "" + mine.correct);
			item.addProperty("incorrect", "" + mine.incorrect);
			item.addProperty("not_attempted", "" + (total - mine.correct - mine.incorrect));
			item.addProperty("accuracy", format(mine.correct + mine.incorrect == 0 ? 0 : 100.0 * mine.correct / (mine.correct + mine.incorrect)));
			item.addProperty("my_marks", format(mine.marks));
			item.addProperty("total_marks", format(f.maxMarks(name)));
			item.addProperty("avg_marks", format(f.average(s -> s.part("section", name).marks)));
			item.addProperty("toppers_marks", format(f.best(s -> s.part("section", name).marks)));
			sections.add(item);
		}
		JsonArray toppers = new JsonArray();
		for (Sheet topper : f.toppers()) {
			JsonObject item = new JsonObject();
			item.addProperty("TopperName", topper.name);
			for (int i = 0; i < names.size(); i++) {
				item.addProperty("Section" + (i + 1), format(topper.part("section", names.get(i)).marks));
			}
			toppers.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.add("sections", sections);
		reply.add("toppers", toppers);
		return reply;
	}

	/** Per chapter of each section: this result's counts and marks beside the chapter's total. */
	static JsonArray chapterWise(Figures f) {
		Map<String, String[]> chapters = new LinkedHashMap<>();
		Map<String, Double> totals = new LinkedHashMap<>();
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (JsonObject section : f.sections) {
			for (JsonElement element : section.getAsJsonArray("questions")) {
				JsonObject question = element.getAsJsonObject();
				String key = Store.text(section, "section_name") + "\n" + Store.text(question, "chapter_name");
				chapters.put(key, new String[] { Store.text(section, "section_name"), Store.text(question, "chapter_name") });
				totals.merge(key, f.marks(), Double::sum);
				counts.merge(key, 1, Integer::sum);
			}
		}
		JsonArray reply = new JsonArray();
		for (Map.Entry<String, String[]> chapter : chapters.entrySet()) {
			Sheet.Part mine = f.mine.part("chapter", chapter.getKey());
			int total = counts.get(chapter.getKey());
			JsonObject item = new JsonObject();
			item.addProperty("section_name", chapter.getValue()[0]);
			item.addProperty("chapter_name", chapter.getValue()[1]);
			item.addProperty("total_questions", "" + total);
			item.addProperty("correct", "" + mine.correct);
			item.addProperty("incorrect", "" + mine.incorrect);
			item.addProperty("not_attempted", "" + (total - mine.correct - mine.incorrect));
			item.addProperty("my_marks", format(mine.marks));
			item.addProperty("total_marks", format(totals.get(chapter.getKey())));
			reply.add(item);
		}
		return reply;
	}

	/** Per difficulty level (Easy, Medium, Hard): this result's marks, the level's total, the average and the best; and the toppers' marks per level. */
	static JsonObject levelWise(Figures f) {
		JsonObject reply = new JsonObject();
		for (String level : LEVELS) {
			reply.addProperty("mymarks" + level, format(f.mine.part("level", level).marks));
			double total = 0;
			for (JsonObject question : f.questions) {
				if (Store.text(question, "level_name").equalsIgnoreCase(level)) {
					total += f.marks();
				}
			}
			reply.addProperty("totalmarks" + level, format(total));
			reply.addProperty("avgmarks" + level, format(f.average(s -> s.part("level", level).marks)));
			reply.addProperty("toppersmarks" + level, format(f.best(s -> s.part("level", level).marks)));
		}
		JsonArray toppers = new JsonArray();
		for (Sheet topper : f.toppers()) {
			JsonObject item = new JsonObject();
			item.addProperty("userName", topper.name);
			for (String level : LEVELS) {
				item.addProperty(level.toLowerCase() + "Score", format(topper.part("level", level).marks));
			}
			toppers.add(item);
		}
		reply.add("toppers", toppers);
		return reply;
	}

	/** Per difficulty level: the marks this result lost to wrong answers, and the toppers' losses. */
	static JsonObject negativeWise(Figures f) {
		JsonObject reply = new JsonObject();
		for (String level : LEVELS) {
			reply.addProperty("negative" + level, format(f.mine.part("level", level).lost));
		}
		JsonArray toppers = new JsonArray();
		for (Sheet topper : f.toppers()) {
			JsonObject item = new JsonObject();
			item.addProperty("nTopperName", topper.name);
			for (String level : LEVELS) {
				item.addProperty("nTopper" + level, format(topper.part("level", level).lost));
			}
			toppers.add(item);
		}
		reply.add("toppers", toppers);
		return reply;
	}

	/** The marking of the test, section by section, in words. */
	static JsonObject scoringScheme(Figures f) {
		JsonObject reply = new JsonObject();
		reply.addProperty("scoring_scheme", f.questions.size() + " questions, " + format(f.marks()) + " marks for a correct answer, -"
				+ format(f.negativeMarks()) + " for a wrong answer, 0 for a question not attempted; " + format(f.maxMarks(null))
				+ " marks in all");
		return reply;
	}

	/** Makes the result's page (its overall figures) and answers {url} where it is served. */
	static JsonElement resultUrl(JsonObject param, Store data) {
		Figures f = new Figures(param, data);
		JsonObject overall = overall(f);
		StringBuilder html = new StringBuilder("<html><body><h2>").append(escape(Store.text(overall, "test_name"))).append("</h2><table>");
		for (String[] row : new String[][] { { "My Marks", "my_marks" }, { "Max Marks", "max_marks" }, { "Correct", "correct" },
				{ "Incorrect", "incorrect" }, { "Not Attempted", "not_attempted" }, { "Rank", "overall_rank" },
				{ "Percentile", "overall_percentile" }, { "Students", "tot_students" } }) {
			html.append("<tr><td>").append(row[0]).append("</td><td>").append(escape(Store.text(overall, row[1]))).append("</td></tr>");
		}
		html.append("</table></body></html>");
		String path = "results/" + Store.text(f.result, "given_test_id") + ".html";
		BackEnd.putFile(path, html.toString().getBytes(StandardCharsets.UTF_8));
		JsonObject reply = new JsonObject();
		reply.addProperty("url", BackEnd.fileUrl(path));
		return reply;
	}

	/** The result asked for, its test, and every submitted sitting of that test (the asking one first), scored. */
	static class Figures {
		final JsonObject result, test;
		final List<JsonObject> sections = new ArrayList<>();
		final List<JsonObject> questions = new ArrayList<>();
		final List<Sheet> sheets = new ArrayList<>();
		final Sheet mine;

		Figures(JsonObject param, Store data) {
			result = data.find("results", "given_test_id", Store.text(param, "Given_TestID"));
			if (result == null) {
				throw new IllegalArgumentException("no result " + Store.text(param, "Given_TestID"));
			}
			test = data.find("tests", "test_id", Store.text(result, "test_id"));
			if (test == null) {
				throw new IllegalArgumentException("no test " + Store.text(result, "test_id"));
			}
			for (JsonElement section : test.getAsJsonArray("sections")) {
				sections.add(section.getAsJsonObject());
				for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions")) {
					questions.add(question.getAsJsonObject());
				}
			}
			Sheet asking = new Sheet(result, this, data);
			sheets.add(asking);
			for (JsonObject other : data.all("results", "test_id", Store.text(test, "test_id"))) {
				if (other != result && "c".equals(Store.text(other, "status"))) {
					sheets.add(new Sheet(other, this, data));
				}
			}
			mine = asking;
		}

		/** The sum of the marks of the questions, of one section or (null) of all. */
		double maxMarks(String sectionName) {
			double total = 0;
			for (JsonObject section : sections) {
				if (sectionName == null || Store.text(section, "section_name").equals(sectionName)) {
					total += marks() * section.getAsJsonArray("questions").size();
				}
			}
			return total;
		}

		double marks() {
			return parse(Store.text(test, "marks_per_question"));
		}

		/** What a wrong answer loses: the test's negative_marking per cent of the marks. */
		double negativeMarks() {
			return marks() * parse(Store.text(test, "negative_marking")) / 100;
		}

		double average(java.util.function.ToDoubleFunction<Sheet> figure) {
			return sheets.stream().mapToDouble(figure).average().orElse(0);
		}

		double best(java.util.function.ToDoubleFunction<Sheet> figure) {
			return sheets.stream().mapToDouble(figure).max().orElse(0);
		}

		/** The five best sittings, best first (among equal marks, the asking one first, then in the order stored). */
		List<Sheet> toppers() {
			List<Sheet> sorted = new ArrayList<>(sheets);
			sorted.sort((a, b) -> Double.compare(b.marks, a.marks));
			return sorted.subList(0, Math.min(5, sorted.size()));
		}
	}

	/** One sitting of the test, scored: in all, and per section, chapter and level. */
	static class Sheet {

		/** Counts and marks of a part of the test. */
		static class Part {
			int correct, incorrect;
			double marks, lost;
		}

		final String name;
		final Map<String, JsonObject> answers = new LinkedHashMap<>();
		final Map<String, Part> parts = new LinkedHashMap<>();
		int correct, incorrect;
		double marks;

		Sheet(JsonObject result, Figures f, Store data) {
			JsonObject student = data.find("students", "stu_id", Store.text(result, "stu_id"));
			name = student == null ? "" : Store.text(student, "name");
			JsonArray given = result.getAsJsonArray("answers");
			if (given != null) {
				for (JsonElement answer : given) {
					answers.put(Store.text(answer.getAsJsonObject(), "question_id"), answer.getAsJsonObject());
				}
			}
			for (JsonObject section : f.sections) {
				for (JsonElement element : section.getAsJsonArray("questions")) {
					JsonObject question = element.getAsJsonObject();
					String id = Store.text(question, "question_id");
					if (choice(id).isEmpty()) {
						continue;
					}
					boolean right = right(question);
					double score = right ? f.marks() : -f.negativeMarks();
					for (Part part : new Part[] { part("all", ""), part("section", Store.text(section, "section_name")),
							part("chapter", Store.text(section, "section_name") + "\n" + Store.text(question, "chapter_name")),
							part("level", Store.text(question, "level_name")) }) {
						if (right) {
							part.correct++;
						} else {
							part.incorrect++;
							part.lost += f.negativeMarks();
						}
						part.marks += score;
					}
				}
			}
			correct = part("all", "").correct;
			incorrect = part("all", "").incorrect;
			marks = part("all", "").marks;
		}

		Part part(String kind, String name) {
			String key = kind + ":" + ("level".equals(kind) ? name.toLowerCase() : name);
			return parts.computeIfAbsent(key, k -> new Part());
		}

		String choice(String questionId) {
			JsonObject answer = answers.get(questionId);
			return answer == null ? "" : Store.text(answer, "option_choose");
		}

		String time(String questionId) {
			JsonObject answer = answers.get(questionId);
			String time = answer == null ? "" : Store.text(answer, "question_time");
			return time.isEmpty() ? "0" : time;
		}

		boolean right(JsonObject question) {
			return choice(Store.text(question, "question_id")).equalsIgnoreCase(Store.text(question, "rightOptionID"));
		}
	}


	private static double parse(String value) {
		return value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
	}

	/** A figure as the app shows it: a whole number without decimals, else with up to two. */
	static String format(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
