// Stand-in for SlidingMenu of jfeinstein10's SlidingMenu library (not on Maven Central): a small
// side menu. Attached to an activity it takes the activity's content into a pane that slides right
// to show the menu beside it; toggle() shows and hides the menu, and a swipe from the left margin
// or a tap on the content beside an open menu does the same.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu lies to the left of the content; it is the only side offered. */
	public static final int LEFT = 0;

	/** The content pane takes a swipe from its left margin to open the menu. */
	public static final int TOUCHMODE_MARGIN = 0;

	/** Only the content area slides; the window title stays. */
	public static final int SLIDING_CONTENT = 1;

	private static final int ANIMATION_DURATION = 250;
	private static final int MARGIN_DP = 48;

	private final FrameLayout mViewBehind;
	private final CustomViewAbove mViewAbove;
	private int mBehindOffset;
	private int mTouchMode = -1;
	private float mFadeDegree;
	private boolean mMenuShowing;
	private float mDownX;
	private boolean mTracking;

	public SlidingMenu(Context context) {
		super(context);
		mViewBehind = new FrameLayout(context);
		mViewBehind.setVisibility(View.INVISIBLE);
		mViewAbove = new CustomViewAbove(context);
		addView(mViewBehind, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mViewAbove, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Any mode is ignored, even an invalid one, while the library also offers RIGHT and LEFT_RIGHT
	 * and rejects other values.
	 */
	public void setMode(int mode) {
		// LEFT is the only mode offered, so there is nothing to switch.
	}

	/** How much of the content stays in sight while the menu shows, in pixels. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		((FrameLayout.LayoutParams) mViewBehind.getLayoutParams()).rightMargin = offset;
		mViewBehind.requestLayout();
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	/** How far the menu is dimmed while it is still closed, from 0 (not at all) to 1. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/**
	 * There is no check for a menu that is already attached, where the library throws
	 * IllegalStateException.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, so only the content view is taken, while the library's
		// SLIDING_WINDOW moves the whole window, title included.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View content = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			mViewAbove.addView(content);
		}
		contentParent.addView(this);
	}

	public void setMenu(View menu) {
		mViewBehind.removeAllViews();
		mViewBehind.addView(menu);
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showMenu() {
		mMenuShowing = true;
		mViewBehind.setVisibility(View.VISIBLE);
		// The menu fades by turning see-through, while the library draws a darkening layer over
		// it.
		mViewBehind.setAlpha(1 - mFadeDegree);
		mViewBehind.animate().alpha(1).setDuration(ANIMATION_DURATION);
		mViewAbove.animate().translationX(getWidth() - mBehindOffset).setDuration(ANIMATION_DURATION);
	}

	private void showContent() {
		mMenuShowing = false;
		mViewBehind.animate().alpha(1 - mFadeDegree).setDuration(ANIMATION_DURATION);
		mViewAbove.animate().translationX(0).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				mViewBehind.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			// An open menu: a touch on the content beside it closes it. A closed menu: a touch
			// in the left margin may be the start of a swipe.
			mTracking = mMenuShowing ? mDownX >= getWidth() - mBehindOffset
					: mTouchMode == TOUCHMODE_MARGIN && mDownX < MARGIN_DP * getResources().getDisplayMetrics().density;
			return mMenuShowing && mTracking;
		case MotionEvent.ACTION_MOVE:
			return mTracking && isSwipe(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking) {
			return false;
		}
		if (mMenuShowing ? ev.getAction() == MotionEvent.ACTION_UP : isSwipe(ev)) {
			mTracking = false;
			toggle();
		}
		return true;
	}

	private boolean isSwipe(MotionEvent ev) {
		return !mMenuShowing && ev.getX() - mDownX > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
}
