/*
 * Reads display measurements: three methods use the application context's resource metrics, while
 * the scaled density comes from the activity's default display through its window manager.
 */
package com.daltalor.utilitytoolbox;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class Screen {
	/**
	 * Builds a five-line text, one value per line, such as "The absolute width:1080pixels", with
	 * no space before the units.
	 */
	static public String getDisplayMetrics(Context cx) {
		String summary = "";
		DisplayMetrics dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		summary += "The absolute width:" + String.valueOf(screenWidth) + "pixels\n";
		summary += "The absolute heightin:" + String.valueOf(screenHeight)
				+ "pixels\n";
		summary += "The logical density of the display.:" + String.valueOf(density)
				+ "\n";
		summary += "X dimension :" + String.valueOf(xdpi) + "pixels per inch\n";
		summary += "Y dimension :" + String.valueOf(ydpi) + "pixels per inch\n";
		return summary;
	}

	
	static public int getScreenWidth(Context cx) {
		DisplayMetrics dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	
	
	
	static public int getScreenHeight(Context cx)
	{
		DisplayMetrics dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Fills a fresh DisplayMetrics from the window's display; scaledDensity is the density factor
	 * for fonts, which also reflects the user's font size setting.
	 */
	public static float getDisplayScaleDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.scaledDensity;
	}
}
