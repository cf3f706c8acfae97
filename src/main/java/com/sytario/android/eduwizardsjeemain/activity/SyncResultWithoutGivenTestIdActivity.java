/*
 * The upload and three result requests run one after another, each started only from the previous
 * step's callback after its data is stored. db is opened in the overall step, used by the later
 * steps, and closed on success or in syncFailed. Any unexpected reply shape, service error or
 * unreadable answers file goes to syncFailed, which ends the chain with RESULT_CANCELED. Rows
 * already stored by earlier steps remain.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;
import com.sytario.android.eduwizardsjeemain.services.GetResultOverallSummaryMethod;
import com.sytario.android.eduwizardsjeemain.services.GetResultQuestionsWiseMethod;
import com.sytario.android.eduwizardsjeemain.services.GetResultSectionWiseMethod;
import com.sytario.android.eduwizardsjeemain.services.SyncResultWithoutGivenTestIdMethods;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Syncs a test taken offline: uploads the answers OfflineQuestionActivity saved in
 * offline_result.xdata, takes the given test id the server gives them, then fetches the server's
 * result (overall, section wise, question wise) into the result tables that the offline result
 * screen reads. Returns RESULT_OK once all is stored. Extras: "stu_id", "testid", "isSDCARD",
 * "subject_name".
 */
public class SyncResultWithoutGivenTestIdActivity extends ParentActivity {

