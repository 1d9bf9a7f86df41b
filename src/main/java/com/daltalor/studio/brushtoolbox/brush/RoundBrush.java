/*
 * Builds its own brush pattern: a 60 by 60 bitmap holding a black circle with scattered fully
 * transparent pixels. The constructor sets the size limits and stores the given bitmap, then
 * setBrush replaces mBrushRawPattern with the generated one. The archive methods return null, and
 * the draw and stroke overrides have empty bodies.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.daltalor.studio.brushtoolbox.stroke.Point;

import java.util.Random;

/**
 * Round brush
 * 
 */
public class RoundBrush extends Brush {

	private Bitmap[] mStrokeSegments;
	
	public RoundBrush(Bitmap raw) {		
		mBrushRawPatternWidth = 60;		
		mBrushRawPatternHeight = 60;
		mBrushStyle = Brush.RoundBrush;
		mBrushStyleName = "Round Brush";
		mBrushOriginalSize = 60;
		mBrushMaxSize = 60;
		mBrushMinSize = 5;
		
		mBrushRawPattern = raw;
		
		// Runs last, so the generated bitmap overwrites the raw one stored just above.
		setBrush(null);
	}

	// builds a black circle pattern sprinkled with transparent pixels
	private void setBrush(Brush orginal) {
		int width = 60;
		int height = 60;
		Bitmap bitmap = Bitmap.createBitmap(width, 
				height, Bitmap.Config.ARGB_8888);
		Canvas bitmapcanvas = new Canvas(bitmap);
		bitmapcanvas.drawColor(Color.argb(0, 255, 255, 255));
		
		Paint paint = new Paint();
		paint.setARGB(0xff, 0, 0, 0);
		// Radius 20 centered at (30, 30) leaves a 10 pixel clear border inside the 60 pixel
		// bitmap.
		bitmapcanvas.drawCircle(30, 30, 20, paint);

		Random r = new Random();
		// Positions may repeat or land outside the circle, so up to 100 circle pixels are cleared;
		// a new Random per call makes each instance's pattern differ.
		for (int k = 0; k < 100; k++) {
			bitmap.setPixel(r.nextInt(width), r.nextInt(height), 0x00FFFFFF);
		}
		
		mBrushRawPattern = bitmap;
		
		generateStrokeSegment();
	}

	private void generateStrokeSegment() {		
		
	}

	@Override
	public float[] archiveBrush() {
		return null;
	}

	@Override
	public int[] archivePaint() {
		return null;
	}

	@Override
	public void draw(Canvas canvas, Point[] stroke) {
		
	}

	@Override
	public void draw(Canvas canvas, Path path) {
		
	}

	@Override
	public void draw(Canvas canvas, Path path, int lineWidth) {
		
	}

	@Override
	public void draw(Canvas canvas, Point[] stroke, int lineWidth) {
		
	}

	@Override
	public void endBrush(Canvas canvas, Point from, Point to) {
		
	}

	@Override
	public void restoreBrush(float[] archive) {
		
	}

	@Override
	public void restorePaint(int[] archive) {
		
	}

	@Override
	public void startBrush(Canvas canvas, Point from, Point to) {
		
	}

}
