/*
 * Checks the partner store screen and a set of request classes against the test back end. The UI
 * test waits for the store grid to load, then follows a cell click into the detail screen through
 * the intent the store started. The request test sends each request with a Target that records the
 * reply, and compares that reply as JSON with the answer expected from the back end's data. Both
 * tests need the back end started in start(), and both use the application context kept in app.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.services.GetAverageScoreForDashboardMethods;
import com.sytario.android.eduwizardsjeemain.services.GetBuyTestPkgDetailMethods;
import com.sytario.android.eduwizardsjeemain.services.GetFreeTestTakenByUserMethods;
import com.sytario.android.eduwizardsjeemain.services.GetPartnerPackageDetailMethods;
import com.sytario.android.eduwizardsjeemain.services.GetPartnerPkgContentDetailMethods;
import com.sytario.android.eduwizardsjeemain.services.GetPartnerPkgCoursesDurationDetailMethods;
import com.sytario.android.eduwizardsjeemain.services.GetPartnerPkgCoursesSubjectDetailMethods;
import com.sytario.android.eduwizardsjeemain.services.GetTotalCompletedTestForAllPackackages;
import com.sytario.android.eduwizardsjeemain.services.GetTotalCompletedTestForDashboardMethods;
import com.sytario.android.eduwizardsjeemain.services.GetTotalRemainingTestForDashboardMethods;
import com.sytario.android.eduwizardsjeemain.services.GetUserIdByGivenTestId;
import com.sytario.android.eduwizardsjeemain.services.GetUserIdByGivenTestIdMethods;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackEnd;

/** The partner store, and the request classes of this area that no screen calls. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * Application context that every request's init receives.
	 */
	private Application app;

	@Before
	public void start() throws Exception {
		TestBackEnd.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theStoreShowsThePartnerPackagesImagesAndACellOpensTheDetail() throws Exception {
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		GridView grid = (GridView) store.findViewById(R.id.store_gridview);
		// The grid's adapter is set only once the store's data has arrived, so the test waits for
		// that rather than for a fixed time.
		TestBackEnd.idleUntil(() -> grid.getAdapter() != null);

		// The store has twelve packages and each item is an image URL; the third is an empty
		// string, so a cell need not have an image.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals(BackEnd.fileUrl("store/201.png"), grid.getAdapter().getItem(0));
		assertEquals("", grid.getAdapter().getItem(2));
		ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.store_adapter_image);
		// Waits until the first cell's picture has been fetched and set on its ImageView.
		TestBackEnd.idleUntil(() -> first.getDrawable() != null);

		// Clicking position 1 only records the started intent, so the detail screen is built from
		// that intent to check that it fills its sets list.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
		assertNotNull(((ListView) detail.findViewById(R.id.store_sets_listview)).getAdapter());
	}

	/** Receives a reply at the default method or at the one named "answer". */
	public static class Target {
		/**
		 * Null until a reply arrives, which is the condition assertAnswer waits on.
		 */
		String reply;

		public void onDataResponseFromService(RequestData data) {
			reply = data.responseData.toString();
		}

		public void answer(RequestData data) {
			reply = data.responseData.toString();
		}
	}

	/**
	 * Runs the request against a fresh Target, waits for a reply and compares both sides as parsed
	 * JSON. Key order and spacing therefore don't matter, and Gson's lenient parser accepts the
	 * single-quoted expectations without escaping.
	 */
	private void assertAnswer(String expected, Consumer<Target> request) throws Exception {
		Target target = new Target();
		request.accept(target);
		TestBackEnd.idleUntil(() -> target.reply != null);
		assertEquals(JsonParser.parseString(expected), JsonParser.parseString(target.reply));
	}

	@Test
	public void requestClassesWithNoCallerGetTheAnswerComputedFromTheData() throws Exception {
		// Requests given no method name reply to onDataResponseFromService, and those given
		// "answer" reply to answer, so one Target serves both. Package "11" matches nothing and
		// answers "-" rather than an empty list.
		assertAnswer("[{'Package_id':'1'}]", t -> new GetTotalCompletedTestForAllPackackages().init(app, t, "1"));
		assertAnswer("[{'Package_id':'-'}]", t -> new GetTotalCompletedTestForAllPackackages().init(app, t, "11"));
		assertAnswer("{'total_completed_test':'1'}", t -> new GetTotalCompletedTestForDashboardMethods().init(app, t, "1", "1", "answer"));
		assertAnswer("{'total_remaining_test':'2'}", t -> new GetTotalRemainingTestForDashboardMethods().init(app, t, "1", "1", "answer"));
		// 9001: two right (4 marks each), one wrong (-1), one not answered
		assertAnswer("{'average_score':'7'}", t -> new GetAverageScoreForDashboardMethods().init(app, t, "1", "1", "answer"));
		assertAnswer("[{'test_id':'101','test_name':'JEE Main Mock Test 1','package_id':'1','given_test_id':'9001','status':'c'}]",
				t -> new GetFreeTestTakenByUserMethods().init(app, t, "1", "answer"));
		// This request takes no method name either, so its reply reaches the default callback.
		assertAnswer("{'Message':'No package purchased.'}", t -> new GetBuyTestPkgDetailMethods().init(app, t, "1", "501"));
		assertAnswer("{'user_id':'2'}", t -> new GetUserIdByGivenTestId().init(app, t, "9002", "answer"));
		assertAnswer("{'user_id':'1'}", t -> new GetUserIdByGivenTestIdMethods().init(app, t, "9001", "301", "answer"));

		assertAnswer("{'package_id':'202','package_title':'Chemistry Crash Course','grade_id':'12','grade_name':'Class 12',"
				+ "'package_key_features':'Short notes and tests','package_author':'S. Iyer','package_publisher':'Learning Press','price':'299',"
				+ "'package_image':'" + BackEnd.fileUrl("store/202.png") + "'}", t -> new GetPartnerPackageDetailMethods().init(app, t, 1, 202));
		assertAnswer("[{'duration_id':'1','duration_name':'3 months','price':'499'},{'duration_id':'2','duration_name':'12 months','price':'1499'}]",
				t -> new GetPartnerPkgCoursesDurationDetailMethods().init(app, t, 201));
		assertAnswer("[{'directory_id':'11','subject_name':'Mechanics','sets':'3'},{'directory_id':'12','subject_name':'Optics','sets':'1'}]",
				t -> new GetPartnerPkgCoursesSubjectDetailMethods().init(app, t, 201));
		// The arguments 1, 201, 1, 11 agree with the rows above: duration 1 of package 201 is 3
		// months at 499 and directory 11 is Mechanics. Only contents 1 and 3 come back.
		assertAnswer("{'package_title':'Physics Problem Sets','subject_name':'Mechanics','duration_name':'3 months','price':'499','is_purchase':'0',"
				+ "'contents':[{'content_id':'1','title':'Kinematics set 1'},{'content_id':'3','title':'Laws of motion set 1'}]}",
				t -> new GetPartnerPkgContentDetailMethods().init(app, t, 1, 201, 1, 11));
	}
}
