/*
 * Draws a ribbon stroke as 40 trailing points that each chase the pointer with damped, spring-like
 * motion, leaving one line segment per point per step. strokeFrom must run first, because it
 * creates mRibbonPoint at the start position. strokeTo then advances every point one step toward
 * the target, and strokeEnd keeps stepping until all points settle within 2 pixels of the end. All
 * points share mStrokePath, and each call's drawn area collects in mDirtyRect.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Ribbon brush
 *
 */
public class RibbonBrush extends SketchyBrush{
	private String TAG = "Ribbon Brush";
	
	/**
	 * ax and ay act as a point's velocity, dx and dy as its current position; div scales the pull
	 * toward the target and ease damps the velocity each step.
	 */
	protected class RibbonPoint {
		float ax, ay;
		float dx, dy;
		float div;
		float ease;
		public RibbonPoint() {	
		}
	}
	
	protected RibbonPoint []mRibbonPoint;
	protected static final int RIBBON_POINTS = 40; 
	
	public RibbonBrush() {
		super();
		setupBrush(ARTIST_MODE);	
		mHistoryStrokesToConnect = 0;
		mIsAnimationBrush = true;
	}

	protected void setupBrush(int mode) {
		super.setupBrush(mode);
		mBrushStyle = Brush.RibbonBrush;
		mBrushMaxSize = 4;
		mBrushMinSize = 1;
		mBrushSize = 1;
	}
	
	public void prepareBrush() {
		randomSize();
		super.prepareBrush();
	}
	
	public void strokeFrom(float x, float y) {
		mPrevPoint.x = x;
		mPrevPoint.y = y;
		initRibbonPoints(x, y);
	}
	
	public Rect strokeTo(Canvas canvas, float x, float y) {
		// The per-call dirty rect is cleared first, so the returned rect covers only this call's
		// segments.
		mBrushPaint.setAlpha(mBrushAlphaValue);
		mDirtyRect.setEmpty();
		return drawToPoint(canvas, x, y);
	}
	

	public Rect strokeEnd(Canvas canvas, float x, float y) {
		mBrushPaint.setAlpha(mBrushAlphaValue);
		mDirtyRect.setEmpty();
		// Ends because ease stays below 1, which damps every point onto the end point.
		while (!isClosedAtPoint(x, y)) {
			drawToPoint(canvas, x, y);
		}
		return mDirtyRect;
	}
	
	protected void initRibbonPoints(float x, float y) {
		mRibbonPoint = new RibbonPoint[RIBBON_POINTS];
		for (int i = 0; i < RIBBON_POINTS; i++) {
			mRibbonPoint[i] = new RibbonPoint();
			mRibbonPoint[i].ax = 0;
			mRibbonPoint[i].ay = 0;
			mRibbonPoint[i].dx = x;
			mRibbonPoint[i].dy = y;
			mRibbonPoint[i].div = 0.1f;
			// ease falls in [0.6, 0.8), so each point lags differently and the ribbons spread
			// apart instead of overlapping.
			mRibbonPoint[i].ease = 0.6f + 0.2f * mRandom.nextFloat();	
		}
	}
	
	protected void freeRibbonPoints() {
		for (int i = 0; i < RIBBON_POINTS; i++) {
			// Only the elements are cleared; drawing again needs strokeFrom to rebuild the array.
			mRibbonPoint[i] = null;	
		}
	}

	protected boolean isClosedAtPoint(float x, float y) {
		for (int i = 0; i < RIBBON_POINTS; i++) {
			// Returns false at the first point more than 2 pixels off on either axis.
			if (Math.abs(mRibbonPoint[i].dx - x) > 2 || 
					Math.abs(mRibbonPoint[i].dy - y) > 2) {
				return false;
			}
		}
		return true;
	}
	
	protected Rect drawToPoint(Canvas canvas, float x, float y) {
		// Returns null, not mDirtyRect, once every point has settled, so strokeTo can return null.
		if (isClosedAtPoint(x, y)) return null;
		
		for (int i = 0; i < RIBBON_POINTS; i++) {		
			mStrokePath.reset();
			mStrokePath.moveTo(mRibbonPoint[i].dx, mRibbonPoint[i].dy);
			// Worked step with div 0.1 and ease 0.7, from dx 0 toward x 100: ax becomes -10, then
			// -7, and dx moves to 7; the next step gives ax -11.41 and dx 18.41.
			mRibbonPoint[i].ax += (mRibbonPoint[i].dx - x) * mRibbonPoint[i].div;
			mRibbonPoint[i].ax *= mRibbonPoint[i].ease;
			mRibbonPoint[i].dx -= mRibbonPoint[i].ax;
			mRibbonPoint[i].ay += (mRibbonPoint[i].dy - y) * mRibbonPoint[i].div;
			mRibbonPoint[i].ay *= mRibbonPoint[i].ease;
			mRibbonPoint[i].dy -= mRibbonPoint[i].ay;
			mStrokePath.lineTo(mRibbonPoint[i].dx, mRibbonPoint[i].dy);
			canvas.drawPath(mStrokePath, mBrushPaint);
			unionDirtyRect(mStrokePath);
		}
		
		return mDirtyRect;
	}

}
