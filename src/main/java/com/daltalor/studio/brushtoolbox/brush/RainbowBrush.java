package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Canvas;
import android.graphics.Shader;

import com.daltalor.studio.brushtoolbox.stroke.Point;

import java.util.Random;

/**
 * Rainbow brush: each stroke is painted with a gradient of random colours that repeats, mirrored,
 * every mGradientLength pixels along the diagonal. Archive layout is size, gradient length, then
 * the colours (opaque colours are exact as floats).
 */
public class RainbowBrush extends Brush {
	private static final int GRADIENT_COLORS = 6;
	private int[] mColors = new int[GRADIENT_COLORS];
	private float mGradientLength;
	protected Shader mRainbow;

	/**
	 * Sets the paint's stroke style here, as KidGradientBrush only adds width and shader to it.
	 */
	public RainbowBrush() {
		mBrushStyle = Brush.RainbowBrush;
		mBrushMaxSize = 30;
		mBrushMinSize = 2;
		mBrushSize = 10;
		mMustRedrawWholeStrokePath = false;
		mBrushArchiveDataSize = 2 + GRADIENT_COLORS;
		mBrushPaint.setAntiAlias(true);
		mBrushPaint.setStyle(Paint.Style.STROKE);
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * A colour of the random colour picker in random colour mode, else a fully saturated random
	 * hue.
	 */
	protected int randomColor(Random r) {
		if (mIsRandomColor && mRandomColorPicker != null)
			return mRandomColorPicker.getRandomColor();
		float[] hsv = { r.nextInt(360), 1f, 1f };
		return Color.HSVToColor(hsv);
	}

	protected void randomGradient(Random r) {
		for (int i = 0; i < GRADIENT_COLORS; i++)
			mColors[i] = randomColor(r);
		mGradientLength = 50 + r.nextInt(150);
		buildRainbow();
	}

	private void buildRainbow() {
		mRainbow = new LinearGradient(0, 0, mGradientLength, mGradientLength, mColors, null,
				Shader.TileMode.MIRROR);
	}

	public void randomPaint(Paint paint, Random r) {
		randomGradient(r);
		paint.setShader(mRainbow);
	}

	/**
	 * Steps the width by -1.2..1.2, within the size limits: 5 becomes 3.8 to 6.2.
	 */
	protected float randomWidth(float w, Random r) {
		return clampBrushSize(w + (r.nextInt(5) - 2) * 0.6f);
	}

	@Override
	public void prepareBrush() {
		randomSize();
		randomPaint(mBrushPaint, mRandom);
		restorePaint();
	}

	/**
	 * Applies size, gradient and alpha to the paint.
	 */
	public void restorePaint() {
		mBrushPaint.setStrokeWidth(mBrushSize);
		mBrushPaint.setShader(mRainbow);
		mBrushPaint.setAlpha(mBrushAlphaValue);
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
		float[] data = new float[mBrushArchiveDataSize];
		data[0] = mBrushSize;
		data[1] = mGradientLength;
		for (int i = 0; i < GRADIENT_COLORS; i++)
			data[i + 2] = mColors[i];
		return data;
	}

	@Override
	public void restoreBrush(float[] data) {
		mBrushSize = data[0];
		mGradientLength = data[1];
		for (int i = 0; i < GRADIENT_COLORS; i++)
			mColors[i] = (int) data[i + 2];
		buildRainbow();
		restorePaint();
	}

	@Override
	public int[] archivePaint() {
		return null;
	}

	@Override
	public void restorePaint(int[] data) {
	}
}
