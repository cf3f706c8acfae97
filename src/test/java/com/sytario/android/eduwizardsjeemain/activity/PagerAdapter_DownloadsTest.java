package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sytario.android.eduwizardsjeemain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PagerAdapter_DownloadsTest {

	@Test
	public void tappingAPackageOnTheSecondPageOpensItsDownloadedTests() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ArrayList<String> packages = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			packages.add("Package " + i);
		}
		Bundle args = new Bundle();
		args.putBoolean("isSDCARD", false);
		args.putString("subject_name", "paid");
		PagerAdapter_Downloads adapter = new PagerAdapter_Downloads(
				host.getSupportFragmentManager(), packages, args);
		assertEquals(2, adapter.getCount());

		Fragment page = adapter.getItem(1);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.GONE, page.getView().findViewById(R.id.r3).getVisibility());
		page.getView().findViewById(R.id.r2).performClick();

		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(DownloadsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("isSDCARD", true));
		assertEquals("paid", next.getStringExtra("subject_name"));
		assertEquals("Package 11", DashboardActivityData.getPackage_name());
	}
}
