// Part of the back end's replacement (see BackEnd): the news action.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsActions {

	static void register(Map<String, BackEnd.Action> actions) {
		actions.put("getNewsDetail", NewsActions::news);
	}

	/**
	 * Every news item (news_id, news_title, news_desc as HTML, date as yyyy-MM-dd, time as HH:mm),
	 * newest first; an empty array when there is none.
	 */
	static JsonElement news(JsonObject param, Store data) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement element : data.list("news")) {
			items.add(element.getAsJsonObject());
		}
		items.sort((a, b) -> (Store.text(b, "date") + Store.text(b, "time"))
				.compareTo(Store.text(a, "date") + Store.text(a, "time")));
		JsonArray reply = new JsonArray();
		for (JsonObject item : items) {
			JsonObject news = new JsonObject();
			for (String field : new String[] { "news_id", "news_title", "news_desc", "date", "time" }) {
				news.addProperty(field, Store.text(item, field));
			}
			reply.add(news);
		}
		return reply;
	}
}
