/*
 * Runs an SD-card package offline, from the card's databases to a started test, a shown result and
 * a status written back. insertCard builds the card through the app's own database helpers, moves
 * the databases onto the card and deletes the local copies; the splash then brings them back. The
 * test sets the SD state as a successful activation would, opens the SD downloads and walks from
 * the package list to test details, instructions, the question screen and a result. The @After
 * method switches the static SD state off again so other tests don't start activated.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandlerSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelperSD;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelperSD;
import com.sytario.android.utils.FragmentUtils;
import com.sytario.android.utils.SdCardUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * An SD-card package behind the activation, with no network: the card's databases come into the app at first start,
 * and the tests begin from the state a successful activation leaves (the SD state on, the SD downloads opened).
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardPackagesTest {

	/** A card as sold: its databases and test files at its root, and CD.key. */
	static void insertCard() throws Exception {
		Context app = Downloads.app();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = new File(FragmentUtils.getSdcardPath(app));
		PackageDbHelperSD packages = new PackageDbHelperSD(app);
		packages.savePackageRecord("Card Pack", "40", "");
		packages.close();
		// Test 41 has status n and test 42 has status c. Only 42 gets a saved answer, which later
		// shows as one incorrect answer in its result.
		Downloads.saveTest(new TestDBHelperSD(app), card, "41", "Card Test 1", "Card Pack", "Optics", "n", "0");
		Downloads.saveTest(new TestDBHelperSD(app), card, "42", "Card Test 2", "Card Pack", "Optics", "c", "0");
		Downloads.saveAnswer(new DatabaseHandlerSD(app), "42", "421", "42B", "42A");
		// The local databases are deleted after SdCardUtils.placeDatabases, so anything the
		// screens read afterwards has to come from the card through the splash.
		SdCardUtils.placeDatabases(app);
		for (String name : app.databaseList()) {
			app.deleteDatabase(name);
		}
		new File(card, "CD.key").createNewFile();
	}

	@After
	public void activationGone() {
		FragmentUtils.setSDCardState(false);
	}

	@Test
	public void cardPackageTestsStartAndShowTheirResultFromTheCard() throws Exception {
		// With no active network, nothing can come from the back end.
		shadowOf((ConnectivityManager) Downloads.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		insertCard();
		// The splash brings the card's databases into the app; every screen below depends on this.
		Robolectric.buildActivity(SplashScreenActivity.class).setup();

		// as a successful activation leaves it
		FragmentUtils.setSDCardState(true);
		Intent sdDownloads = new Intent(Downloads.app(), LoginContainer.class);
		sdDownloads.putExtra("frag_id", 2);
		sdDownloads.putExtra("isSDCARD", true);
		ActivityController<LoginContainer> container = Robolectric.buildActivity(LoginContainer.class, sdDownloads).setup();
		// The first row of the SD downloads list is the card's package.
		assertEquals("Card Pack", ((TextView) container.get().findViewById(R.id.test_txtview_1)).getText().toString());
		container.get().findViewById(R.id.r1).performClick();

		DownloadsDetailsActivity tests = Robolectric.buildActivity(DownloadsDetailsActivity.class,
				shadowOf(container.get()).getNextStartedActivity()).setup().get();
		// The details screen titles itself SD CARD when it is opened with isSDCARD.
		assertEquals("SD CARD", ((TextView) tests.findViewById(R.id.textViewChapterName)).getText().toString());
		tests.findViewById(R.id.r1).performClick();
		OfflineInstructionScreen instructions = Robolectric.buildActivity(OfflineInstructionScreen.class,
				shadowOf(tests).getNextStartedActivity()).setup().get();
		assertEquals("10 min", ((TextView) instructions.findViewById(R.id.test_time_duration_number)).getText().toString());
		assertEquals("4", ((TextView) instructions.findViewById(R.id.maks_per_ques_value)).getText().toString());
		assertEquals("0.5", ((TextView) instructions.findViewById(R.id.negative_marks_value)).getText().toString());
		instructions.findViewById(R.id.instruction_start_button).performClick();
		Intent question = shadowOf(instructions).getNextStartedActivity();
		assertEquals(OfflineQuestionActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("41", question.getStringExtra("testid"));
		OfflineQuestionActivity test = Robolectric.buildActivity(OfflineQuestionActivity.class, question).setup().get();
		// 1/1 means test 41 has a single question.
		assertEquals("1/1", ((TextView) test.findViewById(R.id.question_no_textview)).getText().toString());

		// The second row is test 42, the one with a saved answer, so it opens its result rather
		// than a test.
		tests.findViewById(R.id.r2).performClick();
		Intent result = DownloadsDetailsActivityTest.nextStarted(tests);
		assertEquals(OfflineViewResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("1", result.getStringExtra("incorrect_answer"));

		// Test 41 is marked p in the app's copy, the container is destroyed, and that copy is
		// replaced by a fresh one from the card. Reading p back shows the status reached the card.
		new TestDBHelperSD(Downloads.app()).updateTest("41", "p");
		container.destroy();
		Downloads.app().deleteDatabase(TestDBHelperSD.DATABASE_NAME);
		SdCardUtils.copyDatabases(Downloads.app());
		android.database.Cursor row = new TestDBHelperSD(Downloads.app()).getTest("41");
		row.moveToFirst();
		assertEquals("p", row.getString(row.getColumnIndex("status")));
	}
}
