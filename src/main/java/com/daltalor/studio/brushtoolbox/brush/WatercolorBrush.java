package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.daltalor.studio.brushtoolbox.stroke.Point;

/**
 * Watercolor brush: wide, soft-edged washes at a quarter of the brush alpha, so the colour builds
 * up where segments and strokes overlap.
 */
public class WatercolorBrush extends Brush {

	public WatercolorBrush(int kidOrArtistMode) {
		mBrushStyle = Brush.WatercolorBrush;
		setMode(kidOrArtistMode);
		mBrushMaxSize = 60;
		mBrushMinSize = 4;
		mBrushSize = 20;
		mMustRedrawWholeStrokePath = false;
		mBrushArchiveDataSize = 1;
	}

	@Override
	public void preparePaint() {
		mBrushPaint.setAntiAlias(true);
		mBrushPaint.setStyle(Paint.Style.STROKE);
		// Segments meet end to end on a shared tangent, so flat ends keep the joints from
		// doubling the wash.
		mBrushPaint.setStrokeCap(Paint.Cap.BUTT);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
		mBrushPaint.setColor(mBrushColor);
		mBrushPaint.setAlpha(mBrushAlphaValue / 4);
		mBrushPaint.setStrokeWidth(mBrushSize);
		// Soft edges: a blur of a fifth of the width stays inside the width-padded dirty rect.
		mBrushPaint.setMaskFilter(new BlurMaskFilter(mBrushSize / 5, BlurMaskFilter.Blur.NORMAL));
	}

	@Override
	public void prepareBrush() {
		randomSize();
		if (mIsRandomColor && mRandomColorPicker != null)
			mBrushColor = mRandomColorPicker.getRandomColor();
		preparePaint();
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
