// Part of the back end's replacement (see BackEnd): the test actions (a package's tests, instructions, question
// lists, a sitting's questions with its answers, whole-package download) and the files they point to: per test, a zip
// of its images and a zip of its questions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A test in the data: test_id, package_id, test_name, group (the heading it is listed under),
 * is_free ("1" or "0"), marks_per_question, negative_marking (per cent of a question's marks),
 * test_time (minutes) and sections of {section_id, section_name, total_minutes, questions}. Each
 * question is as the app reads it (question_id, question, options, rightOptionNo, rightOptionID,
 * level_name, answer_id, anwer_explaination), images given as paths under stubs/server/files.
 * A student's sitting of a test is a result: given_test_id, test_id, stu_id, status ("p" started,
 * "c" submitted), submitted_On and answers [{question_id, option_choose (option ids, "~"-joined for
 * several; "" when not answered), question_time (seconds), marked}].
 */
public class TestActions {

	/** The address prefix the test screen (OfflineQuestionActivity) strips to find an image in the test's folder. */
	static final String DOWNLOADED_IMAGE = "http://media.example/testengine/images/questions/";

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("getTestListInPackage", TestActions::testListForStudent);
		actions.put("getStudentTestDetail", TestActions::testList);
		actions.put("getTestInstructionPage", TestActions::instructions);
		actions.put("getQuestionListFromTestId", (param, data) -> questionList(test(data, Store.text(param, "TestID")), null));
		actions.put("getDownloadImagePathByTestId", TestActions::imagePath);
		actions.put("getQuestionListFromGivenTestId", TestActions::sittingQuestionList);
		actions.put("downloadCompletePackage", TestActions::completePackage);
		for (JsonElement element : BackEnd.data().list("tests")) {
			JsonObject test = element.getAsJsonObject();
			String id = Store.text(test, "test_id");
			BackEnd.putFile(imagesZip(id), imagesZip(test));
		}
	}

	static JsonObject test(Store data, String testId) {
		JsonObject test = data.find("tests", "test_id", testId);
		if (test == null) {
			throw new IllegalArgumentException("no test " + testId);
		}
		return test;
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

	static String imagesZip(String testId) {
		return "tests/" + testId + "/images.zip";
	}

	static String questionsZip(String testId) {
		return "tests/" + testId + "/questions.zip";
	}

	/**
	 * [{"Package-Name": grade, group: [tests]}], each test with this student's status (c, p or n) and
	 * given test id, and payment "f" when it is free or the student bought its package, else "p".
	 */
	static JsonElement testListForStudent(JsonObject param, Store data) {
		JsonObject student = ProfileActions.student(data, Store.text(param, "User_Id"));
		String stuId = student == null ? "" : Store.text(student, "stu_id");
		boolean bought = false;
		for (JsonObject purchase : data.all("purchases", "stu_id", stuId)) {
			bought |= Store.text(purchase, "package_id").equals(Store.text(param, "Package_id"));
		}
		JsonArray reply = new JsonArray();
		reply.add(byGroup(data, Store.text(param, "Package_id"), stuId, bought));
		return reply;
	}

	/** {"Package-Name": grade, group: [tests]} with no student: status n, payment "f" for the free tests. */
	static JsonElement testList(JsonObject param, Store data) {
		return byGroup(data, Store.text(param, "Package_id"), "", false);
	}

	private static JsonObject byGroup(Store data, String packageId, String stuId, boolean bought) {
		JsonObject reply = new JsonObject();
		JsonObject pack = data.find("packages", "package_id", packageId);
		reply.addProperty("Package-Name", pack == null ? "" : Store.text(pack, "grade"));
		for (JsonObject test : data.all("tests", "package_id", packageId)) {
			String group = Store.text(test, "group");
			if (!reply.has(group)) {
				reply.add(group, new JsonArray());
			}
			JsonObject result = result(data, stuId, Store.text(test, "test_id"));
			JsonObject item = new JsonObject();
			item.addProperty("test_id", Store.text(test, "test_id"));
			item.addProperty("test_name", Store.text(test, "test_name"));
			item.addProperty("given_test_id", result == null ? "" : Store.text(result, "given_test_id"));
			item.addProperty("user_id", stuId);
			item.addProperty("status", result == null ? "n" : Store.text(result, "status"));
			item.addProperty("payment", bought || "1".equals(Store.text(test, "is_free")) ? "f" : "p");
			item.addProperty("download_image_path", BackEnd.fileUrl(imagesZip(Store.text(test, "test_id"))));
			reply.getAsJsonArray(group).add(item);
		}
		return reply;
	}

	/** The test's figures and sections, with the student's given test id when the student has sat it, else "". */
	static JsonElement instructions(JsonObject param, Store data) {
		JsonObject test = test(data, Store.text(param, "TestID"));
		JsonObject student = ProfileActions.student(data, Store.text(param, "User_Id"));
		JsonObject result = student == null ? null : result(data, Store.text(student, "stu_id"), Store.text(test, "test_id"));
		JsonObject reply = new JsonObject();
		reply.addProperty("given_test_id", result == null ? "" : Store.text(result, "given_test_id"));
		reply.addProperty("test_name", Store.text(test, "test_name"));
		reply.addProperty("marks_per_question", Store.text(test, "marks_per_question"));
		reply.addProperty("negative_marking", Store.text(test, "negative_marking"));
		reply.addProperty("test_time", Store.text(test, "test_time"));
		JsonArray sections = new JsonArray();
		int questions = 0;
		for (JsonElement element : test.getAsJsonArray("sections")) {
			JsonObject section = element.getAsJsonObject();
			int count = section.getAsJsonArray("questions").size();
			questions += count;
			JsonObject item = new JsonObject();
			item.addProperty("section_name", Store.text(section, "section_name"));
			item.addProperty("section_id", Store.text(section, "section_id"));
			item.addProperty("total_questions", "" + count);
			item.addProperty("total_minutes", Store.text(section, "total_minutes"));
			item.addProperty("section_no", "" + (sections.size() + 1));
			sections.add(item);
		}
		reply.addProperty("number_of_question", "" + questions);
		reply.add("sections", sections);
		return reply;
	}

	/**
	 * The test's questions as the app stores them (jsonData.xdata): test_time in seconds, the sections
	 * with their counts, each question with its marks, its negative marks (as "-" marks) and image
	 * addresses, and the student's answer, time and mark from these answers by question id (none: a
	 * fresh test, to be downloaded). A downloaded test's images are in its zip, and the test screen
	 * finds one by stripping DOWNLOADED_IMAGE from its address; a sitting's are fetched from here.
	 */
	static JsonObject questionList(JsonObject test, Map<String, JsonObject> answers) {
		double marks = Double.parseDouble(Store.text(test, "marks_per_question"));
		String negative = format(-marks * Double.parseDouble(Store.text(test, "negative_marking")) / 100);
		JsonObject reply = new JsonObject();
		reply.addProperty("test_time", Integer.parseInt(Store.text(test, "test_time")) * 60);
		JsonArray sections = new JsonArray();
		for (JsonElement element : test.getAsJsonArray("sections")) {
			JsonObject section = element.getAsJsonObject().deepCopy();
			section.addProperty("total_questions", "" + section.getAsJsonArray("questions").size());
			for (JsonElement q : section.getAsJsonArray("questions")) {
				JsonObject question = q.getAsJsonObject();
				JsonObject answer = answers == null ? null : answers.get(Store.text(question, "question_id"));
				question.addProperty("questions_marks", Store.text(test, "marks_per_question"));
				question.addProperty("questions_negativemarks", negative);
				question.addProperty("option_choose", answer == null ? "" : Store.text(answer, "option_choose"));
				question.addProperty("question_time_taken", answer == null ? "0" : Store.text(answer, "question_time"));
				question.addProperty("marked", answer == null ? "0" : Store.text(answer, "marked"));
				imageAddresses(question.getAsJsonObject("question"), answers == null);
				imageAddresses(question.getAsJsonObject("anwer_explaination"), answers == null);
				for (JsonElement option : question.getAsJsonArray("options")) {
					imageAddresses(option.getAsJsonObject().getAsJsonObject("OptionDesc"), answers == null);
				}
			}
			sections.add(section);
		}
		reply.add("sections", sections);
		return reply;
	}

	private static void imageAddresses(JsonObject parts, boolean downloaded) {
		if (parts == null) {
			return;
		}
		for (Map.Entry<String, JsonElement> part : parts.entrySet()) {
			JsonObject object = part.getValue().getAsJsonObject();
			String image = Store.text(object, "image");
			if (!image.isEmpty()) {
				object.addProperty("image", downloaded ? DOWNLOADED_IMAGE + new File(image).getName() : BackEnd.fileUrl(image));
			}
		}
	}

	/** The questions of a sitting (Given_TestID) with its answers, times and marks; {"Error": ...} for an unknown one. */
	static JsonElement sittingQuestionList(JsonObject param, Store data) {
		JsonObject result = data.find("results", "given_test_id", Store.text(param, "Given_TestID"));
		if (result == null) {
			JsonObject reply = new JsonObject();
			reply.addProperty("Error", "No result for this test.");
			return reply;
		}
		Map<String, JsonObject> answers = new HashMap<>();
		for (JsonElement element : result.getAsJsonArray("answers")) {
			answers.put(Store.text(element.getAsJsonObject(), "question_id"), element.getAsJsonObject());
		}
		return questionList(test(data, Store.text(result, "test_id")), answers);
	}

	static JsonElement imagePath(JsonObject param, Store data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("Image-Path", BackEnd.fileUrl(imagesZip(Store.text(test(data, Store.text(param, "TestID")), "test_id"))));
		return reply;
	}

	/**
	 * Every test of the package by group, with the addresses of its image zip and of its question zip
	 * (jsonData.xdata, made now, as its image addresses need the port the server listens on).
	 */
	static JsonElement completePackage(JsonObject param, Store data) {
		JsonObject reply = new JsonObject();
		for (JsonObject test : data.all("tests", "package_id", Store.text(param, "Package_id"))) {
			String group = Store.text(test, "group");
			if (!reply.has(group)) {
				reply.add(group, new JsonArray());
			}
			String id = Store.text(test, "test_id");
			JsonObject item = new JsonObject();
			item.addProperty("test_id", id);
			item.addProperty("test_name", Store.text(test, "test_name"));
			item.addProperty("download_image_path", BackEnd.fileUrl(imagesZip(id)));
			BackEnd.putFile(questionsZip(id), zip("jsonData.xdata", questionList(test, null).toString().getBytes(StandardCharsets.UTF_8)));
			item.addProperty("download_json_path", BackEnd.fileUrl(questionsZip(id)));
			reply.getAsJsonArray(group).add(item);
		}
		return reply;
	}

	/** The files shipped in stubs/server/files/tests/<test_id>/ (the images its questions name), by file name. */
	private static byte[] imagesZip(JsonObject test) {
		File[] files = new File(BackEnd.HOME, "files/tests/" + Store.text(test, "test_id")).listFiles();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		boolean empty = true;
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File file : files == null ? new File[0] : files) {
				if (file.isFile() && !file.getName().endsWith(".zip")) {
					zip.putNextEntry(new ZipEntry(file.getName()));
					zip.write(Files.readAllBytes(file.toPath()));
					zip.closeEntry();
					empty = false;
				}
			}
			// zip4j 1.3.3, which unpacks it in the app, can't open a zip with no entry: a test with no pictures
			// gets its folder's entry alone.
			if (empty) {
				zip.putNextEntry(new ZipEntry(Store.text(test, "test_id") + "/"));
				zip.closeEntry();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	private static byte[] zip(String name, byte[] content) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(content);
			zip.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}
}
