package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

/**
 * Sketchy line brush: the core stroke plus two loose lines along it, each end shifted at random by
 * up to one brush size each way, like a quick pencil line gone over again. It connects to no
 * other stroke.
 */
public class SketchyLineBrush extends SketchyBrush {

	public SketchyLineBrush() {
		super();
		setupBrush(ARTIST_MODE);
		mHistoryStrokesToConnect = 0;
	}

	@Override
	protected void setupBrush(int mode) {
		super.setupBrush(mode);
		mBrushStyle = Brush.SketchyLineBrush;
	}

	@Override
	protected void drawSideStrokes(Canvas canvas, float x, float y) {
		float spread = 2 * mBrushSize;
		for (int i = 0; i < 2; i++) {
			mStrokePath.reset();
			mStrokePath.moveTo(mPrevPoint.x + spread * (mRandom.nextFloat() - 0.5f),
					mPrevPoint.y + spread * (mRandom.nextFloat() - 0.5f));
			mStrokePath.lineTo(x + spread * (mRandom.nextFloat() - 0.5f),
					y + spread * (mRandom.nextFloat() - 0.5f));
			canvas.drawPath(mStrokePath, mBrushPaint);
			unionDirtyRect(mStrokePath);
		}
	}
}
