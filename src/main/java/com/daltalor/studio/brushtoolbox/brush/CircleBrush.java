/*
 * Provides a Brush whose stroke, draw, archive and restore overrides all have empty bodies, so
 * using it leaves the canvas untouched.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Path;

import com.daltalor.studio.brushtoolbox.stroke.Point;

public class CircleBrush extends Brush {

	@Override
	public void startBrush(Canvas canvas, Point from, Point to) {}

	@Override
	public void endBrush(Canvas canvas, Point from, Point to) {}

	@Override
	public void draw(Canvas canvas, Point[] points) {	}

	@Override
	public void draw(Canvas canvas, Path path) {		
	}

	@Override
	public void draw(Canvas canvas, Point[] points, int alpha) {		
	}

	@Override
	public void draw(Canvas canvas, Path path, int alpha) {		
	}

	/**
	 * Both archive methods return null instead of an array, so code that saves brush state must
	 * handle null.
	 */
	@Override
	public float[] archiveBrush() {
		
		return null;
	}

	@Override
	public int[] archivePaint() {
		
		return null;
	}

	@Override
	public void restoreBrush(float[] d) {		
		
	}

	@Override
	public void restorePaint(int[] d) {
		
		
	}

}
