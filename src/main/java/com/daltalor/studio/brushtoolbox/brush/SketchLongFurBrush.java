/*
 * Adds fur-like hatching by linking the current position to points of recent strokes.
 * drawSideStrokes walks mPaintingStrokeList from newest back up to mHistoryStrokesToConnect
 * earlier entries, stopping at the first stroke of another brush style. Nearby points are linked
 * at random, more often the closer they are.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.studio.brushtoolbox.stroke.Stroker;

import java.util.ArrayList;

/**
 * Sketch long fur Brush
 * 
 */
public class SketchLongFurBrush extends SketchyBrush {
	private String TAG = "LongFurBrush";

	public SketchLongFurBrush() {
		super();
		setupBrush(ARTIST_MODE);
		mHistoryStrokesToConnect = 15;
	}
	
	protected void setupBrush(int mode) {
		super.setupBrush(mode);
		mBrushStyle = Brush.SketchLongFurBrush;
	}
	
	protected void drawSideStrokes(Canvas canvas, float x, float y) {
		int count = mPaintingStrokeList.size();
		int ptr = count - 1;
		// With 15 history strokes, up to 16 entries are visited; an empty list gives ptr -1, so
		// the loop is skipped.
		int last = ptr - mHistoryStrokesToConnect;
		if (last < 0) last = 0;
		while (ptr >= last) {
			Stroker stroke = mPaintingStrokeList.get(ptr);
			if (stroke.getBrushStyle() != Brush.SketchLongFurBrush &&
					stroke.getBrushStyle() != Brush.SketchyBrush) {
				return;
			}
			ArrayList<Point> ptList = stroke.mPoints;
			int size = ptList.size();
			for (int i = 0; i < size; i++) {
				// r is drawn per point even when no line is drawn.
				float r = mRandom.nextFloat();
				Point pt = ptList.get(i);
				float delta_x = pt.x - x;
				float delta_y = pt.y - y;
				float dist = delta_x * delta_x + delta_y * delta_y;
				// nearer points are more likely to be connected
				if (dist < 4000.0f && 
						mRandom.nextFloat() > dist/4000.0f) {
					// The line runs from r to 1 - r of the way between the two positions, centered
					// on their midpoint, with up to 1 pixel of jitter at the end.
					float start_x = x + r * delta_x;
					float start_y = y + r * delta_y;
					float end_x = pt.x - r * delta_x + mRandom.nextFloat();
					float end_y = pt.y - r * delta_y + mRandom.nextFloat();
					mStrokePath.reset();
					mStrokePath.moveTo(start_x, start_y);
					mStrokePath.lineTo(end_x, end_y);
					canvas.drawPath(mStrokePath, mBrushPaint);
					unionDirtyRect(mStrokePath);
				}
			}
			ptr--;
		}
	}
}
