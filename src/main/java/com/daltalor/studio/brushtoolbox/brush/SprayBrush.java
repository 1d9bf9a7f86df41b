/*
 * Sets up a blurred, round-capped stroke paint and paints whole stroke paths with it, reporting
 * the area touched. preparePaint and prepareBrush build the same paint from the current size and
 * color. prepareBrush first calls randomSize and may pick a random color, so those values feed the
 * paint. drawStroke paints the path and returns the dirty rect, widened to cover the blur.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.daltalor.studio.brushtoolbox.stroke.Point;

public class SprayBrush extends Brush {
	private MaskFilter mBlurFilter;

	public SprayBrush() {
		mBrushStyle = Brush.SprayBrush;
		setMode(KIDS_RANDOM_MODE);
		// The size range is 4 to 60, with 20 as the starting size.
		mBrushMaxSize = 60f;
		mBrushMinSize = 4f;
		mBrushSize = 20f;
		mMustRedrawWholeStrokePath = true;
		mSupportOpacity = false;
	}


	@Override
	public void preparePaint() {
		mBrushPaint.setAntiAlias(true);
		mBrushPaint.setStyle(Paint.Style.STROKE);
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
		mBrushPaint.setColor(mBrushColor);
		// The width is a sixth of the size, never below 1. For example, size 20 gives about 3.33,
		// and size 4 gives 0.67, which is raised to 1.
		mBrushPaint.setStrokeWidth(Math.max(1, mBrushSize / 6f));
		// The blur radius is half the size, so size 20 gives a radius of 10.
		mBlurFilter = new BlurMaskFilter(mBrushSize / 2, BlurMaskFilter.Blur.NORMAL);
		mBrushPaint.setMaskFilter(mBlurFilter);
	}


	@Override
	public void prepareBrush() {
		// This runs before the paint is rebuilt, so the width and blur use the new size.
		randomSize();
		// The color changes only when random color is on and a picker is set.
		if (mIsRandomColor && mRandomColorPicker != null) {
			mBrushColor = mRandomColorPicker.getRandomColor();
		}
		
		mBrushPaint.setAntiAlias(true);
		mBrushPaint.setStyle(Paint.Style.STROKE);
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
		mBrushPaint.setColor(mBrushColor);
		mBrushPaint.setStrokeWidth(Math.max(1, mBrushSize / 6f));
		mBlurFilter = new BlurMaskFilter(mBrushSize / 2, BlurMaskFilter.Blur.NORMAL);
		mBrushPaint.setMaskFilter(mBlurFilter);
	}


	@Override
	public void draw(Canvas canvas, Point[] crossPoints) {
	}


	@Override
	public void draw(Canvas canvas, Path path, int alpha) {
	}


	@Override
	public void draw(Canvas canvas, Path path) {
	}


	@Override
	public void draw(Canvas canvas, Point[] crossPoints, int alpha) {
	}


	@Override
	public Rect drawStroke(Canvas canvas, Path path) {
		try {
			canvas.drawPath(path, mBrushPaint);
			// The margin is the blur radius plus 5. With size 20, the path bounds grow by 15 on
			// each side.
			updateDirtyRect(path, mBrushSize / 2f + 5f);
			return mDirtyRect;
		} catch (NullPointerException e) {
			return null;
		} catch (Throwable t) {
			return null;
		}
	}


	@Override
	public void startBrush(Canvas canvas, Point fromPoint, Point toPoint) {
	}


	@Override
	public void endBrush(Canvas canvas, Point fromPoint, Point toPoint) {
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
	public void restoreBrush(float[] args) {
	}


	@Override
	public void restorePaint(int[] args) {
	}

}
