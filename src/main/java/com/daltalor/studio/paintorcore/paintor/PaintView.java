/*
 * Displays a Painting on a SurfaceView through a zoom matrix and routes touch input by the status
 * code held on the Paintor context: status 1 draws strokes, 3 pinch-zooms, 4 drags, 5 joins the
 * zoom group, and 6 runs an eye dropper that samples a color. Touch points are converted from view
 * pixels to painting coordinates with mInvMatrix and passed to the Painting's stroke methods,
 * whose returned dirty rectangles drive partial repaints in reDraw. Each place that changes
 * mMatrix also recomputes mInvMatrix, because drawing, color sampling and the zoom overlay all
 * read the pair. Rendering locks the holder's canvas while synchronized on mHolder, and statuses 3
 * and 4 add an info bar with a scale slider and a miniature of the whole painting.
 */
package com.daltalor.studio.paintorcore.paintor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daltalor.studio.painting.Painting;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback {

	protected String TAG = "PaintView";
	
	protected Paintor mPaintor;
	/**
	 * Also the lock object that serializes reDraw and drawEyeDropper, so the two never hold the
	 * surface canvas at the same time.
	 */
	public SurfaceHolder mHolder;
	protected Painting mPainting;

	protected Matrix mUserSpaceToScreenSpaceMatrix = new Matrix();
	protected Matrix mScreenSpaceToUserSpaceMatrix = new Matrix();
	protected Matrix mPaintingDefaultScaleMatrix = new Matrix(); //保存初始的变换矩阵
	
	/**
	 * Integer zoom level, clamped to MIN_SCALE..MAX_SCALE during pinches; at 10, mMatrix is
	 * snapped back to the default full-screen matrix, and each pinch step scales by the ratio of
	 * the new level to the previous one, so going from 10 to 20 doubles the size.
	 */
	protected int mScale = 10;
	/**
	 * Pinch pivot in view pixels, set to the midpoint of the two fingers when the second finger
	 * goes down.
	 */
	protected float mPivotX = 0;
	protected float mPivotY = 0;
	/**
	 * Drag offset for one move event, in view pixels, before any correction from isPaintOutScreen.
	 */
	protected float mTx, mTy;
	protected float mOrigTx, mOrigTy;
	/**
	 * Maps painting coordinates to view pixels; mInvMatrix is its inverse and must be recomputed
	 * after every change, since touch conversion and eye dropper sampling read it.
	 */
	protected Matrix mMatrix = new Matrix();
	protected Matrix mInvMatrix = new Matrix();
	protected Matrix mTmpMatrix = new Matrix();
	

	protected float mX, mY; // the coordinate when touch down or last touch move
	/**
	 * Static, so setTouchTolerance changes it for every PaintView; compared against moves already
	 * converted to painting coordinates.
	 */
	protected static float TOUCH_TOLERANCE = 2;
	protected final static float ZOOM_THRESHOLD = 5;

	/**
	 * Bounds for mScale; the info bar slider maps this range across its full width.
	 */
	protected static int MAX_SCALE = 70;
	protected static int MIN_SCALE = 10;


	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHolder = getHolder();
		mHolder.addCallback(this);
		mContext = context;
		// The context must be a Paintor, since status, mode switches and recovery all go through
		// it; any other context makes this cast throw ClassCastException.
		mPaintor = (Paintor)context;      
		mHandler = new Handler() {
			public void handleMessage(Message msg) {

			}
		};
		setFocusable(true);
	}

	public void setTouchTolerance(float touchTolerance) {
		TOUCH_TOLERANCE = touchTolerance;
	}

	/**
	 * Installs the fit-to-screen matrix as both the reset target and the current view transform,
	 * and inverts it at once so touch mapping is consistent.
	 */
	public void setPaintingDefaultScaleMatrix(Matrix matrix) {
		mPaintingDefaultScaleMatrix.set(matrix);
		mMatrix.set(matrix);
		mMatrix.invert(mInvMatrix);
	}

	/**
	 * Returns the view to the stored default fit without touching mScale; callers that reset the
	 * level set mScale themselves, as resetMatrix does.
	 */
	protected void resetToFullScreenZoom() {
		mMatrix.set(mPaintingDefaultScaleMatrix);
		mMatrix.invert(mInvMatrix);
	}

	/**
	 * Identity on both matrices shows one painting pixel per view pixel.
	 */
	protected void resetToActualSizeZoom() {
		mMatrix.reset();
		mInvMatrix.reset();
	}

	protected void userSpaceToScreenSpace(RectF rect) {		
	}

	protected void userSpaceToScreenSpace(RectF src, RectF dst) {
	
	}

	protected void userSpaceToScreenSpace(Point point) {
		
	}

	protected void userSpaceToScreenSpace(float[] touchPoint) {
		
	}

	protected void screenSpaceToUserSpace(RectF rect) {
		
	}

	protected void screenSpaceToUserSpace(RectF src, RectF dst) {
		
	}

	protected void screenSpaceToUserSpace(Point point) {
		
	}
	
	protected void screenSpaceToUserSpace(float[] touchPoint) {
		// Maps in place: index 0 is x and index 1 is y, in view pixels on entry and painting
		// coordinates on exit.
		mInvMatrix.mapPoints(touchPoint);
	}
	
	/**
	 * Filters jitter: a point counts only when it moves more than TOUCH_TOLERANCE on either axis,
	 * and then it becomes the new anchor. With tolerance 2 and anchor (100,100), point (101,102)
	 * is neglected, while (103,100) is accepted and moves the anchor to (103,100).
	 */
	protected boolean neglectPoint(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		boolean canNeglect = true;
		if (dx > TOUCH_TOLERANCE || dy > TOUCH_TOLERANCE) {
			mX = x;
			mY = y;
			canNeglect = false;
		}
		return canNeglect;
	}

	/**
	 * Same test with an explicit threshold, but the anchor in mX and mY is never moved.
	 */
	protected boolean neglectPoint(float x, float y, float threshold) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		boolean canNeglect = true;
		if (dx > threshold || dy > threshold) {
			canNeglect = false;
		}
		return canNeglect;
	}

	public void setPainting(Painting p) {
		mPainting = p;
	}

	/**
	 * Correction buffer written by isPaintOutScreen: index 0 is the x shift and index 1 the y
	 * shift, in view pixels.
	 */
	float[] dxdy = new float[2];
	protected PointF midPoint = new PointF();
	protected PointF newMidPoint = new PointF();

	/**
	 * Maps the painting rectangle through the candidate matrix and computes the shift that pulls
	 * exposed edges back, returning true when any edge needs it. Each dxdy entry is written only
	 * when its axis needs correction. With a width of 480, a mapped left edge of 20 gives dx =
	 * -20, but if the right edge is also at 470 the right check runs later and wins with dx = 10.
	 */
	protected boolean isPaintOutScreen(Matrix matrix, float[] dxdy) {
		boolean out = false;
		if (mPaintor.mHideAdsView) {
			paintRectOnUserSpace.set(0, 0, mPainting.mPaintingWidth, mPainting.mPaintingHeight);
		}
		else {
			// With ads shown, the top 50 density-scaled pixels are left out of the rectangle, so
			// the top limit lies below that band.
			paintRectOnUserSpace.set(0, 50*mScaleDensity, mPainting.mPaintingWidth, mPainting.mPaintingHeight);
		}
		matrix.mapRect(paintRectOnScreenSpace, paintRectOnUserSpace);

		if (paintRectOnScreenSpace.left > 0) {
			dxdy[0] = 0 - paintRectOnScreenSpace.left;
			out = true;
		}
		if (paintRectOnScreenSpace.right < getWidth()) {
			dxdy[0] = getWidth() - paintRectOnScreenSpace.right;
			out = true;
		}
		// Vertical limits are the unmapped rectangle's own top and bottom, so a mapped top below
		// its user-space top, or a bottom above its user-space bottom, is pulled back to that
		// line; the bottom check runs last and wins.
		if (paintRectOnScreenSpace.top > paintRectOnUserSpace.top) {
			dxdy[1] = -paintRectOnScreenSpace.top + paintRectOnUserSpace.top;
			out = true;	
		}
		if (paintRectOnScreenSpace.bottom < paintRectOnUserSpace.bottom) {
			dxdy[1] = - paintRectOnScreenSpace.bottom + paintRectOnUserSpace.bottom;
			out = true;
		}
		return out;
	}

	protected boolean isSupportMultiTouch() {
		// Pointer-index calls such as getX(1) and ACTION_POINTER_DOWN need API level 5; below
		// that, touches are consumed with no effect.
		return Build.VERSION.SDK_INT >= 5;

	}

	/**
	 * Always returns true so the view keeps receiving the rest of each gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(isSupportMultiTouch()) {
			return onTouchEventForMultiTouch(event);
		}
		else {
			return true;
		}
	}

	/**
	 * Reused per event to avoid allocation; touchPoint is also used by setEyeDropper.
	 */
	int[] location = new int[2];
	float[] touchPoint = new float[2];
	public boolean onTouchEventForMultiTouch(MotionEvent event) {
		// While the Paintor reports a movie is playing, events are consumed without changing the
		// painting or zoom.
		if (!mPaintor.inMovie()) {
			int action = event.getAction();
			// Raw screen coordinates minus the view's screen position give view-relative pixels
			// for the first pointer.
			int x = (int)event.getRawX();
			int y = (int)event.getRawY();
			getLocationOnScreen(location);

			x -= location[0];
			y -= location[1];

			if (mPaintor.mStatus == 1) //draw
			{
				//------------------------
				//convert from screen space to user space
				touchPoint[0] = x;
				touchPoint[1] = y;
				// From here on in draw mode, x, y, mX and mY are in painting coordinates, not view
				// pixels.
				screenSpaceToUserSpace(touchPoint);
				x = (int)touchPoint[0];
				y = (int)touchPoint[1];				
				//------------------------

				int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
				// A stroke runs strokeFrom on down, strokeTo on each accepted move and strokeEnd
				// on up; only the returned dirty rectangles are repainted.
				if (maskedAction == MotionEvent.ACTION_DOWN) {
					MyDbgLog("touch", "DRAW, single touch down");
					mX = x;
					mY = y;

					mPainting.strokeFrom(x, y);

					// Lets the Paintor react once per stroke, after the Painting has recorded the
					// start point.
					mPaintor.onStrokeStarted();
				}
				else if (maskedAction == MotionEvent.ACTION_MOVE) {
					if (!neglectPoint(x, y)) {
						Rect dirtyRect = mPainting.strokeTo(x, y);
						reDraw(dirtyRect, false);
					}
				}
				else if (maskedAction == MotionEvent.ACTION_UP) {
					MyDbgLog("touch", "DRAW, single touch up");

					Rect dirtyRect = mPainting.strokeEnd(x, y);
					reDraw(dirtyRect, false);
				}
				else if (maskedAction == MotionEvent.ACTION_POINTER_DOWN) {
					MyDbgLog("touch", "DRAW->ZOOM, multi touch down");

					if (mPaintor.mVendor.isSupportZoom()) {
						// Passing true makes reDraw call cancelCurrentStroke, so the partial
						// stroke begun by the first finger is dropped before zooming.
						reDraw(null, true);
						mPaintor.mStatus = 3;
						// oldDist and mOrigScale are the baselines that the following zoom moves
						// measure against.
						oldDist = spacing(event);
						midPoint(midPoint, event);
						mPivotX = midPoint.x;
						mPivotY = midPoint.y;

						mOrigScale = mScale;

						mPaintor.switchToZoomMode();
					}
				}

			}
			else if (mPaintor.mStatus == 5 || mPaintor.mStatus == 4 || mPaintor.mStatus == 3) { //zoom, 1,2,move
				// Here x and y stay in view pixels, and so does the mX and mY anchor used for
				// dragging.
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					MyDbgLog("touch", "ZOOM_DRAG, single touch down");
					// A single finger in zoom mode switches to dragging, anchored where it
					// touched.
					mPaintor.mStatus = 4;
					mX = x;
					mY = y;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					MyDbgLog("touch", "ZOOM_DRAG, multi touch down");
					// A second finger switches back to pinching, with fresh distance, pivot and
					// level baselines.
					mPaintor.mStatus = 3;
					oldDist = spacing(event);
					midPoint(midPoint, event);
					mPivotX = midPoint.x;
					mPivotY = midPoint.y;
					mOrigScale = mScale;
					break;

				case MotionEvent.ACTION_UP:
					MyDbgLog("touch", "ZOOM_DRAG, single touch up");
					break;

				case MotionEvent.ACTION_POINTER_UP:
					MyDbgLog("touch", "ZOOM_DRAG, multi touch up");
					mPaintor.mStatus = 4;
					// When the first finger lifts, the remaining finger becomes the drag anchor so
					// the next move does not jump. getX and getY are already view-relative.
					if (event.getActionIndex() == 0) {
						x = (int)event.getX(1);
						y = (int)event.getY(1);
						mX = x;
						mY = y;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					// Drag: move by the finger delta, trim the delta so the painting stays in
					// bounds, then re-anchor for the next move.
					if (mPaintor.mStatus == 4) {
						MyDbgLog("touch", "ZOOM_DRAG, drag move");
						if (mScale == 1)
							return true;

						mTx = x - mX;
						mTy = y - mY;

						//--------------------------------------------------------------------
						mTmpMatrix.set(mMatrix);
						mTmpMatrix.postTranslate(mTx, mTy);
						// The shift is tested on a copy so mMatrix is changed only once, by the
						// corrected amount.
						if (isPaintOutScreen(mTmpMatrix, dxdy)) {
							mTx += dxdy[0];
							mTy += dxdy[1];
						}
						//--------------------------------------------------------------------
						mMatrix.postTranslate(mTx, mTy);

						// At the base level the translation is discarded and the default fit is
						// restored, so the painting cannot be panned there.
						if (mScale == 10) {
							resetToFullScreenZoom();
						}
						mMatrix.invert(mInvMatrix);

						mX = x;
						mY = y;

						reDraw(null, false);
					}

					else if (mPaintor.mStatus == 3) {

						MyDbgLog("touch", "ZOOM_DRAG, zoom move");

						try {
							// Pinch: getX(1) throws IllegalArgumentException when the event has
							// fewer than two pointers, and the catch then keeps mScale at
							// mOrigScale.
							float xx1 = event.getX(0); //x值
							float yy1 = event.getY(0); //y值
							float xx2 = event.getX(1);
							float yy2 = event.getY(1);

							float xx = xx1 - xx2;
							float yy = yy1 - yy2;

							float newDist = FloatMath.sqrt(xx * xx + yy * yy);

							//compute new midpoint
							midPoint(newMidPoint, event);

							//set scale
							float delta = newDist - oldDist;
							// oldDist is updated on every move, so delta is the change since the
							// previous move, not since the pinch began.
							oldDist = newDist;

							// Delta is clamped to plus or minus 50 density-scaled pixels and
							// becomes about one level per 10 such pixels, truncated toward zero.
							// With density 2, a 45 pixel spread gives (int)(45 / 10 / 2) = 2, so
							// level 20 becomes 22; any move under 20 pixels there gives 0.
							delta = Math.min(50*mScaleDensity, delta);
							delta = Math.max(-50*mScaleDensity, delta);
							int deltaScale = (int)(delta / 10 / mScaleDensity);

							mScale = mOrigScale + deltaScale;
						}
						catch (IllegalArgumentException e) {
							mScale = mOrigScale;
						}

						if (mScale > MAX_SCALE)
							mScale = MAX_SCALE;
						if (mScale < MIN_SCALE)
							mScale = MIN_SCALE;

						//--------------------------------------------------------------------
						mTmpMatrix.set(mMatrix);
						// Scales by the step ratio around the pinch pivot; from level 20 to 22
						// that is 1.1.
						mTmpMatrix.postScale((float)mScale * 1 / mOrigScale, (float)mScale * 1 / mOrigScale, mPivotX, mPivotY);

						if (isPaintOutScreen(mTmpMatrix, dxdy)) {
							mTmpMatrix.postTranslate(dxdy[0], dxdy[1]);
						}
						//--------------------------------------------------------------------
						mMatrix.set(mTmpMatrix);

						if (mScale == 10) {
							resetToFullScreenZoom();
						}

						mMatrix.invert(mInvMatrix);

						reDraw(null, false);
						// Makes the next move's ratio relative to the matrix just applied, so
						// steps compound rather than repeat.
						mOrigScale = mScale;
						mX = x;
						mY = y;
					}

				}

			}

			else if (mPaintor.mStatus == 6) { //draw ink dropper
				// Eye dropper: each move repositions the reticle and samples the color under it;
				// lifting the finger leaves the mode and hands the last sampled color to the
				// Paintor.
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					MyDbgLog("touch", "EYE DROPPER, single touch down");

					break;

				case MotionEvent.ACTION_MOVE:
					setEyeDropper(x, y);
					drawEyeDropper();
					break;

				case MotionEvent.ACTION_UP: 
					mPaintor.switchOnEyeDropperMode(false);					
					mPaintor.setColorWithInkDropper(mEyeDropperColor);
					mHandler.sendEmptyMessageDelayed(254, 250);
					break;
				}
			}

		}

		return true;
	} 

	protected void MyDbgLog(String tag, String msg) {
		
	}
	
	protected float oldDist;

	// 取两指间距
	protected float spacing(MotionEvent event) {
		// Uses pointers 0 and 1; with a single pointer getX(1) throws IllegalArgumentException.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 取手势中心点
	protected void midPoint(PointF point, MotionEvent event) {
		// Midpoint in view pixels, used as the scale pivot.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Restores base level 10, zero drag offset and the default fit matrix, which also recomputes
	 * mInvMatrix.
	 */
	public void resetMatrix() {
		mScale = 10;
		mTx = 0;
		mTy = 0;

		resetToFullScreenZoom();
	}

	/**
	 * Rebuilds the transform as a scale of mScale/10 about the current pivot followed by the drag
	 * offset, then maps the given view point back through its inverse and stores the result as the
	 * new pivot; at level 20 the factor is 2.
	 */
	protected void getPivotPoint(float x, float y) {
		Matrix matrix = new Matrix();
		matrix.setScale((float)mScale * 1 / 10, (float)mScale * 1 / 10, mPivotX, mPivotY);
		matrix.postTranslate(mTx, mTy);
		Matrix inv_matrix = new Matrix();
		matrix.invert(inv_matrix);
		float p[] = {x, y};
		inv_matrix.mapPoints(p);
		mPivotX = p[0];
		mPivotY = p[1];

		matrix.mapPoints(p);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Any size or format change repaints the whole surface.
		reDraw(null, false);
	}

	public Handler mHandler;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Centers the eye dropper origin in the new surface before the first repaint.
		int w = getWidth();
		int h = getHeight();
		mEyeDropperOriginX = w/2;
		mEyeDropperOriginY = h/2;

		reDraw(null, false);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	protected Context mContext;

	protected boolean createPainting(int w, int h) {
		// Allocates the painting canvas at the view's current size; only when the Painting reports
		// a change is the content cleared and, if the Paintor asks for recovery, its saved bitmap
		// laid in as the background.
		boolean changed = mPainting.createCanvas(getWidth(), getHeight());
		if (changed) {
			mPainting.clearPainting();

			Log.d(TAG, "size changed");
			if (mPaintor.shallRecover()) {
				mPainting.setBackgroundBitmap(mPaintor.getRecovery());
			}
		}
		reDraw(null, false);
		return changed;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {

			// Replay is stopped when the surface goes away; any failure is only printed.
			mPaintor.stopReplayPaint();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	protected void drawDirtyRect(Canvas canvas, Rect dirtyRect) {
		// Outlines a rectangle in black with a 1.5 pixel stroke, in whatever coordinates the
		// canvas currently has.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1.5f);
		Path path = new Path();
		path.addRect(new RectF(dirtyRect), Direction.CW);
		canvas.drawPath(path, paint);
	}

	private void expandRect(Rect rect, int size) {
		// Grows the rectangle in place by size on all four sides, so a caller's rectangle is
		// changed.
		rect.left -= size;
		rect.right += size;
		rect.top -= size;
		rect.bottom += size;
	}

	Rect dirtyRectOnScreen = new Rect();
	RectF dirtyRectFOnScreen = new RectF();
	/**
	 * Repaints either a dirty rectangle given in painting coordinates or, when it is null, the
	 * whole surface; the flag swaps the normal painting draw for cancelCurrentStroke. Nothing is
	 * drawn while the Painting has no bitmap, and exceptions are printed rather than thrown.
	 */
	public void reDraw(Rect dirtyRect, boolean drawCurrentStrokeClip) {
		synchronized (mHolder) {
			Canvas canvas = null;
			Bitmap bitmap = mPainting.getBitmap();
			if (bitmap != null) {
				try {
					// With a non-identity matrix the dirty rectangle is mapped to view pixels and
					// truncated; left and top are moved in by one. With scale 2, painting
					// rectangle (10,10,20,20) maps to (20,20,40,40) and becomes (21,21,40,40).
					if (dirtyRect != null && !mMatrix.isIdentity()) {
						dirtyRectFOnScreen.set(dirtyRect);
						mMatrix.mapRect(dirtyRectFOnScreen);
						dirtyRectOnScreen.left = (int)dirtyRectFOnScreen.left+1;
						dirtyRectOnScreen.right = (int)dirtyRectFOnScreen.right;
						dirtyRectOnScreen.top = (int)dirtyRectFOnScreen.top+1;
						dirtyRectOnScreen.bottom = (int)dirtyRectFOnScreen.bottom;
						// The painting-space rectangle is widened by 2 so content redrawn at the
						// edges of the screen rectangle is still covered after rounding.
						expandRect(dirtyRect, 2);
					}
					else if (dirtyRect != null) {
						dirtyRectOnScreen.set(dirtyRect);
					}
					if (dirtyRect != null) {
						// Only the screen rectangle is locked and clipped; setMatrix then lets the
						// Painting draw in its own coordinates.
						canvas = mHolder.lockCanvas(dirtyRectOnScreen);
						canvas.save();
						canvas.clipRect(dirtyRectOnScreen);
						canvas.setMatrix(mMatrix);
						if (!drawCurrentStrokeClip) {
							mPainting.showPaintingOnCanvas(canvas, dirtyRect, false);
						}
						else {
							mPainting.cancelCurrentStroke(canvas);
						}

						canvas.restore();

					}
					else {
						canvas = mHolder.lockCanvas();
						canvas.save();
						// When the painting does not fill the view exactly, the surface is first
						// cleared to opaque black so uncovered borders do not show stale pixels.
						if (mPainting.mPaintingWidth != getWidth() || mPainting.mPaintingHeight != getHeight()) {
							canvas.drawARGB(255, 0, 0, 0);
						}
						
						canvas.setMatrix(mMatrix);
						if (!drawCurrentStrokeClip) {
							mPainting.showPaintingOnCanvas(canvas, null, false);
						}
						else {
							mPainting.cancelCurrentStroke(canvas);
						}

						canvas.restore();
					}

					// Drawn after restore, so the info bar uses plain view pixels on top of the
					// painting.
					if ((mPaintor.mStatus == 4) || (mPaintor.mStatus == 3)) {
						drawZoomDragInfoBar(canvas);
					}

				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
				finally {
					// Posting in finally releases the surface even when drawing threw.
					if (canvas != null) {
						mHolder.unlockCanvasAndPost(canvas);
					}
				}
			}		
		}
	}

	protected final int REDRAW_NORMAL = 10;
	protected final int REDRAW_CANCELSTROKE = 20;
	protected int mRedrawMode = REDRAW_NORMAL;

	public void drawInitialEyeDropper() {
		// setEyeDropper subtracts the vertical offset, so adding it here leaves the reticle
		// exactly at the stored origin.
		setEyeDropper(mEyeDropperOriginX, mEyeDropperOriginY + (float)eyeDropperOffsetY*mScaleDensity);
		drawEyeDropper();

	}

	/**
	 * Vertical distance, in density-independent units, between the finger and the reticle, which
	 * is drawn above the touch point.
	 */
	protected int eyeDropperOffsetY = 70;
	protected int mEyeDropperOriginX = 160;
	protected int mEyeDropperOriginY = 300;
	protected int mEyeDropperColor;
	/**
	 * Current, combined and previous reticle areas in view pixels; the combined area is repainted
	 * so the old reticle is erased as the new one is drawn.
	 */
	protected Rect mEyeDropperDirtyRegion = new Rect();
	protected Rect mEyeDropperUnionDirtyRegion = new Rect();
	protected Rect mEyeDropperPrevDirtyRegion = new Rect();
	int eyeDropperCrossStrokeWidth = 3;
	int eyeDropperCrossSize = 10;
	int eyeDropperCrossColor = Color.BLACK;
	int eyeDropperPadding = 5;
	int eyeDropperExternalCircleRadius = 70;
	int eyeDropperInternalCircleRadius = 50;
	int eyeDropperCircleStrokeWidth = 2;
	/**
	 * Places the reticle above the touch point, computes its repaint area and samples the painting
	 * color at its center.
	 */
	protected void setEyeDropper(float xf, float yf) {
		int x = (int)xf;
		int y = (int)(yf - (float)eyeDropperOffsetY*mScaleDensity);
		mEyeDropperOriginY = y;
		mEyeDropperOriginX = x;

		// The area is a square with half-side (outer radius + padding) * density; at density 2
		// that is 150, a 300 pixel square.
		mEyeDropperDirtyRegion.left = (int)(x - (float)(eyeDropperExternalCircleRadius + eyeDropperPadding) * mScaleDensity);
		mEyeDropperDirtyRegion.right = (int)(x + (float)(eyeDropperExternalCircleRadius + eyeDropperPadding) * mScaleDensity);
		mEyeDropperDirtyRegion.top = (int)(y - (float)(eyeDropperExternalCircleRadius + eyeDropperPadding) * mScaleDensity);
		mEyeDropperDirtyRegion.bottom = (int)(y + (float)(eyeDropperExternalCircleRadius + eyeDropperPadding) * mScaleDensity);

		// Must run before the previous region is overwritten on the next line.
		mEyeDropperUnionDirtyRegion.set(mEyeDropperDirtyRegion);
		mEyeDropperUnionDirtyRegion.union(mEyeDropperPrevDirtyRegion);

		mEyeDropperPrevDirtyRegion.set(mEyeDropperDirtyRegion);

		touchPoint[0] = x;
		touchPoint[1] = y;
		// The reticle center is mapped into painting coordinates before sampling, so the color
		// matches what is on screen at any zoom.
		mInvMatrix.mapPoints(touchPoint);
		mEyeDropperColor = mPainting.getPixel((int)touchPoint[0], (int)touchPoint[1]);
	}

	protected void drawEyeDropper() {
		synchronized (mHolder) {
			Canvas canvas = null;
			Bitmap bitmap = mPainting.getBitmap();

			if (bitmap != null) {
				// Draws only while the Paintor is in status 6.
				if (mPaintor.mStatus == 6) { //EYE DROPPER
					try {
						canvas = mHolder.lockCanvas(mEyeDropperUnionDirtyRegion);
						canvas.save();

						// The painting is redrawn under mMatrix inside the union area, then
						// restore returns to view pixels for the reticle.
						canvas.clipRect(mEyeDropperUnionDirtyRegion);
						canvas.setMatrix(mMatrix);
						mPainting.showPaintingOnCanvas(canvas, mEyeDropperUnionDirtyRegion, false);

						canvas.restore();

						drawEyeDropperOnCanvas(canvas);
						mHolder.unlockCanvasAndPost(canvas);
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Shared blur used for the dark shadow pass under the crosshair and rings.
	 */
	protected MaskFilter  mBlur = new BlurMaskFilter(3, Blur.NORMAL);

	protected void drawEyeDropperOnCanvas(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth((float)eyeDropperCrossStrokeWidth * mScaleDensity);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.DKGRAY);
		paint.setMaskFilter(mBlur);

		// Each crosshair line is drawn twice: a blurred dark gray pass, then a sharp white pass on
		// top.
		canvas.drawLine(mEyeDropperOriginX-eyeDropperCrossSize * mScaleDensity, mEyeDropperOriginY, mEyeDropperOriginX+eyeDropperCrossSize * mScaleDensity, mEyeDropperOriginY, paint);
		canvas.drawLine(mEyeDropperOriginX, mEyeDropperOriginY-eyeDropperCrossSize * mScaleDensity, mEyeDropperOriginX, mEyeDropperOriginY+eyeDropperCrossSize * mScaleDensity, paint);

		paint.setMaskFilter(null);
		paint.setColor(Color.WHITE);
		canvas.drawLine(mEyeDropperOriginX-eyeDropperCrossSize * mScaleDensity, mEyeDropperOriginY, mEyeDropperOriginX+eyeDropperCrossSize * mScaleDensity, mEyeDropperOriginY, paint);
		canvas.drawLine(mEyeDropperOriginX, mEyeDropperOriginY-eyeDropperCrossSize * mScaleDensity, mEyeDropperOriginX, mEyeDropperOriginY+eyeDropperCrossSize * mScaleDensity, paint);

		// Two concentric circles; the outer radius is 70 and the inner 50, scaled by density.
		Path path = new Path();
		path.addCircle(mEyeDropperOriginX, mEyeDropperOriginY, eyeDropperExternalCircleRadius * mScaleDensity, Direction.CW);
		path.addCircle(mEyeDropperOriginX, mEyeDropperOriginY, eyeDropperInternalCircleRadius * mScaleDensity, Direction.CW);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth((float)eyeDropperCircleStrokeWidth * mScaleDensity);
		paint.setColor(Color.DKGRAY);
		paint.setMaskFilter(mBlur);
		canvas.drawPath(path, paint);

		paint.setColor(Color.GRAY);
		paint.setMaskFilter(null);
		canvas.drawPath(path, paint);

		paint.setStyle(Style.FILL);
		paint.setStrokeWidth((float)eyeDropperCircleStrokeWidth * mScaleDensity);
		paint.setColor(mEyeDropperColor);

		// Even-odd filling paints only the ring between the circles, so the sampled color shows as
		// a band around the center.
		path.setFillType(Path.FillType.EVEN_ODD);
		canvas.drawPath(path, paint);
	}

	float infoBarLeft, infoBarTop, infoBarRight, infoBarBottom;
	float zoomBarLeft, zoomBarTop, zoomBarRight;
	float zoomBarBgRight, zoomBarBgTop, zoomBarBgBottom, zoomBarBgLeft, zoomBarBgHeight;
	float zoomBarWidth, zoomBarHeight, markHeight;
	float posWindowWidth, posWindowTop, posWindowLeft, posWindowZoomOut;

	/**
	 * Lays out the info bar in view pixels; zoom bar values are relative to the bar's own origin
	 * at infoBarLeft, infoBarTop.
	 */
	protected void setInfoBarLayout(float density) {
		if (mPaintor.mHideAdsView) {
			infoBarTop = density * 10;
			infoBarLeft = density * 10;
		}
		else {
			// With ads shown, the bar starts lower, and lower still when a non-identity default
			// fit matrix is installed.
			if (mPaintingDefaultScaleMatrix.isIdentity())
				infoBarTop = density * 70;
			else
				infoBarTop = density * 100;
			infoBarLeft = density * 10;
		}

		// The bar ends 10 density pixels short of two thirds of the view width.
		infoBarRight = getWidth() * 2 / 3 - 10 * density;

		zoomBarBgLeft = 0;
		zoomBarBgTop = 0;
		zoomBarBgRight = infoBarRight - infoBarLeft;
		zoomBarBgBottom = 30 * density;
		zoomBarBgHeight = zoomBarBgBottom;

		zoomBarLeft = 10 * density;
		zoomBarRight = zoomBarBgRight - 10 * density;
		zoomBarTop = zoomBarBgHeight / 3;

		zoomBarHeight = 6 * density;
		zoomBarWidth = zoomBarRight - zoomBarLeft;
		markHeight = 10 * density;

		posWindowZoomOut = 1.0f/6.0f;
		posWindowTop = infoBarTop;
		// The miniature is the whole view scaled to one sixth, placed so its right edge sits 50/6
		// pixels inside the view; at width 480 it spans about 391.7 to 471.7.
		posWindowLeft = getWidth() * (1.0f - posWindowZoomOut) - 50 * posWindowZoomOut;
	}

	protected void drawZoomDragInfoBar(Canvas canvas) {
		// Layout is recomputed on every draw, so it follows the current width, density and ad
		// state.
		setInfoBarLayout(mScaleDensity);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setARGB(120, 0, 0, 0);
		canvas.save();
		canvas.translate(infoBarLeft, infoBarTop);
		RectF rectBg = new RectF(zoomBarBgLeft, zoomBarBgTop, zoomBarBgRight, zoomBarBgBottom);
		canvas.drawRoundRect(rectBg, 5, 5, paint);
		canvas.restore();

		////////////////////////////////////////////
		paint.setARGB(220, 250, 250, 250);
		canvas.save();
		canvas.translate(infoBarLeft, infoBarTop);
		canvas.translate(zoomBarLeft, zoomBarTop);
		RectF rect = new RectF(0, 0, zoomBarRight - zoomBarLeft, zoomBarHeight);
		canvas.drawRoundRect(rect, zoomBarHeight / 3, zoomBarHeight / 3, paint);


		//draw mark
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(-markHeight / 2, markHeight);
		path.lineTo(markHeight / 2, markHeight);
		path.close();

		// The mark sits at the level's fraction of the slider range; level 40 gives (40 - 10) / 60
		// = 0.5 of the bar width.
		float markTranslate = (float)(mScale - MIN_SCALE) * 1.0f / (float)(MAX_SCALE - MIN_SCALE) * zoomBarWidth;
		canvas.translate(markTranslate, zoomBarHeight);
		paint.setStyle(Paint.Style.FILL);

		canvas.drawPath(path, paint);
		canvas.restore();

		////////////////////////////////////////////
		//draw window for displaying paint position
		canvas.save();

		int w = getWidth();
		int h = getHeight();
		if (!mPaintor.mHideAdsView) {
			// With ads shown, the top 48 density-scaled pixels are clipped out of the miniature.
			canvas.clipRect(0, 48*mScaleDensity, w, h);
		}

		canvas.translate(posWindowLeft, posWindowTop);
		canvas.scale(posWindowZoomOut, posWindowZoomOut);

		paint.setARGB(120, 80, 80, 80);
		// In the scaled space, a dark frame 40 units larger on every side surrounds a light
		// rectangle the size of the view.
		canvas.drawRect(-40, -40, w + 40, h + 40, paint);

		paint.setARGB(180, 200, 200, 200);
		canvas.drawRect(0, 0, w, h, paint);

		canvas.save();
		// The painting is drawn through its own full-screen fit matrix, and the visible area is
		// drawn over it in translucent red.
		canvas.concat(mPainting.mDefaultMatrixToZoomToFullScreen);
		canvas.drawBitmap(mPainting.getBitmap(), 0, 0, null);
		mPainting.drawContourBitmap(canvas);

		RectF focusRect = new RectF();
		getFocusedRectOnPaint(focusRect);
		paint.setARGB(180, 255, 100, 100);
		canvas.drawRect(focusRect, paint);
		canvas.restore();

		canvas.restore();
	}

	protected void getFocusedRectOnPaint(RectF focusRect) {
		// Maps the whole view through the inverse of mMatrix to get the painting area on screen;
		// with scale 2 and a 480x800 view, it is (0,0,240,400).
		RectF fullRect = new RectF(0, 0, getWidth(), getHeight());
		focusRect.set(fullRect);
		Matrix matrix = new Matrix();
		mMatrix.invert(matrix);
		matrix.mapRect(focusRect);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Any system draw request repaints the full surface through the holder.
		reDraw(null, false);
	}

	/**
	 * Multiplier applied to every density-independent size in this view; 1 until the owner sets
	 * it.
	 */
	public float mScaleDensity = 1.0f;

	/**
	 * Level at the start of the current pinch step; the next scale ratio is mScale / mOrigScale.
	 */
	protected int mOrigScale;


	/**
	 * Scratch rectangles for isPaintOutScreen: the painting area in painting coordinates and its
	 * image under the tested matrix.
	 */
	RectF paintRectOnUserSpace = new RectF();
	RectF paintRectOnScreenSpace = new RectF();
}
