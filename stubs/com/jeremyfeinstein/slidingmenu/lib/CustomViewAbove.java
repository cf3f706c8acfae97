// Stand-in for CustomViewAbove of jfeinstein10's SlidingMenu library (not on Maven Central):
// the pane that holds the activity's content and slides aside to show the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * This is a plain FrameLayout, while the library's pane extends ViewGroup and scrolls itself.
 */
public class CustomViewAbove extends FrameLayout {

	/** Pages of the sliding pane: 0 while the menu shows, 1 while the content fills the screen. */
	public interface OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		public void onPageSelected(int position);
	}

	public CustomViewAbove(Context context) {
		super(context);
	}
}
