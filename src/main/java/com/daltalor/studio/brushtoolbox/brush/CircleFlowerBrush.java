/*
 * Draws nothing in the core stroke and empties the dirty rect there. drawSideStrokes then draws a
 * random number of concentric circles sized from the distance moved.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Draws concentric circles centered on a 100px grid cell around the touch point.
 */
public class CircleFlowerBrush extends CircleChasisBrush {
	public CircleFlowerBrush() {
		super();
		setupBrush(ARTIST_MODE);
	}

	protected void setupBrush(int kidOrArtist) {
		super.setupBrush(kidOrArtist);
		mBrushStyle = Brush.CircleFlowerBrush;
	}

	@Override
	protected void drawCoreStroke(Canvas c, float x, float y) {
		// no core stroke; only the side strokes draw
		mDirtyRect.setEmpty();
	}

	@Override
	protected void drawSideStrokes(Canvas c, float x, float y) {
		float rx = x - mPrevPoint.x;
		float ry = y - mPrevPoint.y;
		float radius = (float)(2 * Math.sqrt(rx*rx + ry*ry));
		
		// Centers snap to the 100px cell holding the point, so x=234 gives 250.
		float x_m = (float)Math.floor(x / 100) * 100 + 50;
		float y_m = (float)Math.floor(y / 100) * 100 + 50;
		float n_fills = (float)Math.floor(mRandom.nextFloat() * (float)10);
		float delta = radius / n_fills;

		// n_fills runs from 0 to 9, and at 0 the loop is skipped. With radius 20 and 4 fills, it
		// draws circles of 20, 15, 10 and 5.
		for (int i = 0; i < n_fills; i++) {
			mStrokePath.reset();
			float d = delta * (n_fills - i);
			mStrokePath.addCircle(x_m, y_m, d, Path.Direction.CCW);
			c.drawPath(mStrokePath, mBrushPaint);
			unionDirtyRect(mStrokePath);
		}
	}

}
