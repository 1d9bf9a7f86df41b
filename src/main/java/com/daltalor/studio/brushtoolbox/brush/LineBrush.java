package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.daltalor.studio.brushtoolbox.stroke.Point;

import java.util.Random;

/** a simple LineBrush
 *  
 * */
public class LineBrush extends Brush  {
    private Random mRandom = new Random();
	private String TAG = "LineBrush";
	
	/**
	 * Draws one straight segment from first to last in startBrush and endBrush. The per-point draw
	 * hooks are empty.
	 */
	public LineBrush(){
		mBrushGreyValue = mRandom.nextInt(256);//random grey value
		mBrushMaxSize = 25.0f;
		mBrushMinSize = 1.0f;
		mBrushSize = 5.0f;
		mSizeBias = 1.5f;  //random size range within Bias.
		mBrushHasAlpha = true;
		mHasGlobalAlpha = true;
		mBrushStyle = Brush.LineBrush;
		
		setMode(KIDS_RANDOM_MODE);
		mMustRedrawWholeStrokePath = false;
		mIsRandomColor = true;
		// Matches archiveBrush, which stores the size alone.
		mBrushArchiveDataSize = 1;  //for archiving brush size only
	}
	
	
	/**
	 * Step is -2..2 times 0.6, so width moves by up to 1.2. For example, 5.0 becomes 3.8..6.2
	 * before clampBrushSize.
	 */
	private float randomWidth(float originWidth, Random random) {
		//image the line should be within size 1 to maxsize, then calculate the size randomly
		float answer = originWidth + (random.nextInt(5) - 2) * 0.6f;
		answer = clampBrushSize(answer);		
		return answer;
	}
	
	private float randomWidth(float originWidth, int bias, Random random) {
		//image the line should be within size 1 to maxsize, then calculate the size randomly
		float answer = originWidth + (random.nextInt(2*bias+1) - bias);
		if(answer <= mBrushMinSize)  answer = mBrushMaxSize/2.0f;
		if(answer > mBrushMaxSize)  answer = mBrushMaxSize;
			
		return answer;
	}
	
	private int randomAlpha(int alpha, Random random) {
    	//image the line should be within alpha 100 to 250, then calculate the size randomly 
    	int answer = alpha + (random.nextInt(21) - 10);
    	if(answer <= 100) answer = 100;
    	if(answer > 250)answer = 250;
		return answer;
	}
	
	
	
	private int randomAlpha(int alpha, int bias, Random random) {
    	int answer = alpha + (random.nextInt(2*bias+1) - bias);
    	if(answer <= 100) answer = 100;
    	if(answer > 220)answer = 220;
		return answer;
	}
	
    /**
     * Only the width changes, and only when mIsRandomSize is set. preparePaint then pushes the new
     * width into mBrushPaint.
     */
    public void randomPaint(Paint paint, Random random) {
		if(mIsRandomSize)
		{
			mBrushSize = randomWidth(mBrushSize, random);
			preparePaint();
		}		
    }

	@Override
	public void draw(Canvas canvas, Path strokePath, int drawLevel) {
		// Do nothing for LineBrush
	}

	@Override
	public void draw(Canvas canvas, Point[] points, int drawLevel) {
		// Do nothing for LineBrush
	}
	
	@Override
	public void draw(Canvas canvas, Path strokePath) {
		// Do nothing for LineBrush
	}

	@Override
	public void draw(Canvas canvas, Point[] points) {
		// Do nothing for LineBrush
	}

	@Override
	public void endBrush(Canvas canvas, Point first, Point last) {
		// The same segment as startBrush, drawn with the current paint.
		drawLine(canvas, first, last);
	}

	@Override
	public void startBrush(Canvas canvas, Point first, Point last) {
		drawLine(canvas, first, last);
	}
	
	@Override
	public void preparePaint() {
		mBrushPaint.setAntiAlias(true);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
        mBrushPaint.setStyle(Paint.Style.STROKE);
        mBrushPaint.setStrokeWidth(mBrushSize);
        mBrushPaint.setColor(mBrushColor);
	}
	
	@Override
	public void prepareBrush() {
		randomSize();
		// The color must be picked before preparePaint, which copies mBrushColor into the paint.
		if(mIsRandomColor && mRandomColorPicker != null) mBrushColor = mRandomColorPicker.getRandomColor();
		preparePaint();
	}
	
	@Override
	public void updateBrush() {
		randomPaint(mBrushPaint,mRandom);
	}
	
	public void restorePaint(){
		preparePaint();
	}
	
	@Override
	public float[] archiveBrush(){
		//archive brush size only
		float[]data = {mBrushSize};
		return data;
	}
	
	@Override
	public void restoreBrush(float[]data){
		// Only the size is restored. Color keeps its current value.
		mBrushSize = data[0];	
		restorePaint();		
	}
	
	@Override
	public int[] archivePaint(){
		//do nothing
		return null;
	}
	
	@Override
	public void restorePaint(int[]paint){
		//do nothing
	}
	

}
