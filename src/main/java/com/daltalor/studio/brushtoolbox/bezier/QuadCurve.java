package com.daltalor.studio.brushtoolbox.bezier;

// SKELETON
import android.graphics.PointF;

public class QuadCurve {
	public void setThreashold(int threshold) {}
	public void Decompose(PointF start, PointF control, PointF end) {}
	public int getPointNum() { return 0; }
	public PointF[] getPoints() { return new PointF[0]; }
}
