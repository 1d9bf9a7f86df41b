package com.daltalor.studio.painting.FileManager;

// SKELETON
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.daltalor.studio.painting.PaintItem;
import com.daltalor.studio.painting.Painting;

import java.util.ArrayList;

public class ImageManager {
	public interface OnImageSavedListener {
		void onImageSaved();
	}

	public ImageManager(Context context) {}

	public void setImageSavedListener(OnImageSavedListener listener) {}
	public Uri getUri() { return null; }
	public Bitmap loadBitmap(String fileName) { return null; }
	public void saveShareImageAsPngInSyncMode(Bitmap bitmap) {}
	public void getAllPaints(ArrayList<PaintItem> items) {}
	public void destroy() {}
	public void deletePainting(String fileName) {}
	public Bitmap getThumb(String fileName) { return null; }
	/** Saves the picture, its strokes and its thumbnail; fileName null makes a new painting. Returns the image path. */
	public String savePainting(Painting painting, String fileName) { return null; }
	/** Loads the painting saved under fileName (image path) with its background and strokes. */
	public boolean loadPainting(String fileName, Painting painting) { return false; }
}
