package com.daltalor.studio.painting;

// SKELETON: the contract that PaintView and Paintor use; to be filled in.
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.daltalor.studio.brushtoolbox.vendor.Vendor;

public class Painting {
	public int mPaintingWidth;
	public int mPaintingHeight;
	public Matrix mDefaultMatrixToZoomToFullScreen = new Matrix();

	public Painting(Context context, Vendor vendor) {}

	// --- used by PaintView ---
	/** Makes the bitmap of this size; true when the size changed (the picture is then empty). */
	public boolean createCanvas(int width, int height) { return false; }
	/** Clears the picture to its background and drops all strokes. */
	public void clearPainting() {}
	/** The background becomes this bitmap (a photo or a recovery), scaled to the canvas. */
	public void setBackgroundBitmap(Bitmap bitmap) {}
	public Bitmap getBitmap() { return null; }
	public void showPaintingOnCanvas(Canvas canvas, Rect dirtyRect, boolean unused) {}
	/** Drops the stroke in progress and shows the picture as it was before it. */
	public void cancelCurrentStroke(Canvas canvas) {}
	public int getPixel(int x, int y) { return 0; }
	public void drawContourBitmap(Canvas canvas) {}
	public void strokeFrom(float x, float y) {}
	public Rect strokeTo(float x, float y) { return null; }
	public Rect strokeEnd(float x, float y) { return null; }

	// --- used by Paintor ---
	public void setBackgroundColor(int color) {}
	public int getBackgroundColor() { return 0; }
	/** Style, size, colour, alpha (0..255), flow (0..255) and mode (Brush.ARTIST_MODE ...) of the next strokes. */
	public void setBrush(int style, float size, int color, int alpha, int flow, int mode) {}
	public void setBrushColor(int color) {}
	public int getBrushColor() { return 0; }
	public void setBrushAlpha(int alpha) {}
	public void setBrushMode(int mode) {}
	/** false when there is nothing to undo / redo. */
	public boolean undo() { return false; }
	public boolean redo() { return false; }
	/** true when strokes were drawn (or undone) since the last clear, load or save. */
	public boolean isModified() { return false; }
	public void setModified(boolean modified) {}
	public int getStrokeCount() { return 0; }
	/** Replay: the picture goes back to its background; then replayStroke(i) draws stroke i and returns its dirty rect. */
	public void startReplay() {}
	public Rect replayStroke(int index) { return null; }
	/** Ends a replay: the picture holds all strokes again. */
	public void stopReplay() {}
}
