package com.daltalor.studio.paintorcore.paintor;

// SKELETON
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.daltalor.studio.brushtoolbox.vendor.Vendor;

public class Paintor extends Activity {
	public static final String NEW_BLANK_CANVAS = "com.daltalor.studio.paintor.NEW_BLANK_CANVAS";
	public static final String DOODLE_ON_PHOTO = "com.daltalor.studio.paintor.DOODLE_ON_PHOTO";
	public static final String EDIT_PAINT = "com.daltalor.studio.paintor.EDIT_PAINT";
	public static final String MOVIE_PAINT = "com.daltalor.studio.paintor.MOVIE_PAINT";

	protected int mPrefBackgroundColor;
	protected int mPrefBrushStyle;
	protected int mPrefBrushSize;
	protected int mPrefBrushColor;
	protected int mPrefBrushMode;
	protected int mPrefAlpha;
	protected int mPrefFlow;
	protected Vendor mVendor;
	boolean mHideAdsView;
	int mStatus = 1;

	public void setupInitialPaintingPreference() {}
	public void setupVendor() {}
	public void chooseBrushPicker(Intent intent) {}
	public String getShareText() { return null; }

	boolean inMovie() { return false; }
	void onStrokeStarted() {}
	void switchToZoomMode() {}
	void switchOnEyeDropperMode(boolean on) {}
	void setColorWithInkDropper(int color) {}
	boolean shallRecover() { return false; }
	Bitmap getRecovery() { return null; }
	void stopReplayPaint() {}
}
