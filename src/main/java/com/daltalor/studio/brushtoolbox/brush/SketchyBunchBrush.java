/*
 * Draws the bunch brush, which repeats each movement from the previous point to the touch as
 * parallel lines fanned out on both sides of the core stroke, like a bundle of bristles. The
 * perpendicular offset is worked out once per call and then stepped outward, with random jitter on
 * each line. The bundle width comes from mBunchWidth, and the history count is set to zero.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

public class SketchyBunchBrush extends SketchyBrush
{

	public SketchyBunchBrush()
	{
		super();
		setupBrush(ARTIST_MODE);
		mHistoryStrokesToConnect = 0;
	}

	@Override
	protected void setupBrush(int type)
	{
		super.setupBrush(type);
		mBrushStyle = Brush.SketchyBunchBrush;
	}

	@Override
	protected void drawCoreStroke(Canvas canvas, float x, float y)
	{
		super.drawCoreStroke(canvas, x, y);
	}

	/**
	 * Half-width of the bundle in pixels: before jitter, the outermost side lines sit this far
	 * from the core segment.
	 */
	protected float mBunchWidth = 20;

	@Override
	protected void drawSideStrokes(Canvas canvas, float touchX, float touchY)
	{
		int sideStrokeNum = 4;
		int i;
		
		// rotate the movement vector by 90 degrees to get the bunch direction
		final float angle = (float) (Math.PI / 2);
		float cosTheta = (float) Math.cos(angle);
		float sinTheta = (float) Math.sin(angle);
		float deltaX = touchX - mPrevPoint.x;
		float deltaY = touchY - mPrevPoint.y;
		float pdx = cosTheta * deltaX - sinTheta * deltaY;
		// With angle pi/2 this gives roughly pdx = -deltaY and pdy = deltaX, a vector at right
		// angles to the movement; for example, a move of (10, 0) gives (0, 10).
		float pdy = sinTheta * deltaX + cosTheta * deltaY;
		
		// Dividing by length/mBunchWidth rescales the perpendicular to exactly mBunchWidth long:
		// (0, 10) has length 10, so scale is 0.5 and the result is (0, 20).
		float scale = (float) Math.sqrt(pdx * pdx + pdy * pdy) / mBunchWidth;
		pdx = pdx / scale;
		pdy = pdy / scale;

		for (i = 1; i <= sideStrokeNum; i++)
		{
			mStrokePath.reset();
			// Line i sits i/4 of the way out, so 5, 10, 15 and 20 px for a width of 20. Each axis
			// also gets up to 2.5 px of random jitter.
			float xbias = i * pdx / sideStrokeNum + (mBunchWidth / sideStrokeNum) * mRandom.nextFloat() * 0.5f;
			float ybias = i * pdy / sideStrokeNum + (mBunchWidth / sideStrokeNum) * mRandom.nextFloat() * 0.5f;

			mStrokePath.moveTo(mPrevPoint.x + xbias, mPrevPoint.y + ybias);
			mStrokePath.lineTo(touchX + xbias, touchY + ybias);
			canvas.drawPath(mStrokePath, mBrushPaint);
			unionDirtyRect(mStrokePath);

			mStrokePath.reset();
			// The mirrored line on the far side gets its own jitter, so a pair is not exactly
			// symmetric. Four iterations give eight side lines.
			xbias = i * pdx / sideStrokeNum + (mBunchWidth / sideStrokeNum) * mRandom.nextFloat() * 0.5f;
			ybias = i * pdy / sideStrokeNum + (mBunchWidth / sideStrokeNum) * mRandom.nextFloat() * 0.5f;

			mStrokePath.moveTo(mPrevPoint.x - xbias, mPrevPoint.y - ybias);
			mStrokePath.lineTo(touchX - xbias, touchY - ybias);
			canvas.drawPath(mStrokePath, mBrushPaint);
			unionDirtyRect(mStrokePath);
		}
	}
}
