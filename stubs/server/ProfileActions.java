// Part of the back end's replacement (see BackEnd): the profile actions (e-mail check, registration, profile, OTP
// check, password mail, SD-card key licence, city list). The licence check stands in for a licence server and always
// refuses.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ProfileActions {

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("checkIfEmailIdExists", ProfileActions::checkEmail);
		actions.put("getStudentRegistered", ProfileActions::registerStudent);
		actions.put("getStudentDetails", ProfileActions::details);
		actions.put("getStudentEdit", ProfileActions::edit);
		actions.put("verifyOTPCode", ProfileActions::verifyOtp);
		actions.put("forgetPassword", ProfileActions::forgetPassword);
		actions.put("appAuthentication", (param, data) -> licence());
		actions.put("getcityList", (param, data) -> data.list("cities"));
	}

	/** The student whose stu_id (or stu_id_in, the id some calls send) is this id, or null. */
	static JsonObject student(Store data, String id) {
		JsonObject student = data.find("students", "stu_id", id);
		return student != null || id.isEmpty() ? student : data.find("students", "stu_id_in", id);
	}

	/** flag "0" when no student has this e-mail, else "1" with the message shown. */
	static JsonElement checkEmail(JsonObject param, Store data) {
		JsonObject reply = new JsonObject();
		boolean exists = data.find("students", "email", Store.text(param, "email").trim()) != null;
		reply.addProperty("flag", exists ? "1" : "0");
		reply.addProperty("message", exists ? "This email id is already registered." : "");
		return reply;
	}

	/** Adds an active student with the next ids; result "1" and its user_id, or the reason it was not added. */
	static JsonElement registerStudent(JsonObject param, Store data) {
		JsonObject reply = new JsonObject();
		String email = Store.text(param, "studentEmail").trim();
		if (email.isEmpty() || Store.text(param, "studentPassword").isEmpty() || Store.text(param, "studentFirstname").isEmpty()) {
			reply.addProperty("result", "Please fill in your name, email id and password.");
			reply.addProperty("user_id", "");
			return reply;
		}
		if (data.find("students", "email", email) != null) {
			reply.addProperty("result", "This email id is already registered.");
			reply.addProperty("user_id", "");
			return reply;
		}
		int id = 0, idIn = 0;
		for (JsonElement element : data.list("students")) {
			id = Math.max(id, element.getAsJsonObject().get("stu_id").getAsInt());
			idIn = Math.max(idIn, element.getAsJsonObject().get("stu_id_in").getAsInt());
		}
		JsonObject student = new JsonObject();
		student.addProperty("stu_id", id + 1);
		student.addProperty("stu_id_in", idIn + 1);
		student.addProperty("stu_school_id", Store.text(param, "school_id"));
		student.addProperty("name", Store.text(param, "studentFirstname"));
		student.addProperty("email", email);
		student.addProperty("password", Store.text(param, "studentPassword"));
		student.addProperty("mobile", Store.text(param, "mobile"));
		student.addProperty("is_mobile_verify", "0");
		student.addProperty("active", "1");
		student.addProperty("stu_image", "");
		for (String field : new String[] { "dob", "gender", "state_id", "city_id", "pin", "exams_planning", "discipline" }) {
			student.addProperty(field, Store.text(param, field));
		}
		data.list("students").add(student);
		reply.addProperty("result", "1");
		reply.addProperty("user_id", "" + (id + 1));
		return reply;
	}

	/**
	 * The profile as the form shows it. state_name is the name of the student's state, or "State", the
	 * name the form gives "no state"; city is the city id or "".
	 */
	static JsonElement details(JsonObject param, Store data) {
		JsonObject student = student(data, Store.text(param, "user_id"));
		JsonObject reply = new JsonObject();
		if (student == null) {
			reply.addProperty("error", "No such student.");
			return reply;
		}
		JsonObject state = data.find("states", "state_id", Store.text(student, "state_id"));
		reply.addProperty("name", Store.text(student, "name"));
		reply.addProperty("mobile", Store.text(student, "mobile"));
		reply.addProperty("dob", Store.text(student, "dob"));
		reply.addProperty("pin", Store.text(student, "pin"));
		reply.addProperty("gender", Store.text(student, "gender"));
		reply.addProperty("state_name", state == null ? "State" : Store.text(state, "state_name"));
		reply.addProperty("city", state == null ? "" : Store.text(student, "city_id"));
		reply.addProperty("exams_planning", Store.text(student, "exams_planning"));
		reply.addProperty("discipline", Store.text(student, "discipline"));
		reply.addProperty("username", Store.text(student, "email"));
		reply.addProperty("password", Store.text(student, "password"));
		String image = Store.text(student, "stu_image");
		reply.addProperty("stu_image", image.isEmpty() ? "" : BackEnd.fileUrl(image));
		return reply;
	}

	/** Saves the fields the form sent with a value (an empty field keeps what is stored); result "1". */
	static JsonElement edit(JsonObject param, Store data) {
		JsonObject student = student(data, Store.text(param, "user_id"));
		JsonObject reply = new JsonObject();
		if (student == null) {
			reply.addProperty("error", "No such student.");
			return reply;
		}
		for (String field : new String[] { "name", "mobile", "password", "state_id", "city_id", "pin", "dob", "gender",
				"exams_planning", "discipline" }) {
			String value = Store.text(param, field);
			if (!value.isEmpty()) {
				student.addProperty(field, value);
			}
		}
		reply.addProperty("result", "1");
		return reply;
	}

	/**
	 * flag 1 when the OTP is the one sendOTPCode last sent the student ("otp_codes": stu_id, mobile,
	 * otp) for this mobile: the code is used up and the mobile becomes the student's, verified.
	 */
	static JsonElement verifyOtp(JsonObject param, Store data) {
		String studentId = Store.text(param, "stu_id");
		JsonObject student = student(data, studentId);
		JsonObject code = data.find("otp_codes", "stu_id", studentId);
		JsonObject reply = new JsonObject();
		if (student == null || code == null || !Store.text(code, "otp").equals(Store.text(param, "otp").trim())
				|| !Store.text(code, "mobile").equals(Store.text(param, "mobile"))) {
			reply.addProperty("flag", 0);
			return reply;
		}
		data.list("otp_codes").remove(code);
		student.addProperty("mobile", Store.text(code, "mobile"));
		student.addProperty("is_mobile_verify", "1");
		reply.addProperty("flag", 1);
		return reply;
	}

	/**
	 * Mails the password to a registered e-mail through the mail-server stand-in (Outbox, which keeps
	 * it in "mail_outbox"); respos "1", or "0" for an unknown address.
	 */
	static JsonElement forgetPassword(JsonObject param, Store data) {
		JsonObject student = data.find("students", "email", Store.text(param, "email").trim());
		JsonObject reply = new JsonObject();
		if (student == null) {
			reply.addProperty("respos", "0");
			return reply;
		}
		Outbox.mail(data, Store.text(student, "email"), "Your password",
				"Dear " + Store.text(student, "name") + ", your password is " + Store.text(student, "password") + ".");
		reply.addProperty("respos", "1");
		return reply;
	}

	/** The licence server's answer to an SD-card key: no key is accepted here. */
	static JsonElement licence() {
		JsonObject reply = new JsonObject();
		reply.addProperty("bool", "0");
		reply.addProperty("msg", "This key could not be activated.");
		reply.addProperty("authKey", "");
		return reply;
	}
}
