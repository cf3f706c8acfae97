// Part of the back end's replacement (see BackEnd): the account actions (log-in, state list).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class AccountActions {

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("NcertStudentLogin", AccountActions::login);
		actions.put("getstatesList", (param, data) -> data.list("states"));
	}

	/**
	 * Checks studentUserName (an e-mail) and studentPassword against the stored students: flag 2
	 * when they don't match, 3 for an inactive student, else 1 with the student and the package list.
	 */
	static JsonElement login(JsonObject param, Store data) {
		JsonObject student = data.find("students", "email", Store.text(param, "studentUserName").trim());
		JsonObject reply = new JsonObject();
		if (student == null || !Store.text(student, "password").equals(Store.text(param, "studentPassword"))) {
			reply.addProperty("flag", 2);
			reply.addProperty("Message", "Not Authenticated, either Password or email is incorrect.");
			return reply;
		}
		if (!"1".equals(Store.text(student, "active"))) {
			reply.addProperty("flag", 3);
			reply.addProperty("Message", "Inactive user");
			return reply;
		}
		reply.addProperty("flag", 1);
		reply.addProperty("Message", "User Authenticated");
		reply.addProperty("stu_name", Store.text(student, "name"));
		reply.addProperty("stu_id", student.get("stu_id").getAsInt());
		reply.addProperty("stu_id_in", student.get("stu_id_in").getAsInt());
		reply.addProperty("stu_school_id", Store.text(student, "stu_school_id"));
		reply.addProperty("is_mobile_verify", Store.text(student, "is_mobile_verify"));
		reply.addProperty("cell_phone", Store.text(student, "mobile"));
		String image = Store.text(student, "stu_image");
		reply.addProperty("byte_imagedata", image.isEmpty() ? "" : BackEnd.fileUrl(image));
		// Every package, with its number of tests (the app's "chaptercount"); the keys are spelt as the app reads them.
		JsonArray packages = new JsonArray();
		for (JsonElement element : data.list("packages")) {
			String id = Store.text(element.getAsJsonObject(), "package_id");
			JsonObject item = new JsonObject();
			item.addProperty("pacakge_id", id);
			item.addProperty("grade", Store.text(element.getAsJsonObject(), "grade"));
			item.addProperty("chaptercount", "" + data.all("tests", "package_id", id).size());
			packages.add(item);
		}
		reply.add("pacakge_details", packages);
		return reply;
	}
}
