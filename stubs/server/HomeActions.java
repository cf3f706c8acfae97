// Part of the back end's replacement (see BackEnd): the actions of the home, My Tests and store screens (a student's
// packages and purchases, the dashboard counts, free tests taken, the partner store) and the billing stand-in's page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * student_packages (stu_id, package_id) are the packages on a student's My Tests, paid or not; a
 * purchase (stu_id, package_id, purchased_on, expired_on, is_full_purchase) is made only by a
 * test's own call (BackEnd.data()), never by an action: the payment page is a billing stand-in
 * that always answers unpaid. A package may name its thumbnail (image, a path under
 * stubs/server/files). partner_packages (package_id, package_title, grade_id, grade_name,
 * package_key_features, image, package_author, package_publisher, price) have durations
 * (duration_id, duration_name, price) and subjects (directory_id, subject_name, contents of
 * {content_id, title, duration_id}).
 */
public class HomeActions {

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("getStudentBuyTestPkgDetail", HomeActions::studentPackages);
		actions.put("getBuyTestPkgDetail", HomeActions::boughtPackages);
		actions.put("getTotalCompletedTestForAllPackackages", HomeActions::completedPackages);
		actions.put("getTotalCompletedTestForDashboard", (param, data) -> count("total_completed_test", completed(param, data).size()));
		actions.put("getTotalRemainingTestForDashboard", (param, data) -> count("total_remaining_test",
				data.all("tests", "package_id", Store.text(param, "Package_id")).size() - completed(param, data).size()));
		actions.put("getAverageScoreForDashboard", HomeActions::averageScore);
		actions.put("getFreeTestTakenByUser", HomeActions::freeTestsTaken);
		actions.put("getUserIdByGivenTestId", HomeActions::userOfSitting);
		actions.put("insertTestDetailsOnstartClick", HomeActions::startSitting);
		actions.put("getPartnerPackageLists", (param, data) -> {
			JsonArray reply = new JsonArray();
			data.list("partner_packages").forEach(item -> reply.add(partnerPackage(item.getAsJsonObject())));
			return reply;
		});
		actions.put("getPartnerPackageDetail", (param, data) -> partnerPackage(partner(data, Store.text(param, "Package_id"))));
		actions.put("getPartnerPkgCoursesDurationDetail", (param, data) -> partner(data, Store.text(param, "pkg_id")).get("durations"));
		actions.put("getPartnerPkgCoursesSubjectDetail", HomeActions::partnerSubjects);
		actions.put("getPartnerPkgContentDetail", HomeActions::partnerContents);
		BackEnd.putFile("payment/devicepayment.html", ("<html><body><p>Payment could not be completed: the package is not"
				+ " purchased.</p></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject message(String text) {
		JsonObject reply = new JsonObject();
		reply.addProperty("Message", text);
		return reply;
	}

	private static JsonObject count(String name, int value) {
		JsonObject reply = new JsonObject();
		reply.addProperty(name, "" + value);
		return reply;
	}

	private static JsonObject purchase(Store data, String stuId, String packageId) {
		for (JsonObject purchase : data.all("purchases", "stu_id", stuId)) {
			if (Store.text(purchase, "package_id").equals(packageId)) {
				return purchase;
			}
		}
		return null;
	}

	/**
	 * The student's packages (User_Id, else stu_id_in): sno, package_id, grade_id, grade,
	 * purchased_on, expired_on, is_purchase and is_full_purchase ("1" with a purchase, else "0",
	 * dates ""), thumbnail_image_7inch; {"Message"} when he has none.
	 */
	static JsonElement studentPackages(JsonObject param, Store data) {
		JsonObject student = ProfileActions.student(data, Store.text(param, "User_Id"));
		if (student == null) {
			student = ProfileActions.student(data, Store.text(param, "stu_id_in"));
		}
		String stuId = student == null ? "" : Store.text(student, "stu_id");
		JsonArray reply = new JsonArray();
		for (JsonObject taken : data.all("student_packages", "stu_id", stuId)) {
			JsonObject pack = data.find("packages", "package_id", Store.text(taken, "package_id"));
			JsonObject purchase = purchase(data, stuId, Store.text(pack, "package_id"));
			JsonObject item = new JsonObject();
			item.addProperty("sno", "" + (reply.size() + 1));
			for (String field : new String[] { "package_id", "grade_id", "grade" }) {
				item.addProperty(field, Store.text(pack, field));
			}
			item.addProperty("purchased_on", purchase == null ? "" : Store.text(purchase, "purchased_on"));
			item.addProperty("expired_on", purchase == null ? "" : Store.text(purchase, "expired_on"));
			item.addProperty("is_purchase", purchase == null ? "0" : "1");
			item.addProperty("is_full_purchase", purchase == null ? "0" : Store.text(purchase, "is_full_purchase"));
			item.addProperty("thumbnail_image_7inch", Store.text(pack, "image").isEmpty() ? "" : BackEnd.fileUrl(Store.text(pack, "image")));
			reply.add(item);
		}
		return reply.size() == 0 ? message("No package found.") : reply;
	}

	/** The packages the student (User_Id) bought: package_id, grade, purchased_on, expired_on, is_full_purchase; {"Message"} when none. */
	static JsonElement boughtPackages(JsonObject param, Store data) {
		JsonObject student = ProfileActions.student(data, Store.text(param, "User_Id"));
		JsonArray reply = new JsonArray();
		for (JsonObject purchase : data.all("purchases", "stu_id", student == null ? "" : Store.text(student, "stu_id"))) {
			JsonObject pack = data.find("packages", "package_id", Store.text(purchase, "package_id"));
			JsonObject item = new JsonObject();
			item.addProperty("package_id", Store.text(purchase, "package_id"));
			item.addProperty("grade", pack == null ? "" : Store.text(pack, "grade"));
			for (String field : new String[] { "purchased_on", "expired_on", "is_full_purchase" }) {
				item.addProperty(field, Store.text(purchase, field));
			}
			reply.add(item);
		}
		return reply.size() == 0 ? message("No package purchased.") : reply;
	}

	/** The student's (NewUser) submitted sittings, of the package's tests (Package_id) or, without one, of all. */
	private static List<JsonObject> completed(JsonObject param, Store data) {
		JsonObject student = ProfileActions.student(data, Store.text(param, "NewUser"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject result : data.all("results", "stu_id", student == null ? "" : Store.text(student, "stu_id"))) {
			JsonObject test = data.find("tests", "test_id", Store.text(result, "test_id"));
			if ("c".equals(Store.text(result, "status")) && test != null
					&& (!param.has("Package_id") || Store.text(test, "package_id").equals(Store.text(param, "Package_id")))) {
				found.add(result);
			}
		}
		return found;
	}

	/** [{Package_id}] of each package in which the student completed a test; [{"Package_id": "-"}] when none. */
	static JsonElement completedPackages(JsonObject param, Store data) {
		JsonArray reply = new JsonArray();
		for (JsonObject result : completed(param, data)) {
			JsonObject item = new JsonObject();
			item.addProperty("Package_id", Store.text(data.find("tests", "test_id", Store.text(result, "test_id")), "package_id"));
			if (!reply.contains(item)) {
				reply.add(item);
			}
		}
		if (reply.size() == 0) {
			JsonObject none = new JsonObject();
			none.addProperty("Package_id", "-");
			reply.add(none);
		}
		return reply;
	}

	/** {average_score}: the mean of the marks of the student's completed tests of the package, "0" when none. */
	static JsonElement averageScore(JsonObject param, Store data) {
		double sum = 0;
		List<JsonObject> results = completed(param, data);
		for (JsonObject result : results) {
			JsonObject sitting = new JsonObject();
			sitting.addProperty("Given_TestID", Store.text(result, "given_test_id"));
			sum += new ResultActions.Figures(sitting, data).mine.marks;
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("average_score", ResultActions.format(results.isEmpty() ? 0 : sum / results.size()));
		return reply;
	}

	/** The free tests the student (User_id) sat: test_id, test_name, package_id, given_test_id, status; {"Message"} when none. */
	static JsonElement freeTestsTaken(JsonObject param, Store data) {
		JsonObject student = ProfileActions.student(data, Store.text(param, "User_id"));
		JsonArray reply = new JsonArray();
		for (JsonObject result : data.all("results", "stu_id", student == null ? "" : Store.text(student, "stu_id"))) {
			JsonObject test = data.find("tests", "test_id", Store.text(result, "test_id"));
			if (test != null && "1".equals(Store.text(test, "is_free"))) {
				JsonObject item = new JsonObject();
				for (String field : new String[] { "test_id", "test_name", "package_id" }) {
					item.addProperty(field, Store.text(test, field));
				}
				item.addProperty("given_test_id", Store.text(result, "given_test_id"));
				item.addProperty("status", Store.text(result, "status"));
				reply.add(item);
			}
		}
		return reply.size() == 0 ? message("No free test taken.") : reply;
	}

	/** {user_id} of the sitting (Given_Test_Id or Test_id, as the two request classes send it); {"Error"} for an unknown one. */
	static JsonElement userOfSitting(JsonObject param, Store data) {
		String id = param.has("Given_Test_Id") ? Store.text(param, "Given_Test_Id") : Store.text(param, "Test_id");
		JsonObject result = data.find("results", "given_test_id", id);
		JsonObject reply = new JsonObject();
		reply.addProperty(result == null ? "Error" : "user_id", result == null ? "No such test." : Store.text(result, "stu_id"));
		return reply;
	}

	/**
	 * Starts a sitting (status "p", no answers yet) of test TestID for student User_Id and answers its new
	 * given_test_id; {"Error"} for an unknown student or test, or a paid test of a package he has not bought.
	 */
	static JsonElement startSitting(JsonObject param, Store data) {
		JsonObject student = ProfileActions.student(data, Store.text(param, "User_Id"));
		JsonObject test = data.find("tests", "test_id", Store.text(param, "TestID"));
		JsonObject reply = new JsonObject();
		if (student == null || test == null) {
			reply.addProperty("Error", "No such student or test");
		} else if (!"1".equals(Store.text(test, "is_free")) && purchase(data, Store.text(student, "stu_id"), Store.text(test, "package_id")) == null) {
			reply.addProperty("Error", "You have not purchased this package");
		} else {
			int last = 0;
			for (JsonElement result : data.list("results")) {
				last = Math.max(last, Integer.parseInt(Store.text(result.getAsJsonObject(), "given_test_id")));
			}
			JsonObject result = new JsonObject();
			result.addProperty("given_test_id", "" + (last + 1));
			result.addProperty("test_id", Store.text(test, "test_id"));
			result.addProperty("stu_id", Store.text(student, "stu_id"));
			result.addProperty("status", "p");
			result.add("answers", new JsonArray());
			data.list("results").add(result);
			reply.addProperty("given_test_id", "" + (last + 1));
		}
		return reply;
	}

	static JsonObject partner(Store data, String packageId) {
		JsonObject pack = data.find("partner_packages", "package_id", packageId);
		if (pack == null) {
			throw new IllegalArgumentException("no partner package " + packageId);
		}
		return pack;
	}

	/** The nine fields the store reads, the image as its address here. */
	static JsonObject partnerPackage(JsonObject pack) {
		JsonObject item = new JsonObject();
		for (String field : new String[] { "package_id", "package_title", "grade_id", "grade_name", "package_key_features",
				"package_author", "package_publisher", "price" }) {
			item.addProperty(field, Store.text(pack, field));
		}
		item.addProperty("package_image", BackEnd.fileUrl(Store.text(pack, "image")));
		return item;
	}

	/** The partner package's subjects: directory_id, subject_name and sets (how many contents). */
	static JsonElement partnerSubjects(JsonObject param, Store data) {
		JsonArray reply = new JsonArray();
		for (JsonElement element : partner(data, Store.text(param, "Package_id")).getAsJsonArray("subjects")) {
			JsonObject subject = element.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("directory_id", Store.text(subject, "directory_id"));
			item.addProperty("subject_name", Store.text(subject, "subject_name"));
			item.addProperty("sets", "" + subject.getAsJsonArray("contents").size());
			reply.add(item);
		}
		return reply;
	}

	/**
	 * The contents of one subject (Directory_id) of a partner package (Pkg_Id) for one duration
	 * (Duration_id): package_title, subject_name, duration_name, price, is_purchase (whether the
	 * student, User_Id, bought the package) and contents [{content_id, title}].
	 */
	static JsonElement partnerContents(JsonObject param, Store data) {
		JsonObject pack = partner(data, Store.text(param, "Pkg_Id"));
		JsonObject reply = new JsonObject();
		reply.addProperty("package_title", Store.text(pack, "package_title"));
		JsonArray contents = new JsonArray();
		for (JsonElement element : pack.getAsJsonArray("subjects")) {
			JsonObject subject = element.getAsJsonObject();
			if (Store.text(subject, "directory_id").equals(Store.text(param, "Directory_id"))) {
				reply.addProperty("subject_name", Store.text(subject, "subject_name"));
				for (JsonElement content : subject.getAsJsonArray("contents")) {
					if (Store.text(content.getAsJsonObject(), "duration_id").equals(Store.text(param, "Duration_id"))) {
						JsonObject item = new JsonObject();
						item.addProperty("content_id", Store.text(content.getAsJsonObject(), "content_id"));
						item.addProperty("title", Store.text(content.getAsJsonObject(), "title"));
						contents.add(item);
					}
				}
			}
		}
		for (JsonElement element : pack.getAsJsonArray("durations")) {
			if (Store.text(element.getAsJsonObject(), "duration_id").equals(Store.text(param, "Duration_id"))) {
				reply.addProperty("duration_name", Store.text(element.getAsJsonObject(), "duration_name"));
				reply.addProperty("price", Store.text(element.getAsJsonObject(), "price"));
			}
		}
		JsonObject student = ProfileActions.student(data, Store.text(param, "User_Id"));
		reply.addProperty("is_purchase", student != null && purchase(data, Store.text(student, "stu_id"), Store.text(pack, "package_id")) != null ? "1" : "0");
		reply.add("contents", contents);
		return reply;
	}
}
