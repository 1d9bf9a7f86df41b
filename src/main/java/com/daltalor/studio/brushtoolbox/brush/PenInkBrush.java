package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.daltalor.studio.brushtoolbox.stroke.Point;

/**
 * Pen ink brush: a solid ink line that thins as the pen moves faster, down to a third of the
 * size, and swells again when it slows.
 */
public class PenInkBrush extends Brush {
	private float mInkWidth;

	public PenInkBrush() {
		mBrushStyle = Brush.PenInkBrush;
		mBrushMaxSize = 20;
		mBrushMinSize = 1;
		mBrushSize = 6;
		mMustRedrawWholeStrokePath = false;
		mBrushArchiveDataSize = 1;
	}

	@Override
	public void preparePaint() {
		mBrushPaint.setAntiAlias(true);
		mBrushPaint.setStyle(Paint.Style.STROKE);
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
		mBrushPaint.setColor(mBrushColor);
		mBrushPaint.setAlpha(mBrushAlphaValue);
		mBrushPaint.setStrokeWidth(mBrushSize);
	}

	@Override
	public void prepareBrush() {
		randomSize();
		if (mIsRandomColor && mRandomColorPicker != null)
			mBrushColor = mRandomColorPicker.getRandomColor();
		preparePaint();
	}

	@Override
	public void strokeFrom(float x, float y) {
		super.strokeFrom(x, y);
		mInkWidth = mBrushSize;
	}

	/**
	 * The width eases toward a target set by the segment's length: full size when still, a third
	 * of it from 40 px per segment on.
	 */
	@Override
	public Rect drawStroke(Canvas canvas, Path path) {
		float dx = mEndPoint.x - mStartPoint.x;
		float dy = mEndPoint.y - mStartPoint.y;
		float speed = (float) Math.sqrt(dx * dx + dy * dy);
		float target = mBrushSize * Math.max(1 / 3f, 1 - speed / 60);
		mInkWidth = 0.6f * mInkWidth + 0.4f * target;
		mBrushPaint.setStrokeWidth(mInkWidth);
		return super.drawStroke(canvas, path);
	}

	@Override
	public void startBrush(Canvas canvas, Point from, Point to) {
	}

	@Override
	public void endBrush(Canvas canvas, Point from, Point to) {
	}

	@Override
	public void draw(Canvas canvas, Point[] points) {
	}

	@Override
	public void draw(Canvas canvas, Point[] points, int alpha) {
	}

	@Override
	public void draw(Canvas canvas, Path path) {
	}

	@Override
	public void draw(Canvas canvas, Path path, int alpha) {
	}

	@Override
	public float[] archiveBrush() {
		// archive brush size only
		float[] data = { mBrushSize };
		return data;
	}

	@Override
	public void restoreBrush(float[] data) {
		mBrushSize = data[0];
		preparePaint();
	}

	@Override
	public int[] archivePaint() {
		return null;
	}

	@Override
	public void restorePaint(int[] data) {
	}
}
