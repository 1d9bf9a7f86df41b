/*
 * Neon brush whose core line uses the brush colour itself; NeonBrush supplies drawing and paint
 * setup, and this brush always redraws its whole stroke path.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Paint;

public class NeonSolidColorBrush extends NeonBrush {

    public NeonSolidColorBrush() {

    }

    public NeonSolidColorBrush(int mode) {
        mBrushStyle = Brush.NeonSolidColorBrush;
        setMode(mode);
        mBrushMaxSize = 7;
        mBrushMinSize = 1;
        mBrushSize = 5;
        mRepeatDrawTimes = 2;
        mNeonPaint = new Paint();
        mMustRedrawWholeStrokePath = true;
    }

    @Override
    public void preparePaint() {
        super.preparePaint();
        mBrushPaint.setColor(mBrushColor);
    }
}
