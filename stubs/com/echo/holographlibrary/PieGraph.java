// Stand-in for HoloGraphLibrary's PieGraph (not on Maven Central): a ring chart, each slice's
// arc in proportion to its share of the slices' total.
package com.echo.holographlibrary;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieGraph extends View {

	private final ArrayList<PieSlice> mSlices = new ArrayList<PieSlice>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mThickness = 50;

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/** Width of the ring, in pixels. */
	public void setThickness(int thickness) {
		mThickness = thickness;
		invalidate();
	}

	public void addSlice(PieSlice slice) {
		mSlices.add(slice);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (PieSlice slice : mSlices) {
			total += slice.getValue();
		}
		if (total <= 0) {
			return;
		}
		float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		// The stroke is centred on the oval, so the oval lies half a ring inside the view's edge.
		float thickness = Math.min(mThickness, diameter / 2);
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2 + thickness / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2 + thickness / 2;
		mOval.set(left, top, left + diameter - thickness, top + diameter - thickness);
		mPaint.setStrokeWidth(thickness);
		float start = -90;
		for (PieSlice slice : mSlices) {
			float sweep = slice.getValue() / total * 360;
			mPaint.setColor(slice.getColor());
			canvas.drawArc(mOval, start, sweep, false, mPaint);
			start += sweep;
		}
	}
}
