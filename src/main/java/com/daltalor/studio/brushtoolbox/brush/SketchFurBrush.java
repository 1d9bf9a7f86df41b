package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.studio.brushtoolbox.stroke.Stroker;

import java.util.ArrayList;

/**
 * Sketch fur brush: hairs through the touch point, each pointing at a nearby point of the recent
 * strokes of its style and reaching half way to it on both sides.
 */
public class SketchFurBrush extends SketchyBrush {

	public SketchFurBrush() {
		super();
		setupBrush(ARTIST_MODE);
		mHistoryStrokesToConnect = 15;
	}

	@Override
	protected void setupBrush(int mode) {
		super.setupBrush(mode);
		mBrushStyle = Brush.SketchFurBrush;
	}

	@Override
	protected void drawSideStrokes(Canvas canvas, float x, float y) {
		int ptr = mPaintingStrokeList.size() - 1;
		int last = Math.max(0, ptr - mHistoryStrokesToConnect);
		for (; ptr >= last; ptr--) {
			Stroker stroke = mPaintingStrokeList.get(ptr);
			if (stroke.getBrushStyle() != Brush.SketchFurBrush && stroke.getBrushStyle() != Brush.SketchyBrush)
				return;
			ArrayList<Point> ptList = stroke.mPoints;
			for (int i = 0; i < ptList.size(); i++) {
				Point pt = ptList.get(i);
				float dx = pt.x - x;
				float dy = pt.y - y;
				float dist = dx * dx + dy * dy;
				// within about 45 px, nearer points more likely
				if (dist < 2000 && mRandom.nextFloat() > dist / 2000) {
					mStrokePath.reset();
					mStrokePath.moveTo(x + 0.5f * dx, y + 0.5f * dy);
					mStrokePath.lineTo(x - 0.5f * dx, y - 0.5f * dy);
					canvas.drawPath(mStrokePath, mBrushPaint);
					unionDirtyRect(mStrokePath);
				}
			}
		}
	}
}
