package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Paint;
import android.graphics.SweepGradient;

import java.util.Random;

/**
 * Archive layout is 10 floats: size, color, center x, center y, then the 6 gradient colors.
 */
public class KidGradientBrush extends RainbowBrush {
	private final int mGradientColorNums = 6; //for kid mode use small number
	private int[] mColors = new int[mGradientColorNums];
	private int mCx;
	private int mCy;
	
	public KidGradientBrush(){
		mBrushStyle = Brush.KidGradientBrush;
		// Must match the index layout used by archiveBrush and restoreBrush.
		mBrushArchiveDataSize = 1 + 1 + 2 + mGradientColorNums; //brushsize, brushColor, center + colors
	}
	
	@Override
	protected int randomColor(Random r){
		//use color picker if available, red otherwise
		if(mRandomColorPicker != null)
			return mRandomColorPicker.getRandomColor();
		else
			return 0xffff0000;
	}

	@Override
	protected void randomGradient(Random r) {
		//get random color
		for(int i = 0; i < mColors.length-1; i++) mColors[i] = randomColor(r);
		// A sweep gradient wraps around 360 degrees. Matching ends avoids a hard color seam where
		// it wraps.
		mColors[mColors.length-1] = mColors[0]; //make sure last color == first color
		// The center is picked in x 0..399 and y 0..799, not from the canvas size.
		mCx = mRandom.nextInt(400);
		mCy = mRandom.nextInt(800);
		mRainbow = new SweepGradient(mCx, mCy, mColors, null);
	}
	
	@Override
	public void randomPaint(Paint paint, Random r) {
		mBrushSize = randomWidth(mBrushSize, r);  //size
		randomGradient(mRandom);
		paint.setStrokeWidth(mBrushSize);
		if (mRainbow != null) paint.setShader(mRainbow);
	}
	
	@Override
	public void prepareBrush() {
		randomPaint(mBrushPaint, mRandom);
	}
	
	@Override
	public void updateBrush() {
		// Changes width only. The gradient colors and center stay the same for the rest of the
		// stroke.
		mBrushSize = randomWidth(mBrushSize, mRandom);  //size
		mBrushPaint.setStrokeWidth(mBrushSize);
	}
	
	
	@Override
	public float[] archiveBrush(){
		//archive brush size + color + gradient center + colors
		float[] data = new float[mBrushArchiveDataSize];
		data[0] = mBrushSize;
		data[1] = mBrushColor;
		data[2] = mCx;
		data[3] = mCy;
		for(int i=0; i<mColors.length; i++)
			data[i+4] = mColors[i];
		return data;
	}
	
	@Override
	public void restoreBrush(float[]data){
		//restore brush size + color + gradient center + colors
		mBrushSize = data[0];
		mBrushColor = (int)data[1];
		mCx = (int) data[2]; 
		mCy = (int) data[3];
		for(int i=0; i<mColors.length; i++)
			mColors[i] = (int) data[i+4];
		// The shader has to be rebuilt from the restored center and colors before the superclass
		// applies the paint.
		restorePaint();
	}
	
	@Override
	public void restorePaint(){
		//rebuild rainbow
		mRainbow = new SweepGradient(mCx, mCy, mColors, null);
		super.restorePaint();		
	}
	
	@Override
	public void preparePaint(){
		//changed size
		//rebuild rainbow
		mRainbow = new SweepGradient(mCx, mCy, mColors, null);
		super.restorePaint();
	}
}
