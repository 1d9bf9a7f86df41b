/*
 * Runs each brush style through one stroke on a black 160 by 160 bitmap and checks what it
 * painted. create configures a brush and gives it mStrokes as its painting stroke list. stroke
 * drives strokeFrom, then updateBrush with strokeTo for each middle point and strokeEnd for the
 * last, and adds each point to the newest Stroker only after the brush has drawn it. assertDrawn
 * then compares the pixels with the dirty rect and the path. The tests cover the brush families,
 * pattern brushes without a manager, emboss opacity, the seven-fold kaleidoscope, links to earlier
 * strokes, random colour mode and archive and restore.
 */
package com.daltalor.studio.brushtoolbox.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.daltalor.studio.brushtoolbox.bezier.QuadCurve;
import com.daltalor.studio.brushtoolbox.pattern.PatternManager;
import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.studio.brushtoolbox.stroke.Stroker;
import com.daltalor.studio.vendor.VendorDoodleWorld;
import com.daltalor.utilitytoolbox.RandomColorPicker;
import com.daltalor.utilitytoolbox.RandomColorPicker.ColorPref;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Every brush that Brush.createBrush makes, driven the way the painting drives it: the stroke in
 * progress is the last Stroker of mPaintingStrokeList and gets each point after the brush drew it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushFamiliesTest {
	/**
	 * Side of the square test bitmap, also passed to setMirroMode as the mirror area, so (80, 80)
	 * is the middle that the kaleidoscope test turns around.
	 */
	private static final int SIZE = 160;
	/**
	 * Style ids passed straight to Brush.createBrush, grouped by the family test that runs them.
	 */
	private static final int[] SKETCHY = { 256, 257, 258, 259, 260, 261, 262, 263, 264, 265, 266,
			267, 268, 269, 270, 271, 272 };
	private static final int[] PATTERN = { 512, 528, 544, 560, 576, 592, 608, 624, 640, 641, 642,
			656, 768, 784, 785 };
	private static final int[] OTHERS = { 64, 80, 39, 81, 53, 129, 130, 41, 96, 50, 51, 55 };

	/**
	 * One vendor shared by every brush this class creates, and also asked to customize each one.
	 */
	private VendorDoodleWorld mVendor = new VendorDoodleWorld();
	/**
	 * The same list object becomes every brush's mPaintingStrokeList, so Strokers that the test
	 * adds here are the strokes the brush sees; each test clears it before a new stroke.
	 */
	private ArrayList<Stroker> mStrokes = new ArrayList<Stroker>();

	private Brush create(int style, int mode, ColorPref pref) {
		Brush brush = Brush.createBrush(style, mVendor);
		// Only styles at or above Brush.PatternBrush get a pattern manager; without one a pattern
		// brush draws nothing, as the bare chalk case below shows.
		if (style >= Brush.PatternBrush)
			brush.setPatternManager(new PatternManager(RuntimeEnvironment.getApplication()));
		brush.setRandomColorPicker(new RandomColorPicker(30, pref));
		brush.setQuadDecompositor(new QuadCurve());
		brush.setMirroMode(Brush.MIRROR_NONE, SIZE, SIZE);
		brush.mPaintingStrokeList = mStrokes;
		brush.setMode(mode);
		brush.setSize(8);
		brush.setColor(Color.RED);
		brush.setAlpha(255);
		// customizeBrush runs last, after the mode, size, colour and alpha have been set.
		mVendor.customizeBrush(brush);
		return brush;
	}

	/** Three quarters of a circle of radius 40 around the middle, 7 px apart. */
	private static float[][] arc() {
		// 28 points at 10 degree steps from 0 to 270 degrees; the last, i = 27, is cos 270 = 0 and
		// sin 270 = -1, which gives (80, 40).
		float[][] pts = new float[28][];
		for (int i = 0; i < pts.length; i++) {
			double a = Math.toRadians(10 * i);
			pts[i] = new float[] { 80 + 40 * (float) Math.cos(a), 80 + 40 * (float) Math.sin(a) };
		}
		return pts;
	}

	private static float[][] line(float y) {
		// 31 points 4 px apart at one height; x runs from 20 (i = 0) to 20 + 4 * 30 = 140.
		float[][] pts = new float[31][];
		for (int i = 0; i < pts.length; i++)
			pts[i] = new float[] { 20 + 4 * i, y };
		return pts;
	}

	private static Bitmap canvasBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		// A black ground, so any pixel that is not exactly black counts as painted.
		bitmap.eraseColor(Color.BLACK);
		return bitmap;
	}

	/** One stroke (prepareBrush first when asked) on the bitmap; the union of the dirty rects. */
	private Rect stroke(Brush brush, Bitmap bitmap, float[][] pts, boolean prepare) {
		Canvas canvas = new Canvas(bitmap);
		// The Stroker is added before prepareBrush, so the brush already finds the stroke in
		// progress at the end of mPaintingStrokeList.
		Stroker stroker = new Stroker(brush.mBrushStyle);
		mStrokes.add(stroker);
		if (prepare)
			brush.prepareBrush();
		Rect dirty = new Rect();
		// strokeFrom returns no rect; the first point only enters the Stroker after it, as each
		// later point does after strokeTo or strokeEnd.
		brush.strokeFrom(pts[0][0], pts[0][1]);
		stroker.mPoints.add(new Point(pts[0][0], pts[0][1]));
		for (int i = 1; i < pts.length; i++) {
			brush.updateBrush();
			// Only the last point goes to strokeEnd, so a stroke of n points makes n - 2 strokeTo
			// calls.
			Rect r = (i < pts.length - 1) ? brush.strokeTo(canvas, pts[i][0], pts[i][1])
					: brush.strokeEnd(canvas, pts[i][0], pts[i][1]);
			// A null rect means nothing drawn at that step; union of the empty starting Rect with
			// r simply takes r.
			if (r != null)
				dirty.union(r);
			stroker.mPoints.add(new Point(pts[i][0], pts[i][1]));
		}
		return dirty;
	}

	/**
	 * Pixels changed from black, all inside the dirty rect, some of them red unless the brush is
	 * multicoloured, and near most points of the stroke unless it draws elsewhere.
	 */
	private static void assertDrawn(String name, Bitmap bitmap, Rect dirty, float[][] pts,
			boolean red, boolean along) {
		// Counts non-black pixels and fails on the first one outside the dirty rect.
		int changed = 0;
		boolean sawRed = false;
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				int c = bitmap.getPixel(x, y);
				if (c == Color.BLACK)
					continue;
				changed++;
				assertTrue(name + " changed " + x + "," + y + " outside " + dirty,
						dirty.contains(x, y));
				int r = Color.red(c);
				// A pixel counts as the brush's red when red is at least 32 and green and blue are
				// each at most a quarter of it, so darkened or blended reds pass too: 0xFF802010
				// has 128, 32 and 16 and passes.
				sawRed |= r >= 32 && Color.green(c) <= r / 4 && Color.blue(c) <= r / 4;
			}
		}
		assertTrue(name + " drew nothing", changed > 0);
		assertTrue(name + " not in the brush colour", sawRed || !red);
		// A point is near when some non-black pixel lies in the 17 by 17 window around it; at
		// least half must be near, so 14 of the 28 arc points.
		int near = 0;
		for (float[] p : pts) {
			search: for (int y = (int) p[1] - 8; y <= p[1] + 8; y++)
				for (int x = (int) p[0] - 8; x <= p[0] + 8; x++)
					if (x >= 0 && y >= 0 && x < SIZE && y < SIZE
							&& bitmap.getPixel(x, y) != Color.BLACK) {
						near++;
						break search;
					}
		}
		assertTrue(name + " drew along " + near + " of " + pts.length + " points",
				near * 2 >= pts.length || !along);
	}

	/**
	 * A style equal to multicolour skips the colour check and one equal to elsewhere skips the
	 * along check; 0 matches none of the ids in these arrays, so both checks then apply.
	 */
	private void assertFamilyDraws(int[] styles, int multicolour, int elsewhere) {
		for (int style : styles) {
			mStrokes.clear();
			Bitmap bitmap = canvasBitmap();
			Brush brush = create(style, Brush.ARTIST_MODE, ColorPref.BRIGHT_COLOR);
			Rect dirty = stroke(brush, bitmap, arc(), true);
			assertDrawn("style " + style, bitmap, dirty, arc(), style != multicolour,
					style != elsewhere);
		}
	}

	@Test
	public void sketchyBrushesDrawAlongTheStroke() {
		// Ribbon rainbow takes its colours from the picker; circle flower draws rings around the
		// middle of the 100 px cell of the touch point.
		assertFamilyDraws(SKETCHY, Brush.RibbonRainbowBrush, Brush.CircleFlowerBrush);
	}

	@Test
	public void patternBrushesStampTheirTintedPattern() {
		// Pattern brushes are tinted with the brush colour, so every one must show red and draw
		// along the arc.
		assertFamilyDraws(PATTERN, 0, 0);

		// No pattern manager, no pattern: nothing drawn and no dirty rect.
		Bitmap bitmap = canvasBitmap();
		// Made without create, so it has no pattern manager, picker, decompositor or stroke list.
		Brush bare = Brush.createBrush(Brush.ChalkBrush, mVendor);
		bare.setMirroMode(Brush.MIRROR_NONE, SIZE, SIZE);
		bare.setColor(Color.RED);
		assertTrue(stroke(bare, bitmap, arc(), true).isEmpty());
		assertTrue(bitmap.sameAs(canvasBitmap()));

		// The stamps are the brush size: a size 8 stroke along y = 80 stays within 80 +- 6.
		bitmap = canvasBitmap();
		stroke(create(Brush.ChalkBrush, Brush.ARTIST_MODE, ColorPref.BRIGHT_COLOR), bitmap,
				line(80), true);
		// Only x from 30 to 129 is checked, away from the line's ends at 20 and 140; rows 73 and
		// 87 are 7 px from the centre line.
		for (int x = 30; x < 130; x++) {
			assertEquals(Color.RED, bitmap.getPixel(x, 80));
			assertEquals(Color.BLACK, bitmap.getPixel(x, 73));
			assertEquals(Color.BLACK, bitmap.getPixel(x, 87));
		}
	}

	@Test
	public void otherBrushesDrawAlongTheStroke() {
		assertFamilyDraws(OTHERS, Brush.RainbowBrush, 0);
		assertFamilyDraws(new int[] { Brush.KidGradientBrush }, Brush.KidGradientBrush, 0);
	}

	@Test
	public void embossStrokeIsEvenAtAnyOpacity() {
		// The whole path is drawn again at each move, so an opacity would pile up where it began.
		Bitmap bitmap = canvasBitmap();
		Brush emboss = create(Brush.EmbossBrush, Brush.ARTIST_MODE, ColorPref.BRIGHT_COLOR);
		// At half opacity, repeated drawing over the same path would make x = 30, near the start,
		// brighter than x = 130.
		emboss.setAlpha(128);
		stroke(emboss, bitmap, line(80), true);
		assertEquals(bitmap.getPixel(30, 80), bitmap.getPixel(130, 80));
	}

	@Test
	public void sevenFoldMirrorKaleidoscopeRepeatsTheStrokeEvenlyAroundTheMiddle() {
		Bitmap bitmap = canvasBitmap();
		Brush brush = create(Brush.PenInkBrush, Brush.ARTIST_MODE, ColorPref.BRIGHT_COLOR);
		brush.setMirroMode(Brush.MIRROR_KALEIDOSCOPE_SEVEN, SIZE, SIZE);
		// A short dash at y = 20, which is 60 px above the middle (80, 80).
		stroke(brush, bitmap, new float[][] { { 76, 20 }, { 78, 20 }, { 80, 20 }, { 82, 20 }, { 84, 20 } }, true);
		for (int k = 1; k < 7; k++) {
			// Copy k is the dash turned by k sevenths of a turn; for k = 1, sin and cos of 0.898
			// are 0.782 and 0.623, giving round(80 - 46.9) = 33 and round(80 - 37.4) = 43.
			double a = 2 * Math.PI * k / 7;
			int x = (int) Math.round(80 - 60 * Math.sin(a)), y = (int) Math.round(80 - 60 * Math.cos(a));
			assertEquals("copy " + k + " at " + x + "," + y, Color.RED, bitmap.getPixel(x, y));
		}
	}

	@Test
	public void sketchyBrushesConnectToEarlierStrokesOfTheirStyleOnly() {
		for (int style : new int[] { 256, 257, 258, 259, 263, 265 }) {
			for (int earlier : new int[] { style, Brush.SketchSimpleBrush }) {
				mStrokes.clear();
				// An earlier finished stroke along y = 40, either of the style under test or of
				// SketchSimpleBrush.
				Stroker old = new Stroker(earlier);
				for (float[] p : line(40))
					old.mPoints.add(new Point(p[0], p[1]));
				mStrokes.add(old);
				Bitmap bitmap = canvasBitmap();
				stroke(create(style, Brush.ARTIST_MODE, ColorPref.BRIGHT_COLOR), bitmap, line(70), true);
				// The stroke's own lines stay within a few pixels of y = 70.
				boolean reached = false;
				// Rows 30 to 60 lie between the old line at 40 and the new one at 70, so any paint
				// there comes from lines joining the two strokes.
				for (int y = 30; y <= 60; y++)
					for (int x = 0; x < SIZE; x++)
						reached |= bitmap.getPixel(x, y) != Color.BLACK;
				assertEquals("style " + style + " after " + earlier, earlier == style, reached);
			}
		}
	}

	@Test
	public void randomColourModeTakesColoursOfThePickersPreference() {
		// Each preference with a mix of sketchy, pattern and other styles.
		for (ColorPref pref : ColorPref.values()) {
			for (int style : new int[] { 256, 41, 512, 785, 39 }) {
				mStrokes.clear();
				Bitmap bitmap = canvasBitmap();
				Brush brush = create(style, Brush.KIDS_RANDOM_COLOR_MODE, pref);
				stroke(brush, bitmap, arc(), true);
				if (style == Brush.RainbowBrush) {
					// A rainbow brush keeps several colours, so every value of its archive from
					// index 2 on is read as a colour and checked.
					float[] data = brush.archiveBrush();
					for (int i = 2; i < data.length; i++)
						assertPreference(pref, (int) data[i]);
					continue;
				}
				assertPreference(pref, brush.getColor());
				boolean drawn = false;
				for (int y = 0; y < SIZE; y++)
					for (int x = 0; x < SIZE; x++)
						drawn |= bitmap.getPixel(x, y) == brush.getColor();
				assertTrue("style " + style, drawn);
			}
		}
	}

	private static void assertPreference(ColorPref pref, int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Picked colours must be fully opaque; a bright colour needs an HSV value of at least 0.84
		// and any other preference at most 0.51, so Color.RED, value 1.0, passes only as bright.
		assertEquals(0xFF, Color.alpha(color));
		assertTrue(pref + " " + Integer.toHexString(color),
				pref == ColorPref.BRIGHT_COLOR ? hsv[2] >= 0.84f : hsv[2] <= 0.51f);
	}

	@Test
	public void restoredBrushDrawsTheSameStroke() {
		// Each style is drawn twice into its own bitmap, both times with the same earlier stroke
		// along y = 60 in the list.
		for (int style : new int[] { 256, 257, 259, 265, 272, 39, 512, 785, 41, 55, 64, 96, 112 }) {
			Bitmap[] bitmaps = { canvasBitmap(), canvasBitmap() };
			Brush first = null;
			for (Bitmap bitmap : bitmaps) {
				mStrokes.clear();
				Stroker old = new Stroker(style);
				for (float[] p : line(60))
					old.mPoints.add(new Point(p[0], p[1]));
				mStrokes.add(old);
				Brush brush = create(style, Brush.ARTIST_MODE, ColorPref.BRIGHT_COLOR);
				if (first == null)
					brush.mRandomSeed = Long.MAX_VALUE / 3;
				brush.prepareBrush();
				if (first == null) {
					first = brush;
				} else {
					// The restores run after the second brush's own prepareBrush, so they replace
					// whatever it chose there; stroke is then called without preparing, which
					// keeps the restored state.
					brush.restoreSize(first.getSize());
					brush.restoreBrush(first.archiveBrush());
					int[] paint = first.archivePaint();
					if (paint != null)
						brush.restorePaint(paint);
				}
				stroke(brush, bitmap, arc(), false);
			}
			assertTrue("style " + style, bitmaps[0].sameAs(bitmaps[1]));
			// Rules out a pass in which both bitmaps are left blank.
			assertTrue("style " + style, !bitmaps[0].sameAs(canvasBitmap()));
		}
	}
}
