// Stand-in for HoloGraphLibrary's LinePoint (not on Maven Central): one point of a Line.
package com.echo.holographlibrary;

public class LinePoint {

	private float mX;
	private float mY;

	public float getX() {
		return mX;
	}

	public void setX(float x) {
		mX = x;
	}

	public float getY() {
		return mY;
	}

	public void setY(float y) {
		mY = y;
	}
}
