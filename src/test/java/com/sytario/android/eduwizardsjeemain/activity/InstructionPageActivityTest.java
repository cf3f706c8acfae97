/*
 * Checks InstructionPageActivity against TestBackEnd, with the test id and status seeded through
 * StudentInfo's static setters the way My Tests leaves them. The first test saves test 101 locally
 * through Downloads.saveTest and waits for the back end's figures to fill the screen. It then taps
 * download and checks that OfflineQuestionActivity gets the test id and time left and shows its
 * first question. The second test treats a sitting as already started and starts the test twice,
 * returning to the instructions each time, to check that the per-section question counts are sent
 * once per start and not piled up.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.utils.StudentInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InstructionPageActivityTest {

	/**
	 * Shared helper, also used inside wait conditions, that returns a TextView's current text as a
	 * String.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theBackEndsFiguresAreShownAndTheTestOpensWithItsTimeLeft() throws Exception {
		TestBackEnd.start();
		// The last argument, "300", is the stored time left, which must come back unchanged as the
		// time_left extra when the test opens.
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "101", "JEE Main Mock Test 1", "Physics Pack",
				"Physics", "p", "300");
		// as My Tests sets them before it opens the instructions
		StudentInfo.setTestID("101");
		StudentInfo.setTestName("JEE Main Mock Test 1");
		StudentInfo.setStatus("p");
		Intent intent = new Intent(Downloads.app(), InstructionPageActivity.class).putExtra("package_name", "Physics Pack")
				.putExtra("title_name", "JEE Main Mock Test 1").putExtra("package_id", "1").putExtra("status_test", "p")
				.putExtra("subject_name", "free").putExtra("image_url", "").putExtra("section_name", "Physics");
		InstructionPageActivity screen = Robolectric.buildActivity(InstructionPageActivity.class, intent).setup().get();
		// The question count reaching "4" marks the back end's reply as applied; the other figures
		// are read only after it.
		TestBackEnd.idleUntil(() -> text(screen, R.id.test_question_number).equals("4"));

		assertEquals("16", text(screen, R.id.test_marks_number));
		assertEquals("60", text(screen, R.id.test_time_duration_number));
		assertEquals("2", text(screen, R.id.section_value));
		assertEquals("4", text(screen, R.id.maks_per_ques_value));
		assertEquals("0.25", text(screen, R.id.negative_marks_value));
		assertEquals("JEE Main Mock Test 1", text(screen, R.id.instruction_title_textView1));

		screen.findViewById(R.id.download_test_layout).performClick();
		Intent test = shadowOf(screen).getNextStartedActivity();
		assertEquals(OfflineQuestionActivity.class.getName(), test.getComponent().getClassName());
		assertEquals("101", test.getStringExtra("testid"));
		// The time left comes from the local copy saved above, not from the back end.
		assertEquals("300", test.getStringExtra("time_left"));
		// Building the question screen from the very intent it was sent shows that the extras are
		// enough to open the test at question "1/1".
		assertEquals("1/1", text(Robolectric.buildActivity(OfflineQuestionActivity.class, test).setup().get(), R.id.question_no_textview));
	}

	@Test
	public void continueAgainAfterTheTestScreenSendsEachSectionsQuestionCountOnce() throws Exception {
		TestBackEnd.start();
		// student 1's sitting 9001 of test 101, as My Tests leaves a started test
		StudentInfo.setTestID("101");
		StudentInfo.setStatus("p");
		StudentInfo.setgivenTestId("9001");
		InstructionPageActivity screen = Robolectric.buildActivity(InstructionPageActivity.class,
				new Intent(Downloads.app(), InstructionPageActivity.class).putExtra("package_id", "1")).setup().get();
		TestBackEnd.idleUntil(() -> text(screen, R.id.test_question_number).equals("4"));
		// Two passes: if the counts were appended on every start, the second pass would see four
		// entries instead of ["2", "2"].
		for (int sitting = 0; sitting < 2; sitting++) {
			screen.findViewById(R.id.instruction_start_button).performClick();
			// Start shows a confirmation dialog, and only its positive button starts the test.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// A one-element array lets the lambda keep the intent it found, since a lambda can
			// capture only effectively final locals.
			Intent[] test = new Intent[1];
			TestBackEnd.idleUntil(() -> (test[0] = shadowOf(screen).getNextStartedActivity()) != null);
			assertEquals(Arrays.asList("2", "2"), test[0].getStringArrayListExtra("QUES_COUNT"));
			// Answering with RESULT_CANCELED returns the screen to the state it has after the
			// student leaves the test, so the second pass starts from there.
			shadowOf(screen).receiveResult(test[0], Activity.RESULT_CANCELED, null);
		}
	}
}
