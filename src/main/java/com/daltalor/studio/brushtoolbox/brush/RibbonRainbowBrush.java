/*
 * Paints the same spring-driven ribbon as RibbonBrush, but each of the 40 ribbon points draws with
 * its own Paint of a random color. strokeFrom first lets the parent place the points and then
 * builds mRibbonPaints, so the point and paint at each index stay paired. The inherited strokeTo
 * and strokeEnd reach the drawToPoint override here. Alpha and width are copied into each paint
 * when the stroke starts, so changes made during a stroke do not reach the ribbons.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.daltalor.utilitytoolbox.RandomColorPicker;

/**
 * Ribbon Rainbow brush
 * each ribbon line gets its own random color
 *
 */
public class RibbonRainbowBrush extends RibbonBrush {
	private String TAG = "Ribbon Rainbow Brush";

	protected Paint []mRibbonPaints;

	public RibbonRainbowBrush() {
		super();
		setupBrush(ARTIST_MODE);	
		mHistoryStrokesToConnect = 0;
		mIsAnimationBrush = true;
	}

	protected void setupBrush(int mode) {
		super.setupBrush(mode);
		mBrushStyle = Brush.RibbonRainbowBrush;
	}
	
	public void strokeFrom(float x, float y) {
		super.strokeFrom(x, y);
		// Runs after the parent call, so a new set of colors is chosen for every stroke.
		initRibbonPaints();
	}
	
	private void initRibbonPaint(Paint p) {
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setAlpha(mBrushAlphaValue);
		p.setStrokeWidth(mBrushSize);
		// The picker is created once and reused for later paints and strokes.
		if (mRandomColorPicker == null) {
			mRandomColorPicker = new RandomColorPicker(
					30, RandomColorPicker.ColorPref.DARK_COLOR);
		}
		p.setColor(mRandomColorPicker.getRandomColor());
	}
	
	protected void initRibbonPaints() {
		mRibbonPaints = new Paint[RIBBON_POINTS];
		for (int i = 0; i < RIBBON_POINTS; i++) {
			Paint p = new Paint();
			initRibbonPaint(p);
			mRibbonPaints[i] = p;	
		}
	}
	
	/**
	 * Only the elements are cleared; drawing again needs strokeFrom to rebuild them.
	 */
	protected void freeRibbonPaints() {
		for (int i = 0; i < RIBBON_POINTS; i++) {
			mRibbonPaints[i] = null;	
		}
	}
	
	protected Rect drawToPoint(Canvas canvas, float x, float y) {
		if (isClosedAtPoint(x, y)) return null;
		
		for (int i = 0; i < RIBBON_POINTS; i++) {		
			mStrokePath.reset();
			mStrokePath.moveTo(mRibbonPoint[i].dx, mRibbonPoint[i].dy);
			mRibbonPoint[i].ax += (mRibbonPoint[i].dx - x) * mRibbonPoint[i].div;
			mRibbonPoint[i].ax *= mRibbonPoint[i].ease;
			mRibbonPoint[i].dx -= mRibbonPoint[i].ax;
			mRibbonPoint[i].ay += (mRibbonPoint[i].dy - y) * mRibbonPoint[i].div;
			mRibbonPoint[i].ay *= mRibbonPoint[i].ease;
			mRibbonPoint[i].dy -= mRibbonPoint[i].ay;
			mStrokePath.lineTo(mRibbonPoint[i].dx, mRibbonPoint[i].dy);
			// Uses the paint at the ribbon's own index rather than mBrushPaint, so the alpha that
			// strokeTo sets on mBrushPaint has no effect here.
			canvas.drawPath(mStrokePath, mRibbonPaints[i]);
			unionDirtyRect(mStrokePath);
		}
		
		return mDirtyRect;
	}

}
