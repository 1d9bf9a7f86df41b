package com.daltalor.studio.painting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import com.daltalor.studio.brushtoolbox.bezier.QuadCurve;
import com.daltalor.studio.brushtoolbox.brush.Brush;
import com.daltalor.studio.brushtoolbox.pattern.PatternManager;
import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.studio.brushtoolbox.stroke.Stroker;
import com.daltalor.studio.brushtoolbox.vendor.Vendor;
import com.daltalor.utilitytoolbox.RandomColorPicker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * The picture: a bitmap of the canvas size over a background (a colour, and maybe a photo or a
 * recovered picture scaled to the canvas), the strokes drawn on it with an undo and a redo stack,
 * and the brush settings of the next stroke.
 * Each stroke is drawn by a new brush made from its Stroker, with the brush's random numbers seeded
 * from the stroke, so undo, redo, replay and a loaded painting draw every stroke again the same.
 */
public class Painting {
	public int mPaintingWidth;
	public int mPaintingHeight;
	/** Maps the painting into the view; identity when the painting has the view's size. */
	public Matrix mDefaultMatrixToZoomToFullScreen = new Matrix();

	protected Context mContext;
	protected Vendor mVendor;

	protected Bitmap mBitmap;
	protected Canvas mCanvas;
	// The picture as it was before the stroke in progress, or before a replay.
	protected Bitmap mSavedBitmap;
	protected Canvas mSavedCanvas;
	protected Paint mCopyPaint = new Paint();
	protected int mViewWidth;
	protected int mViewHeight;

	protected int mBackgroundColor = Color.BLACK;
	protected Bitmap mBackgroundBitmap;

	// Handed to each brush as mPaintingStrokeList; holds the stroke in progress too.
	protected ArrayList<Stroker> mStrokes = new ArrayList<Stroker>();
	protected ArrayList<Stroker> mRedoStrokes = new ArrayList<Stroker>();
	protected Stroker mCurrentStroker;
	protected Brush mBrush;
	protected Rect mDirtyRect = new Rect();
	protected boolean mModified;
	protected boolean mInReplay;

	protected int mBrushStyle = Brush.NeonBrush;
	protected float mBrushSize = 8;
	protected int mBrushColor = Color.RED;
	protected int mBrushAlpha = 0xFF;
	protected int mBrushFlow = 0xFF;
	protected int mBrushMode = Brush.ARTIST_MODE;

	protected PatternManager mPatternManager;
	protected RandomColorPicker mRandomColorPicker;
	protected Random mSeeds = new Random();

