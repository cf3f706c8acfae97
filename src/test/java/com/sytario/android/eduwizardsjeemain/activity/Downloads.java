/*
 * Writes the on-device state that a download and a taken test leave behind, so activity tests can
 * open screens without the network. Package rows go through PackageDbHelper. Test rows go through
 * TestDBHelper, together with a jsonData.xdata question file in the test's folder under the given
 * root. Answer rows go through DatabaseHandler. It also sets the static state that the login and a
 * My Tests tile set. Each helper closes the database helper it is given, so callers pass a new one
 * on every call.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.Context;
import android.graphics.Bitmap;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;
import com.sytario.android.eduwizardsjeemain.activity.pojo.Contact;
import com.sytario.android.utils.StudentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: packages and tests left on the device as a download leaves them (the package row,
 * the test rows, each test's question file), and answers as a taken test leaves them.
 */
final class Downloads {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A student as the log-in leaves him: his two ids in the preferences, his id and school in StudentInfo. */
	static void logIn(String userId, String dotInId) {
		// Mode 0 is MODE_PRIVATE. commit writes synchronously, so a screen built right after reads
		// both ids.
		app().getSharedPreferences(app().getString(R.string.MY_PREFRENCE), 0).edit().putString(app().getString(R.string.Pref_stuID_Key), userId)
				.putString(app().getString(R.string.Pref_Dot_in_stuID_Key), dotInId).commit();
		StudentInfo.setUSER_ID(userId);
		// A fixed school id; saveTest also writes "301" into every test row.
		StudentInfo.setSTU_SCHOOL_ID("301");
	}

	/** What a bought package's tile of My Tests sets before it opens the package's tests. */
	static void packageTile(String id, String name) {
		DashboardActivityData.setPackageID(id);
		DashboardActivityData.setPackage_name(name);
		DashboardActivityData.setTestName(name);
		DashboardActivityData.setPurchaseOn("2015-01-01");
		DashboardActivityData.setExpriedOn("2016-01-01");
		DashboardActivityData.setPackage_imageUrl("");
		DashboardActivityData.setIsPurchased("1");
		DashboardActivityData.setIs_full_purchased("1");
		DashboardActivityData.setSub_name("free");
	}

	static void savePackage(PackageDbHelper packages, String name, String id, String subject) {
		packages.savePackageRecord(name, id, "", subject);
		// Records the package and also marks its id as downloaded, then closes the helper, so the
		// caller's instance cannot be used again.
		packages.insertDownloadedPackageId(id);
		packages.close();
	}

