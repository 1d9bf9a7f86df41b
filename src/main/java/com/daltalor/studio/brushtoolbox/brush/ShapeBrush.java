/*
 * Sets up a filled-shape brush with zero sizes, alpha enabled, whole-path redraw required, and red
 * as the starting color. Its draw, stroke and restore overrides have empty bodies, and the archive
 * methods return null. prepareBrush optionally picks a random color and then configures
 * mBrushPaint through preparePaint.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.daltalor.studio.brushtoolbox.stroke.Point;

/**
 * shape brush
 * 
 *  
 */
public class ShapeBrush extends Brush {
	private String TAG = "ShapeBrush";

	public ShapeBrush(int mode) {
		mBrushStyle = Brush.ShapeBrush;
		setMode(mode);
		mBrushMaxSize = 0;
		mBrushMinSize = 0;
		mBrushSize = 0;
		mBrushHasAlpha = true;
		mMustRedrawWholeStrokePath = true;
		mBrushColor = Color.RED;
	}
	
	@Override
	public void draw(Canvas canvas, Point[] stroke) {
	}

	@Override
	public void draw(Canvas canvas, Path path) {
	}

	@Override
	public void draw(Canvas canvas, Path path, int lineWidth) {
	}

	@Override
	public void draw(Canvas canvas, Point[] stroke, int lineWidth) {
	}

	@Override
	public void startBrush(Canvas canvas, Point fromPt, Point toPt) {
	}

	@Override
	public void endBrush(Canvas canvas, Point fromPt, Point toPt) {
	}

	@Override
	public float[] archiveBrush() {
		return null;
	}

	@Override
	public void restoreBrush(float[] archive) {
	}

	@Override
	public int[] archivePaint() {
		return null;
	}

	@Override
	public void restorePaint(int[] archive) {	
	}
	
	// setup paint style etc.
	public void preparePaint() {
		mBrushPaint.setAntiAlias(true);	
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
		mBrushPaint.setStyle(Paint.Style.FILL);
		mBrushPaint.setColor(mBrushColor);
		// Alpha is applied after the color because setColor also replaces the paint's alpha.
		mBrushPaint.setAlpha(mBrushAlphaValue);
	}
	
	@Override
	public void prepareBrush() {
		// With random color on and no picker, only an error is logged and the previous mBrushColor
		// is kept.
		if (mIsRandomColor) {
			if (mRandomColorPicker != null) {
				mBrushColor = mRandomColorPicker.getRandomColor();
			} else {
				Log.e(TAG, "no random color picker");
			}
		}
		preparePaint();
	}
	
}
