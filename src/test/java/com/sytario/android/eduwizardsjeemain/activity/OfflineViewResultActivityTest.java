/*
 * Robolectric tests that open the offline result screen from a downloaded test's stored answers
 * and question file, then check its overall tab, its question-wise tab, its sync prompts and its
 * back navigation. viewResult stores an answer, rewrites the test's question file and clicks the
 * downloads row, returning the intent that row started without launching it. open builds the
 * screen from that intent, page fetches a tab's fragment view and text reads a label. The tests
 * share app state through the Downloads helpers and the files directory, so each test builds its
 * own intent before it changes a file or an extra.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.PieSlice;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The offline result of test 3 of the downloads list (4 marks a question, 1 off for a wrong answer), opened with its
 * View Result row: questions 31 right, 32 blank, 33 wrong; question 32 has a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineViewResultActivityTest {

	/**
	 * The added question's image source; the question-wise test expects the picture viewer to
	 * receive exactly this string as its url extra.
	 */
	static final String PICTURE = "http://media.example/testengine/images/questions/incline.png";

	/** What the View Result row of test 3 sends. */
	static Intent viewResult() throws Exception {
		DownloadsDetailsActivity list = DownloadsDetailsActivityTest.openWithTests();
		// Stores an answer for question 33 of test 3 with two differing option values, which the
		// overall tab later counts as the single wrong answer.
		Downloads.saveAnswer(new DatabaseHandler(Downloads.app()), "3", "33", "3B", "3A");
		// a second question in the test's file, with a picture
		File file = new File(Downloads.app().getFilesDir(), "DownloadedTestsList/eduwizards/3/jsonData.xdata");
		String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Cuts from the first question object's opening up to the last four characters of the
		// file, so the copied text leaves out the closers that wrap the question list.
		String question = json.substring(json.indexOf("{\"question_id\""), json.length() - 4);
		// Appends a copy of that question with id 31 swapped for 32, so question 32 has no stored
		// answer and counts as blank. Each `[^}]*` pattern stops at the first closing brace, so
		// only the opening fields of part 1 are replaced and its own closing brace is kept.
		Files.write(file.toPath(), json.replace(question, question + "," + question.replace("\"31\"", "\"32\"")
				.replaceFirst("\"question\":\\{\"1\":\\{[^}]*", "\"question\":{\"1\":{\"text\":\"Figure\",\"image\":\""
						+ PICTURE + "\",\"imgWidth\":\"40\",\"imgHeight\":\"40\"")
				// an explanation in runs: plain, then raised
				.replaceFirst("\"anwer_explaination\":\\{\"1\":\\{[^}]*", "\"anwer_explaination\":{\"1\":{\"text\":[{\"text\":\"a = g sin 30\","
						+ "\"fontType\":\"\",\"fontValue\":\"\"},{\"text\":\" m/s\",\"fontType\":\"Super\",\"fontValue\":\"2\"}]")).getBytes(StandardCharsets.UTF_8));
		// nextStarted only captures the started intent; the screen is built later by open, so a
		// test can still change files or extras in between.
		list.findViewById(R.id.r3).performClick();
		return DownloadsDetailsActivityTest.nextStarted(list);
	}

	static OfflineViewResultActivity open(Intent intent) {
		// setup runs create, start and resume, so the pager and its fragments exist before any tab
		// is read.
		return Robolectric.buildActivity(OfflineViewResultActivity.class, intent).setup().get();
	}

	/** The view of the tab's page. */
	static View page(OfflineViewResultActivity result, int tab) {
		// Idling the main looper commits pending fragment transactions; without it the tag lookup
		// can return null. The tag follows the pager adapter's naming, so tab 0 is the overall
		// page and tab 1 the question-wise page.
		shadowOf(Looper.getMainLooper()).idle();
		return result.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void overallShowsTheCountsMarksAndChartsOfTheStoredAnswers() throws Exception {
		View overall = page(open(viewResult()), 0);
		// Worked counts: 3 questions, 2 attempted (31 and 33), 1 right, 1 wrong, 1 not attempted;
		// marks 1×4 − 1×1 = 3 out of 3×4 = 12.
		assertEquals("3", text(overall, R.id.table_right_title2));
		assertEquals("2", text(overall, R.id.table_right_title3));
		assertEquals("1", text(overall, R.id.table_right_title4));
		assertEquals("1", text(overall, R.id.wrong_tv_value));
		assertEquals("1", text(overall, R.id.notatmpt_tv));
		assertEquals("3", text(overall, R.id.table_right_title1));
		assertEquals("12", text(overall, R.id.table_right_title));
		// The chart classes keep their data in private fields, so slices and lines are read by
		// reflection.
		ArrayList<PieSlice> slices = ReflectionHelpers.getField(overall.findViewById(R.id.piegraph), "mSlices");
		assertEquals(1f, slices.get(1).getValue(), 0);
		ArrayList<Line> lines = ReflectionHelpers.getField(overall.findViewById(R.id.linegraph), "mLines");
		// Three points, one per question, the third at the maximum of 12.
		assertEquals(3, lines.get(0).getPoints().size());
		assertEquals(12f, lines.get(0).getPoints().get(2).getY(), 0);
		// not synced: no rank and no toppers' bars
		assertEquals(View.GONE, overall.findViewById(R.id.bargraph).getVisibility());
		ViewGroup report = overall.findViewById(R.id.question_report_linear_layout);
		assertEquals(3, report.getChildCount());
		// The row of question 33 shows its −1 of 4, and "--" stands where the share of all
		// sittings would be, since nothing is synced.
		assertEquals("-1/4", text(report.getChildAt(2), R.id.max_marks));
		assertEquals("--", text(report.getChildAt(2), R.id.tot_attempts));
		// question 2's dialog: its explanation (no picture) shows its text alone, whatever the question's picture
		report.getChildAt(1).findViewById(R.id.question).performClick();
		// The click shows the dialog on the decor view of the most recent dialog, which is where
		// its labels are looked up.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Question: 2", text(dialog, R.id.dialog_quesnumber));
		assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.dialog_explanation_layout)).getChildCount());
	}

	@Test
	public void questionWiseShowsEachQuestionJumpsBookmarksAndOpensPictures() throws Exception {
		OfflineViewResultActivity result = open(viewResult());
		View questions = page(result, 1);
		ListView list = questions.findViewById(R.id.question_sol_list);
		// A null convertView makes the adapter inflate a fresh row on every call, so a row read
		// before a click does not show what the click changed; the bookmark checks below take a
		// new row each time.
		View first = list.getAdapter().getView(0, null, list);
		// the right option (B) ticked, the chosen one (B) marked, the explanation
		ViewGroup options = first.findViewById(R.id.optionview);
		assertEquals(View.VISIBLE, ((ViewGroup) options.getChildAt(1)).getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, ((ViewGroup) options.getChildAt(0)).getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, ((ViewGroup) options.getChildAt(1)).getChildAt(3).getVisibility());
		// The explanation's first child carries the text of the downloaded file's explanation.
		assertTrue(((TextView) ((ViewGroup) first.findViewById(R.id.explainationview)).getChildAt(0)).getText().toString().startsWith("Because"));

		ViewGroup explanation = list.getAdapter().getView(1, null, list).findViewById(R.id.explainationview);
		// The two runs end up in one TextView: "a = g sin 30", then " m/s", then the raised run's
		// value "2".
		assertEquals("a = g sin 30 m/s2", ((TextView) explanation.getChildAt(0)).getText().toString());

		questions.findViewById(R.id.pallette_open_btn).performClick();
		GridView palette = questions.findViewById(R.id.question_status_gridView);
		// Position 1 is question 2; after idling, the list has scrolled so that row is first.
		palette.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getFirstVisiblePosition());
		// the public next-question call goes to the question the palette chose
		list.setSelection(0);
		((SuperAwesomeCardFragment) result.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1"))
				.moveToNextQuestionFromCurrentResponseMethod();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getFirstVisiblePosition());

		DatabaseHandler db = new DatabaseHandler(Downloads.app());
		// The first click stores "green" for question 31, and a click on a freshly built row
		// clears it back to an empty state.
		first.findViewById(R.id.buttonDelete).performClick();
		db.open();
		assertEquals("green", db.getBookmarkState("31"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.buttonDelete).performClick();
		db.open();
		assertEquals("", db.getBookmarkState("31"));
		db.close();

		// Clicking question 32's picture starts the image viewer with the picture's address.
		list.getAdapter().getView(1, null, list).findViewById(R.id.questionView).performClick();
		Intent viewer = shadowOf(result).getNextStartedActivity();
		assertEquals(CustomImageVIew.class.getName(), viewer.getComponent().getClassName());
		assertEquals(PICTURE, viewer.getStringExtra("url"));
	}

	@Test
	public void aQuestionWhoseExplanationIsNoObjectIsListed() throws Exception {
		Intent intent = viewResult();
		File file = new File(Downloads.app().getFilesDir(), "DownloadedTestsList/eduwizards/3/jsonData.xdata");
		String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Replaces the first explanation object, with both its closing braces, by an empty string;
		// the list must still hold both questions rather than dropping the malformed one.
		Files.write(file.toPath(), json.replaceFirst("\"anwer_explaination\":\\{\"1\":\\{[^}]*\\}\\}", "\"anwer_explaination\":\"\"")
				.getBytes(StandardCharsets.UTF_8));
		ListView list = page(open(intent), 1).findViewById(R.id.question_sol_list);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void withNoStudentLoggedInTheSyncAsksForTheLogin() throws Exception {
		// No student is logged in here, so opening the screen raises the login prompt at once.
		OfflineViewResultActivity result = open(viewResult());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please login first before sync your test result", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(result).getNextStartedActivity();
		assertEquals(LoginContainer.class.getName(), login.getComponent().getClassName());
		// The default of 0 makes a missing extra fail the check rather than pass it.
		assertEquals(8, login.getIntExtra("frag_id", 0));
	}

	@Test
	public void aTestRowWithoutItsSyncFlagIsSyncedAndAMissingTestFileClosesTheScreen() throws Exception {
		Intent intent = viewResult();
		TestDBHelper tests = new TestDBHelper(Downloads.app());
		// A null sync flag must still be read as unsynced, which is why the login prompt appears
		// again.
		tests.updateSync("3", null, "date");
		tests.close();
		open(intent);
		assertEquals("Please login first before sync your test result", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		new File(Downloads.app().getFilesDir(), "DownloadedTestsList/eduwizards/3/jsonData.xdata").delete();
		// The same intent opened after the question file is gone makes the screen finish itself
		// instead of showing a result.
		assertTrue(open(intent).isFinishing());
	}

	@Test
	public void onceSyncedOverallShowsRankPercentileAndToppers() throws Exception {
		TestBackEnd.start();
		Downloads.logIn("1", "501");
		// test 101 of the back end, taken offline: right, wrong, right, blank (7 marks); online, the student had 7, another 16
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), DownloadsDetailsActivityTest.PACKAGE, "12", "paid");
		Downloads.saveTest(new TestDBHelper(Downloads.app()), Downloads.app().getFilesDir(), "101", "Mock Test 1",
				DownloadsDetailsActivityTest.PACKAGE, "Physics", "c", "0");
		StringBuilder uploaded = new StringBuilder();
		// Each triple is a question id, its right option and the chosen option: right, wrong,
		// right, blank gives 4 + 4 − 1 + 4 = 11? No: two right and one wrong give 4 + 4 − 1 = 7
		// marks.
		for (String[] answer : new String[][] { { "1011", "10112", "10112" }, { "1012", "10122", "10121" },
				{ "1013", "10132", "10132" }, { "1014", "10143", "" } }) {
			Downloads.saveAnswer(new DatabaseHandler(Downloads.app()), "101", answer[0], answer[1], answer[2]);
			uploaded.append(uploaded.length() == 0 ? "" : ",").append("{'question_id':'" + answer[0] + "','option_choose':'" + answer[2] + "'}");
		}
		// The offline result file lists the chosen options in the form the sync step uploads.
		Files.write(new File(Downloads.app().getFilesDir(), "DownloadedTestsList/eduwizards/101/offline_result.xdata").toPath(),
				("{'sections':[{'section_id':1,'questions':[" + uploaded + "]}]}").getBytes(StandardCharsets.UTF_8));
		DownloadsDetailsActivity list = DownloadsDetailsActivityTest.open().get();
		list.findViewById(R.id.r1).performClick();
		Intent intent = DownloadsDetailsActivityTest.nextStarted(list);

		OfflineViewResultActivity result = open(intent);
		// Opening an unsynced result while logged in starts the sync screen for a result; that
		// screen is built and idled until it finishes with RESULT_OK.
		Intent sync = shadowOf(result).getNextStartedActivityForResult().intent;
		Activity syncing = Robolectric.buildActivity(SyncResultWithoutGivenTestIdActivity.class, sync).setup().get();
		TestBackEnd.idleUntil(syncing::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(syncing).getResultCode());

		// A second open reads the synced data: rank 2, since one other sitting scored 16 against
		// 7.
		View overall = page(open(intent), 0);
		assertEquals("2", text(overall, R.id.table_right_title6));
		assertEquals("66.67", text(overall, R.id.table_right_title7));
		assertEquals("Ravi Kumar", text(overall, R.id.topper1));
		assertEquals("16", text(overall, R.id.text32));
		// of the three sittings, one answered the last question
		assertEquals("33.33", text(((ViewGroup) overall.findViewById(R.id.question_report_linear_layout)).getChildAt(3), R.id.tot_attempts));
		assertEquals(View.VISIBLE, overall.findViewById(R.id.bargraph).getVisibility());
	}

	@Test
	public void backGoesWherePreviousActivitySays() throws Exception {
		Intent intent = viewResult();
		// the screen's own palette open: back only closes it
		OfflineViewResultActivity palette = open(intent);
		((ViewGroup) palette.findViewById(R.id.pager).getParent()).getChildAt(1).performClick();
		// With the palette open, back only closes it, so the screen must not finish.
		palette.onBackPressed();
		assertFalse(palette.isFinishing());
		// Each case pairs a PREVIOUS_ACTIVITY value with the screen back must start.
		String[][] cases = { { "ReportFragment", EduwizardsContainer.class.getName() }, { "2", TestSummaryActivity.class.getName() },
				{ "1", MyTestDetailsActivity.class.getName() }, { "1", DownloadsDetailsActivity.class.getName() } };
		for (String[] expected : cases) {
			// The network is cleared only before the last case, so the earlier "1" case runs
			// online and goes to the test list instead of the downloads list.
			if (expected[1].equals(DownloadsDetailsActivity.class.getName())) {
				// offline
				shadowOf((ConnectivityManager) Downloads.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			}
			// putExtra changes the shared intent in place, so each pass overwrites the previous
			// value.
			OfflineViewResultActivity result = open(intent.putExtra("PREVIOUS_ACTIVITY", expected[0]));
			result.onBackPressed();
			assertEquals(expected[1], shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
