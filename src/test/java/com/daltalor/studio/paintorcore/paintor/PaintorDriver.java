/*
 * Helpers that drive the drawing screen under Robolectric as a user would: they start it from a
 * start-screen button or a gallery icon, then send touches, back keys, menu taps and dialog
 * presses. Each start method takes the Intent the previous activity asked to launch and builds
 * PaintJoyPaintor from it with open, which runs the main looper so posted work is done before a
 * test looks. menu, press and back run the looper too. The reading helpers return pixels of the
 * painting bitmap, the view's screen bitmap kept by ShadowBitmapSurfaceView, and saved files read
 * through a new ImageManager.
 */
package com.daltalor.studio.paintorcore.paintor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import com.daltalor.studio.gallery.PaintJoyGalleryActivity;
import com.daltalor.studio.painting.FileManager.ImageManager;
import com.daltalor.studio.painting.PaintItem;
import com.daltalor.studio.paintor.PaintJoyPaintor;
import com.daltalor.studio.paintorcore.R;
import com.daltalor.studio.preface.PaintjoyPreface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Drives the drawing screen as a user does: from the start screen or the gallery, by touch and menu. */
class PaintorDriver {

	/** Taps a button of the start screen and opens the drawing screen it starts. */
	static Paintor startFromPreface(int buttonId) {
		// setup() takes the activity through create, start and resume, so its buttons exist to
		// click.
		PaintjoyPreface preface = Robolectric.buildActivity(PaintjoyPreface.class).setup().get();
		preface.findViewById(buttonId).performClick();
		// The click only records the Intent on the shadow; open launches the drawing screen from
		// it.
		return open(shadowOf(preface).getNextStartedActivity());
	}

	static Paintor startBlank() {
		return startFromPreface(R.id.preface_button_doodle_on_canvas);
	}

	/** Opens the newest saved painting from the gallery, to edit it or to replay it. */
	static Paintor startFromGallery(boolean edit) {
		PaintJoyGalleryActivity gallery = Robolectric.buildActivity(PaintJoyGalleryActivity.class).setup().get();
		// The gallery's icons: delete, share, replay, edit.
		int icon = edit ? 3 : 2;
		((GridView) gallery.findViewById(R.id.painting_menu_bar_buttons)).performItemClick(null, icon, icon);
		// The gallery's item click starts the drawing screen; the Intent it recorded is opened
		// here.
		return open(shadowOf(gallery).getNextStartedActivity());
	}

	static Paintor open(Intent intent) {
		// Returned as Paintor so tests reach fields such as mPaintView, mPainting and mStatus.
		Paintor paintor = Robolectric.buildActivity(PaintJoyPaintor.class, intent).setup().get();
		idle();
		return paintor;
	}

	/**
	 * Runs every task queued on the main looper, such as messages posted by handlers and dialogs.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A one-finger stroke from (x0, y0) to (x1, y1) in view pixels. */
	static void drag(Paintor paintor, int x0, int y0, int x1, int y1) {
		touch(paintor, MotionEvent.ACTION_DOWN, x0, y0);
		// Eight moves at eighths of the way, then the up at (x1,y1); for x from 40 to 280 the
		// moves fall at 70, 100, ..., 280, so the last move already reaches the end.
		for (int i = 1; i <= 8; i++) {
			touch(paintor, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8);
		}
		touch(paintor, MotionEvent.ACTION_UP, x1, y1);
	}

	static void touch(Paintor paintor, int action, int x, int y) {
		// Event coordinates are shifted by the view's place on screen, so callers give x and y in
		// view pixels.
		int[] location = new int[2];
		paintor.mPaintView.getLocationOnScreen(location);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x + location[0], y + location[1], 0);
		paintor.mPaintView.dispatchTouchEvent(event);
		event.recycle();
	}

	static void back(Paintor paintor) {
		// Down then up, as a real key press sends them.
		paintor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		paintor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** A touch of two fingers at (x0, y) and (x1, y). */
	static void touch2(Paintor paintor, int action, int x0, int x1, int y) {
		// Pointer ids 0 and 1, both fingers at height y.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = (i == 0) ? x0 : x1;
			coords[i].y = y;
		}
		long now = SystemClock.uptimeMillis();
		// After the coords: meta state 0, button state 0, x and y precision 1, device id 0, edge
		// flags 0, source 0, flags 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		paintor.mPaintView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the menu icon whose drawable is menuId. */
	static void menu(Paintor paintor, int menuId) {
		// Checks every grid position and clicks each one whose item equals the drawable id; the
		// looper runs once, after the scan.
		GridView grid = (GridView) paintor.findViewById(R.id.menu_icon_grid);
		for (int i = 0; i < grid.getCount(); i++) {
			if ((Integer) grid.getItemAtPosition(i) == menuId) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		idle();
	}

	static AlertDialog dialog() {
		// The latest AlertDialog Robolectric recorded, or null when none was shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	static void press(AlertDialog dialog, int which) {
		// Clicks the button given by which (BUTTON_POSITIVE, NEGATIVE or NEUTRAL), then runs the
		// looper so the work its listener posts is done.
		dialog.getButton(which).performClick();
		idle();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static int pixel(Paintor paintor, int x, int y) {
		// Reads the painting's bitmap, not what the view shows; screen reads the view.
		return paintor.mPainting.getBitmap().getPixel(x, y);
	}

	static Bitmap screen(Paintor paintor) {
		// The shadow registered in the test classes' @Config keeps the bitmap the view last drew.
		return ((ShadowBitmapSurfaceView) Shadow.extract(paintor.mPaintView)).getScreen();
	}

	static Bitmap load(String path) {
		// Each call makes a new ImageManager on the application context.
		return new ImageManager(RuntimeEnvironment.getApplication()).loadBitmap(path);
	}

	/** The album's list of saved paintings. */
	static ArrayList<PaintItem> album() {
		// Filled from getAllPaints; after one save, get(0) is the painting just saved.
		ArrayList<PaintItem> items = new ArrayList<PaintItem>();
		new ImageManager(RuntimeEnvironment.getApplication()).getAllPaints(items);
		return items;
	}
}
