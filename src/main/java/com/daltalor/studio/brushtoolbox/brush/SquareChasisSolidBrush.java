/*
 * Draws the same square-chassis segments filled: once the parent prepares its paint, the style is
 * switched to FILL.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Paint;

public class SquareChasisSolidBrush extends SquareChasisBrush {

	public SquareChasisSolidBrush() {
		super();
		setupBrush(ARTIST_MODE);
	}

	@Override
	protected void setupBrush(int artistOrKid) {
		super.setupBrush(artistOrKid);
		mBrushStyle = Brush.SquareChasisSolidBrush;
	}
	
	@Override
	public void prepareBrush() {
		super.prepareBrush();
		// FILL is set after the parent runs, so it replaces the parent's style.
		mBrushPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public void preparePaint() {
		super.preparePaint();
		mBrushPaint.setStyle(Paint.Style.FILL);
	}
}
