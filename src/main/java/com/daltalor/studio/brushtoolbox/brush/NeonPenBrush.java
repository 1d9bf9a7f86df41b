/*
 * Draws a neon pen stroke: a wide, blurred glow in the brush colour painted twice, then a thin
 * near-white core line on top, repeated through each mirror matrix when mirroring is on.
 * preparePaint derives both paints from mBrushSize and mBrushColor, and updateBrush jitters the
 * size before rebuilding them. drawStroke also redraws the core of up to three earlier stroke
 * paths kept in a ring buffer. archiveBrush and restoreBrush save and reload only the size.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.Random;

public class NeonPenBrush extends NeonBrush {
    private final int REFRESH_PATH_NUM = 3;
    private Path mPrevPath[] = new Path[REFRESH_PATH_NUM];
    /**
     * Next ring-buffer slot to overwrite, which is also the oldest stored path.
     */
    int mPathIndex = 0;
    private Path mPrevPaths = new Path();

    private int mInnerLineColor;
    protected float mSizeUpperBound = 10f;

    public NeonPenBrush(int mode) {
        mBrushStyle = Brush.NeonPenBrush;

        setMode(mode);
        mBrushMaxSize = 6;
        mBrushMinSize = 1;
        mBrushSize = 5;
        mRepeatDrawTimes = 2;
        mNeonPaint = new Paint();
        mMustRedrawWholeStrokePath = false;
        mSupportOpacity = false;
        mBrushArchiveDataSize = 1;
        mSizeBias = 1.5f;
    }

    protected void updateInnerLineColor() {
        float hsv[] = new float[3];
        Color.colorToHSV(mBrushColor, hsv);
        // Keeps the hue but washes it almost to white, so a pure red brush gets a very pale pink
        // core.
        hsv[1] = 0.05f;
        hsv[2] = 1f;
        mInnerLineColor = Color.HSVToColor(hsv);
    }

    @Override
    protected float clampBrushSize(float size) {
        // Caps at mSizeUpperBound (10), not mBrushMaxSize (6), so jitter can push the size above
        // the maximum.
        size = Math.min(mSizeUpperBound, size);
        return Math.max(mBrushMinSize, size);
    }

    private float randomWidth(float w, Random random) {
        // nextInt(5) - 2 is in -2..2, so the offset is one of -1.2, -0.6, 0, 0.6 or 1.2; size 5
        // becomes 3.8 to 6.2.
        float width = w + (random.nextInt(5) - 2) * 0.6f;
        return clampBrushSize(width);
    }

    public void randomPaint(Paint paint, Random random) {
        // mBrushSize is overwritten, so each call jitters from the previous result and the size
        // drifts within the clamp range.
        mBrushSize = randomWidth(mBrushSize, random);
        preparePaint();
    }

    @Override
    public void preparePaint() {
        updateInnerLineColor();
        mNeonPaint.setAntiAlias(true);
        mNeonPaint.setStyle(Paint.Style.STROKE);
        mNeonPaint.setStrokeCap(Paint.Cap.BUTT);
        mNeonPaint.setStrokeJoin(Paint.Join.ROUND);
        mNeonPaint.setColor(mBrushColor);
        // Size 5 gives a glow stroke width of 5 * 1.8 + 10 = 19 and a blur radius of 15.
        mNeonPaintStrokeWidth = mBrushSize * 1.8f + 10f;
        mNeonPaint.setStrokeWidth(mNeonPaintStrokeWidth);
        mBlurRadius = mBrushSize + 10f;
        mBlur = new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL);
        mNeonPaint.setMaskFilter(mBlur);

        mBrushPaint.setAntiAlias(true);
        mBrushPaint.setStyle(Paint.Style.STROKE);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
        mBrushPaint.setColor(mInnerLineColor);
        mBrushPaint.setStrokeWidth(mBrushSize);
    }

    @Override
    public void updateBrush() {
        randomPaint(mBrushPaint, mRandom);
    }

    private void composePrevPath() {
        mPrevPaths.reset();
        // Visits slots from the oldest onward modulo 3; with index 1 it adds 1, 2, 0, skipping
        // slots still null before three strokes.
        for (int i = mPathIndex; i < mPathIndex + REFRESH_PATH_NUM; i++) {
            int idx = i % REFRESH_PATH_NUM;
            if (mPrevPath[idx] != null) {
                mPrevPaths.addPath(mPrevPath[idx]);
            }
        }
    }

    @Override
    public Rect drawStroke(Canvas canvas, Path strokePath) {
        Rect dirtyRect = null;
        // Exceptions while drawing are swallowed; a null-pointer failure yields no dirty rect.
        try {
            for (int i = 0; i < mRepeatDrawTimes; i++) {
                canvas.drawPath(strokePath, mNeonPaint);
            }
            composePrevPath();
            // Earlier cores are painted before the current one so the newest core ends up on top.
            canvas.drawPath(mPrevPaths, mBrushPaint);
            canvas.drawPath(strokePath, mBrushPaint);
            // Margin covers the glow, the blur and 10 px of slack: size 5 gives 19 + 15 + 10 = 44.
            updateDirtyRect(strokePath, mNeonPaintStrokeWidth + mBlurRadius + 10);
            if (mMirrorMode != MIRROR_NONE) {
                for (int i = 0; i < mMirrorMatrix.length; i++) {
                    canvas.save();
                    canvas.concat(mMirrorMatrix[i]);
                    for (int j = 0; j < mRepeatDrawTimes; j++) {
                        canvas.drawPath(strokePath, mNeonPaint);
                    }
                    canvas.drawPath(strokePath, mBrushPaint);
                    canvas.restore();
                }
                addMirrorDirty();
            }
            dirtyRect = mDirtyRect;
            // Stored after drawing, so the current stroke joins mPrevPaths only from the next
            // call; the index then moves to the oldest slot.
            mPrevPath[mPathIndex] = new Path(strokePath);
            mPathIndex++;
            mPathIndex %= REFRESH_PATH_NUM;
        } catch (NullPointerException e) {
            dirtyRect = null;
        } catch (Throwable e) {

        }
        return dirtyRect;
    }

    public void restorePaint() {
        preparePaint();
    }

    @Override
    public float[] archiveBrush() {
        float[] data = {mBrushSize};
        return data;
    }

    @Override
    public void restoreBrush(float[] data) {
        // Expects the one-element layout written by archiveBrush.
        mBrushSize = data[0];
        restorePaint();
    }

    @Override
    public void release() {
        super.release();
        int i = 0;
        for (i = 0; i < REFRESH_PATH_NUM; i++) {
            mPrevPath[i] = null;
        }
        mPrevPaths = null;
        mPrevPath = null;
    }
}
