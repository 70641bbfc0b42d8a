/*
 * One bar of a bar chart: its integer value and ARGB colour, fixed at construction.
 */
package com.pelvavex.view.analysis;

/**
 * 柱状图的一根柱：数值与颜色
 */
public class DataElement {

	private int value;
	private int color;

	public DataElement(int value, int color) {
		this.value = value;
		this.color = color;
	}

	public int getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}
}
