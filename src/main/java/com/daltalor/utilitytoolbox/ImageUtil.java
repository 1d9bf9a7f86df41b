package com.daltalor.utilitytoolbox;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageUtil {

	/**
	 * Builds a contour mask: opaque white pixels become fully transparent and every other pixel
	 * becomes black with alpha 255 minus its blue channel. A null source gives null.
	 */
	public static Bitmap getContourBitmap_Old(Bitmap mSrcImg) {
		if (null != mSrcImg) {
			int aw = mSrcImg.getWidth(); // mask width
			int ah = mSrcImg.getHeight(); // mask height

			int[] adata = new int[aw * ah]; // mask pixel data

			// get masked pixels
			mSrcImg.getPixels(adata, 0, aw, 0, 0, aw, ah);
			for (int y = 0; y < ah; y++) { // for all rows
				int MC = y * aw; // row pixel index masked
				for (int x = 0; x < aw; x++) { // for all colums
					// pixel is not opaque white
					if (adata[MC + x] != -1) {
						int point = mSrcImg.getPixel(x, y);
						int colorB = Color.blue(point);
						// For example, blue 0 gives alpha 255 (solid black) and blue 200 gives
						// alpha 55.
						adata[MC + x] = Color.argb((255 - colorB), 0, 0, 0);
					} else {
						adata[MC + x] = 0; // white becomes transparent
					}
				}
			}
			return Bitmap.createBitmap(adata, aw, ah,
					Bitmap.Config.ARGB_8888);
		}
		return null;
	}

	/**
	 * Same mapping as above, but processed one row at a time so only a row buffer is held. The
	 * result is the ALPHA_8 bitmap from extractAlpha.
	 */
	public static Bitmap getContourBitmap(Bitmap mSrcImg) {
		if (null != mSrcImg) {
			int aw = mSrcImg.getWidth(); // source image width
			int ah = mSrcImg.getHeight(); // source image height

			String configName = mSrcImg.getConfig().toString();
			// contour image
			Bitmap mContourImg = Bitmap.createBitmap(aw, ah,
					Bitmap.Config.ARGB_8888);

			// for storing row pixels
			int[] adata = new int[aw + 64];
			for (int y = 0; y < ah; y++) { // for all rows
				// extract pixels
				mSrcImg.getPixels(adata, 0, aw, 0, y, aw, 1);

				for (int x = 0; x < aw; x++) { // for all colums
					// pixel is not opaque white
					if (adata[x] != -1) {
						int point = adata[x];
						int colorB = Color.blue(point);
						adata[x] = Color.argb((255 - colorB), 0, 0, 0);
					} else {
						adata[x] = Color.TRANSPARENT; // make it transparent
					}
				}
				mContourImg.setPixels(adata, 0, aw, 0, y, aw, 1);
			}
			// return the alpha channel only
			Bitmap alpha = mContourImg.extractAlpha();
			// Only the extracted alpha copy is returned, so the intermediate ARGB bitmap is
			// recycled here.
			mContourImg.recycle();

			return alpha;
		}
		return null;
	}

	/**
	 * Writes straight into an ALPHA_8 bitmap, so only the alpha of each written colour is kept. A
	 * null source gives null.
	 */
	public static Bitmap getContourBitmap_oo(Bitmap mSrcImg) {
		Bitmap mContourImg = null;
		if (null != mSrcImg) {
			int aw = mSrcImg.getWidth(); // source image width
			int ah = mSrcImg.getHeight(); // source image height

			String configName = mSrcImg.getConfig().toString();
			// contour image
			mContourImg = Bitmap.createBitmap(aw, ah,
					Bitmap.Config.ALPHA_8);

			// for storing row pixels
			int[] adata = new int[aw + 64];
			for (int y = 0; y < ah; y++) { // for all rows
				// extract pixels
				mSrcImg.getPixels(adata, 0, aw, 0, y, aw, 1);

				for (int x = 0; x < aw; x++) { // for all colums
					// pixel is not opaque white
					if (adata[x] != -1) {
						int point = adata[x];
						int colorB = Color.blue(point);
						adata[x] = Color.argb((255 - colorB), 255 - colorB,
								255 - colorB, 255 - colorB);
					} else {
						adata[x] = Color.TRANSPARENT; // make it transparent
					}
				}
				mContourImg.setPixels(adata, 0, aw, 0, y, aw, 1);
			}
		}
		return mContourImg;
	}
}
