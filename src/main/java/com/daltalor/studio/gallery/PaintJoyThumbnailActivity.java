/*
 * Thumbnail screen that opens the gallery at a chosen drawing through the paint_index extra and
 * returns fixed Chartboost app id and signature strings.
 */
package com.daltalor.studio.gallery;

import android.content.Intent;

import com.daltalor.studio.paintorcore.gallery.ThumbnailActivity;

public class PaintJoyThumbnailActivity extends ThumbnailActivity {

	@Override
	public void showDrawingInGallery(int index) {
		Intent i = new Intent();
		i.setClass(this, PaintJoyGalleryActivity.class);
		i.putExtra("paint_index", index);
		startActivity(i);
	}
	
	public String getChartboostAppId() {
		return "YOUR_CHARTBOOST_APP_ID";
    }
	
	public String getChartboostAppSignature() {
		return "YOUR_CHARTBOOST_APP_SIGNATURE";
	}
}