	public Painting(Context context, Vendor vendor) {
		mContext = context;
		mVendor = vendor;
		mCopyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	// --- used by PaintView ---

	/**
	 * Makes the bitmap of this size (the view's); true when it made a new one (the picture is then
	 * empty). A picture of this size is kept, and so is a painting loaded before the view had a
	 * size: the default matrix then fits it into the view.
	 */
	public boolean createCanvas(int width, int height) {
		if (width <= 0 || height <= 0)
			return false;
		boolean keep = mBitmap != null
				&& (mViewWidth == 0 || (width == mPaintingWidth && height == mPaintingHeight));
		mViewWidth = width;
		mViewHeight = height;
		if (!keep) {
			newBitmap(width, height);
			clearPainting();
		}
		updateDefaultMatrix();
		return !keep;
	}

	/** Clears the picture to its background and drops all strokes. */
	public void clearPainting() {
		mCurrentStroker = null;
		mInReplay = false;
		mStrokes.clear();
		mRedoStrokes.clear();
		mModified = false;
		if (mBitmap != null)
			drawBackground(mCanvas);
	}

	/**
	 * The background becomes this bitmap (a photo or a recovery), scaled to cover the canvas and
	 * centred (what sticks out is cropped); null drops it. The strokes are drawn again over it.
	 */
	public void setBackgroundBitmap(Bitmap bitmap) {
		mBackgroundBitmap = (bitmap == null) ? null : fitToCanvas(bitmap);
		redrawAll();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/** The canvas is already clipped and transformed by the caller, so the dirty rect is not needed. */
	public void showPaintingOnCanvas(Canvas canvas, Rect dirtyRect, boolean unused) {
		if (mBitmap != null)
			canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	/**
	 * Drops the stroke in progress: the picture goes back to how it was before it, and the stroke is
	 * not recorded. Then shows the picture on the canvas, if one is given.
	 */
	public void cancelCurrentStroke(Canvas canvas) {
		if (mCurrentStroker != null) {
			restorePicture();
			mStrokes.remove(mCurrentStroker);
			mCurrentStroker = null;
		}
		if (canvas != null)
			showPaintingOnCanvas(canvas, null, false);
	}

	/** The colour at (x, y), taken at the nearest edge when the point is outside the picture. */
	public int getPixel(int x, int y) {
		if (mBitmap == null)
			return mBackgroundColor;
		x = Math.max(0, Math.min(mPaintingWidth - 1, x));
		y = Math.max(0, Math.min(mPaintingHeight - 1, y));
		return mBitmap.getPixel(x, y);
	}

	/** This app has no contour (line-art) image over the painting, so nothing is drawn. */
	public void drawContourBitmap(Canvas canvas) {
	}

	public void strokeFrom(float x, float y) {
		// A stroke that never ended (a second finger turned it into a pinch) leaves no trace.
		cancelCurrentStroke(null);
		if (mBitmap == null)
			return;
		Stroker stroker = new Stroker(mBrushStyle);
		stroker.mMode = mBrushMode;
		// The eraser erases to the background by painting its colour (and its photo: makeBrush).
		stroker.mColor = (mBrushStyle == Brush.EraserBrush) ? mBackgroundColor : mBrushColor;
		stroker.mSize = mBrushSize;
		stroker.mAlpha = mBrushAlpha;
		stroker.mFlow = mBrushFlow;
		// Under 2^24, so a brush that archives its seed as a float keeps it whole.
		stroker.mRandomSeed = mSeeds.nextInt(1 << 24);
		mBrush = makeBrush(stroker, true);
		if (mBrush == null)
			return;
		savePicture();
		mStrokes.add(stroker);
		mBrush.mPaintingStrokeList = mStrokes;
		mCurrentStroker = stroker;
		mBrush.strokeFrom(x, y);
		stroker.mPoints.add(new Point(x, y));
	}

	public Rect strokeTo(float x, float y) {
		if (mCurrentStroker == null)
			return null;
		mBrush.updateBrush();
		Rect rect = mBrush.strokeTo(mCanvas, x, y);
		mCurrentStroker.mPoints.add(new Point(x, y));
		return dirtyRect(rect);
	}

	public Rect strokeEnd(float x, float y) {
		if (mCurrentStroker == null)
			return null;
		mBrush.updateBrush();
		Rect rect = mBrush.strokeEnd(mCanvas, x, y);
		mCurrentStroker.mPoints.add(new Point(x, y));
		mCurrentStroker = null;
		mRedoStrokes.clear();
		mModified = true;
		return dirtyRect(rect);
	}

	// --- used by Paintor ---

	/** The background becomes this colour (a photo background is dropped); the strokes are drawn again over it. */
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
		mBackgroundBitmap = null;
		redrawAll();
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	/** Style, size, colour, alpha (0..255), flow (0..255) and mode (Brush.ARTIST_MODE ...) of the next strokes. */
	public void setBrush(int style, float size, int color, int alpha, int flow, int mode) {
		mBrushStyle = style;
		mBrushSize = size;
		mBrushColor = color;
		mBrushAlpha = alpha;
		mBrushFlow = flow;
		mBrushMode = mode;
	}

	public void setBrushColor(int color) {
		mBrushColor = color;
	}

	public int getBrushColor() {
		return mBrushColor;
	}

	public void setBrushAlpha(int alpha) {
		mBrushAlpha = alpha;
	}

	public void setBrushMode(int mode) {
		mBrushMode = mode;
	}

	/** Takes back the last stroke (the picture is drawn again from its background); false when there is none. */
	public boolean undo() {
		cancelCurrentStroke(null);
		if (mStrokes.isEmpty())
			return false;
		mRedoStrokes.add(mStrokes.remove(mStrokes.size() - 1));
		redrawAll();
		mModified = true;
		return true;
	}

	/** Draws the last undone stroke again; false when there is none. */
	public boolean redo() {
		cancelCurrentStroke(null);
		if (mRedoStrokes.isEmpty())
			return false;
		Stroker stroker = mRedoStrokes.remove(mRedoStrokes.size() - 1);
		drawStroker(stroker, new ArrayList<Stroker>(mStrokes));
		mStrokes.add(stroker);
		mModified = true;
		return true;
	}

	/** true when strokes were drawn (or undone) since the last clear, load or save. */
	public boolean isModified() {
		return mModified;
	}

	public void setModified(boolean modified) {
		mModified = modified;
	}

	/** The recorded strokes, not counting one in progress. */
	public int getStrokeCount() {
		return mStrokes.size() - (mCurrentStroker == null ? 0 : 1);
	}

	/** Replay: the picture goes back to its background; then replayStroke(i) draws stroke i and returns its dirty rect. */
	public void startReplay() {
		cancelCurrentStroke(null);
		if (mBitmap == null)
			return;
		savePicture();
		mInReplay = true;
		drawBackground(mCanvas);
	}

	public Rect replayStroke(int index) {
		if (!mInReplay || index >= mStrokes.size())
			return null;
		return drawStroker(mStrokes.get(index), new ArrayList<Stroker>(mStrokes.subList(0, index)));
	}

	/** Ends a replay: the picture holds all strokes again. */
	public void stopReplay() {
		if (mInReplay) {
			mInReplay = false;
			restorePicture();
		}
	}

	// --- used by ImageManager ---

	/** The photo or recovered picture under the strokes, at the canvas size; null with a plain colour. */
	public Bitmap getBackgroundBitmap() {
		return mBackgroundBitmap;
	}

	/** Writes the size, the background colour and the recorded strokes. */
	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(mPaintingWidth);
		out.writeInt(mPaintingHeight);
		out.writeInt(mBackgroundColor);
		int count = getStrokeCount();
		out.writeInt(count);
		for (int i = 0; i < count; i++)
			mStrokes.get(i).write(out);
	}

	/**
	 * Reads what writeTo wrote and becomes that painting, with this background bitmap (may be null)
	 * and this picture (null: drawn again from the strokes). Nothing changes if reading fails.
	 */
	public void readFrom(DataInputStream in, Bitmap picture, Bitmap background) throws IOException {
		int width = in.readInt();
		int height = in.readInt();
		int backgroundColor = in.readInt();
		int count = in.readInt();
		ArrayList<Stroker> strokes = new ArrayList<Stroker>();
		for (int i = 0; i < count; i++)
			strokes.add(Stroker.read(in));

		mBackgroundBitmap = null;
		if (mBitmap == null || width != mPaintingWidth || height != mPaintingHeight)
			newBitmap(width, height);
		mBackgroundColor = backgroundColor;
		if (background != null)
			mBackgroundBitmap = fitToCanvas(background);
		clearPainting();
		mStrokes.addAll(strokes);
		if (picture != null)
			mCanvas.drawBitmap(picture, 0, 0, mCopyPaint);
		else
			redrawAll();
		updateDefaultMatrix();
	}

	// --- inside ---

	protected void newBitmap(int width, int height) {
		mPaintingWidth = width;
		mPaintingHeight = height;
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mSavedBitmap = null;
		mSavedCanvas = null;
		if (mBackgroundBitmap != null)
			mBackgroundBitmap = fitToCanvas(mBackgroundBitmap);
	}

	protected void updateDefaultMatrix() {
		mDefaultMatrixToZoomToFullScreen.reset();
		if (mViewWidth > 0 && (mViewWidth != mPaintingWidth || mViewHeight != mPaintingHeight)) {
			// The whole painting fits in the view, centred.
			float scale = Math.min((float) mViewWidth / mPaintingWidth, (float) mViewHeight / mPaintingHeight);
			mDefaultMatrixToZoomToFullScreen.setScale(scale, scale);
			mDefaultMatrixToZoomToFullScreen.postTranslate((mViewWidth - mPaintingWidth * scale) / 2,
					(mViewHeight - mPaintingHeight * scale) / 2);
		}
	}

	/** A copy of the bitmap scaled to cover the canvas and centred; kept as it is while there is no canvas yet. */
	protected Bitmap fitToCanvas(Bitmap bitmap) {
		if (mBitmap == null)
			return bitmap.copy(Bitmap.Config.ARGB_8888, false);
		Bitmap fitted = Bitmap.createBitmap(mPaintingWidth, mPaintingHeight, Bitmap.Config.ARGB_8888);
		float scale = Math.max((float) mPaintingWidth / bitmap.getWidth(), (float) mPaintingHeight / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((mPaintingWidth - bitmap.getWidth() * scale) / 2,
				(mPaintingHeight - bitmap.getHeight() * scale) / 2);
		new Canvas(fitted).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return fitted;
	}

	protected void drawBackground(Canvas canvas) {
		canvas.drawColor(mBackgroundColor, PorterDuff.Mode.SRC);
		if (mBackgroundBitmap != null)
			canvas.drawBitmap(mBackgroundBitmap, 0, 0, null);
	}

	/** The background and then every recorded stroke. */
	protected void redrawAll() {
		cancelCurrentStroke(null);
		if (mBitmap == null)
			return;
		drawBackground(mCanvas);
		ArrayList<Stroker> drawn = new ArrayList<Stroker>();
		for (Stroker stroker : mStrokes)
			drawStroker(stroker, drawn);
	}

	protected void savePicture() {
		if (mSavedBitmap == null) {
			mSavedBitmap = Bitmap.createBitmap(mPaintingWidth, mPaintingHeight, Bitmap.Config.ARGB_8888);
			mSavedCanvas = new Canvas(mSavedBitmap);
		}
		mSavedCanvas.drawBitmap(mBitmap, 0, 0, mCopyPaint);
	}

	protected void restorePicture() {
		mCanvas.drawBitmap(mSavedBitmap, 0, 0, mCopyPaint);
	}

	protected Rect dirtyRect(Rect rect) {
		if (rect == null)
			return null;
		mDirtyRect.set(rect);
		return mDirtyRect;
	}

	/**
	 * Draws a recorded stroke on the picture the way it was drawn: the brush sees the strokes
	 * before it (drawn) and the stroke's own points so far, as it did then.
	 */
	protected Rect drawStroker(Stroker stroker, ArrayList<Stroker> drawn) {
		Brush brush = makeBrush(stroker, false);
		if (brush == null) {
			drawn.add(stroker);
			return null;
		}
		Stroker partial = stroker.copySettings();
		drawn.add(partial);
		brush.mPaintingStrokeList = drawn;
		Rect dirty = new Rect();
		int last = stroker.mPoints.size() - 1;
		for (int i = 0; i <= last; i++) {
			Point pt = stroker.mPoints.get(i);
			Rect rect = null;
			if (i == 0) {
				brush.strokeFrom(pt.x, pt.y);
			} else {
				brush.updateBrush();
				if (i < last)
					rect = brush.strokeTo(mCanvas, pt.x, pt.y);
				else
					rect = brush.strokeEnd(mCanvas, pt.x, pt.y);
			}
			if (rect != null)
				dirty.union(rect);
			partial.mPoints.add(pt);
		}
		drawn.set(drawn.size() - 1, stroker);
		return dirty.isEmpty() ? null : dirty;
	}

	/**
	 * A new brush for this stroke. For a new stroke (record) the colour and size the brush really
	 * takes (a random pick in kids mode) and its archive data go into the stroke; for a recorded
	 * stroke they are given back to the brush.
	 */
	protected Brush makeBrush(Stroker stroker, boolean record) {
		Brush brush = Brush.createBrush(stroker.mBrushStyle, mVendor);
		if (brush == null)
			return null;
		if (stroker.mBrushStyle >= Brush.PatternBrush) {
			if (mPatternManager == null)
				mPatternManager = new PatternManager(mContext);
			brush.setPatternManager(mPatternManager);
		}
		brush.setRandomColorPicker(getRandomColorPicker());
		brush.setQuadDecompositor(new QuadCurve());
		brush.setMirroMode(Brush.MIRROR_NONE, mPaintingWidth, mPaintingHeight);
		brush.setMode(stroker.mMode);
		brush.setSize(stroker.mSize);
		brush.setColor(stroker.mColor);
		brush.setAlpha(stroker.mAlpha);
		brush.mBrushFlow = stroker.mFlow;
		// Over a photo the eraser paints the photo back, not only its colour.
		if (stroker.mBrushStyle == Brush.EraserBrush && mBackgroundBitmap != null)
			brush.getPaint().setShader(new BitmapShader(mBackgroundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		mVendor.customizeBrush(brush);
		brush.mRandomSeed = stroker.mRandomSeed;
		brush.mRandom.setSeed(stroker.mRandomSeed);
		brush.prepareBrush();
		if (record) {
			stroker.mColor = brush.getColor();
			stroker.mSize = brush.getSize();
			stroker.mBrushData = brush.archiveBrush();
			stroker.mPaintData = brush.archivePaint();
		} else {
			if (brush.mIsRandomColor || brush.mIsRandomSize) {
				// The stroke's own colour and size replace the new random pick.
				brush.setColor(stroker.mColor);
				brush.restoreSize(stroker.mSize);
				brush.preparePaint();
			}
			if (stroker.mBrushData != null)
				brush.restoreBrush(stroker.mBrushData);
			if (stroker.mPaintData != null)
				brush.restorePaint(stroker.mPaintData);
		}
		return brush;
	}

	/** Bright random colours on a dark background, dark ones on a light background. */
	protected RandomColorPicker getRandomColorPicker() {
		int light = Color.red(mBackgroundColor) * 299 + Color.green(mBackgroundColor) * 587
				+ Color.blue(mBackgroundColor) * 114;
		RandomColorPicker.ColorPref pref = (light < 128000) ? RandomColorPicker.ColorPref.BRIGHT_COLOR
				: RandomColorPicker.ColorPref.DARK_COLOR;
		if (mRandomColorPicker == null || mRandomColorPicker.getColorPreference() != pref)
			mRandomColorPicker = new RandomColorPicker(30, pref);
		return mRandomColorPicker;
	}
}
