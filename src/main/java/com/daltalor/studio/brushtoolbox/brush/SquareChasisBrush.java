/*
 * Draws each segment as a closed quadrilateral from the previous point to the current one, using
 * the circle chassis brush's paint and state. The constructor sets the brush up for artist mode
 * and tags it with this style.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

public class SquareChasisBrush extends CircleChasisBrush {

	
	public SquareChasisBrush() {
		super();
		setupBrush(ARTIST_MODE);
	}
	
	@Override
	protected void setupBrush(int artistOrKid) {
		super.setupBrush(artistOrKid);
		// This is set after the parent's setup, so it replaces the parent's style value.
		mBrushStyle = Brush.SquareChasisBrush;
	}
	

	@Override
	protected void drawCoreStroke(Canvas canvas, float posX, float posY) {
		mStrokePath.reset();
		// Rotate the movement vector by 90 degrees to get the square's half-width offset
		final float dx = posX - mPrevPoint.x;
		final float dy = posY - mPrevPoint.y;
		final float ang = (float) Math.PI / 2;
		// The offset is the movement turned a quarter turn, which is (-dy, dx). A move of (10, 0)
		// gives an offset of about (0, 10), so the shape is 20 across the segment.
		final float px = (float) (Math.cos(ang) * dx - Math.sin(ang)* dy);
		final float py = (float) (Math.sin(ang) * dx + Math.cos(ang) * dy);
		mStrokePath.moveTo(mPrevPoint.x - px, mPrevPoint.y - py);
		mStrokePath.lineTo(mPrevPoint.x + px, mPrevPoint.y + py);
		mStrokePath.lineTo(posX + px, posY + py);
		mStrokePath.lineTo(posX - px, posY - py);
		mStrokePath.lineTo(mPrevPoint.x - px, mPrevPoint.y - py);

		mStrokePath.close();
		canvas.drawPath(mStrokePath, mBrushPaint);
		updateDirtyRect(mStrokePath);
	}

}
