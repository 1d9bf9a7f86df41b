/*
 * Sketches with only the core stroke, drawing no side strokes to earlier strokes.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * very coarse skeching brush
 */
public class SketchSimpleBrush extends SketchyBrush {

	private String TAG = "Sketch Simple Brush";

	public SketchSimpleBrush() {
		super();
		setupBrush(ARTIST_MODE);		
		mHistoryStrokesToConnect = 0;
	}
	
	protected void setupBrush(int mode) {
		super.setupBrush(mode);
		mBrushStyle = Brush.SketchSimpleBrush;
	}
	
	@Override
	public Rect strokeTo(Canvas canvas, float x, float y) {
		drawCoreStroke(canvas, x, y);		
		// mPrevPoint is updated only after drawing, so drawCoreStroke still sees the previous
		// position during this call.
		mPrevPoint.x = x;
		mPrevPoint.y = y;
		return mDirtyRect;
	}
	
}
