/*
 * Checks that the two pager adapters split their lists into pages and give each page fragment its
 * own slice and page number. It also checks that a My Tests page rebuilt after its process ended
 * still shows its packages. The first two tests build each adapter over the fragment manager of a
 * freshly set-up FragmentActivity. The last test instead saves one activity's state, clears the
 * fragment's static fields and restores a new activity from that bundle.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;

import com.sytario.android.eduwizardsjeemain.activity.PagerAdapter_DownloadsDetails;
import com.sytario.android.eduwizardsjeemain.activity.PagerAdapter_MyTests;
import com.sytario.android.eduwizardsjeemain.servicepojo.StudentTestListTitlePOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PagerAdaptersTest {

	/**
	 * Each call sets up a new activity, so every adapter gets a fragment manager of its own.
	 */
	private FragmentManager fm() {
		return Robolectric.buildActivity(FragmentActivity.class).setup().get()
				.getSupportFragmentManager();
	}

	@Test
	public void myTestsPagesHoldTenPackagesAndTheLastPageTheRest() {
		ArrayList<StudentTestListTitlePOJO> packages = new ArrayList<StudentTestListTitlePOJO>();
		// 23 packages at ten a page give pages of 10, 10 and 3, so page 2 should hold packages 20
		// to 22.
		for (int i = 0; i < 23; i++) {
			packages.add(new StudentTestListTitlePOJO("" + i, "p" + i, "0", "1", "", "",
					"Grade " + i, "", "1", "paymentVar", "1"));
		}
		Bundle args = new Bundle();
		args.putString("subject_name", "paid");
		PagerAdapter_MyTests adapter = new PagerAdapter_MyTests(fm(), packages, args);

		assertEquals(3, adapter.getCount());
		assertEquals(2, adapter.getItem(2).getArguments().getInt("val"));
		// MyTestsFragment.map is static and keyed by page number, so this checks the shared slice
		// rather than anything in the fragment's arguments.
		assertEquals(3, MyTestsFragment.map.get(2).size());
		assertEquals("p20", MyTestsFragment.map.get(2).get(0).getPackageID());
	}

	@Test
	public void downloadedTestsPagesHoldEighteenTestsAndEachKnowsItsOwnPage() {
		ArrayList<HashMap<String, String>> tests = new ArrayList<HashMap<String, String>>();
		// 36 tests at eighteen a page make exactly two full pages, and page 1 begins with test 18.
		for (int i = 0; i < 36; i++) {
			HashMap<String, String> test = new HashMap<String, String>();
			test.put("testid", "" + i);
			tests.add(test);
		}
		Bundle args = new Bundle();
		args.putBoolean("isSDCARD", true);
		PagerAdapter_DownloadsDetails adapter = new PagerAdapter_DownloadsDetails(fm(), tests, args);

		assertEquals(2, adapter.getCount());
		DownloadsDetailsFragment first = (DownloadsDetailsFragment) adapter.getItem(0);
		DownloadsDetailsFragment second = (DownloadsDetailsFragment) adapter.getItem(1);
		// Each page writes its number into its own arguments, not into one shared bundle.
		assertEquals(0, first.getArguments().getInt("val"));
		assertEquals(1, second.getArguments().getInt("val"));
		// The flag put into the adapter's bundle must reach every page's own arguments.
		assertTrue(second.getArguments().getBoolean("isSDCARD"));
		assertEquals(18, second.testlist.size());
		assertEquals("18", second.testlist.get(0).get("testid"));
	}

	@Test
	public void aMyTestsPageRecreatedAfterItsProcessEndedShowsItsPackages() {
		ArrayList<StudentTestListTitlePOJO> packages = new ArrayList<StudentTestListTitlePOJO>();
		packages.add(new StudentTestListTitlePOJO("1", "p1", "0", "1", "", "", "Grade 1", "", "1", "paymentVar", "1"));
		Bundle args = new Bundle();
		args.putString("subject_name", "paid");
		ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
		first.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyTestsFragment.init(0, packages, args)).commit();
		first.get().getSupportFragmentManager().executePendingTransactions();
		Bundle state = new Bundle();
		// The saved bundle carries the fragment manager's state, which the new activity uses to
		// recreate the fragment.
		first.saveInstanceState(state).pause().stop().destroy();
		// the process ends: the static fields start empty
		MyTestsFragment.map.clear();
		MyTestsFragment.SubName = null;

		FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup(state).get();
		// With the map cleared, this text and the restored SubName can come only from what the
		// fragment kept in its arguments or saved state.
		assertEquals("Grade 1", ((TextView) again.findViewById(R.id.test_txtview_1)).getText().toString());
		assertEquals("paid", MyTestsFragment.SubName);
	}
}
