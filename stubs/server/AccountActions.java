// Part of the back end's replacement (see BackEnd): the account actions (log-in, Facebook log-in, states, classes,
// OTP, push registration, profile picture) and the outside services the account screens call by address
// (the e-mail verification, the ad-conversion ping and the Facebook profile picture).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class AccountActions {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("NcertStudentLogin", AccountActions::login);
		actions.put("getLoginFBMethods", AccountActions::loginFromFacebook);
		actions.put("getstatesList", (param, data) -> data.list("states"));
		actions.put("getclassesList", (param, data) -> data.list("classes"));
		actions.put("sendOTPCode", AccountActions::sendOtp);
		actions.put("getGCMUserRegisteredMethods", AccountActions::registerDevice);
		actions.put("saveByteImage", AccountActions::saveImage);
	}

	/** The outside services the app reaches by an address of its settings rather than by an action. */
	static void serve(HttpServer server) {
		server.createContext("/emailverify/", AccountActions::verifyEmail);
		// the ad-conversion ping only needs an answer
		server.createContext("/pagead/", exchange -> send(exchange, "text/plain", new byte[0]));
		server.createContext("/graph/", AccountActions::facebookPicture);
	}

	/**
	 * Checks studentUserName (an e-mail) and studentPassword against the stored students: flag 2
	 * when they don't match, 3 for an inactive student, else 1 with the student and the package list.
	 */
	static JsonElement login(JsonObject param, Store data) {
		JsonObject student = data.find("students", "email", Store.text(param, "studentUserName").trim());
		if (student == null || !Store.text(student, "password").equals(Store.text(param, "studentPassword"))) {
			JsonObject reply = new JsonObject();
			reply.addProperty("flag", 2);
			reply.addProperty("Message", "Not Authenticated, either Password or email is incorrect.");
			return reply;
		}
		return authenticated(student, data);
	}

	/**
	 * Facebook has vouched for studentEmail: logs in the student with that e-mail, or makes one
	 * from the Facebook fields (its password is the random one the app sends, as nobody types it).
	 */
	static JsonElement loginFromFacebook(JsonObject param, Store data) {
		String email = Store.text(param, "studentEmail").trim();
		JsonObject student = data.find("students", "email", email);
		if (student == null) {
			student = new JsonObject();
			student.addProperty("stu_id", nextId(data, "stu_id"));
			student.addProperty("stu_id_in", nextId(data, "stu_id_in"));
			student.addProperty("stu_school_id", Store.text(param, "school_id"));
			student.addProperty("name", Store.text(param, "studentFirstname"));
			student.addProperty("email", email);
			student.addProperty("password", Store.text(param, "studentPassword"));
			student.addProperty("mobile", Store.text(param, "mobile"));
			student.addProperty("gender", Store.text(param, "gender"));
			student.addProperty("dob", Store.text(param, "dob"));
			student.addProperty("is_mobile_verify", "0");
			student.addProperty("active", "1");
			student.addProperty("stu_image", "");
			data.list("students").add(student);
		}
		return authenticated(student, data);
	}

	/** Flag 3 for an inactive student, else flag 1 with the student and every package with its number of tests. */
	private static JsonObject authenticated(JsonObject student, Store data) {
		JsonObject reply = new JsonObject();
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
		// The keys are spelt as the app reads them ("chaptercount" is the package's number of tests).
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

	/**
	 * Makes a new one-time code for the student and texts it through the SMS gateway: to the given
	 * 10-digit mobile, or on a resend ("resend" 1) to the mobile of the student's last code. The
	 * code waits in "otp_codes" (stu_id, mobile, otp) for its verification.
	 */
	static JsonElement sendOtp(JsonObject param, Store data) {
		String studentId = Store.text(param, "stu_id");
		JsonObject pending = data.find("otp_codes", "stu_id", studentId);
		String mobile = "1".equals(Store.text(param, "resend")) && pending != null
				? Store.text(pending, "mobile") : Store.text(param, "mobile");
		JsonObject reply = new JsonObject();
		if (data.find("students", "stu_id", studentId) == null || !mobile.matches("[0-9]{10}")) {
			reply.addProperty("flag", 0);
			reply.addProperty("Message", "Unable to send OTP. Please check your mobile number.");
			return reply;
		}
		if (pending != null) {
			data.list("otp_codes").remove(pending);
		}
		String otp = String.format("%06d", RANDOM.nextInt(1000000));
		JsonObject code = new JsonObject();
		code.addProperty("stu_id", studentId);
		code.addProperty("mobile", mobile);
		code.addProperty("otp", otp);
		data.list("otp_codes").add(code);
		Outbox.sms(data, mobile, "Your verification code is " + otp);
		reply.addProperty("flag", 1);
		reply.addProperty("Message", "OTP sent");
		return reply;
	}

	/** Keeps the device (IMEI and push registration id, with its user) once: 1 when it is new, 0 when it was already kept. */
	static JsonElement registerDevice(JsonObject param, Store data) {
		for (JsonObject device : data.all("devices", "imei_id", Store.text(param, "imei_id"))) {
			if (Store.text(device, "registeration_id").equals(Store.text(param, "registeration_id"))) {
				return new JsonPrimitive(0);
			}
		}
		JsonObject device = new JsonObject();
		for (String field : new String[] { "user_id", "imei_id", "appid", "registeration_id" }) {
			device.addProperty(field, Store.text(param, field));
		}
		data.list("devices").add(device);
		return new JsonPrimitive(1);
	}

	/** Keeps image_data (the picture's bytes in Base64) as the student's picture. */
	static JsonElement saveImage(JsonObject param, Store data) {
		JsonObject student = data.find("students", "stu_id", Store.text(param, "user_id"));
		JsonObject reply = new JsonObject();
		if (student == null) {
			reply.addProperty("result", "0");
			return reply;
		}
		String path = "students/" + Store.text(student, "stu_id") + ".png";
		BackEnd.putFile(path, Base64.getMimeDecoder().decode(Store.text(param, "image_data")));
		student.addProperty("stu_image", path);
		reply.addProperty("result", "1");
		return reply;
	}

	/**
	 * The e-mail verification service: GET ...?email=<address>&key=<key> judges the address's form
	 * and answers status "good" or "bad", with additionalStatus and the address as given.
	 */
	private static void verifyEmail(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String email = query.getOrDefault("email", "");
		boolean good = EMAIL.matcher(email).matches();
		JsonObject reply = new JsonObject();
		reply.addProperty("status", good ? "good" : "bad");
		reply.addProperty("additionalStatus", good ? "Success" : "InvalidSyntax");
		reply.addProperty("emailAddressProvided", email);
		send(exchange, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The Facebook profile picture (GET /graph/<id>/picture): every account has the shipped placeholder. */
	private static void facebookPicture(HttpExchange exchange) throws IOException {
		send(exchange, "image/png", java.nio.file.Files.readAllBytes(new java.io.File(BackEnd.HOME, "files/students/1.png").toPath()));
	}

	private static int nextId(Store data, String field) {
		int max = 0;
		for (JsonElement element : data.list("students")) {
			max = Math.max(max, element.getAsJsonObject().get(field).getAsInt());
		}
		return max + 1;
	}

	private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
