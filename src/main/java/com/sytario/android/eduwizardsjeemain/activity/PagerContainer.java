/*
 * FrameLayout that finds its ViewPager child after inflation and turns off child clipping. It
 * keeps its own centre from each size change, and any touch it receives itself is shifted into the
 * pager's coordinates and dispatched to the pager.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around a ViewPager narrower than itself: the neighbouring pages show beside the current
 * one (nothing is clipped), and touches anywhere in the frame go to the pager, so those pages can
 * be swiped and tapped too.
 */
public class PagerContainer extends FrameLayout {

	private ViewPager pager;
	private final Point center = new Point();
	private final Point initialTouch = new Point();

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, the frame would clip the neighbouring pages the pager draws outside its
		// own bounds.
		setClipChildren(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children are ViewPagers, the last one is kept; with none, pager stays null.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ViewPager) {
				pager = (ViewPager) child;
			}
		}
	}

	public ViewPager getViewPager() {
		return pager;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Kept current so the touch shift always aims at the middle of the frame as it is now
		// sized.
		center.set(w / 2, h / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch outside the pager is moved to the frame's centre, in the pager's own coordinates,
		// keeping its motion.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded only on the down event; the later moves of the gesture reuse the same
			// shift.
			initialTouch.set((int) ev.getX(), (int) ev.getY());
		}
		// With the frame 400 px wide, the pager at left 100 and a down at x 20, the shift is 200 -
		// 100 - 20 = 80, so the pager sees x 100; a move to x 50 arrives as 130, keeping the swipe
		// distance.
		ev.offsetLocation(center.x - pager.getLeft() - initialTouch.x, center.y - pager.getTop() - initialTouch.y);
		return pager.dispatchTouchEvent(ev);
	}
}
