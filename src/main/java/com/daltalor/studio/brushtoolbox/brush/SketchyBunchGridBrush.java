/*
 * Draws the bunch brush with a grid: the same fanned parallel lines on both sides of each
 * movement, then cross lines at right angles to the movement spaced along it, so the two sets form
 * a mesh. The cross lines reuse the perpendicular vector computed for the parallel lines, as well
 * as the inherited path, paint and random source.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

/** Sketchy brush, draw multiple lines with some offset close to the core stroke */
public class SketchyBunchGridBrush extends SketchyBunchBrush
{

	public SketchyBunchGridBrush()
	{
		super();
		setupBrush(ARTIST_MODE);
		mHistoryStrokesToConnect = 0;
	}

	@Override
	protected void setupBrush(int type)
	{
		super.setupBrush(type);
		mBrushStyle = Brush.SketchyBunchGridBrush;
	}

	@Override
	protected void drawCoreStroke(Canvas canvas, float x, float y)
	{
		super.drawCoreStroke(canvas, x, y);
	}

	/**
	 * This redeclares the field and hides the parent's mBunchWidth. The drawSideStrokes here reads
	 * this copy, so changing one field does not change the other class's width.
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
		float pdy = sinTheta * deltaX + cosTheta * deltaY;

		// Normalizes the perpendicular to 20 px, as in the bunch brush. The pdx and pdy values are
		// reused below to place the cross lines.
		float scale = (float) Math.sqrt(pdx * pdx + pdy * pdy) / mBunchWidth;
		pdx = pdx / scale;
		pdy = pdy / scale;

		for (i = 1; i <= sideStrokeNum; i++)
		{
			mStrokePath.reset();
			float xbias = i * pdx / sideStrokeNum + (mBunchWidth / sideStrokeNum) * mRandom.nextFloat() * 0.5f;
			float ybias = i * pdy / sideStrokeNum + (mBunchWidth / sideStrokeNum) * mRandom.nextFloat() * 0.5f;

			mStrokePath.moveTo(mPrevPoint.x + xbias, mPrevPoint.y + ybias);
			mStrokePath.lineTo(touchX + xbias, touchY + ybias);
			canvas.drawPath(mStrokePath, mBrushPaint);
			unionDirtyRect(mStrokePath);

			mStrokePath.reset();
			xbias = i * pdx / sideStrokeNum + (mBunchWidth / sideStrokeNum) * mRandom.nextFloat() * 0.5f;
			ybias = i * pdy / sideStrokeNum + (mBunchWidth / sideStrokeNum) * mRandom.nextFloat() * 0.5f;

			mStrokePath.moveTo(mPrevPoint.x - xbias, mPrevPoint.y - ybias);
			mStrokePath.lineTo(touchX - xbias, touchY - ybias);
			canvas.drawPath(mStrokePath, mBrushPaint);
			unionDirtyRect(mStrokePath);
		}

		// cross lines along the movement, forming a grid with the side strokes
		float len = lengthToPreviousPoint(touchX, touchY);
		// There is one cross line per 5 px of length (a quarter of the bunch width): len 23 gives
		// 4 lines. Under 5 px the count is 0, so the loop and its division by gridSideStrokeNum
		// are skipped.
		int gridSideStrokeNum = (int) (len / (mBunchWidth / sideStrokeNum));

		// Stretching the perpendicular to 26 px per side lets the cross lines reach beyond the
		// outermost parallel lines, which sit at 20 px plus jitter.
		pdx = pdx * 1.3f;
		pdy = pdy * 1.3f;
		// These endpoints lie on either side of the previous point, and each cross line is this
		// segment shifted along the movement.
		float x1 = mPrevPoint.x + pdx;
		float y1 = mPrevPoint.y + pdy;
		float x2 = mPrevPoint.x - pdx;
		float y2 = mPrevPoint.y - pdy;

		for (i = 0; i < gridSideStrokeNum; i++)
		{
			mStrokePath.reset();
			// Line i is shifted i/count of the way along the movement, plus jitter of up to half
			// the spacing. For example, delta (20, 0), len 20 and count 4 give shifts of 0, 5, 10
			// and 15 px, each plus up to 2.5 px.
			float xbias = i * deltaX / gridSideStrokeNum + (len / gridSideStrokeNum) * mRandom.nextFloat() * 0.5f;
			float ybias = i * deltaY / gridSideStrokeNum + (len / gridSideStrokeNum) * mRandom.nextFloat() * 0.5f;

			mStrokePath.moveTo(x1 + xbias, y1 + ybias);
			mStrokePath.lineTo(x2 + xbias, y2 + ybias);
			canvas.drawPath(mStrokePath, mBrushPaint);
			unionDirtyRect(mStrokePath);
		}
	}

}
