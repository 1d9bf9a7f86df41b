package com.daltalor.studio.brushpicker;

// SKELETON
import android.app.Activity;

public class BrushPickerActivity extends Activity {
}
