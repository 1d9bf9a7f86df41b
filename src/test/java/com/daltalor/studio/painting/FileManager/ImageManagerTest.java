/*
 * Checks under Robolectric with native graphics that ImageManager writes a Painting to storage and
 * reads it back. savePainting returns a path, and getAllPaints lists it. getThumb and loadBitmap
 * read its image, loadPainting restores picture and strokes into another Painting, and
 * deletePainting empties the folder. Each painting comes from newPainting (120x100, black
 * background, 8 px red neon brush) and is drawn with PaintingTest's drag, so pixels taken before a
 * save can be compared with pixels after a load. The loaded painting is then used like an edited
 * one: replay, undo and canvas sizing are checked on it.
 */
package com.daltalor.studio.painting.FileManager;

import static com.daltalor.studio.painting.PaintingTest.drag;
import static com.daltalor.studio.painting.PaintingTest.pixels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.daltalor.studio.brushtoolbox.brush.Brush;
import com.daltalor.studio.painting.PaintItem;
import com.daltalor.studio.painting.Painting;
import com.daltalor.studio.vendor.VendorDoodleWorld;
import com.daltalor.utilitytoolbox.AppConfig;

import java.io.File;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageManagerTest {
    /**
     * Built again for each test by setUp on the Robolectric application.
     */
    private ImageManager mManager;

    @Before
    public void setUp() {
        mManager = new ImageManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Gives the same size, background and brush as the painting that was saved, so loading into it
     * can be compared pixel for pixel; the third test instead loads into a Painting that has no
     * canvas yet.
     */
    private Painting newPainting() {
        Painting p = new Painting(RuntimeEnvironment.getApplication(), new VendorDoodleWorld());
        p.createCanvas(120, 100);
        p.setBackgroundColor(Color.BLACK);
        p.setBrush(Brush.NeonBrush, 8, Color.RED, 0xFF, 0xFF, Brush.ARTIST_MODE);
        return p;
    }

    /**
     * Turns what getAllPaints reports into file names, so a test can compare them with the path
     * savePainting returned.
     */
    private ArrayList<String> list() {
        ArrayList<PaintItem> items = new ArrayList<PaintItem>();
        mManager.getAllPaints(items);
        ArrayList<String> names = new ArrayList<String>();
        for (PaintItem item : items) {
            names.add(item.getFileName());
        }
        return names;
    }

    @Test
    public void savedPaintingIsListedLoadsReplaysAndDeletes() {
        Painting painting = newPainting();
        drag(painting, 10, 50, 110, 50);
        painting.setBrush(Brush.SprayBrush, 20, Color.YELLOW, 0xFF, 0xFF, Brush.ARTIST_MODE);
        drag(painting, 60, 5, 60, 95);
        int[] picture = pixels(painting.getBitmap());

        // The save clears the modified flag and puts the file in a folder named DoodleWorld, and
        // the album then lists exactly that path.
        String path = mManager.savePainting(painting, null);
        assertFalse(painting.isModified());
        assertEquals("DoodleWorld", new File(path).getParentFile().getName());
        assertEquals(1, list().size());
        assertEquals(path, list().get(0));
        // The thumbnail width is a static setting, so it is set to 30 only around the call and
        // restored straight after; a 120x100 painting scaled to width 30 gives height 100 * 30 /
        // 120 = 25.
        int width = AppConfig.mThumbnailWidth;
        AppConfig.mThumbnailWidth = 30;
        Bitmap thumb = mManager.getThumb(path);
        AppConfig.mThumbnailWidth = width;
        assertEquals(30, thumb.getWidth());
        assertEquals(25, thumb.getHeight());
        assertEquals(120, mManager.loadBitmap(path).getWidth());

        // Edit: the loaded painting has its picture and its strokes, so undo works on it.
        Painting loaded = newPainting();
        // Loading restores the picture pixel for pixel and both strokes, and leaves the painting
        // unmodified, so undo can work on them.
        assertTrue(mManager.loadPainting(path, loaded));
        assertArrayEquals(picture, pixels(loaded.getBitmap()));
        assertEquals(2, loaded.getStrokeCount());
        assertFalse(loaded.isModified());

        // Replay draws the strokes one by one from the background and ends on the same picture.
        loaded.startReplay();
        // Replay starts from the background: (60,50), where the two strokes cross, reads black
        // until replayStroke redraws stroke 0 and then stroke 1.
        assertEquals(Color.BLACK, loaded.getPixel(60, 50));
        assertNotNull(loaded.replayStroke(0));
        assertNotNull(loaded.replayStroke(1));
        assertArrayEquals(picture, pixels(loaded.getBitmap()));
        // Stopping the replay leaves the full picture on the bitmap.
        loaded.stopReplay();
        assertArrayEquals(picture, pixels(loaded.getBitmap()));

        // Two undos take off both loaded strokes, so the crossing point shows the black background
        // again.
        assertTrue(loaded.undo());
        assertTrue(loaded.undo());
        assertEquals(Color.BLACK, loaded.getPixel(60, 50));

        // Kept before the delete so the folder can still be counted afterwards.
        File folder = new File(path).getParentFile();
        mManager.deletePainting(path);
        assertTrue(list().isEmpty());
        assertEquals("image, thumbnail, strokes all gone", 0, countFiles(folder));
    }

    /**
     * Counts plain files below dir, going into subfolders; a folder adds only what it holds, so
     * zero means image, thumbnail and strokes are all gone.
     */
    private static int countFiles(File dir) {
        int n = 0;
        for (File f : dir.listFiles()) {
            n += f.isDirectory() ? countFiles(f) : 1;
        }
        return n;
    }

    @Test
    public void photoBackgroundIsSavedWithThePainting() {
        Painting painting = newPainting();
        // A 60x50 green photo set as background before the one stroke is drawn.
        Bitmap photo = Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        painting.setBackgroundBitmap(photo);
        drag(painting, 10, 50, 110, 50);
        String path = mManager.savePainting(painting, null);

        Painting loaded = newPainting();
        assertTrue(mManager.loadPainting(path, loaded));
        // Undoing the only stroke shows green at (60,50), so the photo background came back with
        // the loaded painting.
        assertTrue(loaded.undo());
        assertEquals(Color.GREEN, loaded.getPixel(60, 50));
        // A path with no file behind it makes loadPainting return false.
        assertFalse(mManager.loadPainting(path + ".missing", loaded));
    }

    @Test
    public void paintingLoadedBeforeTheViewHasASizeIsKeptAndFitted() {
        Painting painting = newPainting();
        drag(painting, 10, 50, 110, 50);
        String path = mManager.savePainting(painting, null);

        // No createCanvas before loading: this is a view that has no size yet.
        Painting loaded = new Painting(RuntimeEnvironment.getApplication(), new VendorDoodleWorld());
        assertTrue(mManager.loadPainting(path, loaded));
        // createCanvas returns false when it keeps the loaded 120x100 picture instead of making a
        // 240x100 one.
        assertFalse("the loaded picture stays", loaded.createCanvas(240, 100));
        assertArrayEquals(pixels(painting.getBitmap()), pixels(loaded.getBitmap()));
        // The bottom-right corner (120,100) maps to (180,100): the height matches, so the scale is
        // 1, and the picture is shifted by (240 - 120) / 2 = 60 to centre it.
        float[] corner = {120, 100};
        loaded.mDefaultMatrixToZoomToFullScreen.mapPoints(corner);
        assertArrayEquals("centred in the view", new float[] {180, 100}, corner, 0.01f);

        // The same size keeps the canvas (false); another size, 100x120, replaces it with an empty
        // picture that has no strokes and an identity fit matrix.
        assertFalse(painting.createCanvas(120, 100));
        assertTrue("another view size makes a new, empty picture", painting.createCanvas(100, 120));
        assertEquals(0, painting.getStrokeCount());
        assertTrue(painting.mDefaultMatrixToZoomToFullScreen.isIdentity());
    }
}
