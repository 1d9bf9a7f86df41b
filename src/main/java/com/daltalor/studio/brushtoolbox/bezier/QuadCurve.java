package com.daltalor.studio.brushtoolbox.bezier;

import android.graphics.PointF;

/**
 * Splits a quadratic Bezier curve into points spaced evenly along it, about the threshold apart.
 * The first point is the start point and the last one is exactly the end point, so a curve of
 * length 50 with threshold 20 gives 4 points, 16.7 pixels apart.
 */
public class QuadCurve {
	private int mThreshold = 5;
	private int mPointNum;
	private PointF[] mPoints = new PointF[0];

	/**
	 * Thresholds under one pixel count as one pixel.
	 */
	public void setThreashold(int threshold) {
		mThreshold = Math.max(1, threshold);
	}

	public void Decompose(PointF start, PointF control, PointF end) {
		// The control polygon is never shorter than the curve, so this gives samples at most about
		// a pixel apart.
		int samples = 1 + (int) (distance(start.x, start.y, control.x, control.y)
				+ distance(control.x, control.y, end.x, end.y));
		float length = 0;
		float px = start.x, py = start.y;
		for (int i = 1; i <= samples; i++) {
			float t = (float) i / samples;
			float x = at(t, start.x, control.x, end.x);
			float y = at(t, start.y, control.y, end.y);
			length += distance(px, py, x, y);
			px = x;
			py = y;
		}

		int n = Math.max(1, Math.round(length / mThreshold));
		if (mPoints.length < n + 1) {
			mPoints = new PointF[n + 1];
			for (int i = 0; i <= n; i++)
				mPoints[i] = new PointF();
		}
		mPoints[0].set(start);

		// Walk the samples again and put point k where the walked length reaches k steps.
		float step = length / n;
		float walked = 0;
		int k = 1;
		px = start.x;
		py = start.y;
		for (int i = 1; i <= samples && k < n; i++) {
			float t = (float) i / samples;
			float x = at(t, start.x, control.x, end.x);
			float y = at(t, start.y, control.y, end.y);
			float seg = distance(px, py, x, y);
			while (k < n && walked + seg >= k * step) {
				float f = (k * step - walked) / seg;
				mPoints[k++].set(px + f * (x - px), py + f * (y - py));
			}
			walked += seg;
			px = x;
			py = y;
		}
		// Rounding can leave the last steps unreached; they end on the end point.
		while (k <= n)
			mPoints[k++].set(end);
		mPointNum = n + 1;
	}

	public int getPointNum() {
		return mPointNum;
	}

	/**
	 * The array may be longer than getPointNum; only the first getPointNum entries hold points.
	 */
	public PointF[] getPoints() {
		return mPoints;
	}

	private static float at(float t, float p0, float p1, float p2) {
		float u = 1 - t;
		return u * u * p0 + 2 * u * t * p1 + t * t * p2;
	}

	private static float distance(float x0, float y0, float x1, float y1) {
		float dx = x1 - x0;
		float dy = y1 - y0;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
