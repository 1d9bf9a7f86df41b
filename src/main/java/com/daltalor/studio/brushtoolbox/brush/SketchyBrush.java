package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.studio.brushtoolbox.stroke.Stroker;

import java.util.ArrayList;

/**
 * Sketchy brush, base of the sketch brushes: each step draws the core stroke, a line from the
 * previous touch point, then the side strokes, thin lines to nearby points of the recent strokes
 * of the same style in mPaintingStrokeList. The side strokes are random, so prepareBrush picks a
 * seed for the stroke, preparePaint seeds mRandom with it, and the archive keeps it: a restored
 * brush repeats the stroke.
 */
public class SketchyBrush extends Brush {
	protected Point mPrevPoint = new Point();

	public SketchyBrush() {
		setupBrush(ARTIST_MODE);
		mHistoryStrokesToConnect = 15;
	}

	protected void setupBrush(int mode) {
		mBrushStyle = Brush.SketchyBrush;
		setMode(mode);
		mBrushMaxSize = 4;
		mBrushMinSize = 1;
		mBrushSize = 1;
		mBrushColor = Color.BLACK;
		mMustRedrawWholeStrokePath = false;
		// size and random seed
		mBrushArchiveDataSize = 2;
	}

	@Override
	public void preparePaint() {
		mBrushPaint.setAntiAlias(true);
		mBrushPaint.setStyle(Paint.Style.STROKE);
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
		mBrushPaint.setColor(mBrushColor);
		// After setColor, which also sets the alpha.
		mBrushPaint.setAlpha(mBrushAlphaValue);
		mBrushPaint.setStrokeWidth(mBrushSize);
		mRandom.setSeed(mRandomSeed);
	}

	@Override
	public void prepareBrush() {
		randomSize();
		if (mIsRandomColor && mRandomColorPicker != null)
			mBrushColor = mRandomColorPicker.getRandomColor();
		// Under 2^24, so the seed survives the float archive.
		mRandomSeed = mRandom.nextInt(1 << 24);
		preparePaint();
	}

	@Override
	public void strokeFrom(float x, float y) {
		mPrevPoint.set(x, y);
	}

	@Override
	public Rect strokeTo(Canvas canvas, float x, float y) {
		drawCoreStroke(canvas, x, y);
		drawSideStrokes(canvas, x, y);
		mPrevPoint.set(x, y);
		return mDirtyRect;
	}

	/**
	 * The last step is like the others, so a subclass's strokeTo also ends its strokes.
	 */
	@Override
	public Rect strokeEnd(Canvas canvas, float x, float y) {
		return strokeTo(canvas, x, y);
	}

	protected void drawCoreStroke(Canvas canvas, float x, float y) {
		mStrokePath.reset();
		mStrokePath.moveTo(mPrevPoint.x, mPrevPoint.y);
		mStrokePath.lineTo(x, y);
		canvas.drawPath(mStrokePath, mBrushPaint);
		updateDirtyRect(mStrokePath);
	}

	/**
	 * Connects the touch point with the points of the newest strokes, back to the first stroke of
	 * another style. Points within about 63 px are connected, nearer ones more likely, by a faint
	 * line from 30% of the way out from the touch point to 30% short of the old point.
	 */
	protected void drawSideStrokes(Canvas canvas, float x, float y) {
		int ptr = mPaintingStrokeList.size() - 1;
		int last = Math.max(0, ptr - mHistoryStrokesToConnect);
		// fainter than the core stroke
		mBrushPaint.setAlpha(mBrushAlphaValue / 4);
		for (; ptr >= last; ptr--) {
			Stroker stroke = mPaintingStrokeList.get(ptr);
			if (stroke.getBrushStyle() != Brush.SketchyBrush)
				break;
			ArrayList<Point> ptList = stroke.mPoints;
			for (int i = 0; i < ptList.size(); i++) {
				Point pt = ptList.get(i);
				float dx = pt.x - x;
				float dy = pt.y - y;
				float dist = dx * dx + dy * dy;
				if (dist < 4000 && mRandom.nextFloat() > dist / 4000) {
					mStrokePath.reset();
					mStrokePath.moveTo(x + 0.3f * dx, y + 0.3f * dy);
					mStrokePath.lineTo(pt.x - 0.3f * dx, pt.y - 0.3f * dy);
					canvas.drawPath(mStrokePath, mBrushPaint);
					unionDirtyRect(mStrokePath);
				}
			}
		}
		mBrushPaint.setAlpha(mBrushAlphaValue);
	}

	protected float lengthToPreviousPoint(float x, float y) {
		float dx = x - mPrevPoint.x;
		float dy = y - mPrevPoint.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public void startBrush(Canvas canvas, Point from, Point to) {
	}

	@Override
	public void endBrush(Canvas canvas, Point from, Point to) {
	}

	@Override
	public void draw(Canvas canvas, Point[] points) {
	}

	@Override
	public void draw(Canvas canvas, Point[] points, int alpha) {
	}

	@Override
	public void draw(Canvas canvas, Path path) {
	}

	@Override
	public void draw(Canvas canvas, Path path, int alpha) {
	}

	@Override
	public float[] archiveBrush() {
		float[] data = { mBrushSize, mRandomSeed };
		return data;
	}

	@Override
	public void restoreBrush(float[] data) {
		mBrushSize = data[0];
		mRandomSeed = (long) data[1];
		preparePaint();
	}

	@Override
	public int[] archivePaint() {
		return null;
	}

	@Override
	public void restorePaint(int[] data) {
	}
}
