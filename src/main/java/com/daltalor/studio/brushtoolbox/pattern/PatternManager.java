package com.daltalor.studio.brushtoolbox.pattern;

// SKELETON
import android.content.Context;
import android.graphics.Bitmap;

/** Gives a pattern brush its raw pattern bitmap for its style. */
public class PatternManager {
	public PatternManager(Context context) {}
	public Bitmap getRawPattern(int style) { return null; }
}
