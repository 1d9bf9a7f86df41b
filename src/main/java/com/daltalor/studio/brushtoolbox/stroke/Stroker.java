package com.daltalor.studio.brushtoolbox.stroke;

import java.util.ArrayList;

/**
 * One recorded stroke: the brush style and the brush's archive data, its colour, size and alpha,
 * and the points it went through.
 */
public class Stroker {
	public int mBrushStyle;
	public int mColor;
	public float mSize;
	public int mAlpha;
	public float[] mBrushData;
	public int[] mPaintData;
	public ArrayList<Point> mPoints = new ArrayList<Point>();

	public Stroker(int brushStyle) {
		mBrushStyle = brushStyle;
	}

	public int getBrushStyle() {
		return mBrushStyle;
	}
}
