/*
 * Shades between strokes with faint lines of varying alpha and no core line. drawCoreStroke only
 * clears mDirtyRect, while drawSideStrokes walks recent strokes of this or the sketchy style and
 * links each point within squared distance 1000 of the current position. Closer points get more
 * opaque lines, via alphaBlend.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.studio.brushtoolbox.stroke.Stroker;

import java.util.ArrayList;

/**
 * Sketch shaded Brush
 * single color, varying alpha connection strokes.
 * 
 */
public class SketchShadedBrush extends SketchyBrush {

	public SketchShadedBrush() {
		super();
		setupBrush(ARTIST_MODE);	
		mHistoryStrokesToConnect = 15;
	}

	protected void setupBrush(int mode) {
		super.setupBrush(mode);
		mBrushStyle = Brush.SketchShadedBrush;
	}
	
	protected void drawCoreStroke(Canvas canvas, float x, float y) {
		mDirtyRect.setEmpty();
	}
	
	protected void drawSideStrokes(Canvas canvas, float x, float y) {
		int count = mPaintingStrokeList.size();
		int ptr = count - 1;
		int last = ptr - mHistoryStrokesToConnect;
		if (last < 0) last = 0;
		// Stops at the first stroke of another style, so older matching strokes behind it are not
		// linked.
		while (ptr >= last) {
			Stroker stroke = mPaintingStrokeList.get(ptr);
			if (stroke.getBrushStyle() != Brush.SketchShadedBrush &&
					stroke.getBrushStyle() != Brush.SketchyBrush) {
				return;
			}
			ArrayList<Point> ptList = stroke.mPoints;
			int size = ptList.size();
			for (int i = 0; i < size; i++) {
				Point pt = ptList.get(i);
				float delta_x = pt.x - x;
				float delta_y = pt.y - y;
				float dist = delta_x * delta_x + delta_y * delta_y;
				if (dist < 1000) {
					int alpha = alphaBlend(dist);
					mBrushPaint.setAlpha(alpha);
					// Each line spans from 20 to 90 percent of the way from the current position
					// toward the point.
					float start_x = x + 0.2f * delta_x;
					float start_y = y + 0.2f * delta_y;
					float end_x = pt.x - 0.1f * delta_x;
					float end_y = pt.y - 0.1f * delta_y;
					mStrokePath.reset();
					mStrokePath.moveTo(start_x, start_y);
					mStrokePath.lineTo(end_x, end_y);
					canvas.drawPath(mStrokePath, mBrushPaint);
					unionDirtyRect(mStrokePath);
				}
			}
			ptr--;
		}
		// Puts back the base alpha that alphaBlend scaled down for each segment.
		mBrushPaint.setAlpha(mBrushAlphaValue);
	}

	private int alphaBlend(float dist) {
		// Peaks at 40 percent of the base alpha at distance 0 and falls to 0 at 1000; with alpha
		// 255 and dist 250, 0.75 * 0.4 * 255 = 76.5 truncates to 76.
		int opacity = (int) ((1 - (dist/1000)) * 0.4 * mBrushAlphaValue);
		return opacity;		
	}
}
