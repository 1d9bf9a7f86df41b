package com.daltalor.studio.brushtoolbox.vendor;

import android.graphics.Color;

import com.daltalor.studio.brushtoolbox.brush.Brush;

import java.util.Random;

public abstract class Vendor {

	
	// will use different color picker for background.
	abstract public boolean isUseColorPickerForBackground();

	// will use brush picker or not.
	abstract public boolean isUseBrushPicker();

	// the return value is the position of current selected brush on data list.
	abstract public int switchBrush();

	// customize the brush
	abstract public void customizeBrush(Brush brush);

	// support zoom or not.
	abstract public boolean isSupportZoom();

	// the content is not drop down when menu is visible.
	abstract public boolean isKeepMenuBarVisible();

	public float mScaleDensity = 1;

	protected Random mRandom = new Random();

	// counting how many times randome background switched.
	protected static int mBackgroundSwithTimes = 0;

	protected static final int mForceBlackWhiteMods = 5;

	/**
	 * get a random background color, periodically forced to white or black.
	 */
	public int getRandomBackgroundColor() {
		int color;
		// The counter is static, so all vendors share one cycle: calls 0, 10 and 20 give white, 5
		// and 15 give black, the rest random.
		if (mBackgroundSwithTimes % (2 * mForceBlackWhiteMods) == 0) {
			color = Color.WHITE;
		} else if (mBackgroundSwithTimes % mForceBlackWhiteMods == 0) {
			color = Color.BLACK;
		} else {
			// Each channel falls in 0 to 254, and alpha stays fully opaque.
			int red = mRandom.nextInt(255);
			int green = mRandom.nextInt(255);
			int blue = mRandom.nextInt(255);
			int alpha = 255;
			color = Color.argb(alpha, red, green, blue);
		}
		// Counted after choosing, so the very first call returns white.
		mBackgroundSwithTimes++;
		return color;
	}

	/**
	 * return the brush alpha, always fully opaque.
	 */
	public int getRandomBrushAlpha() {
		return 255;
	}

	protected int mIndexOfCurrentBrush = 0;

	// return flurry id.
	abstract public String getFlurryId();

	abstract public int getBrushKidsArtistMode();
}
