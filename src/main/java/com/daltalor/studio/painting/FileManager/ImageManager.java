package com.daltalor.studio.painting.FileManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.daltalor.studio.painting.PaintItem;
import com.daltalor.studio.painting.Painting;
import com.daltalor.utilitytoolbox.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The paintings on disk, in the FOLDER_NAME folder of external storage. A painting is its picture
 * FOLDER/NAME.png (its path is the painting's name everywhere), its thumbnail
 * FOLDER/.thumbnail/NAME.png, and, for edit and replay, its strokes FOLDER/.stroke/NAME.dat and
 * its background photo FOLDER/.stroke/NAME_bg.png (only when it has one). The share picture goes
 * to FOLDER/.share/share.png.
 */
public class ImageManager {
	public interface OnImageSavedListener {
		void onImageSaved();
	}

	private static final String IMAGE_SUFFIX = ".png";
	private static final String THUMBNAIL_FOLDER = ".thumbnail";
	private static final String STROKE_FOLDER = ".stroke";
	private static final String SHARE_FOLDER = ".share";

	protected Context mContext;
	protected File mFolder;
	protected OnImageSavedListener mListener;
	protected Uri mUri;

	public ImageManager(Context context) {
		mContext = context;
		mFolder = new File(Environment.getExternalStorageDirectory(), AppConfig.getFolderName(context));
	}

	public void setImageSavedListener(OnImageSavedListener listener) {
		mListener = listener;
	}

	/** The Uri of the last share picture; null when it could not be written. */
	public Uri getUri() {
		return mUri;
	}

	public Bitmap loadBitmap(String fileName) {
		return decode(new File(fileName));
	}

	/** Writes the share picture as PNG, then tells the listener (getUri() gives its Uri). */
	public void saveShareImageAsPngInSyncMode(Bitmap bitmap) {
		mUri = null;
		if (bitmap != null) {
			File file = new File(new File(mFolder, SHARE_FOLDER), "share.png");
			try {
				writePng(bitmap, file);
				mUri = Uri.fromFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (mListener != null)
			mListener.onImageSaved();
	}

	/** Adds a PaintItem (no thumbnail yet, the picture's path) for each saved painting, newest first. */
	public void getAllPaints(ArrayList<PaintItem> items) {
		File[] files = mFolder.listFiles();
		if (files == null)
			return;
		ArrayList<File> images = new ArrayList<File>();
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(IMAGE_SUFFIX))
				images.add(file);
		}
		Collections.sort(images, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.lastModified() != b.lastModified())
					return a.lastModified() > b.lastModified() ? -1 : 1;
				// Saved in the same instant: the later name (a later time) first.
				return b.getName().compareTo(a.getName());
			}
		});
		for (File image : images)
			items.add(new PaintItem(null, image.getAbsolutePath()));
	}

	public void destroy() {
		mListener = null;
		mContext = null;
	}

	/** Removes the picture, its thumbnail, its strokes and its background. */
	public void deletePainting(String fileName) {
		File image = new File(fileName);
		image.delete();
		thumbnailFile(image).delete();
		strokeFile(image).delete();
		backgroundFile(image).delete();
	}

	/**
	 * The thumbnail, AppConfig.mThumbnailWidth wide (square when AppConfig.mIsSquareThumbnail, else
	 * with the picture's proportions). It is made again from the picture when the size changed.
	 */
	public Bitmap getThumb(String fileName) {
		File thumbnail = thumbnailFile(new File(fileName));
		Bitmap bm = decode(thumbnail);
		if (bm == null || bm.getWidth() != AppConfig.mThumbnailWidth
				|| (AppConfig.mIsSquareThumbnail && bm.getHeight() != bm.getWidth())) {
			Bitmap picture = loadBitmap(fileName);
			if (picture == null)
				return bm;
			bm = makeThumbnail(picture);
			try {
				writePng(bm, thumbnail);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

	/**
	 * Saves the picture, its strokes (with its background) and its thumbnail; fileName null makes a
	 * new painting, else that painting is replaced. Returns the picture's path (null on failure).
	 */
	public String savePainting(Painting painting, String fileName) {
		Bitmap bitmap = painting.getBitmap();
		if (bitmap == null)
			return null;
		File image = (fileName == null) ? newImageFile() : new File(fileName);
		try {
			writePng(bitmap, image);
			File background = backgroundFile(image);
			if (painting.getBackgroundBitmap() != null)
				writePng(painting.getBackgroundBitmap(), background);
			else
				background.delete();
			File strokes = strokeFile(image);
			strokes.getParentFile().mkdirs();
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
					new FileOutputStream(strokes)));
			try {
				painting.writeTo(out);
			} finally {
				out.close();
			}
			writePng(makeThumbnail(bitmap), thumbnailFile(image));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		painting.setModified(false);
		return image.getAbsolutePath();
	}

	/** Loads the painting saved under fileName (the picture's path) with its background and strokes. */
	public boolean loadPainting(String fileName, Painting painting) {
		File image = new File(fileName);
		Bitmap picture = decode(image);
		Bitmap background = decode(backgroundFile(image));
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(
					new FileInputStream(strokeFile(image))));
			try {
				painting.readFrom(in, picture, background);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	protected File newImageFile() {
		long time = System.currentTimeMillis();
		File file;
		do {
			file = new File(mFolder, "paint_" + time++ + IMAGE_SUFFIX);
		} while (file.exists());
		return file;
	}

	protected File thumbnailFile(File image) {
		return new File(new File(image.getParentFile(), THUMBNAIL_FOLDER), image.getName());
	}

	protected File strokeFile(File image) {
		return new File(new File(image.getParentFile(), STROKE_FOLDER), baseName(image) + ".dat");
	}

	protected File backgroundFile(File image) {
		return new File(new File(image.getParentFile(), STROKE_FOLDER), baseName(image) + "_bg" + IMAGE_SUFFIX);
	}

	protected String baseName(File image) {
		String name = image.getName();
		return name.endsWith(IMAGE_SUFFIX) ? name.substring(0, name.length() - IMAGE_SUFFIX.length()) : name;
	}

	protected Bitmap makeThumbnail(Bitmap picture) {
		int width = Math.max(1, AppConfig.mThumbnailWidth);
		if (AppConfig.mIsSquareThumbnail) {
			// The middle square of the picture.
			int side = Math.min(picture.getWidth(), picture.getHeight());
			Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
					(picture.getHeight() - side) / 2, side, side);
			return Bitmap.createScaledBitmap(square, width, width, true);
		}
		int height = Math.max(1, width * picture.getHeight() / picture.getWidth());
		return Bitmap.createScaledBitmap(picture, width, height, true);
	}

	/** The bitmap in this file; null when there is none. */
	protected Bitmap decode(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	protected void writePng(Bitmap bitmap, File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
				throw new IOException("cannot write " + file);
		} finally {
			out.close();
		}
	}
}
