/*
 * Smoke-tests that every screen opens for a logged-in student with one downloaded test. The
 * @Before method starts the stub back end, logs in, fills the static StudentInfo, and writes the
 * test's JSON file and its database row, so screens that read either find data. Every screen goes
 * through start, which builds and resumes the activity, drains the main looper and requires a
 * child in android.R.id.content. inContainer adds the rule that the fragment container holds
 * exactly one child. Each test ends with settle, so replies that arrive after the screens opened
 * run their callbacks inside the test.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.adapters.StateCityDatabaseHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.OverAllResultPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionListFromGivenTestPOJO;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionWiseResultPOJO;
import com.sytario.android.utils.StudentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts every activity of the manifest with the extras its callers send, and every fragment in
 * its container, for a logged-in student with one downloaded test; none may throw, also not when
 * the back end's replies arrive. Each activity shows its content view and each fragment its view
 * in the container: a screen that can't open lacks them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

	/**
	 * Template for one text part. The single quotes keep the Java source free of escapes; they
	 * become double quotes only when TEST_JSON is written to disk.
	 */
	static final String PART = "{'text':'%s','image':'','imgWidth':'','imgHeight':''}";
	/**
	 * Built once from question and option: one section of 60 minutes holding two questions, where
	 * 101 is answered right by option 1001 and 102 by option 1003.
	 */
	static final String TEST_JSON = "{'test_time':'3600','sections':[{'section_id':'1','section_name':'Physics','total_minutes':'60',"
			+ "'total_questions':'2','questions':[" + question("101", "1001") + "," + question("102", "1003") + "]}]}";

	Application app;

	/**
	 * One question worth 4 marks with -1 for a wrong answer. It always has the same four options,
	 * 1001 to 1004, whose texts are 4 to 7, so only the id and the right option change between
	 * questions.
	 */
	static String question(String id, String right) {
		return "{'question_id':'" + id + "','questions_marks':'4','questions_negativemarks':'-1','level_name':'Easy',"
				+ "'rightOptionNo':'1','rightOptionID':'" + right + "','question_time_taken':'0','marked':'0',"
				+ "'answer_id':'','option_choose':'','question':{'1':" + String.format(PART, "Question " + id) + "},"
				+ "'anwer_explaination':{'1':" + String.format(PART, "Because") + "},'options':["
				+ option("1001", "4") + "," + option("1002", "5") + "," + option("1003", "6") + "," + option("1004", "7") + "]}";
	}

	/**
	 * Wraps the option text in one part keyed '1', the same shape the question and explanation
	 * texts use.
	 */
	static String option(String id, String text) {
		return "{'OptionId':'" + id + "','OptionDesc':{'1':" + String.format(PART, text) + "}}";
	}

	@Before
	public void loggedInWithADownloadedTest() throws Exception {
		// Runs first, so requests sent by screens as they start find the stub back end.
		TestBackEnd.start();
		app = RuntimeEnvironment.getApplication();
		// Granted so screens that read phone state don't meet a denied permission.
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Downloads.logIn("1", "501");
		// StudentInfo is static and shared by all screens, so these values describe the test every
		// screen below works on. T1 must match the folder name and the database row written next.
		StudentInfo.setTestID("T1");
		StudentInfo.setTestName("Mock Test 1");
		StudentInfo.setStatus("n");
		StudentInfo.setgivenTestId("G1");
		Downloads.packageTile("1", "Physics Pack");

		// The folder is named after the test id T1; the JSON file inside it is what the offline
		// test screens load.
		File dir = new File(app.getFilesDir(), "DownloadedTestsList/eduwizards/T1");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "jsonData.xdata"));
		// Swapping the quotes turns the template into valid JSON, which is written as UTF-8.
		out.write(TEST_JSON.replace('\'', '"').getBytes("UTF-8"));
		out.close();
		// The row for T1 lets list and instruction screens find the test. Its values 4, -1 and 60
		// agree with the marks and minutes in TEST_JSON.
		TestDBHelper tests = new TestDBHelper(app);
		tests.saveCategoryRecord("T1", "Mock Test 1", "n", "no", "1", "301", "Asha Verma", "Physics Pack", "date",
				"4", "-1", "60", "Physics");
		// Closed here so the screens open the database themselves.
		tests.close();
		// the splash copies the state and city database at every start
		new StateCityDatabaseHelper(app).createDatabase();
	}

	/**
	 * Each start passes the extras that screen reads from its intent. A screen listed twice, such
	 * as WebViewActivity, gets different extras each time so that both of its branches open.
	 */
	@Test
	public void everyActivityStarts() throws Exception {
		start(SplashScreenActivity.class, new Intent());
		start(LoginRegisterActivity.class, new Intent().putExtra("advertiginID", (String) null));
		start(EduWizardActivity.class, new Intent());
		start(SubjectPackageLayer.class, new Intent());
		start(Moduleoffline.class, new Intent().putExtra("Activity_name", "MyTests"));
		start(StoreActivity.class, new Intent());
		start(StoreDetailActivity.class, new Intent());
		start(WebViewTestDetailsActivity.class, new Intent().putExtra("testURL", "http://127.0.0.1:18765/files/"));
		start(WebViewActivity.class, new Intent().putExtra("Vd", "Vd"));
		start(WebViewActivity.class, new Intent().putExtra("TUTORING", true).putExtra("url", app.getString(R.string.tutor_find_url)));
		start(NewsDetailsActivity.class, new Intent().putExtra("title_key", "Exam date").putExtra("news_detail", "<b>April</b>").putExtra("news_time", "10:00"));
		start(ForgotPasswordActivity.class, new Intent());
		start(FreeTestsActivity.class, new Intent().putExtra("title", "Free Tests").putExtra("hideButton", false));
		start(MyTestDetailsActivity.class, new Intent().putExtra("isSDCARD", false).putExtra("subject_name", "free"));
		start(InstructionPageActivity.class, new Intent().putExtra("package_name", "Physics Pack").putExtra("title_name", "Mock Test 1")
				.putExtra("package_id", "4").putExtra("status_test", "n").putExtra("subject_name", "free")
				.putExtra("image_url", "").putExtra("section_name", "Physics"));
		start(OfflineQuestionActivity.class, new Intent().putExtra("testid", "T1").putExtra("testname", "Mock Test 1")
				.putExtra("status", "Start").putExtra("time_left", "0").putExtra("subject_name", "free").putExtra("isSDCARD", false));
		start(DownloadedPackagesActivity.class, new Intent());
		start(DownloadsDetailsActivity.class, new Intent().putExtra("isSDCARD", false).putExtra("subject_name", "free"));
		// Times for the two questions, 30 for the answered one and 0 for the other, agreeing with
		// attempted 1 and notAttempted 1 below.
		ArrayList<String> times = new ArrayList<String>();
		times.add("30");
		times.add("0");
		start(OfflineViewResultActivity.class, new Intent().putExtra("testid", "T1").putExtra("testname", "Mock Test 1")
				.putExtra("status", "View Result").putExtra("total_ques", "2").putExtra("attempted", "1")
				.putExtra("notAttempted", "1").putExtra("correct_answer", "1").putExtra("incorrect_answer", "0")
				.putExtra("question_time", times).putExtra("PREVIOUS_ACTIVITY", "1").putExtra("subject_name", "free")
				.putExtra("isSDCARD", false));
		start(TestSummaryActivity.class, new Intent().putExtra("test_id", "T1").putExtra("test_name", "Mock Test 1"));
		start(SyncResultWithoutGivenTestIdActivity.class, new Intent().putExtra("stu_id", "501").putExtra("testid", "T1")
				.putExtra("isSDCARD", false).putExtra("subject_name", "free"));
		start(CustomImageVIew.class, new Intent().putExtra("url", "http://127.0.0.1:18765/files/students/1.png")
				.putExtra("testid", "T1").putExtra("onlineResult", "no"));
		start(ViewResult.class, new Intent());
		start(ViewResultAfterSubmit.class, new Intent().putExtra("URL", "http://127.0.0.1:18765/files/")
				.putExtra("packageId", "4").putExtra("isphpSessionId", false));
		// Must run before NativeScreen starts, because that screen reads the static POJOs rather
		// than its extras.
		onlineResult();
		start(NativeScreen.class, new Intent().putExtra("packageID", "4").putExtra("previousActivity", "dashboard"));
		start(ServiceDialog.class, new Intent());
		// Gives the replies to every screen started above time to arrive and run.
		settle();
	}

	/**
	 * Each frag_id selects a fragment. An id appears more than once with different extras to reach
	 * each branch of that fragment.
	 */
	@Test
	public void everyFragmentStartsInItsContainer() throws Exception {
		inContainer(EduwizardsContainer.class, new Intent().putExtra("frag_id", 0).putExtra("Activity_name", "profile"));
		inContainer(EduwizardsContainer.class, new Intent().putExtra("frag_id", 2).putExtra("subject_name", "free"));
		inContainer(EduwizardsContainer.class, new Intent().putExtra("frag_id", 2).putExtra("flag_section", "no"));
		inContainer(EduwizardsContainer.class, new Intent().putExtra("frag_id", 3).putExtra("subject_name", "paid"));
		inContainer(EduwizardsContainer.class, new Intent().putExtra("frag_id", 5).putExtra("Activity_name", "news"));
		inContainer(EduwizardsContainer.class, new Intent().putExtra("frag_id", 5).putExtra("isSearched", true));
		inContainer(EduwizardsContainer.class, new Intent().putExtra("frag_id", 6));
		inContainer(EduwizardsContainer.class, new Intent().putExtra("frag_id", 7).putExtra("Activity_name", "invite"));
		inContainer(EduwizardsContainer.class, new Intent().putExtra("frag_id", 10).putExtra("Activity_name", "bookmark"));
		// Clears the stored student id before the LoginContainer cases, so they open as for a
		// logged-out user.
		app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), 0).edit()
				.putString(app.getString(R.string.Pref_stuID_Key), "").commit();
		inContainer(LoginContainer.class, new Intent().putExtra("frag_id", 0));
		inContainer(LoginContainer.class, new Intent().putExtra("frag_id", 2).putExtra("isSDCARD", true));
		inContainer(LoginContainer.class, new Intent().putExtra("frag_id", 5));
		inContainer(LoginContainer.class, new Intent().putExtra("frag_id", 7));
		inContainer(LoginContainer.class, new Intent().putExtra("frag_id", 8));
		settle();
	}

	// the static result that NativeServiceCall fills before it opens NativeScreen
	private void onlineResult() {
		// The totals agree with each other: 2 questions with 1 attempted and correct at 4 marks,
		// giving a score of 4 out of a maximum of 8 (2 × 4).
		OverAllResultPOJO.setTestName("Mock Test 1");
		OverAllResultPOJO.setNumberOfQuestion("2");
		OverAllResultPOJO.setAttempted("1");
		OverAllResultPOJO.setNotAttempted("1");
		OverAllResultPOJO.setCorrect("1");
		OverAllResultPOJO.setIncorrect("0");
		OverAllResultPOJO.setScore("4");
		OverAllResultPOJO.setMaxMark("8");
		OverAllResultPOJO.setMyRank("1");
		OverAllResultPOJO.setOverAllPercentile("100");
		OverAllResultPOJO.setCreationDate("2026-01-01");
		// Set to an empty list rather than left null.
		OverAllResultPOJO.setToppers(new ArrayList<HashMap<String, String>>());
		// One row for question 101, answered with 1001, the right option in TEST_JSON, taking 30.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("QUESTION_ID", "101");
		row.put("MY_ANS_ID", "1001");
		row.put("TIME_TAKEN", "30");
		rows.add(row);
		QuestionWiseResultPOJO.setQuestionWiseResultList(rows);
		ArrayList<HashMap<String, String>> options = new ArrayList<HashMap<String, String>>();
		// Registers question 101 with the same text and explanation as the downloaded test.
		QuestionListFromGivenTestPOJO.setQuestion("101", new String[] { "Question 101", "", "", "" },
				new String[] { "Because", "", "", "" }, options, "1001", "1");
	}

	/**
	 * setup() runs create, start and resume. The intent is aimed at the screen here, so callers
	 * pass only extras.
	 */
	private Activity start(Class<? extends Activity> screen, Intent extras) {
		Activity activity = Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
		// Runs work the screen posted while starting, so views it adds after onCreate are counted.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// android.R.id.content is the frame that setContentView fills; with no child, the screen
		// never set its layout. The failure message names the screen and its extras.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(screen.getSimpleName() + " " + extras.getExtras() + " shows no content view", content.getChildCount() > 0);
		return activity;
	}

	/**
	 * Builds the container through start, so its content view is checked too, before its fragment
	 * is checked.
	 */
	private void inContainer(Class<? extends Activity> container, Intent extras) {
		ViewGroup receiver = (ViewGroup) start(container, extras).findViewById(R.id.container_recviever_layout);
		// Exactly one child: none means no fragment was added, and two mean it was added twice.
		assertEquals(container.getSimpleName() + " " + extras.getExtras() + " shows no fragment", 1, receiver.getChildCount());
	}

	// the back end's replies run their callbacks on the main thread
	private void settle() throws InterruptedException {
		// Twenty rounds of 100 ms give replies about two seconds to arrive; each round runs
		// whatever they posted to the main looper.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
