package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square of the current hue: saturation grows from left to right, value from the bottom (black)
 * to the top. A touch picks saturation and value; the hue comes from HueView.
 */
public class SatLumView extends View {
    private int mWidth;
    private int mHeight;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mScaleDensity = 1.0f;
    private float[] mHsv = new float[3];
    private Paint mPaint = new Paint();
    private Paint mFocusPaint = new Paint();
    private Shader mShader;

    public SatLumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // the square is half the shorter screen side, or smaller when the panel is smaller
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = Math.min(mScreenWidth, mScreenHeight) / 2;
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        createShader();
    }

    private void createShader() {
        if (mWidth == 0 || mHeight == 0) {
            return;
        }
        float[] hue = {mHsv[0], 1.0f, 1.0f};
        // white to black from the top, multiplied by white to the pure hue from the left
        Shader value = new LinearGradient(0, 0, 0, mHeight, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader sat = new LinearGradient(0, 0, mWidth, 0, Color.WHITE, Color.HSVToColor(hue), Shader.TileMode.CLAMP);
        mShader = new ComposeShader(value, sat, PorterDuff.Mode.MULTIPLY);
    }

    protected void onDraw(Canvas canvas) {
        if (mShader == null) {
            return;
        }
        mPaint.setShader(mShader);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);

        // ring on the picked point, dark on bright colours and light on dark ones
        mFocusPaint.setAntiAlias(true);
        mFocusPaint.setStyle(Paint.Style.STROKE);
        mFocusPaint.setStrokeWidth(2 * mScaleDensity);
        mFocusPaint.setColor(mHsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mWidth * mHsv[1], mHeight * (1 - mHsv[2]), 6 * mScaleDensity, mFocusPaint);
    }

    public void setScreenSize(int w, int h) {
        mScreenWidth = w;
        mScreenHeight = h;
    }

    public void setScaleDensity(float density) {
        mScaleDensity = density;
    }

    public void setColor(float[] hsv) {
        mHsv[0] = hsv[0];
        mHsv[1] = hsv[1];
        mHsv[2] = hsv[2];
        createShader();
        invalidate();
    }

    // writes the saturation and value under (x, y), clamped to the square, into hsv
    public void getColor(float x, float y, float[] hsv) {
        hsv[1] = Math.max(0, Math.min(1, x / mWidth));
        hsv[2] = Math.max(0, Math.min(1, 1 - y / mHeight));
    }
}