	/**
	 * A test of one section and one question (4 marks, 50% negative, options A to D, the right one B), with the given status
	 * and seconds left; with a second section's name, the first section gets a Medium question with an image (q1.png, 40 by
	 * 40, in the test's folder) and the second section one Hard question whose right option is C.
	 */
	static void saveTest(TestDBHelper tests, File root, String id, String name, String packageName, String section,
			String status, String timeLeft, String... secondSection) throws Exception {
		// Only the id, name, package and section vary; the other arguments are fixed. The detail
		// screen groups tests into tabs by the section given here.
		tests.saveCategoryRecord(id, name, "n", "no", "1", "301", "Asha Verma", packageName, "date", "4", "1", "1000", section);
		tests.updateTest(id, status);
		// timeLeft must be a decimal integer string, or parseInt throws NumberFormatException. For
		// example "300" stores 300 seconds.
		tests.updateTimeLeft(Integer.parseInt(timeLeft), id);
		tests.close();
		File folder = new File(root, "DownloadedTestsList/eduwizards/" + id);
		folder.mkdirs();
		// Question ids join the test id and the question number, so test 7's questions are 71, 72
		// and 73.
		String questions = question(id, "1", "Question of " + name, "", "Easy", "B");
		String test = "{\"test_time\":600,\"sections\":[{\"section_id\":\"1\",\"section_name\":\"" + section
				+ "\",\"total_minutes\":\"10\",\"total_questions\":\"1\",\"questions\":[";
		// Without a second section, the JSON is the header, one question and the closing "]}]}".
		// With one, the first section's array is closed here and the second section is opened, so
		// the same closing ends both shapes.
		if (secondSection.length > 0) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, "q1.png"))) {
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			questions += "," + question(id, "2", "Figure", "http://media.example/testengine/images/questions/q1.png", "Medium", "B") + "]},"
					+ "{\"section_id\":\"2\",\"section_name\":\"" + secondSection[0] + "\",\"total_minutes\":\"10\",\"total_questions\":\"1\","
					+ "\"questions\":[" + question(id, "3", "Question 3", "", "Hard", "C");
		}
		try (FileOutputStream out = new FileOutputStream(new File(folder, "jsonData.xdata"))) {
			out.write((test + questions + "]}]}").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String question(String id, String no, String text, String image, String level, String right) {
		// rightOptionNo is the letter's position, so "B" gives 'B' - 'A' + 1 = 2. rightOptionID
		// joins the test id and the letter, for example "7B". Text and image go in unescaped, so
		// they must contain no quote or backslash.
		return "{\"question_id\":\"" + id + no + "\",\"question\":{\"1\":{\"text\":\"" + text + "\",\"image\":\"" + image
				+ "\",\"imgWidth\":\"40\",\"imgHeight\":\"40\"}},\"options\":[" + option(id, "A") + "," + option(id, "B") + ","
				+ option(id, "C") + "," + option(id, "D") + "],\"rightOptionNo\":\"" + (right.charAt(0) - 'A' + 1) + "\",\"rightOptionID\":\""
				+ id + right + "\",\"level_name\":\"" + level + "\",\"answer_id\":\"\",\"questions_marks\":\"4\",\"questions_negativemarks\":\"50\","
				+ "\"anwer_explaination\":{\"1\":{\"text\":\"Because " + no + "\",\"image\":\"\",\"imgWidth\":\"\",\"imgHeight\":\"\"}},"
				+ "\"question_time_taken\":\"0\",\"marked\":\"0\",\"option_choose\":\"\"}";
	}

	private static String option(String id, String no) {
		// Option ids join the test id and the letter, for example "7A" to "7D", matching the
		// rightOptionID built above.
		return "{\"OptionId\":\"" + id + no + "\",\"OptionDesc\":{\"1\":{\"text\":\"Option " + no
				+ "\",\"image\":\"\",\"imgWidth\":\"\",\"imgHeight\":\"\"}}}";
	}

	/** An answered question of a test, as the test screen stores it. */
	static void saveAnswer(DatabaseHandler answers, String testId, String questionId, String rightOption, String chosen) {
		// Section, marks, time and level are fixed; only the test, the question, the right option
		// id and the choice vary.
		Contact contact = new Contact();
		contact.setStatus("c");
		contact.setTestId(testId);
		contact.setSectionId("1");
		contact.setSectionName("Physics");
		contact.setQuesId(questionId);
		contact.setQuesMarks("4");
		contact.setQuesNegativeMarks("-1");
		contact.setRightOptionNo("2");
		contact.setRightOptionId(rightOption);
		contact.setOptionChooseId(chosen);
		// An empty choice also leaves the serial number empty, which is how an unattempted
		// question is stored. DownloadsDetailsActivityTest counts such a row as notAttempted.
		contact.setOptionChooseSno(chosen.isEmpty() ? "" : "1");
		contact.setQuestionTime("12");
		contact.setLevelName("Easy");
		contact.setMarked("0");
		contact.setSkipped("0");
		contact.setAnswerId("");
		contact.setAttemptPercentage("");
		contact.setCorrectPercentage("");
		contact.setIncorrectPercentage("");
		// The handler is opened before the insert and closed after it, so the caller's instance is
		// finished once this returns.
		answers.open();
		answers.insertQuestion(contact);
		answers.close();
	}
}
