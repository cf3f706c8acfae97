/*
 * Chains three requests so that each starts only from the previous one's reply. NativeResult shows
 * a blocking progress dialog and asks for the summary, and each public callback parses its reply
 * into a static store before making the next call. Any bad reply or network failure goes to
 * onErrorServiceCallback, which ends the chain with an alert, so NativeScreen opens only after all
 * three stores are filled.
 */
package com.sytario.android.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.activity.DashboardActivityData;
import com.sytario.android.eduwizardsjeemain.activity.NativeScreen;
import com.sytario.android.eduwizardsjeemain.activity.pojo.OverAllResultPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionListFromGivenTestPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionWiseResultPOJO;
import com.sytario.android.eduwizardsjeemain.services.GetResultOverallSummaryMethod;
import com.sytario.android.eduwizardsjeemain.services.GetResultQuestionsWiseMethod;
import com.sytario.android.eduwizardsjeemain.services.test_screen.GetQuestionListFromGivenTestIdMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the online result of the given test in StudentInfo (a completed test whose answers are
 * not stored on this device): the overall summary into OverAllResultPOJO, the per-question rows
 * into QuestionWiseResultPOJO and the questions into QuestionListFromGivenTestPOJO, one request
 * after the other, and then opens NativeScreen with the intent it was given.
 */
public class NativeServiceCall {

	Context context;
	String userId;
	Intent intent;
	/**
	 * Created in NativeResult and dismissed on success or on error, so the callbacks assume
	 * NativeResult ran first.
	 */
	ProgressDialog pDialog;

	public NativeServiceCall(Context context, String userId, Intent intent) {
		this.context = context;
		this.userId = userId;
		this.intent = intent;
	}

	public void NativeResult() {
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Loading");
		// Not cancelable, so the user stays on this screen until a reply or an error dismisses the
		// dialog.
		pDialog.setCancelable(false);
		pDialog.show();
		// Passes this as the target, so the callbacks must stay public for WebServiceUtility's
		// reflection to find them.
		new GetResultOverallSummaryMethod().init(context, this, StudentInfo.getgivenTestId(), userId,
				StudentInfo.getSTU_SCHOOL_ID(), "onOverallSummaryResponse");
	}

	/**
	 * An object of the summary fields, with toppers as an array of {TopperName, TopperScore}, best
	 * first; {"Error": ...} when the server has no such result.
	 */
	public void onOverallSummaryResponse(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		// A reply that is not an object, or that has an Error key, stops the chain here.
		if (jsonUtilObj.getType() != JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson || jsonUtilObj.getJsonObject().has("Error")) {
			onErrorServiceCallback(requestDataObj);
			return;
		}
		JsonObject obj = jsonUtilObj.getJsonObject();
		// Every field is required: a missing one makes get return null and getAsString throw,
		// which deliver rethrows on the main thread.
		OverAllResultPOJO.setTestName(obj.get("test_name").getAsString());
		OverAllResultPOJO.setNumberOfQuestion(obj.get("number_of_question").getAsString());
		OverAllResultPOJO.setAttempted(obj.get("attempted").getAsString());
		OverAllResultPOJO.setNotAttempted(obj.get("not_attempted").getAsString());
		OverAllResultPOJO.setCorrect(obj.get("correct").getAsString());
		OverAllResultPOJO.setIncorrect(obj.get("incorrect").getAsString());
		OverAllResultPOJO.setScore(obj.get("my_marks").getAsString());
		OverAllResultPOJO.setMaxMark(obj.get("max_marks").getAsString());
		OverAllResultPOJO.setMyRank(obj.get("overall_rank").getAsString());
		OverAllResultPOJO.setOverAllPercentile(obj.get("overall_percentile").getAsString());
		OverAllResultPOJO.setCreationDate(obj.get("submitted_On").getAsString());
		ArrayList<HashMap<String, String>> toppers = new ArrayList<HashMap<String, String>>();
		// Toppers keep the server's order, and each becomes a map with NAME and SCORE keys.
		for (JsonElement element : obj.get("toppers").getAsJsonArray()) {
			HashMap<String, String> topper = new HashMap<String, String>();
			topper.put("NAME", element.getAsJsonObject().get("TopperName").getAsString());
			topper.put("SCORE", element.getAsJsonObject().get("TopperScore").getAsString());
			toppers.add(topper);
		}
		OverAllResultPOJO.setToppers(toppers);

		// Each step reads StudentInfo's given test id again rather than keeping the first one.
		new GetResultQuestionsWiseMethod().init(context, this, StudentInfo.getgivenTestId(), userId,
				StudentInfo.getSTU_SCHOOL_ID(), "onQuestionsWiseResponse");
	}

