package com.daltalor.studio.advancecolorpicker;

// SKELETON
import android.content.Context;
import android.util.AttributeSet;

public class SatView extends HsvSeekBar {
    public SatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mComponentIndex = 1;
    }
}
