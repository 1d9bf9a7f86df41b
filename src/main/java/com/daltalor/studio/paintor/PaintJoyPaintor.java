/*
 * Sets up the shared painting screen for this app with three thumbnail columns, an opaque red
 * brush on an opaque black canvas, the VendorDoodleWorld vendor, its own brush picker and share
 * text.
 */
package com.daltalor.studio.paintor;

import android.content.Intent;
import android.os.Bundle;

import com.daltalor.studio.brushpicker.BrushPickerActivity;
import com.daltalor.studio.doodleworld.R;
import com.daltalor.studio.paintorcore.paintor.Paintor;
import com.daltalor.studio.vendor.VendorDoodleWorld;
import com.daltalor.utilitytoolbox.AppConfig;

public class PaintJoyPaintor extends Paintor {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.setThumailViewColumnNumber(3);
	}

	@Override
	public void setupInitialPaintingPreference() {
		// Colors are ARGB ints, so a leading 0xFF alpha byte makes both the canvas and the brush
		// fully opaque.
		mPrefBackgroundColor = 0xFF000000;
		mPrefBrushStyle = 53;
		mPrefBrushSize = 8;
		mPrefBrushColor = 0xFFFF0000;
		mPrefBrushMode = 1;
		mPrefAlpha = 0xff;
		mPrefFlow = 0xff;
	}

	@Override
	public void setupVendor() {
		this.mVendor = new VendorDoodleWorld();
	}

	@Override
	public void chooseBrushPicker(Intent intent) {
		// Only the target class of the given intent changes, so its extras and flags stay as they
		// were.
		intent.setClass(this, BrushPickerActivity.class);
		
	}

	@Override
	public String getShareText() {
		return getString(R.string.share_text);
	}

	
}
