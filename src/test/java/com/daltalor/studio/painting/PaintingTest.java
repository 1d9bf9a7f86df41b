/*
 * Tests Painting on its own, without a view: strokes fed through strokeFrom, strokeTo and
 * strokeEnd, undo and redo, cancelled strokes, the eraser, getPixel and photo backgrounds. setUp
 * starts each test from a 120x100 canvas with a black background and an 8 px red neon brush in
 * artist mode. The public static helpers drag and pixels are also used by ImageManagerTest, so a
 * change to their steps or pixel layout changes those tests too. Most checks compare whole pixel
 * arrays, so any random choice a brush makes must repeat exactly when strokes are redrawn.
 */
package com.daltalor.studio.painting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.daltalor.studio.brushtoolbox.brush.Brush;
import com.daltalor.studio.vendor.VendorDoodleWorld;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTest {
    private Painting mPainting;

    @Before
    public void setUp() {
        mPainting = new Painting(RuntimeEnvironment.getApplication(), new VendorDoodleWorld());
        // createCanvas returns true because the painting had no canvas before; the coordinates in
        // the tests assume this 120x100 size.
        assertTrue(mPainting.createCanvas(120, 100));
        mPainting.setBackgroundColor(Color.BLACK);
        mPainting.setBrush(Brush.NeonBrush, 8, Color.RED, 0xFF, 0xFF, Brush.ARTIST_MODE);
    }

    /** A drag as PaintView sends it: down, moves, up. */
    public static void drag(Painting p, int x0, int y0, int x1, int y1) {
        p.strokeFrom(x0, y0);
        // Five points at sixths of the way, with integer division: for (10,50) to (110,50) they
        // are x = 26, 43, 60, 76, 93, then strokeEnd at 110; each call must return non-null while
        // the stroke is in progress.
        for (int i = 1; i < 6; i++) {
            assertNotNull(p.strokeTo(x0 + (x1 - x0) * i / 6, y0 + (y1 - y0) * i / 6));
        }
        assertNotNull(p.strokeEnd(x1, y1));
    }

    /**
     * Copies the bitmap row by row into one array (stride = width), so two bitmaps of the same
     * size compare with assertArrayEquals.
     */
    public static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    @Test
    public void strokesDrawAndUndoRedoGiveBackTheSamePixels() {
        // Snapshot before any stroke, to prove the first stroke changed pixels.
        int[] blank = pixels(mPainting.getBitmap());
        // Kids mode picks a random size per stroke: rebuilding must pick the same one.
        mPainting.setBrushMode(Brush.KIDS_RANDOM_MODE);
        drag(mPainting, 10, 50, 110, 50);
        int[] first = pixels(mPainting.getBitmap());
        assertFalse(Arrays.equals(blank, first));
        assertTrue(mPainting.isModified());

        // The neon pen's width changes at random along the stroke: redrawing must repeat it.
        mPainting.setBrush(Brush.NeonPenBrush, 6, Color.GREEN, 0xFF, 0xFF, Brush.ARTIST_MODE);
        drag(mPainting, 60, 5, 60, 95);
        int[] second = pixels(mPainting.getBitmap());
        assertFalse(Arrays.equals(first, second));
        assertEquals(2, mPainting.getStrokeCount());

        // Undo has to rebuild exactly the pixels left after the first stroke, random size
        // included; redo then has to repeat the neon pen's random widths to get back to second.
        assertTrue(mPainting.undo());
        assertArrayEquals(first, pixels(mPainting.getBitmap()));
        assertTrue(mPainting.redo());
        assertArrayEquals(second, pixels(mPainting.getBitmap()));
        // The one undone stroke was redone, so the redo stack is empty.
        assertFalse("nothing left to redo", mPainting.redo());

        // A new stroke drops what could have been redone.
        assertTrue(mPainting.undo());
        // Drawing after an undo clears the redo stack; the count is two again: the first stroke
        // plus this one.
        drag(mPainting, 10, 10, 50, 10);
        assertFalse(mPainting.redo());
        assertEquals(2, mPainting.getStrokeCount());
    }

    @Test
    public void cancelledStrokeLeavesNoTrace() {
        drag(mPainting, 10, 50, 110, 50);
        drag(mPainting, 10, 20, 110, 20);
        assertTrue(mPainting.undo());
        // Reference picture: one stroke kept and the second waiting on the redo stack.
        int[] before = pixels(mPainting.getBitmap());

        mPainting.strokeFrom(60, 5);
        mPainting.strokeTo(60, 50);
        mPainting.strokeTo(60, 95);
        // The Canvas handed to cancelCurrentStroke has to end up showing the painting without the
        // cancelled stroke, the same pixels as the painting's own bitmap.
        Bitmap screen = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
        mPainting.cancelCurrentStroke(new Canvas(screen));
        assertArrayEquals(before, pixels(mPainting.getBitmap()));
        assertArrayEquals("the canvas shows the picture", before, pixels(screen));
        // After the cancel there is no stroke, so strokeEnd returns null.
        assertNull("no stroke to end", mPainting.strokeEnd(60, 95));

        // A stroke that never got its end (a pinch started) is dropped by the next stroke.
        mPainting.strokeFrom(30, 5);
        mPainting.strokeTo(30, 90);
        // strokeFrom while a stroke is unfinished drops that stroke; cancelCurrentStroke with a
        // null canvas then cancels the new one with nothing to draw on.
        mPainting.strokeFrom(0, 0);
        mPainting.cancelCurrentStroke(null);
        assertArrayEquals(before, pixels(mPainting.getBitmap()));

        // Neither the cancelled stroke nor the dropped one was counted, and the redo stack from
        // the earlier undo survived: one redo, then two undos empty the history.
        assertEquals(1, mPainting.getStrokeCount());
        assertTrue("the redo stack is still there", mPainting.redo());
        assertTrue(mPainting.undo());
        assertTrue(mPainting.undo());
        assertFalse(mPainting.undo());
    }

    @Test
    public void eraserPaintsTheBackgroundColourAndEyeDropperPixelsAreClamped() {
        // The eraser paints this background colour, so it is set before any stroke.
        mPainting.setBackgroundColor(Color.BLUE);
        drag(mPainting, 10, 50, 110, 50);
        mPainting.setBrush(Brush.EraserBrush, 30, Color.RED, 0xFF, 0xFF, Brush.ARTIST_MODE);
        drag(mPainting, 10, 50, 110, 50);
        assertEquals(Color.BLUE, mPainting.getPixel(60, 50));
        // Points outside the 120x100 bitmap are clamped, so (-20,500) reads (0,99); (119,99) is
        // the last pixel.
        assertEquals(Color.BLUE, mPainting.getPixel(-20, 500));
        assertEquals(Color.BLUE, mPainting.getPixel(119, 99));
    }

    @Test
    public void photoBackgroundIsScaledAndCroppedErasedToAndStaysUnderUndo() {
        // 50x200: green top half, blue bottom half. Covering 120x100 scales it by 2.4 and crops
        // top and bottom, so the middle of the photo (the colour change) lands mid-canvas.
        Bitmap photo = Bitmap.createBitmap(50, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Canvas c = new Canvas(photo);
        c.clipRect(0, 100, 50, 200);
        c.drawColor(Color.BLUE);
        mPainting.setBackgroundBitmap(photo);
        // Covering 120x100 takes a scale of max(120 / 50, 100 / 200) = 2.4, which makes the photo
        // 120x480; a centred crop of (480 - 100) / 2 = 190 rows puts photo row 100 (240 after
        // scaling) on canvas row 50, so (5,10) is green and (115,90) blue.
        assertEquals(Color.GREEN, mPainting.getPixel(5, 10));
        assertEquals(Color.BLUE, mPainting.getPixel(115, 90));

        drag(mPainting, 10, 20, 110, 20);
        // The red neon stroke covers the green at (60,20).
        assertNotEquals(Color.GREEN, mPainting.getPixel(60, 20));
        // The eraser paints the photo back.
        mPainting.setBrush(Brush.EraserBrush, 30, Color.RED, 0xFF, 0xFF, Brush.ARTIST_MODE);
        drag(mPainting, 10, 20, 110, 20);
        assertEquals(Color.GREEN, mPainting.getPixel(60, 20));
        // Undoing the eraser stroke and then the neon stroke leaves the photo as it was.
        assertTrue(mPainting.undo());
        assertTrue(mPainting.undo());
        assertEquals(Color.GREEN, mPainting.getPixel(5, 10));
        // clearPainting keeps the photo background and resets the modified flag.
        mPainting.clearPainting();
        assertEquals(Color.BLUE, mPainting.getPixel(115, 90));
        assertFalse(mPainting.isModified());

        // A background colour replaces the photo.
        mPainting.setBackgroundColor(Color.WHITE);
        assertEquals(Color.WHITE, mPainting.getPixel(115, 90));
    }
}
