// Part of the back end's replacement (see BackEnd): the answer keys of the solutions screen and their PDFs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/**
 * An answer key in the data ("solutions"): file (a PDF in stubs/server/files/carrer_launcher_pdf)
 * and live_on (yyyy-MM-dd), the day it is made live.
 */
public class SolutionActions {

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("dispalySolutions", SolutionActions::solutions);
	}

	/** Every answer key in order: flag "1" once it is live (live_on today or earlier), else "0", and the address of its PDF. */
	static JsonElement solutions(JsonObject param, Store data) {
		JsonArray reply = new JsonArray();
		for (JsonElement element : data.list("solutions")) {
			JsonObject solution = element.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("flag", LocalDate.parse(Store.text(solution, "live_on")).isAfter(LocalDate.now()) ? "0" : "1");
			item.addProperty("solution_url", BackEnd.fileUrl("carrer_launcher_pdf/" + Store.text(solution, "file")));
			reply.add(item);
		}
		return reply;
	}
}
