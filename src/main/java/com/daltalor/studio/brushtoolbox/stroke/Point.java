/*
 * Mutable 2D float coordinate with an optional extra float array; equality compares only x and y
 * and ignores data.
 */
package com.daltalor.studio.brushtoolbox.stroke;

public class Point {
	public float x, y;

	public float data[];

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Point() {
	}

	public void set(Point pt) {
		x = pt.x;
		y = pt.y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		Point pt = (Point) o;
		return pt.x == x && pt.y == y;
	}

}
