/*
 * Pairs a file path with a thumbnail bitmap decoded from that file on demand, freed by
 * freeThumbnail and decoded again on the next getThumbnail call.
 */
package com.daltalor.studio.painting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PaintItem {
	public Bitmap mThumbnail;
	public String mFileName;
	
	public PaintItem(Bitmap thumbnail, String fileName) {
		mThumbnail = thumbnail;
		mFileName = fileName;
	}

	public Bitmap getThumbnail() {
		try {
			// A recycled bitmap can no longer be drawn, so it is decoded again; callers still get
			// null when decoding fails.
			if (mThumbnail == null || mThumbnail.isRecycled()) {
				mThumbnail = BitmapFactory.decodeFile(mFileName);
			}
		} catch (Exception e) {
			mThumbnail = null;
		}
		
		return mThumbnail;
	}
	
	public String getFileName() {
		return mFileName;
	}
	
	public void setThumbnail(Bitmap thumbnail) {
		mThumbnail = thumbnail;
	}

	public void freeThumbnail() {
		if (mThumbnail != null && !mThumbnail.isRecycled()) {
			mThumbnail.recycle();
			mThumbnail = null;
		}
	}
}
