/*
 * Defines the abstract base for painting brushes: integer style codes, a factory that maps codes
 * to concrete subclasses, and shared size, colour, alpha, pattern and mirror state. A stroke is
 * driven by strokeFrom, then strokeTo for each input point (or lazyStrokeTo, which only grows the
 * path), then strokeEnd. Each step builds a quadratic segment from midpoints and passes it to
 * drawSubStroke, which picks the Path-based or point-based drawStroke by style code. setMirroMode
 * precomputes transforms that drawStroke replays to paint mirrored or rotated copies and to widen
 * mDirtyRect, the area returned to the caller. Subclasses supply archiving, restoring and the draw
 * overloads.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.daltalor.studio.brushtoolbox.bezier.QuadCurve;
import com.daltalor.studio.brushtoolbox.pattern.PatternManager;
import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.studio.brushtoolbox.stroke.Stroker;
import com.daltalor.studio.brushtoolbox.vendor.Vendor;
import com.daltalor.utilitytoolbox.RandomColorPicker;

import java.util.ArrayList;
import java.util.Random;

public abstract class Brush {
	private String TAG = "Brush";

	// style
	// Sketch brush
	public static final int SketchyBrush_First = 256;
	public static final int SketchyBrush_Last = 511;
	public static final int AngularBrush = 18;
	public static final int SketchBrush = 64;
	public static final int CombBrush = 19;
	public static final int SketchFurBrush = 257;
	public static final int SketchLongFurBrush = 258;
	public static final int SketchWebBrush = 259;
	public static final int CircleChasisBrush = 260;
	public static final int SquareChasisBrush = 261;
	public static final int CircleFlowerBrush = 262;
	public static final int SketchShadedBrush = 263;
	public static final int SketchSimpleBrush = 264;
	public static final int SketchSingleLineBrush = 265;
	public static final int RibbonBrush = 266;
	public static final int RibbonRainbowBrush = 267;
	public static final int CircleChasisSolidBrush = 268;
	public static final int SquareChasisSolidBrush = 269;
	public static final int SketchyBunchBrush = 270;
	public static final int SketchyBunchGridBrush = 271;
	public static final int SketchyLineBrush = 272;
	public static final int SketchyBrush = SketchyBrush_First;

	// Neon Brushes
	public static final int NeonBrush = 53;
	public static final int NeonNecklaceBrush = 129;
	public static final int NeonPenBrush = 130;
	public static final int NeonSolidColorBrush = 128;

	// Pattern brush
	public static final int PatternBrush = 512;
	public static final int OilWaxBrush = 560;
	public static final int StarSprayBrush = 624;
	public static final int HalfDryOilBrush = 544;
	public static final int ChalkBrush = 512;
	public static final int DryOilBrush = 528;
	public static final int ColorWaxBrush = 592;
	public static final int CharcoalBrush = 576;
	public static final int LaBiBrush = 784;
	public static final int CrayonWaxBrush = 785;
	public static final int FlahWetWaterColorBrush = 608;
	public static final int TanSuBrush = 768;

	// Shape brush
	public static final int ShapeBrush = 51;

	// General Brush
	public static final int WatercolorBrush = 55;
	public static final int NullBrush = 16;
	public static final int RoundBrush = 17;
	public static final int FilbertBrush = 32;
	public static final int FlatBrush = 33;
	public static final int MopBrush = 34;
	public static final int ScriptBrush = 35;
	public static final int WispBrush = 36;
	public static final int CircleBrush = 38;
	public static final int SoftFlatBrush = 37;
	
	/**
	 * These hex codes are above PatternBrush (0x280 is 640), so drawSubStroke routes them like
	 * pattern brushes and the factory builds them as PatternBrush. PenInkBrush (0x29, 41) is below
	 * it and uses the Path route.
	 */
	public static final int RoundYingMaoBrush = 0x280;
	public static final int RoundYingMaoRoughBrush = 0x281;
	public static final int RoundYingMaoSmoothBrush = 0x282;
	public static final int FlatYingMaoBrush = 0x290;
	public static final int PenInkBrush = 0x29;
	// Effect Brush
	public static final int RainbowBrush = 0x27;
	public static final int KidGradientBrush = 0x28;
	public static final int KidInkTransparentBrush = 0x30;

	public static final int FillBrush = 0x32;
	public static final int SprayBrush = 0x50;
	public static final int LineBrush = 0x51;
	public static final int EmbossBrush = 0x0060;
	public static final int EraserBrush = 0x0070;

	// Brush Mode
	public static final int ARTIST_MODE = 0x1;
	public static final int KIDS_RANDOM_COLOR_MODE = 0x2;
	public static final int KIDS_RANDOM_SIZE_MODE = 0x4;
	public static final int KIDS_RANDOM_MODE = KIDS_RANDOM_COLOR_MODE + KIDS_RANDOM_SIZE_MODE;

	/**
	 * Values read by setMirroMode; MIRROR_NONE and any value it does not list build no matrices.
	 */
	public static final int MIRROR_NONE = 1;
	public static final int MIRROR_HORIZONTAL = 2;
	public static final int MIRROR_VERTICAL = 3;
	public static final int MIRROR_HORI_VERT = 4;
	public static final int MIRROR_KALEIDOSCOPE_FOUR = 32;
	public static final int MIRROR_KALEIDOSCOPE_FIVE = 33;
	public static final int MIRROR_KALEIDOSCOPE_SIX = 34;
	public static final int MIRROR_KALEIDOSCOPE_SEVEN = 35;
	public static final int MIRROR_KALEIDOSCOPE_EIGHT = 36;
    public static final int MIRROR_KALEIDOSCOPE_NINE = 37;
    public static final int MIRROR_KALEIDOSCOPE_TEN = 38;
	
	/**
	 * KALEIDOSCOPE_* codes produce rotated copies only; MIRROR_KALEIDOSCOPE_* codes alternate
	 * rotated and flipped copies.
	 */
	public static final int MIRROR_KALEIDOSCOPE_THREE = 25;
	public static final int KALEIDOSCOPE_FIVE = 17;
	public static final int KALEIDOSCOPE_SIX = 18;
	public static final int KALEIDOSCOPE_EIGHT = 19;

	public int mBrushStyle;
	public String mBrushStyleName;
	// Color/Alpha
	public boolean mBrushHasAlpha;
	public int mBrushAlphaValue = 0xFF;
	public int mBrushMaxAlpha = 0xFF;
	public int mBrushColor = 0xFFFFFFFF;
	public float mBrushMinSize;
	public float mBrushMaxSize;
	public float mBrushOriginalSize;
	public int mBrushFlow;
	public int mBrushGreyValue;
	// Jitter and Direction...
	public boolean mBrushRotationOn;
	public boolean mBrushJitterOn;
	public boolean mBrushDirectionOn;
	public int mBrushSpacing = 5;
	
	// For pattern based brush only
	public Bitmap mBrushPattern;
	public int mBrushPatternWidth;
	public int mBrushPatternHeight;
	public int mBrushRawPatternWidth;
	public int mBrushRawPatternHeight;
	public Bitmap mBrushRawPattern;

	public boolean mHasGlobalAlpha = false;
	public boolean mSupportOpacity = true;
	public boolean mSupportFlow = false;

	public ArrayList<Stroker> mPaintingStrokeList;
	public PatternManager mPatternManager;

	/**
	 * drawStroke returns this same object, so its contents are overwritten by the next stroke
	 * step.
	 */
	public Rect mDirtyRect = new Rect();
	protected Paint mBrushPaint;

	public QuadCurve mQuadCurve;
	public Random mRandom = new Random();
	public long mRandomSeed;

	// painting information
	public int mHistoryStrokesToConnect = 0;
	/**
	 * When true, drawSubStroke appends to mStrokePath instead of resetting it, so each draw
	 * repaints the whole stroke since strokeFrom.
	 */
	public boolean mMustRedrawWholeStrokePath = false;

	public boolean mIsAnimationBrush = false;

	protected float mBrushSize;
	protected float mSizeBias = 1.0f;
	/**
	 * mIsRandomColor and mIsRandomSize are only updated by setMode, so this default does not set
	 * them.
	 */
	protected int mBrushMode = ARTIST_MODE;
	protected float mScaleDensity = 1.0f;

	public boolean mIsRandomColor;
	public boolean mIsRandomSize;

	public int mBrushArchiveDataSize = 0;

	/**
	 * Together these three points hold the current quadratic segment: start is the previous
	 * midpoint, ctrl is the last raw input point and end is the next midpoint.
	 */
	protected Point mStartPoint = new Point();
	protected Point mCtrlPoint = new Point();
	protected Point mEndPoint = new Point();

	protected Path mStrokePath = new Path();

	/**
	 * Built by setMirroMode; each matrix maps the stroke to one extra copy on the canvas, and the
	 * array stays null until that call.
	 */
	protected Matrix[] mMirrorMatrix;

	protected Rect mMirrorCanvasRect;
	public int mMirrorMode = MIRROR_HORIZONTAL;
	
	protected RandomColorPicker mRandomColorPicker;

	public int mRepeatDrawTimes = 1;

	public Brush() {
		mBrushPaint = new Paint();
	}

	/**
	 * Uses a fresh Paint rather than the source's paint, and copies only the fields listed in
	 * cloneBrush.
	 */
	public Brush(Brush brush) {
		mBrushPaint = new Paint();
		cloneBrush(brush);
	}
	
	/**
	 * Returns null for codes with no case, such as RoundBrush or FlatBrush. Sketch-type, neon and
	 * shape brushes are built in KIDS_RANDOM_MODE, watercolour in ARTIST_MODE, and pattern brushes
	 * get a null PatternManager.
	 */
	static public Brush createBrush(int style, Vendor vendor) {
		Brush brush = null;

		switch (style) {
		case Brush.SketchBrush:
			brush = new SketchBrush(KIDS_RANDOM_MODE);
			break;
		case Brush.SprayBrush:
			brush = new SprayBrush();
			break;
		case Brush.RainbowBrush:
			brush = new RainbowBrush();
			break;
		case Brush.LineBrush:
			brush = new LineBrush();
			break;
		case Brush.NeonBrush:
			brush = new NeonBrush(KIDS_RANDOM_MODE);
			break;
		case Brush.NeonNecklaceBrush:
			brush = new NeonNecklaceBrush(KIDS_RANDOM_MODE);
			break;
		case Brush.NeonPenBrush:
			brush = new NeonPenBrush(KIDS_RANDOM_MODE);
			break;

		case Brush.SketchyBrush:
			brush = new SketchyBrush();
			break;
		case Brush.CircleFlowerBrush:
			brush = new CircleFlowerBrush();
			break;
		case Brush.CircleChasisBrush:
			brush = new CircleChasisBrush();
			break;
		case Brush.SquareChasisBrush:
			brush = new SquareChasisBrush();
			break;
		case Brush.SketchSimpleBrush:
			brush = new SketchSimpleBrush();
			break;
		case Brush.SketchShadedBrush:
			brush = new SketchShadedBrush();
			break;
			
		case Brush.SketchFurBrush:
			brush = new SketchFurBrush();
			break;
		case Brush.RibbonBrush:
			brush = new RibbonBrush();
			break;
		case Brush.RibbonRainbowBrush:
			brush = new RibbonRainbowBrush();
			break;
		case Brush.SketchyLineBrush:
			brush = new SketchyLineBrush();
			break;
		case Brush.SketchyBunchBrush:
			brush = new SketchyBunchBrush();
			break;
		case Brush.SketchyBunchGridBrush:
			brush = new SketchyBunchGridBrush();
			break;
		case Brush.CircleChasisSolidBrush:
			brush = new CircleChasisSolidBrush();
			break;
		case Brush.SquareChasisSolidBrush:
			brush = new SquareChasisSolidBrush();
			break;
		case Brush.SketchLongFurBrush:
			brush = new SketchLongFurBrush();
			break;
		case Brush.SketchWebBrush:
			brush = new SketchWebBrush();
			break;
		case Brush.SketchSingleLineBrush:
			brush = new SketchSingleLineBrush();
			break;

		case Brush.PatternBrush:
		case Brush.DryOilBrush:
		case Brush.HalfDryOilBrush:
		case Brush.OilWaxBrush:
		case Brush.CharcoalBrush:
		case Brush.ColorWaxBrush:
		case Brush.FlahWetWaterColorBrush:
		case Brush.StarSprayBrush:
		case Brush.RoundYingMaoBrush:
		case Brush.RoundYingMaoRoughBrush:
		case Brush.RoundYingMaoSmoothBrush:
		case Brush.FlatYingMaoBrush:
		case Brush.TanSuBrush:
		case Brush.LaBiBrush:
			brush = new PatternBrush(style, null);
			break;
		case Brush.CrayonWaxBrush:
			brush = new CrayonWaxBrush(style, null);
			break;
		case Brush.PenInkBrush:
			brush = new PenInkBrush();
			break;
		case Brush.KidGradientBrush:
			brush = new KidGradientBrush();
			break;
		case Brush.EmbossBrush:
			brush = new EmbossBrush();
			break;
		case Brush.EraserBrush:
			brush = new EraserBrush();
			break;
		case Brush.FillBrush:
			brush = new FillBrush();
			break;
		case Brush.ShapeBrush:
			brush = new ShapeBrush(KIDS_RANDOM_MODE);
			break;
		case Brush.WatercolorBrush:
			brush = new WatercolorBrush(ARTIST_MODE);
			break;
		}
		return brush;
	}
	
	static public Brush createBrush(int style, PatternManager patternManager) {
		// Builds a PatternBrush whatever the style code is, using the given manager.
		return new PatternBrush(style, patternManager);
	}

	public Paint getPaint() {
		return mBrushPaint;
	}

	/**
	 * Copies size, colour, alpha and pattern settings but not the paint, mirror state, mode or the
	 * raw pattern bitmap; the pattern bitmap is shared by reference.
	 */
	public void cloneBrush(Brush brush) {
		mBrushRawPatternWidth = brush.mBrushRawPatternWidth;
		mBrushRawPatternHeight = brush.mBrushRawPatternHeight;
		mBrushStyle = brush.mBrushStyle;
		mBrushColor = brush.mBrushColor;
		mBrushHasAlpha = brush.mBrushHasAlpha;
		mBrushAlphaValue = brush.mBrushAlphaValue;
		mBrushDirectionOn = brush.mBrushDirectionOn;
		mBrushJitterOn = brush.mBrushJitterOn;
		mBrushSpacing = brush.mBrushSpacing;
		mBrushRotationOn = brush.mBrushRotationOn;
		mBrushGreyValue = brush.mBrushGreyValue;
		mBrushMaxSize = brush.mBrushMaxSize;
		mBrushMinSize = brush.mBrushMinSize;
		mBrushOriginalSize = brush.mBrushOriginalSize;
		mBrushSize = brush.mBrushSize;
		mBrushPattern = brush.mBrushPattern;
		mBrushPatternWidth = brush.mBrushPatternWidth;
		mBrushPatternHeight = brush.mBrushPatternHeight;
	}

	public void setMode(int mode) {
		mBrushMode = mode;
		// For mode 6 both flags become true; for mode 2 only mIsRandomColor does.
		mIsRandomColor = ((mBrushMode & KIDS_RANDOM_COLOR_MODE) == KIDS_RANDOM_COLOR_MODE);
		mIsRandomSize = ((mBrushMode & KIDS_RANDOM_SIZE_MODE) == KIDS_RANDOM_SIZE_MODE);
	}

	public void setSize(float size) {
		// Until setMinMaxSize is called both bounds are 0, so any size clamps to 0. With bounds 2
		// and 40, a size of 50 becomes 40 and 1 becomes 2.
		mBrushSize = clampBrushSize(size);
	}

	public void setMinMaxSize(float min, float max) {
		mBrushMaxSize = max;
		mBrushMinSize = min;
		// Re-clamps the current size so it respects the new bounds; if min exceeds max the clamp
		// returns min.
		mBrushSize = clampBrushSize(mBrushSize);
	}

	public void restoreSize(float size) {
		// Sets the size without clamping, so a restored value may lie outside the current bounds.
		mBrushSize = size;
	}

	protected float clampBrushSize(float size) {
		return Math.max(mBrushMinSize, Math.min(mBrushMaxSize, size));
	}

	protected void randomSize() {
		if (mIsRandomSize) {
			// The range is truncated to an int and nextInt(range) returns 0 to range-1, so the
			// maximum is never reached. For min 2.5 and max 10 the range is 7, giving sizes 2.5 to
			// 8.5 in whole steps. A negative range makes nextInt throw.
			int range = (int) (mBrushMaxSize - mBrushMinSize);
			if (range != 0)
				mBrushSize = mBrushMinSize + mRandom.nextInt(range);
		}
	}

	public float getSize() {
		return mBrushSize;
	}

	// Replaces the RGB of every pixel with the given color, keeping each pixel's alpha
	private void setRGB(Bitmap bitmap, int color) {
		if (null == bitmap)
			return;

		// Calls getPixel and setPixel once per pixel, so each colour change costs width times
		// height calls.
		for (int i = 0; i < bitmap.getHeight(); i++) {
			for (int j = 0; j < bitmap.getWidth(); j++) {
				int bc = bitmap.getPixel(j, i);

				// The colour's own alpha is discarded: a pixel 0x40123456 recoloured with
				// 0x80FF0000 becomes 0x40FF0000.
				int alpha = bc & 0xFF000000;
				int target = 0xFFFFFF & color;
				bitmap.setPixel(j, i, alpha | target);
			}
		}
	}

	public void setColor(int color) {
		mBrushColor = color;
		// mBrushColor is stored even when there is no pattern; only pattern brushes get their
		// bitmap rewritten.
		if (null != mBrushPattern) {
			setRGB(mBrushPattern, color);
		}
	}

	public int getColor() {
		return mBrushColor;
	}

	public abstract int[] archivePaint();

	public abstract float[] archiveBrush();

	public abstract void restorePaint(int[] datas);

	public abstract void restoreBrush(float[] datas);

	public void setAlpha(int alpha) {
		mBrushAlphaValue = alpha;
	}
	
	public void setMirroMode(int mode, int width, int height) {
		// The matrices bake in width and height, so this must run again when the canvas size
		// changes, and before drawStroke draws with a mode other than MIRROR_NONE. A mode not
		// listed below leaves the previous matrices in place.
		mMirrorMode = mode;
		if (mode == MIRROR_HORIZONTAL) {
			mMirrorMatrix = new Matrix[1];
			mMirrorMatrix[0] = new Matrix();
			mMirrorMatrix[0].reset();
			mMirrorMatrix[0].setScale(-1, 1);// 水平翻转
			// The flip maps x to width-1-x: on a 100-pixel canvas, x 10 lands at 89.
			mMirrorMatrix[0].postTranslate(width - 1, 0);
		} else if (mode == MIRROR_VERTICAL) {
			mMirrorMatrix = new Matrix[1];
			mMirrorMatrix[0] = new Matrix();
			mMirrorMatrix[0].reset();
			mMirrorMatrix[0].setScale(1, -1);// 垂直翻转
			mMirrorMatrix[0].postTranslate(0, height - 1);
		} else if (mode == MIRROR_HORI_VERT) {
			// Three matrices (horizontal, vertical, both) give four images including the stroke
			// itself.
			mMirrorMatrix = new Matrix[3];
			mMirrorMatrix[0] = new Matrix();
			mMirrorMatrix[0].reset();
			mMirrorMatrix[0].setScale(-1, 1);// 水平翻转
			mMirrorMatrix[0].postTranslate(width - 1, 0);

			mMirrorMatrix[1] = new Matrix();
			mMirrorMatrix[1].reset();
			mMirrorMatrix[1].setScale(1, -1);// 垂直翻转
			mMirrorMatrix[1].postTranslate(0, height - 1);

			mMirrorMatrix[2] = new Matrix();
			mMirrorMatrix[2].reset();
			mMirrorMatrix[2].setScale(-1, -1);// HV翻转
			mMirrorMatrix[2].postTranslate(width - 1, height - 1);

		} else if (mode == KALEIDOSCOPE_FIVE) {
			setKaleidoscope(5,width,height);
		} else if (mode == KALEIDOSCOPE_SIX) {
			setKaleidoscope(6,width,height);
		} else if (mode == KALEIDOSCOPE_EIGHT) {
			setKaleidoscope(8,width,height);
		} else if (mode == MIRROR_KALEIDOSCOPE_THREE) {
			setMirrorKaleidoscope(3,width,height);
		} else if (mode == MIRROR_KALEIDOSCOPE_FOUR) {
			setMirrorKaleidoscope(4,width,height);
		} else if (mode == MIRROR_KALEIDOSCOPE_FIVE) {
			setMirrorKaleidoscope(5,width,height);
		} else if (mode == MIRROR_KALEIDOSCOPE_SIX) {
			setMirrorKaleidoscope(6,width,height);
		} else if (mode == MIRROR_KALEIDOSCOPE_SEVEN) {
			setMirrorKaleidoscope(7,width,height);
		} else if (mode == MIRROR_KALEIDOSCOPE_EIGHT) {
			setMirrorKaleidoscope(8,width,height);
		} else if (mode == MIRROR_KALEIDOSCOPE_NINE) {
			setMirrorKaleidoscope(9,width,height);
		} else if (mode == MIRROR_KALEIDOSCOPE_TEN) {
			setMirrorKaleidoscope(10,width,height);
		}
	}

	// Rotations of the canvas around its center, one per extra branch
	private void setKaleidoscope(int count, int width, int height) {
		int m = (count - 1);
		// For count 6 there are 5 matrices with a step of 60, rotating by 60, 120, 180, 240 and
		// 300 degrees. The step uses integer division, which is exact for the counts 5, 6 and 8
		// passed here.
		int step = 360 / (m + 1);
		mMirrorMatrix = new Matrix[m];

		for (int i = 0; i < m; i++) {
			mMirrorMatrix[i] = new Matrix();
			mMirrorMatrix[i].reset();
			mMirrorMatrix[i].setTranslate(-width / 2, -height / 2);
			mMirrorMatrix[i].postRotate((i + 1) * step);
			mMirrorMatrix[i].postTranslate(width / 2, height / 2);
		}
	}

	// Like setKaleidoscope, but every other copy is also flipped horizontally
	private void setMirrorKaleidoscope(int count, int width, int height) {
		// There are 2*count images including the stroke, so 2*count-1 matrices, and step works out
		// to 360/count, in float degrees so that seven is even. For count 4 that is 7 matrices with
		// a step of 90.
		int m = 2 * (count) - 1;
		float step = 360f*2 / (m  + 1);
		mMirrorMatrix = new Matrix[m];
		for (int i = 0; i < m; i++) {
			mMirrorMatrix[i] = new Matrix();
			mMirrorMatrix[i].reset();
			mMirrorMatrix[i].setTranslate(-width / 2, -height / 2);
			// Even indices are flipped about the vertical centre line before rotating, and (i+1)/2
			// is integer division. For count 4: i=0 is a pure flip, i=1 rotates 90, i=2 flips then
			// rotates 90, i=3 rotates 180, up to i=6, which flips then rotates 270.
			if(i%2 == 0){
				mMirrorMatrix[i].postScale(-1, 1);
			}
			mMirrorMatrix[i].postRotate((i+1)/2 * step);
			mMirrorMatrix[i].postTranslate(width / 2, height / 2);
		}
	}

	public int getAlpha() {
		return mBrushAlphaValue;
	}

	public Rect getDirtyRect() {
		return mDirtyRect;
	}

	public int getBrushInvidualDataCount() {
		return mBrushArchiveDataSize;
	}

	public void prepareBrush() {
	};

	public void updateBrush() {
	};

	public abstract void startBrush(Canvas canvas, Point startPoint,
			Point ctrlPoint);

	public abstract void endBrush(Canvas canvas, Point ctrlPoint,
			Point endPoint);

	/**
	 * Start and control both sit at the touch point so the first strokeTo segment begins there;
	 * resetting the path drops any previous stroke.
	 */
	public void strokeFrom(float sx, float sy) {
		mStartPoint.set(sx, sy);
		mCtrlPoint.set(sx, sy);
		mStrokePath.reset();
		mStrokePath.moveTo(sx, sy);
	}

	protected Rect drawSubStroke(Canvas canvas) {
		// In the default mode the path holds only the current segment, so segments added by
		// lazyStrokeTo since the last draw are discarded here.
		if (!mMustRedrawWholeStrokePath) {
			mStrokePath.reset();
			mStrokePath.moveTo(mStartPoint.x, mStartPoint.y);
			mStrokePath.quadTo(mCtrlPoint.x, mCtrlPoint.y, mEndPoint.x,
					mEndPoint.y);
		} else {
			mStrokePath.quadTo(mCtrlPoint.x, mCtrlPoint.y, mEndPoint.x,
					mEndPoint.y);
		}

		Rect rect = null;
		// Styles below PatternBrush, other than NeonNecklaceBrush, draw the Path; the rest draw
		// from the three points. Either route can return null.
		if (mBrushStyle < Brush.PatternBrush && mBrushStyle != NeonNecklaceBrush) {
			rect = drawStroke(canvas, mStrokePath);
		} else {
			rect = drawStroke(canvas, mStartPoint, mCtrlPoint, mEndPoint);
		}
		return rect;
	}

	public Rect strokeTo(Canvas canvas, float ex, float ey) {
		// The segment ends at the midpoint between the last input point and the new one. From
		// strokeFrom(0,0), strokeTo(10,20) draws (0,0) to (5,10); then strokeTo(30,20) draws from
		// (5,10) with control (10,20) to (20,20). Shared midpoints keep the joins smooth.
		mEndPoint.x = (mCtrlPoint.x + ex) / 2;
		mEndPoint.y = (mCtrlPoint.y + ey) / 2;
		Rect rect = drawSubStroke(canvas);
		mStartPoint.set(mEndPoint);
		mCtrlPoint.set(ex, ey);
		return rect;
	}

	/**
	 * Advances the segment state like strokeTo but only extends mStrokePath, with no drawing or
	 * dirty-rect update; the added segments appear only when mMustRedrawWholeStrokePath is true.
	 */
	public void lazyStrokeTo(float ex, float ey) {
		mEndPoint.x = (mCtrlPoint.x + ex) / 2;
		mEndPoint.y = (mCtrlPoint.y + ey) / 2;
		mStrokePath.quadTo(mCtrlPoint.x, mCtrlPoint.y, mEndPoint.x,
				mEndPoint.y);
		mStartPoint.set(mEndPoint);
		mCtrlPoint.set(ex, ey);
	}

	public Rect strokeEnd(Canvas canvas, float ex, float ey) {
		// The last segment ends at the raw lift point rather than a midpoint, so the stroke
		// reaches it. Start and control are not advanced, so a new stroke needs strokeFrom.
		mEndPoint.x = ex;
		mEndPoint.y = ey;
		return drawSubStroke(canvas);
	}

	public void startStroke() {
	}

	public void endStroke() {
	}

	public abstract void draw(Canvas canvas, Point[] points, int width);

	public abstract void draw(Canvas canvas, Point[] points);

	public abstract void draw(Canvas canvas, Path path);

	public abstract void draw(Canvas canvas, Path path, int repeatTime);

	public void setQuadDecompositor(QuadCurve bezierCurve) {
		mQuadCurve = bezierCurve;
	}

	protected void updateDirtyRect(Point startPoint, Point endPoint) {
		// Uses only the end points, not the control point, padded by the paint's stroke width.
		// Start (10,10), end (50,30) and width 4 give (6,6,54,34); left and top are clamped at 0
		// but right and bottom are not.
		float left = Math.min(startPoint.x, endPoint.x) - mBrushPaint.getStrokeWidth();
		float right = Math.max(startPoint.x, endPoint.x) + mBrushPaint.getStrokeWidth();
		float top = Math.min(startPoint.y, endPoint.y) - mBrushPaint.getStrokeWidth();
		float bottom = Math.max(startPoint.y, endPoint.y) + mBrushPaint.getStrokeWidth();
		mDirtyRect.set((int) Math.max(left, 0), (int) Math.max(top, 0), (int) right, (int) bottom);
	}

	protected void updateDirtyRect(Path path) {
		// With exact set to false the bounds cover the path's control points, so they can be
		// larger than the drawn curve.
		path.computeBounds(boundRectF, false);
		float left = boundRectF.left - mBrushPaint.getStrokeWidth();
		float right = boundRectF.right + mBrushPaint.getStrokeWidth();
		float top = boundRectF.top - mBrushPaint.getStrokeWidth();
		float bottom = boundRectF.bottom + mBrushPaint.getStrokeWidth();
		mDirtyRect.set((int) Math.max(left, 0), (int) Math.max(top, 0), (int) right, (int) bottom);
	}

	protected void unionDirtyRect(Path path) {
		path.computeBounds(bound, false);
		float left = bound.left - mBrushPaint.getStrokeWidth();
		float right = bound.right + mBrushPaint.getStrokeWidth();
		float top = bound.top - mBrushPaint.getStrokeWidth();
		float bottom = bound.bottom + mBrushPaint.getStrokeWidth();
		// Grows mDirtyRect instead of replacing it, and uses its own scratch RectF so it does not
		// disturb boundRectF.
		mDirtyRect.union((int) Math.max(left, 0), (int) Math.max(top, 0), (int) right, (int) bottom);
	}

	protected void updateDirtyRect(Path path, float width) {
		path.computeBounds(boundRectF, false);
		// Pads by the given width instead of the paint's stroke width.
		float left = boundRectF.left - width;
		float right = boundRectF.right + width;
		float top = boundRectF.top - width;
		float bottom = boundRectF.bottom + width;
		mDirtyRect.set((int) Math.max(left, 0), (int) Math.max(top, 0), (int) right, (int) bottom);
	}

	public void preparePaint() {
	}

	public void replayDrawLine(Canvas canvas, Point start, Point end) {
	}

	public void drawLine(Canvas canvas, Point start, Point end) {
		// Ignores end: it stamps the pattern 100 times in a random walk from start, each step
		// adding 0 or 1 to x and y, so the last stamp is up to 100 pixels down and right.
		// mBrushPattern must be non-null.
		int sx = (int) start.x;
		int sy = (int) start.y;

		Random r = new Random();

		for (int i = 0; i < 100; i++) {
			sx += r.nextInt(2);
			sy += r.nextInt(2);
			canvas.drawBitmap(mBrushPattern, sx, sy, null);
		}
	}

	public void getIntRect(RectF oriRect, Rect dstRect) {
		// The casts truncate toward zero, so for positive coordinates a right edge of 10.7 becomes
		// 10 while a left edge of 3.9 becomes 3.
		dstRect.left = (int) oriRect.left;
		dstRect.right = (int) oriRect.right;
		dstRect.bottom = (int) oriRect.bottom;
		dstRect.top = (int) oriRect.top;

	}

	/**
	 * Scratch rectangles shared by the dirty-rect methods to avoid allocating on each step; their
	 * contents are only valid until the next such call.
	 */
	RectF boundRectF = new RectF();
	RectF bound = new RectF();
	public RectF mirrorDirtyRectF = new RectF();
	public Rect mirrorDirtyRect = new Rect();
	Rect tempRect = new Rect();

	public void addMirrorDirty() {
		// Each mapped copy is unioned with the original. On a 100-wide canvas with horizontal
		// mirroring, x 10 to 20 maps to 79 to 89, so the union spans 10 to 89. Under rotation
		// mapRect returns the axis-aligned box of the turned rectangle, which is larger.
		tempRect.set(mDirtyRect);
		for (int i = 0; i < mMirrorMatrix.length; i++) {
			mirrorDirtyRectF.set(mDirtyRect);
			mMirrorMatrix[i].mapRect(mirrorDirtyRectF);
			getIntRect(mirrorDirtyRectF, mirrorDirtyRect);
			tempRect.union(mirrorDirtyRect);
		}
		mDirtyRect.set(tempRect);
	}

	/**
	 * Identity unless changed elsewhere; mapRjdDirtyRect returns the shared tempRect, which
	 * addMirrorDirty also overwrites.
	 */
	protected Matrix mRjdMatrix = new Matrix();

	public Rect mapRjdDirtyRect(Rect dirty) {
		RectF rectf = mirrorDirtyRectF;
		rectf.set(dirty);
		mRjdMatrix.mapRect(rectf);
		getIntRect(rectf, tempRect);
		return tempRect;
	}

	public Rect drawStroke(Canvas canvas, Path path) {
		Rect dirtyRect = null;
		try {
			// The original stroke is drawn first; each mirrored copy is drawn between save and
			// restore so its transform does not stay on the canvas for later draws.
			canvas.drawPath(path, mBrushPaint);
			updateDirtyRect(path);
			if (mMirrorMode != Brush.MIRROR_NONE) {
				for (int i = 0; i < mMirrorMatrix.length; i++) {
					canvas.save();
					canvas.concat(mMirrorMatrix[i]);
					canvas.drawPath(path, mBrushPaint);
					canvas.restore();
				}
				addMirrorDirty();
			}
			// Any exception while drawing is swallowed and the method returns null instead of the
			// dirty rectangle.
			dirtyRect = mDirtyRect;
		} catch (NullPointerException e) {
		} catch (Throwable th) {
		}

		return dirtyRect;
	}

	public Rect drawStroke(Canvas canvas, Point start, Point ctl, Point end) {
		// Draws nothing and returns null in this class, so drawSubStroke returns null for styles
		// routed here unless a subclass overrides it.
		return null;
	}

	public void setScaleDensity(float scaleDensity) {
		mScaleDensity = scaleDensity;
	}

	public RandomColorPicker getRandomColorPicker() {
		return mRandomColorPicker;
	}

	public void setRandomColorPicker(RandomColorPicker picker) {
		mRandomColorPicker = picker;
	}
	
	public void setPatternManager(PatternManager manager) 
	{
		mPatternManager = manager;
	}


	public void release() {
		// Release memory
		mBrushRawPattern = null;
		mBrushPattern=null;
		mDirtyRect=null;
		mBrushPaint = null;
		mRandomColorPicker = null;
		mPatternManager = null;
		mQuadCurve=null;
		mPaintingStrokeList = null;
	}

}
