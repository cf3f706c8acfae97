/*
 * Plain holder of one bar's colour, label and value. BarGraph reads all three on every draw, so a
 * change shows only after the graph is next invalidated.
 */
package com.sytario.android.eduwizardsjeemain.activity;

/**
 * One bar of a {@link BarGraph}: its name under the bar, its value, and its colour.
 */
public class Bar {

	private int color;
	private String name;
	private float value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
