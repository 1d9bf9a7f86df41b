package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.daltalor.studio.brushtoolbox.stroke.Point;

/**
 * Sketch brush: a thin pencil line drawn three times, slightly apart, as if sketched over.
 */
public class SketchBrush extends Brush {
	private Path mSketchPath = new Path();

	public SketchBrush(int kidOrArtistMode) {
		mBrushStyle = Brush.SketchBrush;
		setMode(kidOrArtistMode);
		mBrushMaxSize = 10;
		mBrushMinSize = 1;
		mBrushSize = 2;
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

	/**
	 * Draws the segment with two copies of it shifted by about one and a half brush sizes, in one
	 * path, so the dirty rect and the mirror images cover all three.
	 */
	@Override
	public Rect drawStroke(Canvas canvas, Path path) {
		mSketchPath.set(path);
		mSketchPath.addPath(path, 1.5f * mBrushSize, 0.5f * mBrushSize);
		mSketchPath.addPath(path, -0.5f * mBrushSize, -1.5f * mBrushSize);
		return super.drawStroke(canvas, mSketchPath);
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
