package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.daltalor.studio.brushtoolbox.stroke.Point;

/**
 * Eraser brush: paints the painting's background back over the stroke. Contract with the
 * painting, which draws strokes straight onto its opaque bitmap: it gives the background colour
 * as the brush colour (setColor), and for a photo background it may also set a BitmapShader of
 * the background on getPaint(), which this brush leaves in place. The eraser ignores random
 * colour and size modes and the brush alpha: it always paints fully opaque.
 */
public class EraserBrush extends Brush {

	public EraserBrush() {
		mBrushStyle = Brush.EraserBrush;
		mBrushMaxSize = 60;
		mBrushMinSize = 4;
		mBrushSize = 20;
		mMustRedrawWholeStrokePath = false;
		mSupportOpacity = false;
		mBrushArchiveDataSize = 1;
	}

	@Override
	public void preparePaint() {
		mBrushPaint.setAntiAlias(true);
		mBrushPaint.setStyle(Paint.Style.STROKE);
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
		mBrushPaint.setColor(mBrushColor | 0xFF000000);
		mBrushPaint.setStrokeWidth(mBrushSize);
	}

	@Override
	public void prepareBrush() {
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
