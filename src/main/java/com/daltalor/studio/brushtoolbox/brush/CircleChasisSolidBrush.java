package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Like CircleChasisBrush, but the circles are filled.
 */
public class CircleChasisSolidBrush extends CircleChasisBrush {
	public CircleChasisSolidBrush() {
		super();
		// This runs setupBrush a second time, because the parent constructor already dispatched to
		// this override.
		setupBrush(ARTIST_MODE);
	}

	protected void setupBrush(int kidOrArtist) {
		mBrushStyle = Brush.CircleChasisSolidBrush;
		setMode(kidOrArtist);
		// Max equals min, so the size stays fixed at 1.
		mBrushMaxSize = 1;
		mBrushMinSize = 1;
		mBrushSize = 1;
		mBrushColor = Color.BLACK;
		mMustRedrawWholeStrokePath = false;
		mBrushAlphaValue = 25;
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
		float radius = (float)Math.sqrt(rx*rx + ry*ry) / 2;
		mStrokePath.addCircle(x_m, y_m, radius, Path.Direction.CCW);
		c.drawPath(mStrokePath, mBrushPaint);
		updateDirtyRect(mStrokePath);
	}

	@Override
	public void preparePaint() {
		// FILL is set after the super call so it overrides any style chosen there, which makes the
		// circles solid.
		super.preparePaint();
        mBrushPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public void prepareBrush() {
		 super.prepareBrush();
         mBrushPaint.setStyle(Paint.Style.FILL);
    }
}
