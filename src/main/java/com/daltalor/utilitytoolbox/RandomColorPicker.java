package com.daltalor.utilitytoolbox;

import android.graphics.Color;

import java.util.Random;

/**
 * Picks colours at random from a palette of count opaque colours made once, at construction:
 * bright ones (HSV value 0.85..1) or dark ones (HSV value 0.2..0.5), both fairly saturated.
 */
public class RandomColorPicker {
	public enum ColorPref {
		DARK_COLOR, BRIGHT_COLOR
	}

	private ColorPref mPref;
	private int[] mColors;
	private Random mRandom = new Random();

	public RandomColorPicker(int count, ColorPref pref) {
		mPref = pref;
		mColors = new int[count];
		float[] hsv = new float[3];
		for (int i = 0; i < count; i++) {
			hsv[0] = mRandom.nextFloat() * 360;
			hsv[1] = 0.5f + 0.5f * mRandom.nextFloat();
			if (pref == ColorPref.BRIGHT_COLOR)
				hsv[2] = 0.85f + 0.15f * mRandom.nextFloat();
			else
				hsv[2] = 0.2f + 0.3f * mRandom.nextFloat();
			mColors[i] = Color.HSVToColor(hsv);
		}
	}

	public int getRandomColor() {
		return mColors[mRandom.nextInt(mColors.length)];
	}

	public ColorPref getColorPreference() {
		return mPref;
	}
}
