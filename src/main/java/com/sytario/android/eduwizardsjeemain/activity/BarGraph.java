/*
 * Custom view that draws a bar chart from a list of Bar objects. setBars and setTextSize store
 * their input and request a redraw. onDraw then finds the value range, maps it onto the height
 * left after padding and two text lines, and draws each bar in an equal-width slot. The single
 * Paint is shared by the bars and the text, so its colour is reset before each thing drawn.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart of the result screens: one bar per {@link Bar}, side by side, its value over it and its
 * name under it. Heights are scaled to the largest value; negative values hang below the zero line.
 */
public class BarGraph extends View {

	private ArrayList<Bar> bars = new ArrayList<Bar>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Twelve scaled pixels, so the label size follows the user's font-size setting until
		// setTextSize replaces it with raw pixels.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setBars(ArrayList<Bar> bars) {
		// The list object itself is kept, so later changes to it appear at the next redraw.
		this.bars = bars;
		invalidate();
	}

	/** Size of the names and values, in pixels. */
	public void setTextSize(int size) {
		paint.setTextSize(size);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bars.isEmpty()) {
			return;
		}
		// Both limits start at 0, so the zero line always lies inside the plot: all-positive
		// values put it at the bottom, all-negative ones at the top.
		float max = 0, min = 0;
		for (Bar bar : bars) {
			max = Math.max(max, bar.getValue());
			min = Math.min(min, bar.getValue());
		}
		float lineHeight = paint.getFontSpacing();
		// A text line is kept free above the bars for the values and one below for the names.
		float top = getPaddingTop() + lineHeight;
		float bottom = getHeight() - getPaddingBottom() - lineHeight;
		// Pixels per unit of value. With values 10 and -5 and 150 px between top and bottom, scale
		// is 10 and zero sits 100 px below top; when every value is 0, scale is 0 and all bars are
		// flat.
		float scale = max > min ? (bottom - top) / (max - min) : 0;
		float zero = top + max * scale;
		// Each bar gets an equal share of the inner width and fills the middle half of it, slot/4
		// either side of the centre.
		float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / bars.size();
		for (int i = 0; i < bars.size(); i++) {
			Bar bar = bars.get(i);
			float centre = getPaddingLeft() + slot * i + slot / 2;
			float y = zero - bar.getValue() * scale;
			paint.setColor(bar.getColor());
			// Ordering the two y values lets a negative bar run down from the zero line instead of
			// up.
			canvas.drawRect(centre - slot / 4, Math.min(y, zero), centre + slot / 4, Math.max(y, zero), paint);
			paint.setColor(Color.LTGRAY);
			float value = bar.getValue();
			// Whole values drop the decimal part: 3.0 prints as "3", 2.5 as "2.5".
			canvas.drawText(value == (int) value ? String.valueOf((int) value) : String.valueOf(value), centre,
					Math.min(y, zero) - paint.descent(), paint);
			if (bar.getName() != null) {
				canvas.drawText(bar.getName(), centre, bottom + lineHeight - paint.descent(), paint);
			}
		}
	}
}
