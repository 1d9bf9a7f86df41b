/*
 * Draws a neon stroke by painting the whole stroke path one or more times with a blurred colour
 * paint, then once with a white core on top. prepareBrush picks size, colour, glow width and
 * repeat count, then preparePaint builds both paints from them, so drawStroke needs prepareBrush
 * or restoreBrush to have run first. Each drawStroke call repeats the drawing under every mirror
 * matrix and returns the grown dirty rectangle, or null if drawing throws.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.utilitytoolbox.RandomColorPicker;

/** a neon brush: a blurred colored glow under a white core stroke
 *  
 * */
public class NeonBrush extends Brush {
	/**
	 * Glow paint, with the brush colour, width mNeonPaintStrokeWidth and a blur mask; mBrushPaint
	 * carries the white core.
	 */
	protected Paint mNeonPaint;
	protected float mBlurRadius;
	protected MaskFilter mBlur;
	protected float mNeonPaintStrokeWidth;
	
	private String TAG = "NeonBrush";
	
	public NeonBrush(){		
	}
	
	public NeonBrush(int kidOrArtistMode){
		mBrushStyle = Brush.NeonBrush;
		setMode(kidOrArtistMode);
		mBrushMaxSize = 14.0f;
		mBrushMinSize = 1.0f;
		mBrushSize = 5.0f;
		// Number of glow passes per stroke; prepareBrush sets it to 1 whenever a colour picker is
		// present, so 2 holds only without one.
		mRepeatDrawTimes = 2;
		
		mNeonPaint = new Paint();
		mMustRedrawWholeStrokePath = true;
		mSupportOpacity = false;
	}
	
	@Override
	public void preparePaint() {
	  	mNeonPaint.setAntiAlias(true);
        mNeonPaint.setStyle(Paint.Style.STROKE);
        mNeonPaint.setStrokeCap(Paint.Cap.ROUND);
        mNeonPaint.setStrokeJoin(Paint.Join.ROUND);
        mNeonPaint.setColor(mBrushColor);
        mNeonPaint.setStrokeWidth(mNeonPaintStrokeWidth);
        // The blur grows with size, so size 5 gives radius 15; the filter is rebuilt on each call
        // because its radius is fixed when it is created.
        mBlurRadius = mBrushSize + 10f;
        mBlur = new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL);
        mNeonPaint.setMaskFilter(mBlur);
        

        mBrushPaint.setAntiAlias(true);
        mBrushPaint.setStyle(Paint.Style.STROKE);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
        mBrushPaint.setColor(0xffffffff);
        mBrushPaint.setStrokeWidth(mBrushSize);
	}
	
	@Override
	public void prepareBrush() {
		randomSize();
		if(mIsRandomColor && mRandomColorPicker != null) mBrushColor = mRandomColorPicker.getRandomColor();
		// Bright colours get a wider glow: size 5 gives 5*1.8+15 = 24 pixels, otherwise 5*1.8+6 =
		// 15.
		if (mRandomColorPicker != null) {
            if(mRandomColorPicker.getColorPreference() == RandomColorPicker.ColorPref.BRIGHT_COLOR)
                mNeonPaintStrokeWidth = mBrushSize * 1.8f + 15.0f;
            else
                mNeonPaintStrokeWidth = mBrushSize * 1.8f + 6.0f;
		
        } else {
            mNeonPaintStrokeWidth = mBrushSize * 1.8f + 6.0f;
        }

		if (mRandomColorPicker != null) {
		    if(mRandomColorPicker.getColorPreference() == RandomColorPicker.ColorPref.BRIGHT_COLOR)
		        mRepeatDrawTimes = 1;
		    else
              mRepeatDrawTimes = 1;
		
		}
		preparePaint();
	}
	
	@Override
	public void draw(Canvas canvas, Path strokePath) {
		// do nothing
		
	}

	@Override
	public void draw(Canvas canvas, Point[] points) {
		// do nothing
		
	}

	@Override
	public void draw(Canvas canvas, Path strokePath, int elapse) {
		//do nothing
	}

	@Override
	public void draw(Canvas canvas, Point[] points, int elapse) {
	    //do nothing
	}
	
	@Override
	public void endBrush(Canvas canvas, Point first, Point last) {	
	}

	@Override
	public void startBrush(Canvas canvas, Point first, Point last) {
	}
	
	@Override
	public Rect drawStroke(Canvas canvas, Path strokePath) {
		try{
		    // Glow passes go first so that the white core lands on top of them.
		    for(int i=0; i< mRepeatDrawTimes; i++)
	            canvas.drawPath(strokePath, mNeonPaint);
	        canvas.drawPath(strokePath, mBrushPaint);
	        // The margin covers the glow and its blurred edge. Size 5 with a 24 px glow and blur 15
	        // gives 49 pixels.
	        updateDirtyRect(strokePath, mNeonPaintStrokeWidth + mBlurRadius + 10);
	        
	        //draw mirror version
	        if(mMirrorMode != MIRROR_NONE){
	            for(int i=0; i<mMirrorMatrix.length; i++){
	                // save and restore keep each mirror transform from stacking onto the next one
	                // or onto later drawing.
	                canvas.save();
	                canvas.concat(mMirrorMatrix[i]);
	                for(int j=0; j< mRepeatDrawTimes; j++)
	                    canvas.drawPath(strokePath, mNeonPaint);
	                canvas.drawPath(strokePath, mBrushPaint);
	                canvas.restore();
	            }
	            addMirrorDirty();
	        }
	        
		} 
		catch (NullPointerException e) {
            return null;
		}
		catch (Throwable e) {
            return null;
        }
        return mDirtyRect;
	}
	
	@Override
	public float[] archiveBrush(){
		//archive neon stroke width and repeat count
		float[]data = {mNeonPaintStrokeWidth, mRepeatDrawTimes};
		return data;
	}
	@Override
	public void restoreBrush(float[]data){
		// Only glow width and repeat count are stored; size and colour keep whatever the brush
		// currently holds when preparePaint rebuilds the paints.
		mNeonPaintStrokeWidth = data[0];	
		mRepeatDrawTimes = (int)data[1];	//need to cast to int
		preparePaint();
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
