package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.daltalor.studio.brushtoolbox.bezier.QuadCurve;
import com.daltalor.studio.brushtoolbox.pattern.PatternManager;
import com.daltalor.studio.brushtoolbox.stroke.Point;

/**
 * Pattern brush: stamps its pattern, tinted with the brush colour and scaled to the brush size,
 * along the stroke every mBrushSpacing pixels. The raw pattern comes from mPatternManager, by
 * style, when the paint is prepared; with no manager there is no pattern and nothing is drawn.
 * Subclasses may jitter and rotate the stamps with mRandom, which preparePaint seeds with the low
 * 24 bits of mRandomSeed; the archive keeps them (exactly, as a float), so a restored brush stamps
 * the same way.
 */
public class PatternBrush extends Brush {
	private PointF mSp = new PointF();
	private PointF mCp = new PointF();
	private PointF mEp = new PointF();
	// The last stamp of the stroke; NaN before the first one, which makes no point too close.
	private PointF mLastStamp = new PointF();
	private Rect mStampRect = new Rect();

	public PatternBrush(int style, PatternManager manager) {
		mBrushStyle = style;
		mPatternManager = manager;
		mBrushMaxSize = 80;
		mBrushMinSize = 4;
		mBrushSize = 20;
		mBrushSpacing = 5;
		mMustRedrawWholeStrokePath = false;
		mRandomSeed = mRandom.nextInt(1 << 24);
		// size, spacing and random seed
		mBrushArchiveDataSize = 3;
	}

	/**
	 * Picks a colour of the random colour picker, or any opaque colour without one.
	 */
	protected int randomColor() {
		if (mRandomColorPicker != null)
			return mRandomColorPicker.getRandomColor();
		return 0xFF000000 | mRandom.nextInt(0x1000000);
	}

	@Override
	public void prepareBrush() {
		randomSize();
		// A quarter of the size, so stamps overlap: size 20 gives 5.
		mBrushSpacing = Math.max(1, (int) (mBrushSize / 4));
		if (mIsRandomColor)
			mBrushColor = randomColor();
		preparePaint();
	}

	/**
	 * Scales a mutable copy of the raw pattern to the brush size, keeping its aspect, and tints it
	 * with the brush colour.
	 */
	@Override
	public void preparePaint() {
		mBrushPaint.setFilterBitmap(true);
		mBrushPaint.setAlpha(mBrushAlphaValue);
		mRandom.setSeed(mRandomSeed & 0xFFFFFF);
		if (mBrushRawPattern == null && mPatternManager != null) {
			mBrushRawPattern = mPatternManager.getRawPattern(mBrushStyle);
			mBrushRawPatternWidth = mBrushRawPattern.getWidth();
			mBrushRawPatternHeight = mBrushRawPattern.getHeight();
		}
		if (mBrushRawPattern == null)
			return;
		mBrushPatternWidth = Math.max(1, Math.round(mBrushSize));
		mBrushPatternHeight = Math.max(1,
				Math.round(mBrushSize * mBrushRawPatternHeight / mBrushRawPatternWidth));
		mBrushPattern = Bitmap.createScaledBitmap(mBrushRawPattern, mBrushPatternWidth,
				mBrushPatternHeight, true).copy(Bitmap.Config.ARGB_8888, true);
		setColor(mBrushColor);
	}

	@Override
	public void strokeFrom(float x, float y) {
		super.strokeFrom(x, y);
		mLastStamp.set(Float.NaN, Float.NaN);
	}

	/**
	 * Moves the canvas origin to the stamp's place, (x, y); the stamp is centred on the origin.
	 * The transform is left in mRjdMatrix.
	 */
	protected void applyJitterTranslateRotation(Canvas c, int x, int y) {
		mRjdMatrix.setTranslate(x, y);
		c.concat(mRjdMatrix);
	}

	/**
	 * Stamps the points of the curve that are at least mBrushSpacing from the last stamp, with
	 * their mirror images, and returns the rect of this call's stamps (null with no pattern).
	 */
	@Override
	public Rect drawStroke(Canvas canvas, Point start, Point control, Point end) {
		if (mBrushPattern == null)
			return null;
		if (mQuadCurve == null)
			mQuadCurve = new QuadCurve();
		mSp.set(start.x, start.y);
		mCp.set(control.x, control.y);
		mEp.set(end.x, end.y);
		mQuadCurve.setThreashold(mBrushSpacing / 2);
		mQuadCurve.Decompose(mSp, mCp, mEp);
		int num = mQuadCurve.getPointNum();
		PointF[] points = mQuadCurve.getPoints();

		float left = -mBrushPatternWidth / 2f;
		float top = -mBrushPatternHeight / 2f;
		// Two pixels of slack for smoothing and for the truncation in mapRjdDirtyRect.
		mStampRect.set((int) left - 2, (int) top - 2, (int) -left + 2, (int) -top + 2);
		mDirtyRect.setEmpty();
		for (int i = 0; i < num; i++) {
			float dx = points[i].x - mLastStamp.x;
			float dy = points[i].y - mLastStamp.y;
			if (dx * dx + dy * dy < mBrushSpacing * mBrushSpacing)
				continue;
			mLastStamp.set(points[i]);
			canvas.save();
			applyJitterTranslateRotation(canvas, (int) points[i].x, (int) points[i].y);
			canvas.drawBitmap(mBrushPattern, left, top, mBrushPaint);
			canvas.restore();
			mDirtyRect.union(mapRjdDirtyRect(mStampRect));
			if (mMirrorMode != MIRROR_NONE) {
				for (int m = 0; m < mMirrorMatrix.length; m++) {
					canvas.save();
					canvas.concat(mMirrorMatrix[m]);
					canvas.concat(mRjdMatrix);
					canvas.drawBitmap(mBrushPattern, left, top, mBrushPaint);
					canvas.restore();
				}
			}
		}
		if (mMirrorMode != MIRROR_NONE)
			addMirrorDirty();
		return mDirtyRect;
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
		float[] data = { mBrushSize, mBrushSpacing, mRandomSeed & 0xFFFFFF };
		return data;
	}

	@Override
	public void restoreBrush(float[] data) {
		mBrushSize = data[0];
		mBrushSpacing = (int) data[1];
		mRandomSeed = (long) data[2];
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
