package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.daltalor.studio.brushtoolbox.stroke.Point;

/**
 * Emboss brush: a raised stroke, lit from the top left, drawn with an emboss mask filter. The
 * whole stroke is drawn again each time so that the relief has no seams.
 */
public class EmbossBrush extends Brush {

	public EmbossBrush() {
		mBrushStyle = Brush.EmbossBrush;
		mBrushMaxSize = 40;
		mBrushMinSize = 4;
		mBrushSize = 12;
		mMustRedrawWholeStrokePath = true;
		// Drawn again whole at each move, so an opacity would pile up along the stroke.
		mSupportOpacity = false;
		mBrushArchiveDataSize = 1;
	}

	@Override
	public void preparePaint() {
		mBrushPaint.setAntiAlias(true);
		mBrushPaint.setStyle(Paint.Style.STROKE);
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
		mBrushPaint.setColor(mBrushColor);
		mBrushPaint.setStrokeWidth(mBrushSize);
		// A blur of a quarter of the width keeps the relief inside the dirty rect, which is
		// padded by the width.
		float[] light = { -1, -1, 1 };
		mBrushPaint.setMaskFilter(new EmbossMaskFilter(light, 0.4f, 8, mBrushSize / 4));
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
