/*
 * The whole test file is read and parsed once in onCreate, and its sections and questions are
 * summed into the figures of the instruction layout. The layout's download block is hidden. Both
 * buttons close the screen, and Start first hands this intent's extras on unchanged.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Instructions of a downloaded test, read with no network from its question file
 * (<root>/DownloadedTestsList/eduwizards/<testid>/jsonData.xdata, the root being the SD card for an
 * SD-card test): questions, marks, time, sections, marks per question and negative marking. Start
 * opens the test in OfflineQuestionActivity with the extras this screen was given (testid, testname,
 * status, time_left, isSDCARD).
 */
public class OfflineInstructionScreen extends Activity implements View.OnClickListener {

	Button start;
	LinearLayout backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_instruction_screen);
		Intent in = getIntent();
		// isSDCARD defaults to false, which means the app's internal files directory.
		String root = in.getBooleanExtra("isSDCARD", false) ? FragmentUtils.getSdcardPath(this)
				: getFilesDir().getAbsolutePath();
		// A test file without "sections" or "test_time" makes the get calls below return null, and
		// the chained calls then throw.
		JsonObject test = new JsonUtils(readFile(root + "/DownloadedTestsList/eduwizards/"
				+ in.getStringExtra("testid") + "/jsonData.xdata")).getJsonObject();

		JsonArray sections = test.get("sections").getAsJsonArray();
		int questions = 0;
		int marks = 0;
		// Both are overwritten for every question, so they end up holding the last question's
		// values. A test with no questions keeps "" and "0", which gives a share of 0.
		String marksPerQuestion = "";
		String negativeMarks = "0";
		for (JsonElement section : sections) {
			for (JsonElement question : section.getAsJsonObject().get("questions").getAsJsonArray()) {
				questions++;
				// Marks are summed as integers: three questions of "4" give 12.
				marks += question.getAsJsonObject().get("questions_marks").getAsInt();
				marksPerQuestion = question.getAsJsonObject().get("questions_marks").getAsString();
				negativeMarks = question.getAsJsonObject().get("questions_negativemarks").getAsString();
			}
		}
		// Negative marking as the online instructions show it, a share of a question's marks. As the test
		// screen reads the file, a value with "-" is the marks lost ("-1" of 4 is 0.25), any other a
		// percentage of the marks ("50" is 0.5).
		float negativeShare = negativeMarks.contains("-") ? -Float.parseFloat(negativeMarks) / Float.parseFloat(marksPerQuestion)
				: Float.parseFloat(negativeMarks) / 100;
		((TextView) findViewById(R.id.instruction_title_textView1)).setText(in.getStringExtra("testname"));
		((TextView) findViewById(R.id.test_question_number)).setText("" + questions);
		((TextView) findViewById(R.id.test_marks_number)).setText("" + marks);
		// test_time is in seconds
		((TextView) findViewById(R.id.test_time_duration_number)).setText(test.get("test_time").getAsInt() / 60 + " min");
		((TextView) findViewById(R.id.section_value)).setText("" + sections.size());
		((TextView) findViewById(R.id.maks_per_ques_value)).setText(marksPerQuestion);
		((TextView) findViewById(R.id.negative_marks_value)).setText("" + negativeShare);

		// This screen only starts a test that is already stored, so the download part of the
		// shared layout is not used.
		findViewById(R.id.download_test_layout).setVisibility(View.GONE);
		start = (Button) findViewById(R.id.instruction_start_button);
		// The label is set in code, overriding whatever the layout holds.
		start.setText("Start");
		start.setOnClickListener(this);
		backButton = (LinearLayout) findViewById(R.id.instruction_back_button);
		backButton.setOnClickListener(this);
	}

	/**
	 * Returns the file's lines, each followed by "\n", including the last. After an IOException it
	 * returns whatever was read before it, which may be "".
	 */
	private String readFile(String path) {
		StringBuilder data = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				data.append(line).append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	@Override
	public void onClick(View v) {
		// putExtras(Intent) copies every extra of this screen's intent onto the new one.
		if (v == start) {
			Intent intent = new Intent(this, OfflineQuestionActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
		}
		// Runs for both buttons. After Start, going back from the test does not return to these
		// instructions.
		finish();
	}
}
