/*
 * Value slider whose setColor sets the thumb color and rebuilds the gradient between value 0 and
 * value 1 for the given hue, with saturation held at zero.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

// value (brightness) bar drawn with saturation fixed at zero
public class LumView extends HsvSeekBar {

    public LumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mComponentIndex = 2;
    }

    public LumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mComponentIndex = 2;
    }

    public LumView(Context context) {
        super(context);
        mComponentIndex = 2;
    }

    public void setColor(float[] hsv) {

        mHsv[0] = hsv[0];
        mHsv[1] = 0.0f;
        mHsv[2] = hsv[2];
        mColor = Color.HSVToColor(mHsv);

        setFocusPosition();

        // The current value is saved and swapped for 0 and then 1 to make the two end colors. It
        // is then restored so mHsv holds the real value again.
        float lum = mHsv[mComponentIndex];
        mHsv[mComponentIndex] = 0.0f;
        mLeftColor = Color.HSVToColor(mHsv);

        mHsv[mComponentIndex] = 1.0f;
        mRightColor = Color.HSVToColor(mHsv);

        mHsv[mComponentIndex] = lum;

        // Before sizing, mShader is still null, so the base drawColorBar builds it from these end
        // colors on the first draw.
        if (mWidth != 0) {
            mShader = new LinearGradient(0, 0, mWidth, 0, mLeftColor,
                    mRightColor, Shader.TileMode.CLAMP);
        }
        invalidate();
    }
}
