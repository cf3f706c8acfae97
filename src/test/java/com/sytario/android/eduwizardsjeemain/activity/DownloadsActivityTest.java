/*
 * Robolectric tests of the home screen's paid and free tiles with no network. Each test clicks a
 * tile on EduWizardActivity, builds the container it starts, and checks either the paged package
 * tiles or the dialog shown when the chosen kind has nothing downloaded. The network is removed
 * before each test so the tiles behave as with no connection.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {

	@Before
	public void offline() {
		// A null active network is what ConnectivityManager reports when there is no connection.
		shadowOf((ConnectivityManager) Downloads.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Clicks a home tile with no network and opens the container it starts. */
	static EduwizardsContainer openFromHome(int tile) {
		EduWizardActivity home = Robolectric.buildActivity(EduWizardActivity.class).setup().get();
		home.findViewById(tile).performClick();
		// The container is built from the intent the click started, because Robolectric only
		// records a start and does not perform it.
		return Robolectric.buildActivity(EduwizardsContainer.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void paidTileListsThePaidPackagesAndATileOpensItsTests() {
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), "Paid Pack", "12", "paid");
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), "Free Pack", "13", "free");
		EduwizardsContainer container = openFromHome(R.id.paid);

		// One paid package makes one pager page; the free package is not listed.
		assertEquals(1, ((ViewPager) container.findViewById(R.id.downloads_pager)).getAdapter().getCount());
		assertEquals("Paid Pack", ((TextView) container.findViewById(R.id.test_txtview_1)).getText().toString());
		// The second tile slot, r2, is hidden because the page has only one package.
		assertEquals(View.GONE, container.findViewById(R.id.r2).getVisibility());
		container.findViewById(R.id.r1).performClick();
		Intent next = shadowOf(container).getNextStartedActivity();
		assertEquals(DownloadsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Paid Pack", DashboardActivityData.getPackage_name());
	}

	@Test
	public void nothingDownloadedSaysSo() {
		Downloads.savePackage(new PackageDbHelper(Downloads.app()), "Paid Pack", "12", "paid");
		// Only a paid package exists, so the free tile finds nothing and shows the dialog.
		openFromHome(R.id.free);
		assertEquals("You have not downloaded any Test(s) / Package(s) yet.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
