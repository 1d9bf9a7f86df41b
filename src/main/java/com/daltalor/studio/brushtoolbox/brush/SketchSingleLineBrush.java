package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.studio.brushtoolbox.stroke.Stroker;

import java.util.ArrayList;

/**
 * Sketch single line brush: each step adds a single side line, from the touch point to one point
 * picked at random among the nearby points (within 50 px) of the recent strokes of its style.
 */
public class SketchSingleLineBrush extends SketchyBrush {

	public SketchSingleLineBrush() {
		super();
		setupBrush(ARTIST_MODE);
		mHistoryStrokesToConnect = 15;
	}

	@Override
	protected void setupBrush(int mode) {
		super.setupBrush(mode);
		mBrushStyle = Brush.SketchSingleLineBrush;
	}

	@Override
	protected void drawSideStrokes(Canvas canvas, float x, float y) {
		Point picked = null;
		int nearby = 0;
		int ptr = mPaintingStrokeList.size() - 1;
		int last = Math.max(0, ptr - mHistoryStrokesToConnect);
		for (; ptr >= last; ptr--) {
			Stroker stroke = mPaintingStrokeList.get(ptr);
			if (stroke.getBrushStyle() != Brush.SketchSingleLineBrush && stroke.getBrushStyle() != Brush.SketchyBrush)
				break;
			ArrayList<Point> ptList = stroke.mPoints;
			for (int i = 0; i < ptList.size(); i++) {
				Point pt = ptList.get(i);
				float dx = pt.x - x;
				float dy = pt.y - y;
				// Each nearby point replaces the pick with chance 1/n, so all are equally likely.
				if (dx * dx + dy * dy < 2500 && mRandom.nextInt(++nearby) == 0)
					picked = pt;
			}
		}
		if (picked == null)
			return;
		mStrokePath.reset();
		mStrokePath.moveTo(x, y);
		mStrokePath.lineTo(picked.x, picked.y);
		canvas.drawPath(mStrokePath, mBrushPaint);
		unionDirtyRect(mStrokePath);
	}
}
