/*
 * Base view for a horizontal bar that edits one HSV component, drawn as a rounded color bar with a
 * dark border and a rectangular thumb. onSizeChanged stores the size through setSize, builds the
 * bar rect, its rounded clip path and the thumb rect, and then places the thumb from
 * mHsv[mComponentIndex]. Subclasses choose mComponentIndex and override setColor(float[]) to fill
 * mHsv and mColor. They may also replace drawColorBar and setFocusPosition. getColor turns a touch
 * x into a component value, and onDraw draws nothing until a nonzero size is known.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class HsvSeekBar extends View {
    protected int mWidth = 0;
    protected RectF mFocusRect = new RectF();
    protected MaskFilter mBlur = new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.NORMAL);

    public HsvSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HsvSeekBar(Context context) {
        super(context);
    }

    public HsvSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float[] mHsv = new float[3];

    protected RectF mRect;
    protected Path mClipRegion;


    // dimensions
    public float mCornerRadius;
    protected int mHeight;
    protected int mMargin;

    // main thing to draw: the color bar
    protected Paint mColorBarPaint = new Paint();

    // edges
    protected Paint mBorderPaint = new Paint();

    // the slider rectangle
    protected Paint mFocusPaint = new Paint();
    protected float mFocusX;
    protected float mFocusY;
    protected float mFocusRadius;

    protected Shader mShader;
    protected float mScaleDensity;
    public int mComponentIndex;
    public int mColor;
    protected int mLeftColor;
    protected int mRightColor;

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            // setSize runs first because mWidth and mHeight feed setFocusPosition and the
            // gradient, and subclasses hook extra work such as palette building into it.
            setSize(w, h);


            mMargin = 5;
            mRect = new RectF(2, mMargin, w - 2, h - mMargin);
            // For a 40-pixel-high bar the corner radius is 17, and the thumb rect is 36 wide and
            // spans y 2 to 38.
            mCornerRadius = (h / 2) - 3;

            // clip region for color bar is a rounded rectangle
            mClipRegion = new Path();
            mClipRegion.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CCW);

            mFocusRadius = h / 2;
            mFocusRect = new RectF(0, 2, h - 4, h - 2);

            setFocusPosition();

            invalidate();
        }
    }


    protected void drawEdge(Canvas canvas) {
        mBorderPaint.reset();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(1.5f * mScaleDensity);
        mBorderPaint.setColor(Color.DKGRAY);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);

    }

    protected void drawColorBar(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mClipRegion);

        mColorBarPaint.reset();

        mColorBarPaint.setAntiAlias(true);
        // The gradient is built once from the current end colors and then reused, so a subclass
        // that changes the ends has to replace mShader, as LumView does.
        if (mShader == null) {
            mShader = new LinearGradient(0, 0, mWidth, 0, mLeftColor, mRightColor,
                    Shader.TileMode.CLAMP);

        }
        mColorBarPaint.setShader(mShader);
        mColorBarPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mClipRegion, mColorBarPaint);
        canvas.restore();
    }


    protected void drawFocusWheel(Canvas canvas) {
        // The thumb's left edge sits half a bar height left of mFocusX. The thumb is as wide as
        // the bar is high minus 4, so its centre lands 2 pixels left of mFocusX.
        mFocusRect.offsetTo(mFocusX - mHeight / 2, 2);
        mFocusPaint.reset();
        mFocusPaint.setAntiAlias(true);
        mFocusPaint.setStyle(Paint.Style.FILL);

        // The thumb takes three passes: a fill in mColor, a blurred dark outline, and then a crisp
        // gray outline on top with the blur cleared.
        mFocusPaint.setColor(mColor);
        canvas.drawRoundRect(mFocusRect, 2f, 2f, mFocusPaint);

        mFocusPaint.setStyle(Paint.Style.STROKE);
        mFocusPaint.setStrokeWidth(1.5f * mScaleDensity);
        mFocusPaint.setColor(Color.DKGRAY);

        mFocusPaint.setMaskFilter(mBlur);
        canvas.drawRoundRect(mFocusRect, 2f, 2f, mFocusPaint);

        mFocusPaint.setStyle(Paint.Style.STROKE);
        mFocusPaint.setStrokeWidth(1.5f * mScaleDensity);
        mFocusPaint.setColor(Color.GRAY);
        mFocusPaint.setMaskFilter(null);
        canvas.drawRoundRect(mFocusRect, 2f, 2f, mFocusPaint);

    }

    protected void onDraw(Canvas canvas) {

        // Before onSizeChanged the bar rect and clip path do not exist yet, so nothing is drawn.
        if ((mWidth != 0) && (mHeight != 0)) {

            drawColorBar(canvas);

            drawEdge(canvas);

            drawFocusWheel(canvas);
        }

    }

    public void setColor(int color) {
        Color.colorToHSV(color, mHsv);
        // Subclasses override the array overload; the base version only logs.
        setColor(mHsv);
    }

    public void setColor(float[] hsv) {
        Log.e("color picker", "no set color");
    }

    public int getColor(float x, float y) {
        // Nothing is clamped here: x = 150 on a 300-pixel bar gives 0.5, but an x outside the bar
        // gives a value below 0 or above 1.
        mHsv[mComponentIndex] = x / mWidth;
        return Color.HSVToColor(mHsv);
    }

    public void getColor(float x, float y, float[] hsv) {
        mHsv[mComponentIndex] = x / mWidth;
        // The value is clamped to 0..1 so a drag past either end pins the component, and only that
        // component is copied into the caller's array.
        if (mHsv[mComponentIndex] < 0) {
            mHsv[mComponentIndex] = 0;
        }
        if (mHsv[mComponentIndex] > 1) {
            mHsv[mComponentIndex] = 1;
        }
        hsv[mComponentIndex] = mHsv[mComponentIndex];
    }

    public void finish() {

        mColorBarPaint = null;
        mBorderPaint = null;
        mFocusPaint = null;
        mShader = null;
        mHsv = null;
    }

    public void setSize(int w, int h) {
        mWidth = w;
        mHeight = h;
    }

    protected void setFocusPosition() {
        // Components held as 0..1 map straight to pixels, so a value of 0.25 on a 400-pixel bar
        // puts the thumb at 100.
        mFocusX = mWidth * mHsv[mComponentIndex];
        mFocusY = mHeight * 0.5f;
    }


    public void setScaleDensity(float density) {
        mScaleDensity = density;
    }
}
