/*
 * Drives the app from its launch intent through start, which builds and sets up the activity and
 * then idles the main looper, and show, which prints and saves the current screen. Each name in
 * app.clicks is resolved to an id, looked up first in the latest dialog if it is still showing and
 * then in the activity, and clicked. After the looper runs, a newly started activity of the app's
 * own package becomes the current screen, while intents for other packages are only printed. show
 * draws the window background, then the surfaces, then the views with the background removed, then
 * any showing dialog, into one PNG per step.
 */
package com.daltalor.studio.doodleworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.daltalor.studio.paintorcore.paintor.ShadowBitmapSurfaceView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (surefire does not pick up its name): starts the manifest's LAUNCHER activity as a user
 * would, prints each screen as a view tree with ids and texts, writes it as a PNG, and clicks the
 * views named in -Dapp.clicks (in the dialog on top first), following the screens they open.
 * The drawing surface is the tests' host stand-in, a bitmap that the PNG shows.
 * Run: mvn -q test -Dtest=AppLauncher [-Dapp.clicks=preface_button_gallery,...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Screenshots go to screenshot.dir, by default target/screenshots, created if missing.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        Activity activity = start(intent);
        show(activity, new File(dir, "launch-0.png"));
        int step = 0;
        // With no app.clicks the split gives one empty name, which is skipped, so only
        // launch-0.png is written.
        for (String name : System.getProperty("app.clicks", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            int id = app.getResources().getIdentifier(name.trim(), "id", app.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (v == null) v = activity.findViewById(id);
            if (v == null) throw new AssertionError("no view with id " + name);
            System.out.println("> click " + name);
            v.performClick();
            // Runs what the click posted before asking which activity it started.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity consumes the intent, so each click sees only what it started
            // itself.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                activity = start(next);
            } else if (next != null) {
                System.out.println("started outside the app: " + next);
            }
            // A screenshot follows every click, even one that opened nothing new.
            show(activity, new File(dir, "launch-" + (++step) + ".png"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("Starting " + name);
        // setup takes the activity through create, start and resume so its views are laid out
        // before the dump.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("--- screen of " + activity.getClass().getSimpleName()
                + " (" + root.getWidth() + "x" + root.getHeight() + ") ---");
        dump(activity.findViewById(android.R.id.content), "");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // A surface lies under the window's views and over the window's background.
        Drawable background = root.getBackground();
        if (background != null) background.draw(canvas);
        drawSurfaces(root, canvas);
        // The background is removed for this draw so it does not paint over the surfaces drawn
        // just before, and is put back straight after.
        root.setBackground(null);
        root.draw(canvas);
        root.setBackground(background);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            System.out.println("--- dialog on top (" + d.getWidth() + "x" + d.getHeight() + ") ---");
            dump(d, "");
            // The dialog's decor is drawn at the canvas origin, with no offset for where its
            // window sits.
            d.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    /** Each shown SurfaceView's surface, which the view tree does not draw. */
    private static void drawSurfaces(View v, Canvas canvas) {
        // Only a SurfaceView whose shadow holds a screen bitmap is painted, at its position in the
        // window; other views lead on to their children, and a shown surface ends the descent
        // there.
        Bitmap surface = v instanceof SurfaceView
                ? ((ShadowBitmapSurfaceView) Shadow.extract(v)).getScreen() : null;
        if (surface != null && v.isShown()) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            canvas.drawBitmap(surface, at[0], at[1], null);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) drawSurfaces(g.getChildAt(i), canvas);
        }
    }

    private static void dump(View v, String indent) {
        String id = "";
        // Only ids whose top byte is 0x7f, the app's package, or 0x01, the framework's, are looked
        // up by name; any lookup error leaves the id out.
        if (v.getId() >>> 24 == 0x7f || v.getId() >>> 24 == 0x01) {
            try { id = " @id/" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        // One line per view: class, id, text, left and top in its parent, size, and a mark when it
        // is not visible, with children indented two spaces.
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]" + shown);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
