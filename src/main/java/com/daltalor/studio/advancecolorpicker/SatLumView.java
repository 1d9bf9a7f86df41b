package com.daltalor.studio.advancecolorpicker;

// SKELETON
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SatLumView extends View {
    public SatLumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setScreenSize(int w, int h) {}
    public void setScaleDensity(float density) {}
    public void setColor(float[] hsv) {}
    public void getColor(float x, float y, float[] hsv) {}
}
