// Stand-in for HoloGraphLibrary's PieSlice (not on Maven Central): one slice of a PieGraph.
package com.echo.holographlibrary;

public class PieSlice {

	private int mColor;
	private float mValue;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public float getValue() {
		return mValue;
	}

	public void setValue(float value) {
		mValue = value;
	}
}
