// Stand-in for astuetz's PagerSlidingTabStrip (its com.astuetz.viewpager.extensions package is not
// served): a row of tabs bound to a ViewPager, one tab per page title. A tapped tab selects its page;
// the selected page's tab is underlined and scrolled into sight.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int INDICATOR_COLOR = 0xFF40ACE3;

	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint();
	private final float mDensity;
	private int mSelected;

	/**
	 * Only this constructor exists, and it reads no XML attributes, so the indicator colour is
	 * fixed; the library has the other constructors and reads such attributes.
	 */
	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		mDensity = getResources().getDisplayMetrics().density;
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorPaint.setColor(INDICATOR_COLOR);
	}

	/**
	 * A pager with no adapter fails here with NullPointerException, where the library throws
	 * IllegalStateException.
	 */
	public void setViewPager(final ViewPager pager) {
		PagerAdapter adapter = pager.getAdapter();
		mTabsContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextColor(Color.LTGRAY);
			int pad = (int) (12 * mDensity);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		mSelected = position;
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabsContainer.getChildAt(mSelected);
		if (tab != null) {
			int height = getHeight();
			canvas.drawRect(tab.getLeft(), height - 3 * mDensity, tab.getRight(), height, mIndicatorPaint);
		}
	}
}