	/**
	 * givenTestId comes from the upload reply and is sent with all three result requests and
	 * stored in every row.
	 */
	String stuId, testId, givenTestId;
	/**
	 * Null until onOverallSummaryResponse opens it; it stays open through the section and question
	 * steps.
	 */
	SQLiteDatabase db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_result);

		stuId = getIntent().getStringExtra("stu_id");
		testId = getIntent().getStringExtra("testid");

		// the answers lie where OfflineQuestionActivity wrote them
		String root = FragmentUtils.getSdCardState() ? FragmentUtils.getSdcardPath(this)
				: getFilesDir().getAbsolutePath();
		File resultFile = new File(root + "/DownloadedTestsList/eduwizards/" + testId + "/offline_result.xdata");
		String answers;
		try {
			FileInputStream in = new FileInputStream(resultFile);
			// The whole file is read into one buffer sized from its length.
			byte[] data = new byte[(int) resultFile.length()];
			int read = 0;
			// read may return fewer bytes than asked for, so it is called again until the buffer
			// is full.
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
			in.close();
			answers = new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// Without the answers, no request is made and the test is marked unsynced.
			syncFailed();
			return;
		}

		// The reply arrives in onDataResponseFromService; a failed call arrives in
		// onErrorServiceCallback.
		new SyncResultWithoutGivenTestIdMethods().init(this, this, testId, stuId,
				StudentInfo.getSTU_SCHOOL_ID(), answers);
	}

	// Reply to the upload: the given test id of the synced test
	@Override
	public void onDataResponseFromService(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		// The reply must be a JSON object with a non-empty given_test_id. A missing or null id
		// reads as "" through text and fails the sync.
		if (jsonUtilObj.getType() != JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson
				|| text(jsonUtilObj.getJsonObject(), "given_test_id").length() == 0) {
			syncFailed();
			return;
		}
		givenTestId = text(jsonUtilObj.getJsonObject(), "given_test_id");
		// The last argument names the method of this activity that receives the reply.
		new GetResultOverallSummaryMethod().init(this, this, givenTestId, stuId,
				StudentInfo.getSTU_SCHOOL_ID(), "onOverallSummaryResponse");
	}

	// Overall result: marks, rank and percentile into offlineSync, and the toppers
	public void onOverallSummaryResponse(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() != JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			syncFailed();
			return;
		}
		JsonObject obj = jsonUtilObj.getJsonObject();
		// names supplies only the table names; the rows go into db, which openResultDatabase picks
		// by the SD card state.
		DatabaseHelper names = new DatabaseHelper(this);
		// This is the first step that writes, so the database is opened here.
		openResultDatabase();

		ContentValues values = row();
		// Stored as text; a missing key stores "".
		for (String key : new String[] { "max_marks", "my_marks", "tot_students", "overall_rank",
				"overall_percentile", "submitted_On" }) {
			values.put(key, text(obj, key));
		}
		// A single summary row replaces any earlier one for this test.
		replaceRows(names.getTableOfflineSync(), new ContentValues[] { values });

		// One row per topper; a reply without "toppers" only deletes the old rows.
		replaceRows(names.getTableToppers(), rows(obj, "toppers", "TopperName", "TopperScore"));

		new GetResultSectionWiseMethod().init(this, this, givenTestId, stuId,
				StudentInfo.getSTU_SCHOOL_ID(), "onSectionWiseResponse");
	}

	// Section result: each section's marks beside the average and the topper's, and the
	// toppers' marks per section
	public void onSectionWiseResponse(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		if (jsonUtilObj.getType() != JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {
			syncFailed();
			return;
		}
		JsonObject obj = jsonUtilObj.getJsonObject();
		DatabaseHelper names = new DatabaseHelper(this);

		// the server's rows take the place of those worked out on the device at submit
		replaceRows(names.getTableSectionPerformance(), rows(obj, "sections", "section_name", "my_marks", "total_marks",
				"avg_marks", "toppers_marks"));
		// Only the columns Section1 to Section5 are read from each topper; any other keys of the
		// item are not stored.
		replaceRows(names.getTableSectionComparision(), rows(obj, "toppers", "TopperName", "Section1", "Section2",
				"Section3", "Section4", "Section5"));

		new GetResultQuestionsWiseMethod().init(this, this, givenTestId, stuId,
				StudentInfo.getSTU_SCHOOL_ID(), "onQuestionsWiseResponse");
	}

	// Question result: how many students attempted each question and got it right or wrong
	public void onQuestionsWiseResponse(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		// Unlike the other replies, this one must be a JSON array.
		if (jsonUtilObj.getType() != JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			syncFailed();
			return;
		}
		JsonArray questions = jsonUtilObj.getJsonArray();
		String table = new DatabaseHelper(this).getTableName();
		for (int i = 0; i < questions.size(); i++) {
			JsonObject question = questions.get(i).getAsJsonObject();
			ContentValues values = new ContentValues();
			values.put("attempt_percentage", text(question, "attempt_percentage"));
			values.put("correct_percentage", text(question, "correct_percentage"));
			values.put("incorrect_percentage", text(question, "incorrect_percentage"));
			// Only updates rows that already exist for the question and this test's local id; a
			// question without a row matches nothing and is skipped.
			db.update(table, values, "question_id = ? AND test_id = ?",
					new String[] { text(question, "QUESTION_ID"), testId });
		}
		// On success the database is closed only here, after the last step.
		db.close();

		// RESULT_OK is set only after all three result replies have been stored.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onErrorServiceCallback(RequestData requestDataObj) {
		syncFailed();
	}

	/**
	 * The result screen marked the test synced before opening this one. Unless the sync went
	 * through, it is marked unsynced again, so that the next opening of the result retries.
	 */
	private void syncFailed() {
		// db is still null when the failure comes before the overall step.
		if (db != null && db.isOpen()) {
			db.close();
		}
		// The sync mark is reset in the SD or internal test database, picked by the current card
		// state.
		if (FragmentUtils.getSdCardState()) {
			TestDBHelperSD myHelperSD = new TestDBHelperSD(this);
			myHelperSD.updateSync(testId, "no", "");
			myHelperSD.close();
		} else {
			TestDBHelper myHelper = new TestDBHelper(this);
			myHelper.updateSync(testId, "no", "");
			myHelper.close();
		}
		Toast.makeText(getApplicationContext(), "Unable to sync your result. Please try again.",
				Toast.LENGTH_LONG).show();
		// The caller sees RESULT_CANCELED, and the toast has already told the user.
		setResult(RESULT_CANCELED);
		finish();
	}

	// the result tables of the database that the offline tests use
	private void openResultDatabase() {
		// The same card-state choice as the answers file, so results go into the database beside
		// the test.
		SQLiteOpenHelper helper = FragmentUtils.getSdCardState() ? new DatabaseHelperSD(this)
				: new DatabaseHelper(this);
		db = helper.getWritableDatabase();
	}

	// a result row of this test for this student
	private ContentValues row() {
		// Every row carries test_id, the key that replaceRows deletes by.
		ContentValues values = new ContentValues();
		values.put("test_id", testId);
		values.put("given_test_id", givenTestId);
		values.put("stu_id", stuId);
		values.put("stu_school_id", StudentInfo.getSTU_SCHOOL_ID());
		return values;
	}

	// a result row for each item of the reply's list, with the given fields of the item
	private ContentValues[] rows(JsonObject obj, String list, String... fields) {
		// A reply without the list gives zero rows instead of failing.
		JsonArray items = obj.has(list) ? obj.getAsJsonArray(list) : new JsonArray();
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = row();
			for (String field : fields) {
				// Each list item must be a JSON object; getAsJsonObject throws for anything else.
				rows[i].put(field, text(items.get(i).getAsJsonObject(), field));
			}
		}
		return rows;
	}

	// the test's rows in the table are replaced by the given ones
	private void replaceRows(String table, ContentValues[] rows) {
		// Deleting first makes a repeated sync replace the test's rows instead of adding
		// duplicates.
		db.delete(table, "test_id = ?", new String[] { testId });
		for (ContentValues values : rows) {
			db.insert(table, null, values);
		}
		Log.v("SyncResult", table + ": " + rows.length + " rows");
	}

	// a value of the reply as text, "" when absent
	private static String text(JsonObject obj, String key) {
		JsonElement value = obj.get(key);
		// JSON null reads as "" like an absent key; a number comes back as its text, so 12.5 gives
		// "12.5".
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
