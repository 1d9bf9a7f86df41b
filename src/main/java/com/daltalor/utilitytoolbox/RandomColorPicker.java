package com.daltalor.utilitytoolbox;

// SKELETON
public class RandomColorPicker {
	public enum ColorPref { DARK_COLOR, BRIGHT_COLOR }
	private ColorPref mPref;
	public RandomColorPicker(int count, ColorPref pref) { mPref = pref; }
	public int getRandomColor() { return 0xFFFF0000; }
	public ColorPref getColorPreference() { return mPref; }
}
