/*
 * Exercises My Tests and the screens it leads to, against TestBackEnd with student "1" logged in
 * through Downloads.logIn and data storage reporting room. Helpers open each screen as a user
 * reaches it: myTestsOpened starts EduwizardsContainer with frag_id 3 and waits for the pager's
 * adapter or an alert, packageTests taps a package row and waits for MyTestDetailsActivity's
 * pager, and tap clicks a row found by its text and waits for the next started intent. Tests then
 * check the files written under the app's files directory, the TestDBHelper, PackageDbHelper and
 * DatabaseHandler stores, and the back end's tables.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.utils.StudentInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

/** My Tests, a package's tests, a test's download or result, the purchase gate and the free tests, against the back end. */
@RunWith(RobolectricTestRunner.class)
public class MyTestsTest {

	private Application app;

	@Before
	public void loggedIn() throws Exception {
		TestBackEnd.start();
		// room for downloads (the device reports no free space unless told)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		app = RuntimeEnvironment.getApplication();
		logIn("1", "501");
	}

	private void logIn(String userId, String dotInId) {
		Downloads.logIn(userId, dotInId);
		// Downloads.logIn takes only the two ids, so the user name is written to the same
		// preference file separately.
		app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), 0).edit().putString(app.getString(R.string.Pref_usrname_Key), "Asha Verma").commit();
	}

	/** My Tests as a home tile opens it, once the student's packages (or the answer that he has none) have come. */
	private EduwizardsContainer myTests() throws Exception {
		return myTestsOpened().get();
	}

	private ActivityController<EduwizardsContainer> myTestsOpened() throws Exception {
		ActivityController<EduwizardsContainer> opened = Robolectric.buildActivity(EduwizardsContainer.class,
				new Intent(app, EduwizardsContainer.class).putExtra("frag_id", 3).putExtra("subject_name", "paid")).setup();
		EduwizardsContainer container = opened.get();
		// The wait ends on either outcome: an adapter means packages came and an alert means the
		// student has none, so a student without packages never waits on an adapter that never
		// comes.
		TestBackEnd.idleUntil(() -> ((ViewPager) container.findViewById(R.id.tests_pager)).getAdapter() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		return opened;
	}

	/** Package 1's tests, opened from its tile in My Tests, once they have come. */
	private MyTestDetailsActivity packageTests() throws Exception {
		return packageTests("JEE Main Test Series");
	}

	private MyTestDetailsActivity packageTests(String packageName) throws Exception {
		EduwizardsContainer container = myTests();
		// row returns the parent of the view showing the text, which is the clickable row that
		// leads to MyTestDetailsActivity.
		row(container, packageName).performClick();
		MyTestDetailsActivity tests = Robolectric.buildActivity(MyTestDetailsActivity.class, shadowOf(container).getNextStartedActivity()).setup().get();
		TestBackEnd.idleUntil(() -> ((ViewPager) tests.findViewById(R.id.mytests_details_pager)).getAdapter() != null);
		return tests;
	}

	/** The row (or tile) showing this text. */
	static View row(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Takes the first match and returns its parent, so the text's own view must sit directly
		// inside the row; found.get(0) throws when nothing shows the text, which makes a bare
		// row(...) call an assertion that the text is present.
		return (View) found.get(0).getParent();
	}

	/** How many views show this text. */
	private static int found(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches any view whose text contains the given text, ignoring case, so
		// a count of 0 shows that the text appears nowhere on the screen.
		return found.size();
	}

	/** Taps the row and waits for the screen it opens. */
	private Intent tap(Activity activity, String text) throws Exception {
		row(activity, text).performClick();
		Intent[] next = new Intent[1];
		// Keeps running the back end and looper until an intent has been started, storing it in
		// the array because the lambda cannot assign a local variable.
		TestBackEnd.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static int icon(View row) {
		// The row's first child is its status icon, and the resource its drawable was created from
		// is compared with R.drawable values.
		return shadowOf(((ImageView) ((ViewGroup) row).getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	private File testFolder(String testId) {
		// testFolder("") gives the eduwizards folder itself, where testlist.xdata lists the
		// downloaded tests.
		return new File(app.getFilesDir(), "DownloadedTestsList/eduwizards/" + testId);
	}

	@Test
	public void myTestsListsTheStudentsPackagesAndPackage97OpensItsPastPaper() throws Exception {
		EduwizardsContainer container = myTests();
		assertEquals(1, ((ViewPager) container.findViewById(R.id.tests_pager)).getAdapter().getCount());
		// Called only to assert that the package's row is present.
		row(container, "JEE Main Test Series");

		Intent pdf = tap(container, "JEE Main 2014 Paper");

		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("application/pdf", pdf.getType());
		// The PDF that is opened must match, byte for byte, the stub file the back end serves for
		// this paper.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/partner_pdf/Test-653.pdf").toPath()),
				Files.readAllBytes(new File(pdf.getData().getPath()).toPath()));
	}

	@Test
	public void myTestsLeftBeforeItsPackagesCameDropsTheirReply() throws Exception {
		synchronized (BackEnd.data()) { // the back end answers once it may read its data again
			Robolectric.buildActivity(EduwizardsContainer.class,
					new Intent(app, EduwizardsContainer.class).putExtra("frag_id", 3).putExtra("subject_name", "paid")).setup().pause().stop().destroy();
		}
		// it answers in turn, so the left screen's reply has come by the time the next one's has
		assertEquals(1, ((ViewPager) myTests().findViewById(R.id.tests_pager)).getAdapter().getCount());
	}

	@Test
	public void aPastPaperThatCameEmptyOrCutOffIsDownloadedAgainOnTheNextTap() throws Exception {
		EduwizardsContainer container = myTests();
		// Serving a zero-byte file makes the first download come back empty.
		BackEnd.putFile("partner_pdf/Test-653.pdf", new byte[0]);
		row(container, "JEE Main 2014 Paper").performClick();
		// Waits for the progress dialog to close; no viewer intent may follow an empty download.
		TestBackEnd.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(container).getNextStartedActivity());

		// The download is written to this path, whose name differs from the row's title.
		File saved = new File(Environment.getExternalStorageDirectory(), "pdf/SSC CGL Tier-1 2014 Paper.pdf");
		// Makes the next download into that file stop part way through.
		TestBackEnd.cutOffNextFile(saved);
		row(container, "JEE Main 2014 Paper").performClick();
		TestBackEnd.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(container).getNextStartedActivity());
		// A cut-off file must be deleted, so the next tap downloads again instead of opening the
		// partial copy.
		assertFalse(saved.exists());
		TestBackEnd.start();

		// The good file is served again, so the third tap must download it whole and open it.
		byte[] paper = Files.readAllBytes(new File("stubs/server/files/partner_pdf/Test-653.pdf").toPath());
		BackEnd.putFile("partner_pdf/Test-653.pdf", paper);
		Intent pdf = tap(container, "JEE Main 2014 Paper");
		assertArrayEquals(paper, Files.readAllBytes(new File(pdf.getData().getPath()).toPath()));
	}

	@Test
	public void aPastPaperDownloadedAfterMyTestsWasLeftIsKeptAndOpensNothing() throws Exception {
		ActivityController<EduwizardsContainer> opened = myTestsOpened();
		ArrayList<Runnable> download = new ArrayList<>();
		// Collects the AsyncTask's work instead of running it, so the screen can be destroyed
		// before the download runs.
		ShadowPausedAsyncTask.overrideExecutor(download::add);
		row(opened.get(), "JEE Main 2014 Paper").performClick();
		opened.pause().stop().destroy();

		// The download runs by hand only after the destroy, and idling the main looper then
		// delivers its completion to the dead screen.
		download.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(opened.get()).getNextStartedActivity());
		// The file is still kept even though nothing is opened.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "pdf/SSC CGL Tier-1 2014 Paper.pdf").length() > 0);
	}

	@Test
	public void aStudentWithNoPackageIsAskedToPurchaseOne() throws Exception {
		// Student "11" has no package in the back end data, so the myTests wait ends on the alert.
		logIn("11", "511");
		myTests();
		assertEquals("Purchase package(s) to visit 'Download Tests'.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aPackagesTestsComeInSectionTabsWithTheirStatusAndATabJumpsToItsPage() throws Exception {
		MyTestDetailsActivity tests = packageTests();
		ViewPager pager = (ViewPager) tests.findViewById(R.id.mytests_details_pager);
		LinearLayout tabs = (LinearLayout) tests.findViewById(R.id.mytests_detail_scroll_layout);

		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(4, tabs.getChildCount()); // a tab and its divider per section
		assertEquals(R.drawable.veiw_result_bg, icon(row(tests, "JEE Main Mock Test 1")));
		assertEquals(R.drawable.start_bg_red, icon(row(tests, "JEE Main Mock Test 2"))); // paid, in an unpaid package
		// Children alternate tab and divider, so child 2 is the second section's tab, and it must
		// move the pager to page 1.
		tabs.getChildAt(2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.download_test, icon(row(tests, "Kinematics")));
	}

	@Test
	public void aPackageWithNoTestsOpensWithNoPageAndItsDownloadStartsNothing() throws Exception {
		// Package "999" has no tests in the back end data, and the details screen reads its id
		// from DashboardActivityData.
		DashboardActivityData.setPackageID("999");
		MyTestDetailsActivity tests = Robolectric.buildActivity(MyTestDetailsActivity.class, new Intent(app, MyTestDetailsActivity.class)).setup().get();
		ViewPager pager = (ViewPager) tests.findViewById(R.id.mytests_details_pager);
		TestBackEnd.idleUntil(() -> pager.getAdapter() != null);
		assertEquals(0, pager.getAdapter().getCount());

		// Calls the response handler directly with an empty JSON object as the reply; with no
		// tests to fetch, nothing may start.
		tests.onDownloadPackageResponceMethod(new RequestData("{}")); // the back end's package download of it
		assertNull(shadowOf(tests).getNextStartedActivity());
	}

	@Test
	public void aTestIsDownloadedUnpackedAndRecordedThenOpensItsInstructionsAndOnceDownloadedAtOnce() throws Exception {
		MyTestDetailsActivity tests = packageTests();

		// Kinematics shows the download icon, so this tap downloads and unpacks the test before
		// the instructions open.
		Intent instructions = tap(tests, "Kinematics");

		assertEquals(InstructionPageActivity.class.getName(), instructions.getComponent().getClassName());
		assertTrue(new File(testFolder("103"), "q1.png").isFile());
		// The unpacked question file must contain question 1031, and the shared testlist.xdata
		// must name test 103.
		assertTrue(new String(Files.readAllBytes(new File(testFolder("103"), "jsonData.xdata").toPath())).contains("\"question_id\":\"1031\""));
		assertTrue(new String(Files.readAllBytes(new File(testFolder(""), "testlist.xdata").toPath())).contains("\"testid\":\"103\""));
		TestDBHelper testDB = new TestDBHelper(app);
		testDB.open();
		assertTrue(testDB.getIsTestAvailble("103"));
		testDB.close();
		// PackageDbHelper must also hold at least one package after the download.
		assertTrue(new PackageDbHelper(app).getPackageslist().moveToFirst());

		Intent again = tap(tests, "Kinematics");
		assertEquals(InstructionPageActivity.class.getName(), again.getComponent().getClassName());
		// The second tap skips the download and tells the instructions so with status_test
		// "downloaded".
		assertEquals("downloaded", again.getStringExtra("status_test"));
	}

	@Test
	public void twoTextOnlyTestsDownloadAndOpenFromOnePackageScreen() throws Exception {
		MyTestDetailsActivity tests = packageTests("JEE Main (AIEEE) Model Tests");
		tap(tests, "JEE Main Model Test 1");
		// The second download from the same screen must still succeed after the first has
		// finished.
		Intent second = tap(tests, "JEE Main Model Test 2");

		assertEquals(InstructionPageActivity.class.getName(), second.getComponent().getClassName());
		assertTrue(new File(testFolder("104"), "jsonData.xdata").isFile());
		assertTrue(new File(testFolder("106"), "jsonData.xdata").isFile());
	}

	@Test
	public void theOfflineModelAndPreviousYearTilesEachListTheirPackagesDownloadedTest() throws Exception {
		tap(packageTests("JEE Main (AIEEE) Model Tests"), "JEE Main Model Test 1");
		// Clears the earlier dialog, because myTestsOpened stops waiting as soon as any latest
		// dialog exists and would otherwise end too early.
		ShadowAlertDialog.reset();
		tap(packageTests("JEE Main Previous Year Tests"), "JEE Main 2013 Paper");

		Moduleoffline menu = ModuleofflineTest.openFromLoginContainer();
		menu.findViewById(R.id.model_tests).performClick();
		DownloadsDetailsActivity model = Robolectric.buildActivity(DownloadsDetailsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		row(model, "JEE Main Model Test 1");
		// Each tile must list only its own package's test: the previous-year paper is absent from
		// the model list, and the model test from the previous-year list.
		assertEquals(0, found(model, "JEE Main 2013 Paper"));
		menu = ModuleofflineTest.openFromLoginContainer();
		menu.findViewById(R.id.previous_year_tests).performClick();
		DownloadsDetailsActivity previous = Robolectric.buildActivity(DownloadsDetailsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		row(previous, "JEE Main 2013 Paper");
		assertEquals(0, found(previous, "JEE Main Model Test 1"));
	}

	@Test
	public void aStartedTestOpensItsInstructionsWhoseContinueResumesTheSitting() throws Exception {
		JsonObject sitting = new JsonObject();
		sitting.addProperty("given_test_id", "9100");
		sitting.addProperty("test_id", "103");
		sitting.addProperty("stu_id", "1");
		sitting.addProperty("status", "p");
		sitting.add("answers", new com.google.gson.JsonArray());
		// A results row with status "p" for student 1 and test 103 makes the test count as
		// started; its given_test_id, 9100, must reach the test screen.
		BackEnd.data().list("results").add(sitting);
		MyTestDetailsActivity tests = packageTests();

		Intent instructions = tap(tests, "Kinematics");
		assertTrue(new File(testFolder("103"), "jsonData.xdata").isFile());
		InstructionPageActivity screen = Robolectric.buildActivity(InstructionPageActivity.class, instructions).setup().get();
		TestBackEnd.idleUntil(() -> !((android.widget.TextView) screen.findViewById(R.id.test_question_number)).getText().toString().isEmpty());
		// A started test labels the start button "Continue".
		assertEquals("Continue", ((android.widget.Button) screen.findViewById(R.id.instruction_start_button)).getText().toString());

		screen.findViewById(R.id.instruction_start_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] test = new Intent[1];
		TestBackEnd.idleUntil(() -> (test[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(OfflineQuestionActivity.class.getName(), test[0].getComponent().getClassName());
		assertEquals("p", test[0].getStringExtra("status"));
		assertEquals("9100", test[0].getStringExtra("givenTestId"));
		// Continuing must reuse the sitting rather than add a second results row for test 103.
		assertEquals(1, BackEnd.data().all("results", "test_id", "103").size());
	}

	@Test
	public void aCompletedTestShowsTheStoredResultOrElseTheOnlineOne() throws Exception {
		MyTestDetailsActivity tests = packageTests();
		Intent online = tap(tests, "JEE Main Mock Test 1");
		// With no local copy, completed test 101 opens its result online in NativeScreen.
		assertEquals(NativeScreen.class.getName(), online.getComponent().getClassName());

		// Saving test 101 locally with status "c" and one answer switches the same tap to
		// OfflineViewResultActivity; the answer and the correct answer are both "101B", so
		// correct_answer counts "1".
		Downloads.saveTest(new TestDBHelper(app), app.getFilesDir(), "101", "JEE Main Mock Test 1", "JEE Main Test Series", "Physics", "c", "0");
		Downloads.saveAnswer(new DatabaseHandler(app), "101", "1011", "101B", "101B");
		Intent offline = tap(tests, "JEE Main Mock Test 1");
		assertEquals(OfflineViewResultActivity.class.getName(), offline.getComponent().getClassName());
		assertEquals("1", offline.getStringExtra("correct_answer"));
	}

	@Test
	public void aFailedDownloadSaysWhyAndRecordsNothing() throws Exception {
		// Zero available blocks makes the download refuse with a toast before anything is fetched.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 0, 0);
		MyTestDetailsActivity tests = packageTests();
		row(tests, "Kinematics").performClick();
		TestBackEnd.idleUntil(() -> "No free space is available.".equals(ShadowToast.getTextOfLatestToast()));

		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		// A body that is not a zip makes unpacking fail, and that failure is reported as "Server
		// is not responding...".
		BackEnd.putFile("tests/103/images.zip", "not a zip".getBytes());
		row(tests, "Kinematics").performClick();
		// The ProgressDialog is skipped because it is also an AlertDialog and is the latest one
		// while the download runs.
		TestBackEnd.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("Server is not responding...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		assertNull(shadowOf(tests).getNextStartedActivity());
		// Neither failure may start the instructions or leave testlist.xdata behind.
		assertFalse(new File(testFolder(""), "testlist.xdata").exists());
	}

	@Test
	public void inAnUnpaidPackageAPaidTestAsksForThePurchaseAFreeOneOpensAndARecordedPurchaseOpensAll() throws Exception {
		MyTestDetailsActivity tests = packageTests();
		row(tests, "JEE Main Mock Test 2").performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You have not purchased this package, do you want to purchase this package?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent payment = shadowOf(tests).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), payment.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, payment).setup().get();
		// The payment page is loaded with the package id, the student id and buy=1 in its query.
		assertEquals(app.getString(R.string.payment_page_url) + "?packageID=1&hardwareCode=&stuId=1&buy=1",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webView1_web)).getLastLoadedUrl());
		// Opening the payment page records no purchase on the back end.
		assertEquals(0, BackEnd.data().list("purchases").size());

		// A free test in the same unpaid package still opens its instructions.
		assertEquals(InstructionPageActivity.class.getName(), tap(tests, "Kinematics").getComponent().getClassName());

		purchase("1");
		// Clears the purchase dialog so that the wait in myTestsOpened is ended by the new
		// screen's data and not by this old dialog.
		ShadowAlertDialog.reset();
		tests = packageTests();
		assertEquals(InstructionPageActivity.class.getName(), tap(tests, "JEE Main Mock Test 2").getComponent().getClassName());
	}

	/** The student's purchase of the package, as only a test records one (the billing stand-in answers unpaid). */
	private static void purchase(String packageId) {
		JsonObject purchase = new JsonObject();
		// A row for student 1 with is_full_purchase "1" in purchases is what lets the paid test
		// open on the next visit.
		purchase.addProperty("stu_id", "1");
		purchase.addProperty("package_id", packageId);
		purchase.addProperty("is_full_purchase", "1");
		BackEnd.data().list("purchases").add(purchase);
	}

	/** Start on a test's instructions, as My Tests leaves them for a test not yet started, then OK. */
	private void start(String testId) throws Exception {
		StudentInfo.setTestID(testId);
		// Status "n" with status_test "not_downloaded" is how My Tests leaves a test that was
		// never started.
		StudentInfo.setStatus("n");
		InstructionPageActivity screen = Robolectric.buildActivity(InstructionPageActivity.class, new Intent(app, InstructionPageActivity.class)
				.putExtra("package_name", "JEE Main Test Series").putExtra("package_id", "1").putExtra("status_test", "not_downloaded")).setup().get();
		TestBackEnd.idleUntil(() -> !((android.widget.TextView) screen.findViewById(R.id.test_question_number)).getText().toString().isEmpty());
		screen.findViewById(R.id.instruction_start_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void startingATestRecordsItsSittingOnTheBackEndButNotAPaidOneOfAnUnpaidPackage() throws Exception {
		start("103");
		// Starting writes one results row for test 103, with status "p" and stu_id "1".
		TestBackEnd.idleUntil(() -> BackEnd.data().all("results", "test_id", "103").size() == 1);
		assertEquals("p", BackEnd.data().find("results", "test_id", "103").get("status").getAsString());
		assertEquals("1", BackEnd.data().find("results", "test_id", "103").get("stu_id").getAsString());

		start("102");
		// Starting test 102 is refused with the purchase message and must write no results row.
		TestBackEnd.idleUntil(() -> "You have not purchased this package.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(0, BackEnd.data().all("results", "test_id", "102").size());
	}

	@Test
	public void freeTestsListOnlyThePackagesFreeTestsAndItsDownloadButtonAsksForThePurchase() throws Exception {
		DashboardActivityData.setPackageID("1");
		DashboardActivityData.setPackage_name("JEE Main Test Series");
		FreeTestsActivity free = Robolectric.buildActivity(FreeTestsActivity.class,
				new Intent(app, FreeTestsActivity.class).putExtra("title", "Free Tests").putExtra("hideButton", true)).setup().get();
		TestBackEnd.idleUntil(() -> ((ViewPager) free.findViewById(R.id.mytests_details_pager)).getAdapter() != null);

		row(free, "JEE Main Mock Test 1");
		row(free, "Kinematics");
		// Because text matching finds substrings, "Mock Test 2" would also match "JEE Main Mock
		// Test 2", so a count of 0 shows that the paid test is not listed.
		assertEquals(0, found(free, "Mock Test 2"));
		free.findViewById(R.id.download_package_btn).performClick();
		assertEquals("You have not purchased this package,do you want to purchase this package.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private FreeTestsActivity freeTests(String packageId) throws Exception {
		DashboardActivityData.setPackageID(packageId);
		FreeTestsActivity free = Robolectric.buildActivity(FreeTestsActivity.class,
				new Intent(app, FreeTestsActivity.class).putExtra("title", "Free Tests")).setup().get();
		// The free-tests pager gets an adapter only once the back end's reply has been applied,
		// which is what this waits for.
		TestBackEnd.idleUntil(() -> ((ViewPager) free.findViewById(R.id.mytests_details_pager)).getAdapter() != null);
		return free;
	}

	private static void addTest(String testId, String group, String isFree) {
		JsonObject test = new JsonObject();
		test.addProperty("test_id", testId);
		// Every added test belongs to package 98 and is named "Test" followed by its id.
		test.addProperty("package_id", "98");
		test.addProperty("test_name", "Test " + testId);
		test.addProperty("group", group);
		test.addProperty("is_free", isFree);
		BackEnd.data().list("tests").add(test);
	}

	@Test
	public void freeTestsTabsSkipASectionWithNoFreeTestAndJumpToTheirOwnPages() throws Exception {
		addTest("9801", "Physics", "1");
		addTest("9802", "Maths", "0");
		// i from 10 to 28 gives nineteen Chemistry tests, ids 9810 to 9828, enough to spread that
		// section over the two pages the comment below expects.
		for (int i = 10; i < 29; i++) {
			addTest("98" + i, "Chemistry", "1");
		}
		addTest("9803", "Biology", "1");
		FreeTestsActivity free = freeTests("98");

		// Physics page 0, Chemistry pages 1 and 2, Biology page 3; Maths has no tab
		LinearLayout tabs = (LinearLayout) free.findViewById(R.id.mytests_detail_scroll_layout);
		// The children are Physics, divider, Chemistry, divider, Biology, so child 4 is Biology;
		// Chemistry has one tab even though it takes two pages.
		assertEquals("Biology", ((Button) tabs.getChildAt(4)).getText().toString());
		tabs.getChildAt(4).performClick();
		// Biology's tab jumps past both Chemistry pages to page 3.
		assertEquals(3, ((ViewPager) free.findViewById(R.id.mytests_details_pager)).getCurrentItem());
	}

	@Test
	public void freeTestsOfAPackageWithNoneOpenEmptyAndAMessageSectionGetsItsTab() throws Exception {
		FreeTestsActivity free = freeTests("999");
		assertEquals(0, ((ViewPager) free.findViewById(R.id.mytests_details_pager)).getAdapter().getCount());

		// A reply with a message object in place of tests turns its Message text into a single tab
		// with one page.
		free.onDataResponseFromService(new RequestData("{\"Package-Name\":\"\",\"message\":{\"Message\":\"No record found\"}}"));
		assertEquals("No record found", ((Button) ((LinearLayout) free.findViewById(R.id.mytests_detail_scroll_layout)).getChildAt(0)).getText().toString());
		assertEquals(1, ((ViewPager) free.findViewById(R.id.mytests_details_pager)).getAdapter().getCount());
	}

	@Test
	public void aCompletedTestWhoseQuestionFileIsGoneOpensItsStoredResult() throws Exception {
		MyTestDetailsActivity tests = packageTests();
		Downloads.saveTest(new TestDBHelper(app), app.getFilesDir(), "101", "JEE Main Mock Test 1", "JEE Main Test Series", "Physics", "c", "0");
		Downloads.saveAnswer(new DatabaseHandler(app), "101", "1011", "101B", "101B");
		// With the question file deleted, the stored answers alone must still open the result with
		// correct_answer "1".
		assertTrue(new File(testFolder("101"), "jsonData.xdata").delete());
		assertEquals("1", tap(tests, "JEE Main Mock Test 1").getStringExtra("correct_answer"));
	}

	@Test
	public void aPackagesTestsShowAgainWhenItsScreenIsRecreated() throws Exception {
		EduwizardsContainer container = myTests();
		row(container, "JEE Main Test Series").performClick();
		ActivityController<MyTestDetailsActivity> tests = Robolectric.buildActivity(MyTestDetailsActivity.class,
				shadowOf(container).getNextStartedActivity()).setup();
		TestBackEnd.idleUntil(() -> ((ViewPager) tests.get().findViewById(R.id.mytests_details_pager)).getAdapter() != null);
		// recreate destroys the activity and builds it again, so the tests must be loaded and
		// shown a second time, with Kinematics still showing its download icon.
		tests.recreate();
		TestBackEnd.idleUntil(() -> ((ViewPager) tests.get().findViewById(R.id.mytests_details_pager)).getAdapter() != null);
		assertEquals(R.drawable.download_test, icon(row(tests.get(), "Kinematics")));
	}
}
