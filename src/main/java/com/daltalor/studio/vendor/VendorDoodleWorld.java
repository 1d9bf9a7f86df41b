/*
 * Supplies fixed vendor settings. It leaves brushes unchanged, returns 0 from switchBrush and 1
 * for kids artist mode, and turns on the brush picker, background colour picker and zoom. It does
 * not keep the menu bar visible, and it supplies the analytics key.
 */
package com.daltalor.studio.vendor;

import com.daltalor.studio.brushtoolbox.brush.Brush;
import com.daltalor.studio.brushtoolbox.vendor.Vendor;

public class VendorDoodleWorld extends Vendor {



	@Override
	public void customizeBrush(Brush b) {
	}

	@Override
	public int switchBrush() {
		return 0;
	}

	@Override
	public int getBrushKidsArtistMode() {
		return 1;
	}

	@Override
	public boolean isUseBrushPicker() {
		return true;
	}

	@Override
	public boolean isKeepMenuBarVisible() {
		return false;
	}
	
	@Override
	public boolean isUseColorPickerForBackground() {
		return true;
	}
	
	@Override
	public boolean isSupportZoom() {
		return true;
	}
	
	@Override
	public String getFlurryId() {
		return "YOUR_FLURRY_API_KEY";
	}
	

}
