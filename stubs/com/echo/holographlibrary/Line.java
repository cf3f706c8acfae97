// Stand-in for HoloGraphLibrary's Line (not on Maven Central): the points and colour of one line
// of a LineGraph.
package com.echo.holographlibrary;

import java.util.ArrayList;

public class Line {

	private final ArrayList<LinePoint> mPoints = new ArrayList<LinePoint>();
	private int mColor;

	public ArrayList<LinePoint> getPoints() {
		return mPoints;
	}

	public void addPoint(LinePoint point) {
		mPoints.add(point);
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}
}
