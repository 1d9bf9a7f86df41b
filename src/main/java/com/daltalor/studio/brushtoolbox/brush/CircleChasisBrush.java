/*
 * Configures a SketchyBrush in setupBrush and supplies drawCoreStroke, which rebuilds mStrokePath
 * as one circle for each new point, draws it and records its bounds through updateDirtyRect.
 * drawSideStrokes adds nothing, and the Brush overrides are empty or return null.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.daltalor.studio.brushtoolbox.stroke.Point;

/**
 * Draws a chain of circle outlines between consecutive stroke points.
 */
public class CircleChasisBrush extends SketchyBrush {
	public CircleChasisBrush() {
		super();
		// setupBrush is overridable, so when a subclass such as CircleFlowerBrush is built, this
		// runs the subclass version, which that subclass's constructor then runs again.
		setupBrush(ARTIST_MODE);
	}

	protected void setupBrush(int kidOrArtist) {
		mBrushStyle = Brush.CircleChasisBrush;
		setMode(kidOrArtist);
		mBrushMaxSize = 4;
		mBrushMinSize = 1;
		mBrushSize = 1;
		mBrushColor = Color.BLACK;
		mMustRedrawWholeStrokePath = false;
		mBrushAlphaValue = 0;
		mBrushArchiveDataSize = 2;
		mRandomSeed = System.currentTimeMillis();
	}

	protected void drawCoreStroke(Canvas c, float x, float y) {
		// each segment adds a circle whose diameter joins the previous point and the current one

		mStrokePath.reset();
		// determine the middle of the circle
		float x_m = (mPrevPoint.x + x) / 2;
		float y_m = (mPrevPoint.y + y) / 2;
		float rx = mPrevPoint.x - x;
		float ry = mPrevPoint.y - y;
		// The radius is half the distance between the points. From (0,0) to (6,8), the center is
		// (3,4) and the radius is 5. A repeated point gives radius 0.
		float radius = (float)Math.sqrt(rx*rx + ry*ry) / 2;
		mStrokePath.addCircle(x_m, y_m, radius, Path.Direction.CCW);
		c.drawPath(mStrokePath, mBrushPaint);
		updateDirtyRect(mStrokePath);
	}

	protected void drawSideStrokes(Canvas c, float x, float y) {
	}

	@Override
	public void startBrush(Canvas canvas, Point from, Point to) {}

	@Override
	public void endBrush(Canvas canvas, Point from, Point to) {}

	@Override
	public void draw(Canvas canvas, Point[] pts) {
	}
	
	@Override
	public void draw(Canvas canvas, Point[] pts, int alpha) {
	}
	

	@Override
	public void draw(Canvas canvas, Path path) {
		
	}

	@Override
	public void draw(Canvas canvas, Path path, int alpha) {
		
	}

	@Override
	public float[] archiveBrush() {
		
		return null;
	}

	@Override
	public int[] archivePaint() {
		
		return null;
	}

	@Override
	public void restoreBrush(float[] d) {		
		
	}

	@Override
	public void restorePaint(int[] d) {
		
		
	}
}
