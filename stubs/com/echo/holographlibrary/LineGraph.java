// Stand-in for HoloGraphLibrary's LineGraph (not on Maven Central): lines drawn through their
// points, the x axis spanning all points and the y axis the range set (else the points' own
// range); the area under the line chosen with setLineToFill is shaded in that line's colour.
package com.echo.holographlibrary;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LineGraph extends View {

	private final ArrayList<Line> mLines = new ArrayList<Line>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final float mDensity;
	private boolean mRangeYSet;
	private float mMinY;
	private float mMaxY;
	private int mLineToFill = -1;

	public LineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
	}

	public void addLine(Line line) {
		mLines.add(line);
		invalidate();
	}

	public void setRangeY(float min, float max) {
		mMinY = min;
		mMaxY = max;
		mRangeYSet = true;
		invalidate();
	}

	public void setLineToFill(int index) {
		mLineToFill = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
		float minY = mRangeYSet ? mMinY : Float.MAX_VALUE, maxY = mRangeYSet ? mMaxY : -Float.MAX_VALUE;
		for (Line line : mLines) {
			for (LinePoint p : line.getPoints()) {
				minX = Math.min(minX, p.getX());
				maxX = Math.max(maxX, p.getX());
				if (!mRangeYSet) {
					minY = Math.min(minY, p.getY());
					maxY = Math.max(maxY, p.getY());
				}
			}
		}
		if (minX > maxX) {
			return;
		}
		float pad = 4 * mDensity;
		float left = getPaddingLeft() + pad, bottom = getHeight() - getPaddingBottom() - pad;
		float scaleX = (getWidth() - getPaddingRight() - pad - left) / (maxX > minX ? maxX - minX : 1);
		float scaleY = (bottom - getPaddingTop() - pad) / (maxY > minY ? maxY - minY : 1);
		for (int i = 0; i < mLines.size(); i++) {
			Line line = mLines.get(i);
			ArrayList<LinePoint> points = line.getPoints();
			mPath.reset();
			for (int j = 0; j < points.size(); j++) {
				float x = left + (points.get(j).getX() - minX) * scaleX;
				float y = bottom - (points.get(j).getY() - minY) * scaleY;
				if (j == 0) {
					mPath.moveTo(x, y);
				} else {
					mPath.lineTo(x, y);
				}
			}
			mPaint.setColor(line.getColor());
			if (i == mLineToFill && !points.isEmpty()) {
				Path fill = new Path(mPath);
				fill.lineTo(left + (points.get(points.size() - 1).getX() - minX) * scaleX, bottom);
				fill.lineTo(left + (points.get(0).getX() - minX) * scaleX, bottom);
				fill.close();
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setAlpha(60);
				canvas.drawPath(fill, mPaint);
				mPaint.setAlpha(255);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2 * mDensity);
			canvas.drawPath(mPath, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			for (LinePoint p : points) {
				canvas.drawCircle(left + (p.getX() - minX) * scaleX, bottom - (p.getY() - minY) * scaleY, 3 * mDensity, mPaint);
			}
		}
	}
}
