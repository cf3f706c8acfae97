/*
 * Tests the online result path against a local back end that runs before each test with a
 * logged-in student and a chosen package. The first test follows a test-list row to the intent it
 * starts, opens NativeScreen from it, reads the overall and question-wise tabs, shows one
 * question's dialog and reopens with an empty score. The second loads the result web page of a
 * given sitting, then the after-submit page, whose page-finished callback fetches the student's
 * purchases and sets the purchase address. Replies arrive off the main thread, so each test waits
 * with idleUntil before it asserts.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.PieSlice;
import com.google.gson.JsonObject;
import com.sytario.android.eduwizardsjeemain.activity.pojo.OverAllResultPOJO;
import com.sytario.android.utils.StudentInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.BackEnd;

/**
 * The online result of student Asha Verma's sitting 9001 of test 101 (4 marks a question, 1 off for a wrong answer):
 * right, wrong, right, blank; Ravi Kumar scored 16 in the same test.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineResultTest {

	@Before
	public void loggedIn() throws Exception {
		TestBackEnd.start();
		Downloads.logIn("1", "501");
		Downloads.packageTile("1", "JEE Main Test Series");
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void aTestCompletedOnlineOpensItsResultFromTheServer() throws Exception {
		MyTestDetailsActivity tests = Robolectric.buildActivity(MyTestDetailsActivity.class,
				new Intent(Downloads.app(), MyTestDetailsActivity.class).putExtra("isSDCARD", false).putExtra("subject_name", "free")).setup().get();
		// Polls until the server's test list has filled the row with the expected title; before
		// that, the view may exist while still empty.
		TestBackEnd.idleUntil(() -> tests.findViewById(R.id.test_txtview_1) != null
				&& text(tests.getWindow().getDecorView(), R.id.test_txtview_1).equals("JEE Main Mock Test 1"));
		// the row (its id is replaced by a random one)
		((View) tests.findViewById(R.id.test_txtview_1).getParent()).performClick();
		// A one-element array lets the lambda store the captured intent.
		Intent[] next = new Intent[1];
		TestBackEnd.idleUntil(() -> (next[0] = shadowOf(tests).getNextStartedActivity()) != null);
		NativeScreen result = Robolectric.buildActivity(NativeScreen.class, next[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View overall = result.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		assertEquals("JEE Main Mock Test 1", text(overall, R.id.titleTextView));
		// Worked counts: 4 questions, 2 right, 1 wrong, 1 blank; 2×4 − 1 = 7 marks out of 4×4 =
		// 16.
		assertEquals("4", text(overall, R.id.table_right_title2));
		assertEquals("2", text(overall, R.id.table_right_title4));
		assertEquals("7", text(overall, R.id.table_right_title1));
		assertEquals("16", text(overall, R.id.table_right_title));
		assertEquals("2", text(overall, R.id.table_right_title6));
		assertEquals("Ravi Kumar", text(overall, R.id.topper1));
		assertEquals("16", text(overall, R.id.text32));
		ArrayList<PieSlice> slices = ReflectionHelpers.getField(overall.findViewById(R.id.piegraph), "mSlices");
		assertEquals(1f, slices.get(1).getValue(), 0);
		ArrayList<Line> lines = ReflectionHelpers.getField(overall.findViewById(R.id.linegraph), "mLines");
		assertEquals(75f, lines.get(0).getPoints().get(1).getY(), 0);

		View questions = result.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
		ListView list = questions.findViewById(R.id.question_sol_list);
		assertEquals(4, list.getAdapter().getCount());
		// question 2: option 2 is right, option 1 was chosen
		ViewGroup options = list.getAdapter().getView(1, null, list).findViewById(R.id.optionview);
		assertEquals(View.VISIBLE, ((ViewGroup) options.getChildAt(1)).getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, ((ViewGroup) options.getChildAt(0)).getChildAt(0).getVisibility());
		ViewGroup chosen = (ViewGroup) options.getChildAt(0);
		assertEquals(View.VISIBLE, chosen.getChildAt(chosen.getChildCount() - 1).getVisibility());

		// a question's own dialog is shown
		((NativeAwesomeCardFragment) result.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0")).showQuestionWiseDialog(2);
		// Other dialogs, such as download progress, may also be showing, so the question dialog is
		// picked out by its number label and dismissed afterwards.
		Dialog question = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dialog_quesnumber) != null).findFirst().get();
		assertTrue(question.isShowing());
		assertEquals("Question: 2", ((TextView) question.findViewById(R.id.dialog_quesnumber)).getText().toString());
		question.dismiss();

		// a reply with an empty score gives 0 marks
		OverAllResultPOJO.setScore("");
		NativeScreen again = Robolectric.buildActivity(NativeScreen.class, next[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", text(again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView(), R.id.table_right_title1));
		// the rows' picture downloads end (each with its progress dialog) before the next test
		TestBackEnd.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void theResultPageOfTheGivenTestLoads() throws Exception {
		// The given sitting id is held statically and picks the page ViewResult asks for, which
		// must end with that id.
		StudentInfo.setgivenTestId("9001");
		ViewResult page = Robolectric.buildActivity(ViewResult.class, new Intent()).setup().get();
		TestBackEnd.idleUntil(() -> shadowOf((WebView) page.findViewById(R.id.webview_viewResult)).getLastLoadedUrl() != null);
		String url = shadowOf((WebView) page.findViewById(R.id.webview_viewResult)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:18765/") && url.endsWith("9001.html"));

		JsonObject purchase = new JsonObject();
		purchase.addProperty("stu_id", "1");
		purchase.addProperty("package_id", "1");
		purchase.addProperty("expired_on", "2027-01-01");
		// The purchase goes into the back end's data before the page finishes, so the purchases
		// reply that follows includes it.
		BackEnd.data().list("purchases").add(purchase);
		String address = "http://127.0.0.1:18765/files/results/9001.html";
		ViewResultAfterSubmit after = Robolectric.buildActivity(ViewResultAfterSubmit.class, new Intent()
				.putExtra("URL", address).putExtra("packageId", "1").putExtra("isphpSessionId", false)).setup().get();
		WebView web = after.findViewById(R.id.webview_viewResult);
		assertEquals(address, shadowOf(web).getLastLoadedUrl());
		// once loaded, the student's bought packages are asked again and the one given is taken
		shadowOf(web).getWebViewClient().onPageFinished(web, address);
		// Waits until the purchase's package id is taken up; its expiry then matches the record
		// added above.
		TestBackEnd.idleUntil(() -> DashboardActivityData.getPackageID().equals("1"));
		assertEquals("2027-01-01", DashboardActivityData.getExpriedOn());
		// its purchase page is the billing stand-in's, on this machine
		assertEquals(after.getString(R.string.payment_page_url) + "?packageID=1&hardwareCode=&stuId=1&buy=1", StudentInfo.getBuyOnlineTest());
	}
}
