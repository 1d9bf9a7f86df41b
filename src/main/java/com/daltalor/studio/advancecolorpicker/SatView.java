package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

// saturation bar, from grey to the full colour at the current hue and value
public class SatView extends HsvSeekBar {

    public SatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mComponentIndex = 1;
    }

    public void setColor(float[] hsv) {

        mHsv[0] = hsv[0];
        mHsv[1] = hsv[1];
        mHsv[2] = hsv[2];
        mColor = Color.HSVToColor(mHsv);

        setFocusPosition();

        float sat = mHsv[mComponentIndex];
        mHsv[mComponentIndex] = 0.0f;
        mLeftColor = Color.HSVToColor(mHsv);

        mHsv[mComponentIndex] = 1.0f;
        mRightColor = Color.HSVToColor(mHsv);

        mHsv[mComponentIndex] = sat;

        // Before the first layout the width is 0, and drawColorBar builds the shader instead.
        if (mWidth != 0) {
            mShader = new LinearGradient(0, 0, mWidth, 0, mLeftColor,
                    mRightColor, Shader.TileMode.CLAMP);
        }
        invalidate();
    }
}
