/*
 * Reads the test id and name from the launching intent, counts that test's questions in one of two
 * databases chosen by the SD card state, and shows the counts under the test name. All reading
 * happens once in onCreate, and each database is closed before the views are filled. Pressing the
 * result button passes the same counts and the per-question times on to OfflineViewResultActivity
 * and ends this screen.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandlerSD;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.utils.FragmentUtils;

import java.util.ArrayList;

/**
 * Summary of one test taken offline: its question counts, and a button to its full result.
 * Extras: "test_id" and "test_name".
 */
public class TestSummaryActivity extends Activity implements View.OnClickListener {

	/**
	 * Sent as the PREVIOUS_ACTIVITY extra so the result screen knows it was opened from here.
	 */
	private static final String OFFLINE_RESULTS = "2";
	String testId, testName;
	/**
	 * Kept as strings because they are shown as text and passed on as string extras unchanged.
	 */
	String totalQues, attempted, notAttempted, correctAnswer, incorrectAnswer;
	ArrayList<String> qTime;
	Button resultButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_summary);

		testId = getIntent().getStringExtra("test_id");
		testName = getIntent().getStringExtra("test_name");

		// The Contact only carries the test id, which is all the count queries filter on.
		Contact contact = new Contact();
		contact.setTestId(testId);
		// The SD card state is read again at click time and sent as isSDCARD, so the result screen
		// gets the state of that moment, not of this choice.
		if (FragmentUtils.getSdCardState()) {
			DatabaseHandlerSD dbHandlerSD = new DatabaseHandlerSD(this);
			dbHandlerSD.open();
			totalQues = String.valueOf(dbHandlerSD.getContactsCount(contact));
			attempted = String.valueOf(dbHandlerSD.getAttemptedCount(contact));
			notAttempted = String.valueOf(dbHandlerSD.getNotAttemptedCount(contact));
			correctAnswer = String.valueOf(dbHandlerSD.getCorrectCount(contact));
			incorrectAnswer = String.valueOf(dbHandlerSD.getInCorrectCount(contact));
			// One entry per question of the test, in the order the rows were stored.
			qTime = dbHandlerSD.getQuestionTime(contact);
			dbHandlerSD.close();
		} else {
			DatabaseHandler dbHandler = new DatabaseHandler(this);
			dbHandler.open();
			totalQues = String.valueOf(dbHandler.getContactsCount(contact));
			attempted = String.valueOf(dbHandler.getAttemptedCount(contact));
			notAttempted = String.valueOf(dbHandler.getNotAttemptedCount(contact));
			correctAnswer = String.valueOf(dbHandler.getCorrectCount(contact));
			incorrectAnswer = String.valueOf(dbHandler.getInCorrectCount(contact));
			qTime = dbHandler.getQuestionTime(contact);
			dbHandler.close();
		}

		((TextView) findViewById(R.id.test_summary_title)).setText(testName);
		((TextView) findViewById(R.id.test_summary_counts)).setText("Total Questions: " + totalQues
				+ "\nAttempted: " + attempted + "\nNot Attempted: " + notAttempted
				+ "\nCorrect: " + correctAnswer + "\nIncorrect: " + incorrectAnswer);
		resultButton = (Button) findViewById(R.id.test_summary_result_btn);
		resultButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the result button is handled; a click on any other view does nothing.
		if (v == resultButton) {
			// the result screen comes back here on back, as OFFLINE_RESULTS
			Intent in = new Intent(this, OfflineViewResultActivity.class);
			in.putExtra("testid", testId);
			in.putExtra("testname", testName);
			in.putExtra("status", "c");
			in.putExtra("total_ques", totalQues);
			in.putExtra("attempted", attempted);
			in.putExtra("notAttempted", notAttempted);
			in.putExtra("correct_answer", correctAnswer);
			in.putExtra("incorrect_answer", incorrectAnswer);
			in.putExtra("question_time", qTime);
			in.putExtra("PREVIOUS_ACTIVITY", OFFLINE_RESULTS);
			in.putExtra("isSDCARD", FragmentUtils.getSdCardState());
			startActivity(in);
			// Finishing removes this summary from the back stack once the result screen is
			// started.
			finish();
		}
	}
}
