/*
 * Sets up a brush whose start, draw and end hooks all do nothing, so its only effect is paint
 * state. That state is a round, anti-aliased fill paint that prepareBrush colours from
 * mBrushColor, which starts as opaque red. Archiving returns null and restoring ignores its input,
 * so nothing of this brush is saved.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.daltalor.studio.brushtoolbox.stroke.Point;

/** empty brush 
 *   can be used for empty stroke
 *   can be used for fill style
 * */
public class FillBrush extends Brush  {

	public FillBrush(){
		mBrushMaxSize = 8.0f;
		mBrushMinSize = 1.0f;
		mBrushSize = 5.0f;
		
		mBrushPaint.setAntiAlias(true);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
        mBrushPaint.setStyle(Paint.Style.FILL);
        mBrushHasAlpha = false;
        mBrushStyle = Brush.FillBrush;
        mMustRedrawWholeStrokePath = true;
        // Only stored here; the paint takes this colour when prepareBrush runs, not in the
        // constructor.
        mBrushColor = 0xffff0000;
	}
	
	@Override
	public void draw(Canvas canvas, Path strokePath, int drawLevel) {
		//do nothing
	}

	@Override
	public void draw(Canvas canvas, Point[] points, int drawLevel) {
		//do nothing
	}
	
	@Override
	public void draw(Canvas canvas, Path strokePath) {
		//do nothing
		
	}

	@Override
	public void draw(Canvas canvas, Point[] points) {
		//do nothing
	
	}

	@Override
	public void endBrush(Canvas canvas, Point first, Point last) {
		//do nothing
		
	}

	/**
	 * Reapplies the constructor's paint settings and pushes mBrushColor into the paint, so a
	 * colour changed after construction takes effect here.
	 */
	@Override
	public void prepareBrush() {
		mBrushPaint.setAntiAlias(true);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
        mBrushPaint.setStyle(Paint.Style.FILL);
        mBrushPaint.setColor(mBrushColor); 
	
	}

	@Override
	public void startBrush(Canvas canvas, Point first, Point last) {
		//do nothing
	}
	
	/**
	 * Callers get null here, not an empty array.
	 */
	@Override
	public float[] archiveBrush(){
		//do nothing
		return null;
	}
	@Override
	public void restoreBrush(float[] brush){
		//do nothing
	}
	
	@Override
	public int[] archivePaint(){
		//do nothing
		return null;
	}
	
	@Override
	public void restorePaint(int[]paint){
		//do nothing
	}

}
