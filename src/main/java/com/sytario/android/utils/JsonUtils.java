/*
 * Wraps Gson's parser: the constructor parses once and records the kind, and the getters only
 * return what it stored.
 */
package com.sytario.android.utils;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Parses a JSON text once and tells whether it holds an object or an array. Any other text
 * (a bare value, or no JSON at all) has no type, and both getters return null.
 */
public class JsonUtils {

	public enum JSON_OBJ_OR_ARRY {
		Json_Obj_gson, Json_Arr_gson
	}

	private JSON_OBJ_OR_ARRY mType;
	private JsonObject mJsonObject;
	private JsonArray mJsonArray;

	public JsonUtils(String json) {
		try {
			// Invalid JSON is caught and logged, leaving the type and both values null, so callers
			// check getType before using a getter.
			JsonElement element = JsonParser.parseString(json);
			if (element.isJsonObject()) {
				mType = JSON_OBJ_OR_ARRY.Json_Obj_gson;
				mJsonObject = element.getAsJsonObject();
			} else if (element.isJsonArray()) {
				mType = JSON_OBJ_OR_ARRY.Json_Arr_gson;
				mJsonArray = element.getAsJsonArray();
			}
		} catch (JsonParseException e) {
			Log.e("JsonUtils", "not JSON: " + json, e);
		}
	}

	public JSON_OBJ_OR_ARRY getType() {
		return mType;
	}

	public JsonObject getJsonObject() {
		return mJsonObject;
	}

	public JsonArray getJsonArray() {
		return mJsonArray;
	}

	@Override
	public String toString() {
		// When there is no type, mJsonArray is null and the text is "null"; for example, "5"
		// parses but prints "null".
		return mType == JSON_OBJ_OR_ARRY.Json_Obj_gson ? "" + mJsonObject : "" + mJsonArray;
	}
}
