/*
 * Hue slider. setSize renders a bitmap whose columns step through hue at full saturation and
 * value, and drawColorBar paints it inside the rounded clip. The thumb position and the touch
 * mapping work in degrees rather than 0..1.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

public class HueView extends HsvSeekBar {

    private Bitmap mPalette;

    public HueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mComponentIndex = 0;
    }


    public void setSize(int w, int h) {
        mWidth = w;
        mHeight = h;
        createPallete();
    }

    private void createPallete() {
        int[] buffer = new int[mWidth * mHeight];
        int w = mWidth;
        int h = mHeight;
        float[] hsv = new float[3];

        hsv[2] = 1.0f;
        for (int y = 0; y < h; y++) {
            hsv[1] = 1.0f;
            int pos = y * w;
            for (int x = 0; x < w; x++, pos++) {
                // Every row is identical; on a 360-pixel bar column x gets hue x, so column 90 is
                // hue 90.
                hsv[0] = 360.0f * x / w;
                int color = Color.HSVToColor(hsv);
                buffer[pos] = color;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(buffer, mWidth, mHeight,
                Bitmap.Config.ARGB_8888);
        mPalette = bitmap;

    }

    protected void drawColorBar(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mClipRegion);

        if (mPalette != null) {
            canvas.drawBitmap(mPalette, 0, 0, null);
        }
        canvas.restore();
    }

    public void setColor(float[] hsv) {

        mHsv[0] = hsv[0];
        // The thumb shows the pure hue at full saturation and value, and afterwards mHsv keeps the
        // caller's full color.
        mHsv[1] = 1.0f;
        mHsv[2] = 1.0f;
        mColor = Color.HSVToColor(mHsv);

        mHsv[0] = hsv[0];
        mHsv[1] = hsv[1];
        mHsv[2] = hsv[2];

        setFocusPosition();
        invalidate();
    }

    protected void setFocusPosition() {
        // Hue runs 0..360, so it is divided by 360: hue 180 on a 300-pixel bar puts the thumb at
        // 150.
        mFocusX = mWidth * mHsv[mComponentIndex] / 360;
        mFocusY = mHeight * 0.5f;
    }

    public void getColor(float x, float y, float[] hsv) {
        if (x > mWidth) {
            x = mWidth;
        }
        if (x < 0) {
            x = 0;
        }

        if (y > mHeight) {
            y = mHeight - 1;
        }

        // x is clamped to the bar and scaled to 0..359, so the right edge gives 359; the other two
        // components pass through unchanged from mHsv.
        mHsv[mComponentIndex] = 359 * x / mWidth;
        hsv[0] = mHsv[0];
        hsv[1] = mHsv[1];
        hsv[2] = mHsv[2];
    }

    public void finish() {
        super.finish();
        // The palette is created only by setSize, so a bar that was never laid out has none.
        if (mPalette != null) {
            mPalette.recycle();
        }
        mPalette = null;
    }

}
