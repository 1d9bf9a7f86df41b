/*
 * Swatch that fills a rounded rectangle with the current color, or with a six-step hue rainbow
 * when random mode is on, and outlines it in dark gray. It reuses HsvSeekBar's paints, mRect and
 * mClipRegion but replaces onSizeChanged, so no thumb geometry is set up and onDraw never draws a
 * thumb. setScaleDensity has to come before layout, because the corner radius is computed in
 * onSizeChanged.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

public class OldNewColorView extends HsvSeekBar {

    private RectF mLeftRect;
    private RectF mRightRect;
    private Paint mBGPaint = new Paint();
    private boolean mIsRandomColor = false;
    private BitmapShader mBG;
    /**
     * This is separate from the inherited field of the same name; only this one is set by
     * setScaleDensity and read by the drawing code here.
     */
    private float mScaleDensity;
    private String TAG = "ResultColorView";
    public int mOldColor;

    public OldNewColorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A 2x2 checker of two shades, tiled and scaled ten times so each square covers 10 by 10
        // pixels.
        Bitmap bm = Bitmap.createBitmap(new int[]{0xFFFFFFFF, 0xFFCCCCCC,
                        0xFFCCCCCC, 0xFFFFFFFF},
                2, 2, Bitmap.Config.RGB_565);
        mBG = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix m = new Matrix();
        m.setScale(10, 10);
        mBG.setLocalMatrix(m);
        bm.recycle();

    }

    public void finish() {
        mBG = null;
        mBGPaint = null;
        mBorderPaint = null;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            setSize(w, h);

            mMargin = 3;
            mRect = new RectF(2, mMargin, w - 2, h - mMargin);
            mLeftRect = new RectF(2, mMargin, w / 2, h - mMargin);
            mRightRect = new RectF(w / 2, mMargin, w - 2, h - mMargin);
            // The corner radius is fixed in density units: 16 pixels at density 2, whatever the
            // height.
            mCornerRadius = 8.0f * mScaleDensity;

            // clip region for color bar is a rounded rectangle
            mClipRegion = new Path();
            mClipRegion.addRoundRect(mRect, mCornerRadius, mCornerRadius,
                    Path.Direction.CCW);


        }
    }

    protected void drawEdge(Canvas canvas) {
        mBorderPaint.reset();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2.0f * mScaleDensity);
        mBorderPaint.setColor(Color.DKGRAY);
        // The border is drawn before the fill, so the fill covers the inner half of the stroke and
        // only the outer half shows.
        canvas.drawPath(mClipRegion, mBorderPaint);

    }

    protected void drawColorBar(Canvas canvas) {
        canvas.save();

        if (mIsRandomColor) {
            mLeftColor = 0xFFFF0000;
            mRightColor = 0xFFFF00FF;
            int[] colors = new int[6];
            // create a rainbow in the colors array
            float[] hsv = new float[3];
            hsv[2] = 1.0f;
            hsv[1] = 1.0f;
            for (int i = 0; i < colors.length; i++) {
                // Six hues at 0, 60, 120, 180, 240 and 300 degrees; the null positions array
                // spreads them evenly across the width.
                hsv[0] = 360.0f * i / colors.length;
                int color = Color.HSVToColor(hsv);
                colors[i] = color;

            }
            Shader shader = new LinearGradient(0, 0, mWidth, 0, colors, null,
                    Shader.TileMode.CLAMP);
            mColorBarPaint.reset();
            mColorBarPaint.setAntiAlias(true);
            mColorBarPaint.setStyle(Paint.Style.FILL);
            mColorBarPaint.setShader(shader);
            canvas.drawPath(mClipRegion, mColorBarPaint);
        } else {
            mColorBarPaint.reset();
            mColorBarPaint.setAntiAlias(true);
            mColorBarPaint.setStyle(Paint.Style.FILL);
            mColorBarPaint.setColor(mColor);
            canvas.drawPath(mClipRegion, mColorBarPaint);
        }

        canvas.restore();
    }

    protected void MyDbgLog(String string, String string2) {
    }

    protected void onDraw(Canvas canvas) {
        drawEdge(canvas);
        drawColorBar(canvas);
    }

    public void setColor(int color) {
        // The color appears as a plain fill only while random mode is off.
        mColor = color;
        invalidate();
    }

    public void setAlpha(int alpha) {
        invalidate();
    }

    public void setColor(float[] hsv) {

        mColor = Color.HSVToColor(hsv);
        invalidate();

    }

    public void setRandomColor(boolean bRandom) {
        // This call does not invalidate, so the change shows at the next redraw, such as the one
        // setColor triggers.
        mIsRandomColor = bRandom;
    }

    public void setScaleDensity(float scaleDensity) {
        mScaleDensity = scaleDensity;

    }

}
