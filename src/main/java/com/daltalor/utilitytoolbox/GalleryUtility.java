package com.daltalor.utilitytoolbox;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Helpers for picking gallery images and decoding them at reduced size.
 */
public class GalleryUtility {
	private static String TAG = "Photo";

	public static void startGallery(Activity activity, int requestCode) {
		Intent intent;
		intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The picked image arrives in onActivityResult under requestCode.
		activity.startActivityForResult(
				Intent.createChooser(intent, "Select Picture"), requestCode);
	}

	/**
	 * Decode the image picked in data, scaled down towards w x h.
	 */
	public static Bitmap getImage(Activity activity, Intent data, int w, int h) {
		Uri selectedImage = data.getData();
		// The file path is read from the MediaStore DATA column of the first row.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = activity
				.getContentResolver()
				.query(selectedImage, filePathColumn, null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String filePath = cursor.getString(columnIndex);
		cursor.close();
		return scaleDecodeFile(filePath, w, h);
	}

	/**
	 * Opens the picked uri read-only. Returns null when the file is not found; the caller owns the
	 * descriptor and must close it.
	 */
	public static ParcelFileDescriptor getPFD(Activity activity, Intent data) {
		Uri uri = data.getData();
		ParcelFileDescriptor pfd = null;
		try {

			if (uri.getScheme().equals("file")) {
				String path = uri.getPath();
				pfd = ParcelFileDescriptor.open(new File(path),
						ParcelFileDescriptor.MODE_READ_ONLY);
			} else {
				pfd = activity.getContentResolver().openFileDescriptor(uri, "r");
			}
		} catch (FileNotFoundException ex) {
		}
		return pfd;
	}

	/**
	 * Get the file path of Uri in data, and then return in a string.
	 * 
	 * @param activity
	 *            activity used to query the content resolver
	 * @param data
	 *            intent carrying the image Uri
	 * @return a string path of the selected image.
	 */
	public static String getImagePath(final Activity activity,
			final Intent data) {
		String filePath = null;
		Uri uri = data.getData();

		// A file uri already carries its path; other uris need a MediaStore query. Any failure in
		// that query leaves the result null.
		if (uri.getScheme().equals("file")) {
			filePath = uri.getPath();
		} else {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			try {

				Cursor cursor;
				cursor = activity.getContentResolver().query(uri,
						filePathColumn, null, null, null);

				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				filePath = cursor.getString(columnIndex);
				cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();

			}

		}
		return filePath;
	}

	static Bitmap getScaleImage(String filePath, int w, int h) {
		return scaleDecodeFile(filePath, w, h);
	}

	private static Bitmap scaleDecodeFile(final String filePath,
			final int widthRequired, final int heightRequired) {
		Bitmap result = null;
		BitmapFactory.Options o;
		try {
			o = new BitmapFactory.Options();
			// Bounds-only pass: it fills outWidth and outHeight, and the returned bitmap is null.
			o.inJustDecodeBounds = true;
			File f = new File(filePath);
			result = BitmapFactory.decodeStream(new FileInputStream(f), null, o);
			MyDbgLog(TAG, "raw photo: w,h=" + o.outWidth + ", " + o.outHeight);
			// Find the scale value, matching the orientation of the request
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Swap so the image is measured in the same orientation as the request; a portrait
			// photo asked for landscape is not shrunk twice as far.
			if (widthRequired > heightRequired && width_tmp < height_tmp
					|| widthRequired < heightRequired && width_tmp > height_tmp) {
				int tmp = width_tmp;
				width_tmp = height_tmp;
				height_tmp = tmp;
			}

			// Halves both sides until both fall below the request, doubling the scale per halving.
			// For example, 4000x3000 for 1024x768 goes 2000x1500, then 1000x750, giving scale 4.
			// Both required sizes must be above zero for this loop to end.
			int scale = 1;
			while (true) {
				if (width_tmp < widthRequired && height_tmp < heightRequired)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			MyDbgLog(TAG, "raw photo: w,h=" + o.outWidth + ", " + o.outHeight
					+ " ->scale: 1/" + scale);
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// RGB_565 uses two bytes per pixel and keeps no alpha.
			o2.inPreferredConfig = Bitmap.Config.RGB_565;
			// A new stream is opened because the bounds pass already read the first one.
			result = BitmapFactory.decodeStream(new FileInputStream(f), null,
					o2);
		} catch (FileNotFoundException e) {
		}
		return result;
	}

	/**
	 * Same as the path version, but returns null on OutOfMemoryError and always closes pfd, so
	 * callers must not reuse it.
	 */
	private static Bitmap scaleDecodeFile(final ParcelFileDescriptor pfd,
			final int width, final int height) {
		try {
			BitmapFactory.Options o;
			Bitmap result = null;
			try {
				o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileDescriptor fd = pfd.getFileDescriptor();
				result = BitmapFactory.decodeFileDescriptor(fd, null, o);
				MyDbgLog(TAG, "raw photo: w,h=" + o.outWidth + ", "
						+ o.outHeight);
				// Find the scale value, matching the orientation of the request
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				if (width > height && width_tmp < height_tmp || width < height
						&& width_tmp > height_tmp) {
					int tmp = width_tmp;
					width_tmp = height_tmp;
					height_tmp = tmp;
				}

				int scale = 1;
				while (true) {
					if (width_tmp < width && height_tmp < height)
						break;
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}
				MyDbgLog(TAG, "raw photo: w,h=" + o.outWidth + ", "
						+ o.outHeight + " ->scale: 1/" + scale);
				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				o2.inPreferredConfig = Bitmap.Config.RGB_565;
				result = BitmapFactory.decodeFileDescriptor(fd, null, o2);
			} catch (OutOfMemoryError e) {
				result = null;
				Log.e(TAG, "Got oom exception ", e);
			}
			return result;
		} finally {
			// Runs on return and on any thrown error.
			closeSilently(pfd);
		}

	}

	/**
	 * Accepts null and ignores any error from close.
	 */
	public static void closeSilently(ParcelFileDescriptor c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Throwable t) {
			// do nothing
		}
	}

	private static void MyDbgLog(String tag, String msg) {

	}

	/**
	 * Scale and crop srcImage to fill w x h; landscape sources are rotated by
	 * 90 degrees.
	 */
	public static Bitmap cropImage(Bitmap srcImage, final int w, final int h) {

		Rect srcRect = new Rect();
		int w1 = srcImage.getWidth();
		int h1 = srcImage.getHeight();

		Bitmap tmpBitmap;
		Bitmap bitmap;
		MyDbgLog(TAG, "dst image: wxh " + w + ", " + h);
		MyDbgLog(TAG, "external src image: wxh " + w1 + ", " + h1);

		boolean isLandscape = false;
		// A landscape source is measured as portrait. The crop rect is mapped back and a 90 degree
		// rotation is added below.
		if (w1 > h1) {
			int h_tmp = w1;
			w1 = h1;
			h1 = h_tmp;
			MyDbgLog(TAG, "landscape image");
			isLandscape = true;
		}
		// Crop region with the aspect ratio of w x h
		int di_w = 0, di_h = 0;
		// Compares aspect ratios by cross-multiplying. For a 600x800 source and a 300x300 target,
		// 240000 > 180000, so the full width of 600 is kept, with a 600 high band from top 100.
		if (w * h1 > w1 * h) {
			di_w = w1;
			di_h = di_w * h / w;

			srcRect.left = 0;
			srcRect.right = di_w;
			srcRect.top = (h1 - di_h) / 2;
			srcRect.bottom = srcRect.top + di_h;
		} else {

			di_h = h1;
			di_w = w * di_h / h;

			srcRect.left = (w1 - di_w) / 2;
			srcRect.right = srcRect.left + di_w;
			srcRect.top = 0;
			srcRect.bottom = di_h;
		}

		// Scale full image to tmpBitmap
		Matrix matrix = new Matrix();
		// Maps the crop width onto w: 300 / 600 gives 0.5.
		float scaleRatio = w * 1.0f / di_w;
		matrix.postScale(scaleRatio, scaleRatio);
		if (isLandscape) {
			Rect tmpRect = new Rect(srcRect);
			// srcImage is still landscape, so the crop is expressed in its own axes again.
			srcRect.left = tmpRect.top;
			srcRect.right = tmpRect.bottom;
			srcRect.top = tmpRect.left;
			srcRect.bottom = tmpRect.right;

			matrix.postRotate(90);
		}

		tmpBitmap = Bitmap.createBitmap(srcImage, srcRect.left, srcRect.top,
				srcRect.width(), srcRect.height(), matrix, true);

		// Drawing into an exact w x h bitmap absorbs any rounding in the scaled crop's size.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(tmpBitmap, 0, 0, null);
		// Only the intermediate is recycled; srcImage stays with the caller.
		tmpBitmap.recycle();
		return bitmap;
	}

	/**
	 * Scale the source image to fit inside w x h, centred on a white
	 * background.
	 * 
	 * @param srcImage
	 *            the source image
	 * @param w
	 *            the width it needs to fit into
	 * @param h
	 *            the height is needs to fit into
	 * @return the bitmap modified to fit in to the view port
	 */
	public static Bitmap cropImageWithoutRotate(Bitmap srcImage, final int w,
			final int h) {

		int w1 = srcImage.getWidth();
		int h1 = srcImage.getHeight();

		Bitmap bitmap;
		Paint mPaint;
		MyDbgLog(TAG, "dst image: wxh " + w + ", " + h);
		MyDbgLog(TAG, "external src image: wxh " + w1 + ", " + h1);

		boolean isLandscape = false;
		float wdiff = 1.0f * w / w1;
		float hdiff = 1.0f * h / h1;
		// The smaller factor fits the whole image. For 800x600 into 400x400, min(0.5, 0.667) gives
		// 0.5, so the image is 400x300 placed at top 50 on white.
		float factor = Math.min(wdiff, hdiff);

		Matrix matrix = new Matrix();
		matrix.postScale(factor, factor);

		if (isLandscape) {
			matrix.postRotate(90);
		}

		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		canvas.drawRect(0, 0, w, h, p);
		int imageW = (int) (w1 * 1.0f * factor);
		int imageH = (int) (h1 * 1.0f * factor);
		int imageL = (w - imageW) / 2;
		int imageT = (h - imageH) / 2;
		RectF dstRect = new RectF(imageL, imageT, imageW + imageL, imageH
				+ imageT);

		mPaint = new Paint();
		mPaint.reset();
		mPaint.setFilterBitmap(true);// same as setFlags(Paint.FILTER_BITMAP_FLAG)
		// A null source rect draws the whole srcImage into dstRect.
		canvas.drawBitmap(srcImage, null, dstRect, mPaint);

		return bitmap;
	}

	public static Bitmap cropImageWithoutRotate_Old(Bitmap srcImage,
			final int w, final int h) {

		int w1 = srcImage.getWidth();
		int h1 = srcImage.getHeight();

		Bitmap bitmap;
		MyDbgLog(TAG, "dst image: wxh " + w + ", " + h);
		MyDbgLog(TAG, "external src image: wxh " + w1 + ", " + h1);

		boolean isLandscape = false;
		float wdiff = 1.0f * w / w1;
		float hdiff = 1.0f * h / h1;
		float factor = Math.min(wdiff, hdiff);
		// The 1% enlargement can make the scaled image overhang w x h, so its edges get cut off.
		factor *= 1.01;

		Matrix matrix = new Matrix();
		matrix.postScale(factor, factor);

		if (isLandscape) {
			matrix.postRotate(90);
		}

		// Scale full image to tmpBitmap
		Bitmap tmpBitmap = Bitmap.createBitmap(srcImage, 0, 0, w1, h1, matrix,
				true);
		// This recycles the caller's bitmap; it must not be used after this call.
		srcImage.recycle();

		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		canvas.drawRect(0, 0, w, h, p);
		int left = (w - tmpBitmap.getWidth()) / 2;
		int top = (h - tmpBitmap.getHeight()) / 2;
		canvas.translate(left, top);
		canvas.drawBitmap(tmpBitmap, 0, 0, null);

		return bitmap;
	}

	public static Bitmap getGalleryCropScaledPhoto(ParcelFileDescriptor pfd,
			int w, int h) {
		// scaleDecodeFile closes pfd. The result is null when decoding fails.
		Bitmap tmpBitmap = scaleDecodeFile(pfd, w, h);
		Bitmap resultBitmap = null;
		if (tmpBitmap != null) {
			resultBitmap = cropImage(tmpBitmap, w, h);
			tmpBitmap.recycle();
		}
		return resultBitmap;
	}

	public static Bitmap getGalleryCropScaledPhoto(String filePath, int w, int h) {
		Bitmap tmpBitmap = scaleDecodeFile(filePath, w, h);
		Bitmap resultBitmap = null;
		if (tmpBitmap != null) {
			resultBitmap = cropImage(tmpBitmap, w, h);
			tmpBitmap.recycle();
		}
		return resultBitmap;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		// Raw height and width of image

		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// Zero dimensions, as after a failed bounds decode, give a sample size of 1.
		if ((width == 0) || (height == 0)) {
			Log.e(TAG, "w/h is zero!");
			// do nothing
		} else {

			// Swap when the image and the request differ in orientation
			if ((height > width && reqHeight < reqWidth)
					|| ((height < width && reqHeight > reqWidth))) {
				final int tmp = width;
				width = height;
				height = tmp;
			}

			// The image is only sampled down when both sides exceed the request.
			if (height > reqHeight && width > reqWidth) {

				// Calculate height and width ratios
				final int heightRatio = Math.round((float) height
						/ (float) reqHeight);
				final int widthRatio = Math.round((float) width
						/ (float) reqWidth);

				// Choose the smallest ratio as inSampleSize value
				inSampleSize = Math.min(heightRatio, widthRatio);
			}
			Log.e(TAG, "insample = " + inSampleSize + "; wxh=" + width + ","
					+ height);
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromFile(

			String path, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this returns null and only fills the dimensions.
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

}
