/*
 * Image button drawn on an oval GradientDrawable of one fixed opaque colour; setIconDrawable only
 * sets the image shown over that disc.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round action button of a {@link FloatingActionsMenu}: an icon on a coloured disc.
 */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable disc = new GradientDrawable();
		disc.setShape(GradientDrawable.OVAL);
		disc.setColor(0xFF40ACE3);
		// The background drawable is sized to the view, so the oval follows the button's width and
		// height.
		setBackgroundDrawable(disc);
	}

	public void setIconDrawable(Drawable icon) {
		setImageDrawable(icon);
	}
}
