/*
 * Holds thumbnail grid settings in public static fields. Width is screen width minus the column
 * pads, divided by the number of columns. Height either equals the width or follows the screen's
 * aspect ratio. Each compute method overwrites the stored fields before returning them.
 * getFolderName reads a value from the manifest meta-data.
 */
package com.daltalor.utilitytoolbox;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/*
 * Class to change parameters of PaintJoy.
 */
public class AppConfig {
	/**
	 * Stays at 20 until one of the compute methods runs.
	 */
	public static int mThumbnailWidth = 20;
	public static int mThumbnailHeight = 20;
	
	/**
	 * Read by the one-argument width method and by the height method; a value of zero makes their
	 * division throw ArithmeticException.
	 */
	public static int mColumnNumber = 4;
	public static boolean mIsSquareThumbnail = false;

	public static void setThumailViewColumnNumber(int i) {
		mColumnNumber = i;
	}

	public static int computeBestThumbnailWidth(Activity activity) {
		int deviceScreenWidth = Screen.getScreenWidth(activity);
		// Pads of 4 dp each sit around and between the columns, one more than columns. With four
		// columns on a 1080 px screen at density 3, the pad is 12, giving (1080 - 60) / 4 = 255.
		int colunmPad = (int) (4 * Screen.getDisplayScaleDensity(activity));
		int thumbnailWidth = (deviceScreenWidth - colunmPad * (mColumnNumber + 1))
				/ mColumnNumber;
		mThumbnailWidth = thumbnailWidth;
		return mThumbnailWidth;
	}

	public static int computeBestThumbnailHeight(Activity activity) {
		int thumbnailWidth = computeBestThumbnailWidth(activity);
		int thumbnailHeight;
		if (!mIsSquareThumbnail) {
			// The multiplication comes before the division to keep precision. For example, a
			// 1080×1920 screen with width 255 gives 1920 × 255 / 1080 = 453.
			thumbnailHeight = Screen.getScreenHeight(activity)
					* thumbnailWidth / Screen.getScreenWidth(activity);

		} else {
			thumbnailHeight = thumbnailWidth;
		}
		mThumbnailHeight = thumbnailHeight;
		return mThumbnailHeight;
	}

	/**
	 * Uses colNum for this call only, leaving mColumnNumber unchanged.
	 */
	public static int computeBestThumbnailWidth(Activity activity, int colNum) {
		int deviceScreenWidth = Screen.getScreenWidth(activity);
		int colunmPad = (int) (4 * Screen.getDisplayScaleDensity(activity));
		int thumbnailWidth = (deviceScreenWidth - (colNum + 1) * colunmPad)
				/ colNum;
		mThumbnailWidth = thumbnailWidth;
		return mThumbnailWidth;
	}

	/**
	 * columnPad is used as raw pixels, with no density scaling, unlike the other overloads.
	 */
	public static int computeBestThumbnailWidth(Activity activity, int colNum,
			int columnPad) {
		int deviceScreenWidth = Screen.getScreenWidth(activity);
		int thumbnailWidth = (deviceScreenWidth - (colNum + 1) * columnPad)
				/ colNum;
		mThumbnailWidth = thumbnailWidth;
		return mThumbnailWidth;
	}

	public static String getFolderName(Context context) {
		String folderName = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// Expects the application's manifest to declare meta-data. A missing FOLDER_NAME key,
			// or a failed package lookup, yields null.
			folderName = aBundle.getString("FOLDER_NAME");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return folderName;
	}
}
