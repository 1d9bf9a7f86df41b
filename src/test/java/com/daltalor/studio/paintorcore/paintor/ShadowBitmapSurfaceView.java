/*
 * Gives every SurfaceView in a Robolectric test a holder whose lockCanvas returns a Canvas over a
 * bitmap the size of the view, so drawing done through getHolder can be read back with getScreen.
 * The bitmap is reused across locks and replaced only when the view's size changes.
 * unlockCanvasAndPost does nothing, so the drawn pixels stay in the bitmap.
 */
package com.daltalor.studio.paintorcore.paintor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test-only: Robolectric's SurfaceHolder gives no canvas; this one draws into a bitmap the size of
 * the view (the screen the user would see).
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView mView;
	/**
	 * One holder per shadow, so every getHolder call on the same view returns the same bitmap.
	 */
	private final BitmapHolder mHolder = new BitmapHolder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return mHolder;
	}

	public Bitmap getScreen() {
		// Null until the first lockCanvas call.
		return mHolder.mBitmap;
	}

	public class BitmapHolder extends FakeSurfaceHolder {
		Bitmap mBitmap;

		@Override
		public Canvas lockCanvas() {
			// The floor of 1 keeps createBitmap valid before layout: a view 0 pixels wide gets a
			// 1x1 bitmap.
			int w = Math.max(1, mView.getWidth());
			int h = Math.max(1, mView.getHeight());
			// A size change, for example from 1x1 to 480x800 after layout, gives a new blank
			// bitmap; otherwise earlier drawing is kept.
			if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
				mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(mBitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	}
}
