/*
 * Builds horizontal slides measured in fractions of the parent's width, with no vertical motion.
 * Both public methods pass their bounds to one builder.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * Slides that move a view in from the right or out to the left by its parent's width.
 */
public class AnimationFactory {

	public static Animation inFromRightAnimation(long duration, Interpolator interpolator) {
		// From 1.0 to 0.0: the view starts one parent width to the right and ends in place.
		return slide(1.0f, 0.0f, duration, interpolator);
	}

	public static Animation outToLeftAnimation(long duration, Interpolator interpolator) {
		// From 0.0 to -1.0: the view starts in place and ends one parent width to the left.
		return slide(0.0f, -1.0f, duration, interpolator);
	}

	private static Animation slide(float fromXDelta, float toXDelta, long duration, Interpolator interpolator) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(duration);
		animation.setInterpolator(interpolator);
		return animation;
	}
}
