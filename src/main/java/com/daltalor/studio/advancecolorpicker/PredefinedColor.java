/*
 * Pairs a color value with the on-screen rect that HistoryColorView fills during layout and then
 * uses for drawing and hit tests; the rect stays empty until it is positioned.
 */
package com.daltalor.studio.advancecolorpicker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public class PredefinedColor {
    public RectF mRect = new RectF();

    public int mColor;
    public int mIndex;

    public PredefinedColor(int color) {
        this.mColor = color;
    }

    public void setPosition(Rect rect) {
        mRect.set(rect);
    }

    public void draw(Canvas canvas) {

    }
}
