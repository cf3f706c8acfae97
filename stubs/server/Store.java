// Part of the back end's replacement (see BackEnd): its data, loaded from data.json and changed in memory by the actions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data file is one object of named lists of plain objects; lists refer to each other by id:
 * students (stu_id, email, password, ...), classes (class_id, class_name), packages (package_id, grade, ...), tests
 * (test_id, package_id, ..., sections of questions), purchases (stu_id, package_id, ...),
 * results (given_test_id, test_id, stu_id, ...), news (news_id, ...), and so on. The states and cities
 * (state_id, state_name; state_id, city_id, city_name) come from the app's state database script.
 * Callers hold the Store's lock (BackEnd does for every action).
 */
public class Store {

	private final JsonObject root;

	Store(JsonObject root) {
		this.root = root;
	}

	/** Reads stubs/server/data.json under the working directory, or data.json beside this class on the class path. */
	static Store load() throws IOException {
		File file = new File(BackEnd.HOME, "data.json");
		String json;
		if (file.isFile()) {
			json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} else {
			try (InputStream in = Store.class.getResourceAsStream("data.json")) {
				if (in == null) {
					throw new IOException("no " + file.getAbsolutePath() + " and no server/data.json on the class path");
				}
				json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		JsonObject root = JsonParser.parseString(json).getAsJsonObject();
		statesAndCities(root);
		return new Store(root);
	}

	/**
	 * The states and cities of the app's state database, from the script it is built from
	 * (src/main/assets/stateCity.sql, under the working directory): lists states (state_id, state_name)
	 * and cities (state_id, city_id, city_name), with the same ids.
	 */
	private static void statesAndCities(JsonObject root) throws IOException {
		Pattern insert = Pattern.compile("INSERT INTO (states|city) VALUES\\((.*)\\);");
		Pattern value = Pattern.compile("'((?:[^']|'')*)'");
		JsonArray states = new JsonArray();
		JsonArray cities = new JsonArray();
		for (String line : Files.readAllLines(new File("src/main/assets/stateCity.sql").toPath(), StandardCharsets.UTF_8)) {
			Matcher row = insert.matcher(line);
			if (!row.matches()) {
				continue;
			}
			boolean state = row.group(1).equals("states");
			String[] fields = state ? new String[] { "state_id", "state_name" } : new String[] { "state_id", "city_id", "city_name" };
			JsonObject object = new JsonObject();
			Matcher values = value.matcher(row.group(2));
			for (String field : fields) {
				values.find();
				object.addProperty(field, values.group(1).replace("''", "'"));
			}
			(state ? states : cities).add(object);
		}
		root.add("states", states);
		root.add("cities", cities);
	}

	/** The named list itself (changes to it are kept); an absent list is created empty. */
	public JsonArray list(String name) {
		if (!root.has(name)) {
			root.add(name, new JsonArray());
		}
		return root.getAsJsonArray(name);
	}

	/** The objects of the list whose field has this text (letter case aside). */
	public List<JsonObject> all(String list, String field, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement element : list(list)) {
			JsonObject object = element.getAsJsonObject();
			if (text(object, field).equalsIgnoreCase(value)) {
				found.add(object);
			}
		}
		return found;
	}

	/** The first object of the list whose field has this text (letter case aside), or null. */
	public JsonObject find(String list, String field, String value) {
		List<JsonObject> found = all(list, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The field's value as text; "" when absent or null. */
	public static String text(JsonObject object, String field) {
		JsonElement value = object.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