	/**
	 * An array in test order of {QUESTION_ID, MY_ANS_ID, TIME_TAKEN}.
	 */
	public void onQuestionsWiseResponse(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		// An empty array passes and stores an empty list; only a reply that is not an array is an
		// error.
		if (jsonUtilObj.getType() != JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			onErrorServiceCallback(requestDataObj);
			return;
		}
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (JsonElement element : jsonUtilObj.getJsonArray()) {
			JsonObject obj = element.getAsJsonObject();
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("QUESTION_ID", obj.get("QUESTION_ID").getAsString());
			row.put("MY_ANS_ID", obj.get("MY_ANS_ID").getAsString());
			row.put("TIME_TAKEN", obj.get("TIME_TAKEN").getAsString());
			rows.add(row);
		}
		QuestionWiseResultPOJO.setQuestionWiseResultList(rows);

		new GetQuestionListFromGivenTestIdMethods().init(context, this, StudentInfo.getgivenTestId(),
				"onQuestionListResponse");
	}

	/**
	 * The question list of the test ({sections:[{questions:[...]}]}, as in jsonData.xdata).
	 */
	public void onQuestionListResponse(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() != JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson || jsonUtilObj.getJsonObject().has("Error")) {
			onErrorServiceCallback(requestDataObj);
			return;
		}
		// Questions are stored section after section in reply order, each under its question_id.
		for (JsonElement section : jsonUtilObj.getJsonObject().get("sections").getAsJsonArray()) {
			for (JsonElement element : section.getAsJsonObject().get("questions").getAsJsonArray()) {
				JsonObject ques = element.getAsJsonObject();
				ArrayList<HashMap<String, String>> options = new ArrayList<HashMap<String, String>>();
				for (JsonElement optionElement : ques.get("options").getAsJsonArray()) {
					JsonObject option = optionElement.getAsJsonObject();
					// Each option keeps its id and the first image of its text; a missing
					// OptionDesc gives four empty strings.
					String[] part = parts(option.get("OptionDesc"));
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("OptionId", option.get("OptionId").getAsString());
					map.put("text", part[0]);
					map.put("image", part[1]);
					map.put("imgHeight", part[2]);
					map.put("imgWidth", part[3]);
					options.add(map);
				}
				QuestionListFromGivenTestPOJO.setQuestion(ques.get("question_id").getAsString(),
						parts(ques.get("question")), parts(ques.get("anwer_explaination")), options,
						ques.get("rightOptionID").getAsString(), ques.get("rightOptionNo").getAsString());
			}
		}
		pDialog.dismiss();
		// setClass replaces any target class the caller set, so only the extras of the given
		// intent matter.
		intent.setClass(context, NativeScreen.class);
		intent.putExtra("packageID", DashboardActivityData.getPackageID());
		context.startActivity(intent);
	}

	/**
	 * Turns the numbered parts {"1": part, "2": part, ...} into [html text, image url, height,
	 * width]: the texts joined by line breaks and the first image. A part's text is html, or an
	 * array of runs whose fontValue is raised ("Super") or lowered (any other fontType).
	 */
	private static String[] parts(JsonElement partsElement) {
		// The order is text, image url, height, width; all start empty, so an element with no
		// parts gives four empty strings.
		String[] result = { "", "", "", "" };
		if (partsElement == null || !partsElement.isJsonObject()) {
			return result;
		}
		JsonObject partsObj = partsElement.getAsJsonObject();
		StringBuilder html = new StringBuilder();
		// Parts are read from "1" upward and stop at the first missing number; for example, keys
		// 1, 2 and 4 read only 1 and 2.
		for (int i = 1; partsObj.has(i + ""); i++) {
			JsonObject part = partsObj.get(i + "").getAsJsonObject();
			if (html.length() > 0) {
				html.append("<br/>");
			}
			// Worked case: part 1 is the text "x = a" with an empty image, and part 2 has the runs
			// {H, Sub, 2} and {O, "", ""}; together they give x = a<br/>H<sub>2</sub>O and no
			// image.
			if (part.get("text").isJsonArray()) {
				JsonArray runs = part.get("text").getAsJsonArray();
				for (JsonElement runElement : runs) {
					JsonObject run = runElement.getAsJsonObject();
					// A run's own text comes first and its fontValue follows, so the raised or
					// lowered value always comes after the text.
					html.append(run.get("text").getAsString());
					String fontType = run.get("fontType").getAsString().trim();
					if (fontType.equals("Super")) {
						html.append("<sup>").append(run.get("fontValue").getAsString()).append("</sup>");
					} else if (!fontType.equals("")) {
						html.append("<sub>").append(run.get("fontValue").getAsString()).append("</sub>");
					}
				}
			} else {
				html.append(part.get("text").getAsString());
				// Only plain-text parts can supply an image, and the first non-empty one wins;
				// later images are dropped.
				if (result[1].equals("") && part.has("image") && !part.get("image").getAsString().equals("")) {
					result[1] = part.get("image").getAsString();
					result[2] = part.get("imgHeight").getAsString();
					result[3] = part.get("imgWidth").getAsString();
				}
			}
		}
		result[0] = html.toString();
		return result;
	}

	public void onErrorServiceCallback(RequestData requestDataObj) {
		// WebServiceUtility also calls this on a network failure, so the dialog is closed before
		// the alert appears.
		pDialog.dismiss();
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage("Server is not responding...");
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
