/*
 * Single activity that hosts one of several fragments in container_recviever_layout, chosen by the
 * "frag_id" extra in onCreate. Each case builds the fragment, passes on any extras it needs, adds
 * it and sets the title bar text. OpenFragment also records the fragment with FragmentUtils. The
 * menu button only finishes this activity, returning to whatever lies beneath it. An absent or
 * unknown frag_id adds no fragment.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.fragments.BookmarkEndlessPagination;
import com.sytario.android.eduwizardsjeemain.fragments.InviteFriendsFragment;
import com.sytario.android.eduwizardsjeemain.fragments.MyProfileFragment;
import com.sytario.android.utils.FragmentUtils;

/**
 * Container of the logged-in screens, the twin of LoginContainer: the "frag_id" extra picks the
 * fragment, and the extras that fragment reads are handed on to it.
 */
public class EduwizardsContainer extends FragmentActivity implements View.OnClickListener,
		MyProfileFragment.OnSignUpSuccessfull {
	/**
	 * Values the senders put in "frag_id". Only these seven are handled; any other value leaves
	 * the container empty.
	 */
	private static final int MY_PROFILE_FRAGMENT = 0;
	private static final int DOWNLOADS_FRAGMENT = 2;
	private static final int MY_TESTS_FRAGMENT = 3;
	private static final int NEWS_FRAGMENT = 5;
	private static final int REPORTS_FRAGMENT = 6;
	private static final int INVITE_FRIENDS_FRAGMENT = 7;
	private static final int MY_BOOKMARK_FRAGMENT = 10;
	TextView titleTV;
	/**
	 * Static, so it holds the frag_id of the most recently created instance for any code that
	 * reads it.
	 */
	static int fragId;
	LinearLayout menuBtn;
	LinearLayout loginlayout;
	FloatingActionsMenu menuMultipleActions;

	/**
	 * Implemented by a fragment that answers the SD card button of this container.
	 */
	public interface OnClickSDCardsButton {
		public void onClickSDCardsButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_layout);
		//InitializeComponents
		menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		loginlayout = (LinearLayout) findViewById(R.id.loginlayout);
		// This container shows neither the floating menu nor the login bar of the shared layout.
		menuMultipleActions.setVisibility(View.GONE);
		loginlayout.setVisibility(View.GONE);

		// the menu button takes the user back to the home screen
		menuBtn = (LinearLayout) findViewById(R.id.menu_btn);
		menuBtn.setOnClickListener(this);
		titleTV = (TextView) findViewById(R.id.container_title_tv);
		// Defaults to -1 when the extra is missing, which matches no case below.
		fragId = this.getIntent().getIntExtra("frag_id", -1);

		// Set required Fragment at initial stage
		switch (fragId) {
			case MY_PROFILE_FRAGMENT:
				// the fragment switches to editing because it is hosted here
				MyProfileFragment frag1 = new MyProfileFragment();
				OpenFragment(R.id.container_recviever_layout, MY_PROFILE_FRAGMENT, frag1);
				titleTV.setText("MY PROFILE");
				// Only the profile case replaces the transition animation used to open this
				// activity.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case DOWNLOADS_FRAGMENT:
				// every sender (also Moduleoffline's "no") wants the downloads list here
				DownloadsActivity frag3 = new DownloadsActivity();
				// Defaults to false, the internal-storage list. The flag and subject_name are
				// copied into the fragment's arguments because the fragment reads them from there,
				// not from this intent.
				boolean isSDCARD = this.getIntent().getBooleanExtra("isSDCARD", false);
				Bundle sdBundle = new Bundle();
				sdBundle.putBoolean("isSDCARD", isSDCARD);
				sdBundle.putString("subject_name", this.getIntent().getStringExtra("subject_name"));
				if (isSDCARD) {
					titleTV.setText("SD CARD");
				} else {
					titleTV.setText("My TESTS");
				}
				frag3.setArguments(sdBundle);
				OpenFragment(R.id.container_recviever_layout, DOWNLOADS_FRAGMENT, frag3);
				break;
			case MY_TESTS_FRAGMENT:
				// MyTestsActivity reads "subject_name" from this activity's intent
				MyTestsActivity frag4 = new MyTestsActivity();
				OpenFragment(R.id.container_recviever_layout, MY_TESTS_FRAGMENT, frag4);
				titleTV.setText("MY TESTS");
				break;
			case NEWS_FRAGMENT:
				NewsViewPagerActivity frag6;
				// A searched list is built through the constructor that takes true; the plain one
				// is used otherwise.
				if (getIntent().getBooleanExtra("isSearched", false)) {
					titleTV.setText("SEARCHED NEWS");
					frag6 = new NewsViewPagerActivity(true);
				} else {
					titleTV.setText("News");
					frag6 = new NewsViewPagerActivity();
				}
				OpenFragment(R.id.container_recviever_layout, NEWS_FRAGMENT, frag6);
				break;
			case REPORTS_FRAGMENT:
				solutionActivity frag7 = new solutionActivity();
				OpenFragment(R.id.container_recviever_layout, REPORTS_FRAGMENT, frag7);
				titleTV.setText("SOLUTIONS");
				break;
			case INVITE_FRIENDS_FRAGMENT:
				InviteFriendsFragment frag8 = new InviteFriendsFragment();
				OpenFragment(R.id.container_recviever_layout, INVITE_FRIENDS_FRAGMENT, frag8);
				titleTV.setText("Invite Your Friends");
				break;
			case MY_BOOKMARK_FRAGMENT:
				BookmarkEndlessPagination frag10 = new BookmarkEndlessPagination();
				OpenFragment(R.id.container_recviever_layout, MY_BOOKMARK_FRAGMENT, frag10);
				titleTV.setText("BOOKMARKS");
				break;
		}
	}

	/**
	 * Adds rather than replaces, so each call stacks one more fragment in the container; onCreate
	 * calls it once. The commit is asynchronous, so the fragment attaches after onCreate returns.
	 */
	private void OpenFragment(int container_id, int fragment_id, Fragment fragment) {

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.add(container_id, fragment);
		ft.commit();

		FragmentUtils.setNewOpeningFragment(fragment);

	}

	@Override
	public void onClick(View v) {

		// The menu button is the only view registered with this listener.
		if (v == menuBtn) {
			finish();
		}
	}

	@Override
	public void onSignUpSuccessfull() {
		// After a profile edit the fragment itself opens the home screen and finishes this one.
	}
}
