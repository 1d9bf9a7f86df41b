/*
 * Exercises the album and the gallery as a user reaches them: openAlbumIntent clicks the start
 * screen's gallery button and takes the intent it fires, tapInAlbum clicks a grid cell and opens
 * the gallery intent, and startScreen builds each activity and idles the looper. Paintings are put
 * on storage through save, the same path the drawing screen uses, so the screens list what is
 * really saved. The album shows the newest painting first, so gallery position 0 is the last one
 * saved. The pro flag is a static that one test sets, and notPro clears it after every test.
 */
package com.daltalor.studio.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.daltalor.studio.doodleworld.R;
import com.daltalor.studio.paintor.PaintJoyPaintor;
import com.daltalor.studio.paintorcore.app.AppManifest;
import com.daltalor.studio.paintorcore.paintor.Paintor;
import com.daltalor.studio.painting.FileManager.ImageManager;
import com.daltalor.studio.painting.Painting;
import com.daltalor.studio.preface.PaintjoyPreface;
import com.daltalor.studio.vendor.VendorDoodleWorld;
import java.io.File;
import java.io.FileInputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The album (from the start screen's gallery button) and the gallery (from a tap in the album). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumAndGalleryTest {

    @After
    public void notPro() {
        // mProversionFlag is static, so without this reset a later test would start in the pro
        // version.
        AppManifest.mProversionFlag = false;
    }

    @Test
    public void albumListsSavedPaintingsAndOpensTheGalleryAtTheTappedOne() {
        // The controller is kept so the album can be paused and resumed later on.
        ActivityController<? extends Activity> albumScreen = startScreen(openAlbumIntent());
        Activity album = albumScreen.get();
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_images).getVisibility());
        assertEquals("0 Painting", title(album, R.id.thumbnail_view_title));

        save(Color.RED);
        save(Color.GREEN);
        save(Color.BLUE);
        // Paintings saved after the album opened show up only after this pause and resume.
        albumScreen.pause().resume(); // back from the drawing screen
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, album.findViewById(R.id.no_images).getVisibility());
        assertEquals("3 Painting", title(album, R.id.thumbnail_view_title));
        GridView grid = (GridView) album.findViewById(R.id.albums);
        assertEquals(3, grid.getCount());
        // three columns as wide as the screen allows (AppConfig, Screen); cells keep the screen's proportions
        DisplayMetrics screen = album.getResources().getDisplayMetrics();
        // Three cells side by side with the padding counted four times; a 320 px wide screen with
        // padding 4 would give (320 - 16) / 3 = 101.
        int width = (screen.widthPixels - 4 * grid.getPaddingLeft()) / 3;
        ImageView newest = (ImageView) grid.getChildAt(0);
        assertEquals(width, newest.getLayoutParams().width);
        // Height scales width by the screen's height over its width in integer arithmetic: 101 *
        // 480 / 320 = 151.
        assertEquals(width * screen.heightPixels / screen.widthPixels, newest.getLayoutParams().height);
        // Cell 0 is blue, the last saved, which shows the newest painting comes first.
        assertEquals(Color.BLUE, ((BitmapDrawable) newest.getDrawable()).getBitmap().getPixel(5, 5));

        // Position 1 is the middle painting, green, so the title reads 2 of 3.
        Activity gallery = tapInAlbum(album, 1);
        assertEquals("2/3", title(gallery, R.id.gallery_view_title));

        AppManifest.mProversionFlag = true; // the pro version: no banner
        // A fresh album opened after the flag is set, since the one already open keeps its layout.
        album = openAlbum();
        assertNull(album.findViewById(R.id.ad));
        assertEquals("3 Painting", title(album, R.id.thumbnail_view_title));
    }

    @Test
    public void galleryDeletesSharesEditsAndReplaysTheSelectedPainting() throws Exception {
        String red = save(Color.RED);
        String green = save(Color.GREEN);
        String blue = save(Color.BLUE);
        Activity album = openAlbum();
        // The gallery opens on green, the second of blue, green and red.
        Activity gallery = tapInAlbum(album, 1);
        AdapterView<?> pictures = (AdapterView<?>) gallery.findViewById(R.id.drawing_gallery);
        View bars = gallery.findViewById(R.id.gallery_menu_bar);

        pictures.performItemClick(pictures.getSelectedView(), 1, 1); // a tap hides the bars, another shows them
        assertEquals(View.INVISIBLE, bars.getVisibility());
        pictures.performItemClick(pictures.getSelectedView(), 1, 1);
        assertEquals(View.VISIBLE, bars.getVisibility());

        // Position 2 is the oldest painting, red.
        pictures.setSelection(2); // where a swipe to the next painting ends (its fling never ends here)
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", title(gallery, R.id.gallery_view_title));

        icon(gallery, 0); // delete, after its dialog: the oldest (red) goes
        // The file remains until the dialog's positive button is pressed.
        assertTrue(new File(red).exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(red).exists());
        // After red goes, the selection rests on the new last painting, green.
        assertEquals("2/2", title(gallery, R.id.gallery_view_title));

        icon(gallery, 1); // share: a chooser for a PNG of the selected painting (green)
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(gallery.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a file URI, read back from its path.
        assertEquals(Color.GREEN, BitmapFactory.decodeStream(new FileInputStream(png.getPath())).getPixel(5, 5));

        icon(gallery, 3); // edit
        assertPaintor(Paintor.EDIT_PAINT, green, shadowOf(gallery).getNextStartedActivity());
        assertTrue(gallery.isFinishing());

        // A new gallery at position 0, which is blue.
        gallery = tapInAlbum(album, 0);
        icon(gallery, 2); // replay
        assertPaintor(Paintor.MOVIE_PAINT, blue, shadowOf(gallery).getNextStartedActivity());
    }

    /**
     * Each call goes through the start screen again, so every album is built fresh.
     */
    private static Activity openAlbum() {
        return start(openAlbumIntent());
    }

    private static Intent openAlbumIntent() {
        Activity preface = Robolectric.buildActivity(PaintjoyPreface.class).setup().get();
        preface.findViewById(R.id.preface_button_gallery).performClick();
        // Returns the intent without starting it, so callers decide whether to keep the
        // controller.
        return shadowOf(preface).getNextStartedActivity();
    }

    private static Activity tapInAlbum(Activity album, int position) {
        GridView grid = (GridView) album.findViewById(R.id.albums);
        // The gallery intent must come from this tap and name the gallery activity.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(PaintJoyGalleryActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private static Activity start(Intent intent) {
        return startScreen(intent).get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> startScreen(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            ShadowLooper.idleMainLooper();
            return controller;
        } catch (ClassNotFoundException e) {
            // A component class that does not exist fails the test rather than being declared.
            throw new AssertionError(e);
        }
    }


    private static void icon(Activity gallery, int position) {
        GridView icons = (GridView) gallery.findViewById(R.id.painting_menu_bar_buttons);
        // Menu icons sit in a grid and are clicked by position; idling lets dialogs and intents
        // that the click posts appear before the next step.
        icons.performItemClick(icons.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static String title(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertPaintor(String action, String paintName, Intent intent) {
        assertEquals(PaintJoyPaintor.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
        // The paint_name extra must equal the path that save returned for that painting.
        assertEquals(paintName, intent.getStringExtra("paint_name"));
    }

    /** Saves a new painting of one colour, as the drawing screen's save does. */
    private static String save(int color) {
        Painting painting = new Painting(RuntimeEnvironment.getApplication(), new VendorDoodleWorld());
        // A small 60 by 40 canvas filled with one colour, so any pixel such as (5, 5) shows which
        // painting a thumbnail or file holds.
        painting.createCanvas(60, 40);
        painting.setBackgroundColor(color);
        String path = new ImageManager(RuntimeEnvironment.getApplication()).savePainting(painting, null);
        // The returned path is the saved file, which the gallery test checks for existence.
        assertNotNull(path);
        return path;
    }
}
