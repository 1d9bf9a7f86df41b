/*
 * Tests the drawing screen end to end through PaintorDriver. Each test starts PaintJoyPaintor from
 * the start screen or the gallery, then draws with simulated touches and menu taps. It answers the
 * activities the screen starts for a result (colour picker, brush picker, photo pick) with
 * receiveResult. It then checks pixels of the painting bitmap, of the shadow screen bitmap or of
 * the files saved to the album. Most checks rely on the default neon stroke on a black canvas: a
 * white core along the finger's line and red glow GLOW pixels beside it. Tests that open the
 * gallery rely on the save they made just before.
 */
package com.daltalor.studio.paintorcore.paintor;

import static com.daltalor.studio.paintorcore.paintor.PaintorDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.daltalor.studio.advancecolorpicker.ColorPickerActivity;
import com.daltalor.studio.brushpicker.BrushPickerActivity;
import com.daltalor.studio.brushpicker.R.id;
import com.daltalor.studio.brushtoolbox.brush.Brush;
import com.daltalor.studio.paintorcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The drawing screen, started from the start screen or the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class PaintorTest {
	// A neon stroke along y: a white core on y, its coloured glow 6 px beside it.
	static final int GLOW = 6;

	@Test
	public void drawsOnABlankCanvas() {
		Paintor paintor = startBlank();
		// A blank canvas starts black; after a drag along y = 200 the core there is white, y = 194
		// is red glow and y = 300 is untouched.
		assertEquals(Color.BLACK, pixel(paintor, 160, 200));
		drag(paintor, 40, 200, 280, 200);
		assertEquals(Color.WHITE, pixel(paintor, 160, 200));
		assertEquals(Color.RED, pixel(paintor, 160, 200 - GLOW));
		assertEquals(Color.BLACK, pixel(paintor, 160, 300));
		// The screen bitmap shows the stroke too, here the glow below the line at y = 206.
		assertEquals(Color.RED, screen(paintor).getPixel(160, 200 + GLOW));
	}

	@Test
	public void doodlesOnAPhotoOrOnABlankCanvasWhenThePickIsCancelled() throws Exception {
		// A 60x90 blue PNG in the cache, used to answer the photo pick with its file Uri.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap blue = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(photo);
		blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Paintor paintor = startFromPreface(R.id.preface_button_doodle_on_photo);
		// The screen asks for a photo with a chooser whose inner Intent is ACTION_GET_CONTENT.
		Intent pick = shadowOf(paintor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(paintor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Blue near both corners, (2,2) and (317,467): the photo is stretched over the whole
		// canvas.
		assertEquals(Color.BLUE, pixel(paintor, 2, 2));
		assertEquals(Color.BLUE, pixel(paintor, 317, 467));
		drag(paintor, 40, 200, 280, 200);
		assertEquals(Color.WHITE, pixel(paintor, 160, 200));
		// The stroke lies on top of the photo, which stays blue away from it.
		assertEquals(Color.BLUE, pixel(paintor, 160, 300));

		paintor = startFromPreface(R.id.preface_button_doodle_on_photo);
		pick = shadowOf(paintor).getNextStartedActivityForResult().intent;
		// A cancelled pick falls back to a black blank canvas that still takes strokes.
		shadowOf(paintor).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(Color.BLACK, pixel(paintor, 2, 2));
		drag(paintor, 40, 200, 280, 200);
		assertEquals(Color.WHITE, pixel(paintor, 160, 200));
	}

	/** The colour picker for the brush answers with this colour (and random colours or not). */
	static void chooseColour(Paintor paintor, int colour, boolean kidMode) {
		menu(paintor, R.drawable.btn_color);
		Intent request = shadowOf(paintor).getNextStartedActivityForResult().intent;
		assertEquals(ColorPickerActivity.class.getName(), request.getComponent().getClassName());
		assertTrue(request.getBooleanExtra("for_brush", false));
		shadowOf(paintor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("color-selected", colour)
				.putExtra("alpha-selected", 255).putExtra("Brush Kid Mode", kidMode));
	}

	@Test
	public void colourPickerSetsTheColourOfTheNextStrokes() {
		Paintor paintor = startBlank();
		menu(paintor, R.drawable.btn_color);
		Intent request = shadowOf(paintor).getNextStartedActivityForResult().intent;
		// The request carries the brush's current colour and alpha: red and 255 from the defaults.
		assertEquals(Color.RED, request.getIntExtra("current_color", 0));
		assertEquals(255, request.getIntExtra("current-alpha", 0));
		// Cancelling changes nothing, so the next glow is still red.
		shadowOf(paintor).receiveResult(request, Activity.RESULT_CANCELED, null);
		drag(paintor, 40, 100, 280, 100);
		assertEquals(Color.RED, pixel(paintor, 160, 100 - GLOW));

		chooseColour(paintor, Color.GREEN, false);
		drag(paintor, 40, 200, 280, 200);
		assertEquals(Color.GREEN, pixel(paintor, 160, 200 - GLOW));

		// With kid mode on the stroke gets a random colour, so its glow is neither the chosen
		// green nor the black background.
		chooseColour(paintor, Color.GREEN, true);
		drag(paintor, 40, 300, 280, 300);
		int random = pixel(paintor, 160, 300 - GLOW);
		assertNotEquals(Color.GREEN, random);
		assertNotEquals(Color.BLACK, random);
	}

	@Test
	public void eyeDropperTakesTheColourUnderItsLoupe() {
		Paintor paintor = startBlank();
		drag(paintor, 40, 200, 280, 200);
		chooseColour(paintor, Color.GREEN, false);
		menu(paintor, R.drawable.btn_eyedropper);
		// mStatus becomes 6 once the eyedropper is chosen and goes back to 1 when the finger
		// lifts.
		assertEquals(6, paintor.mStatus);
		// The loupe is 70 px above the finger: it looks at the red glow of the stroke.
		touch(paintor, MotionEvent.ACTION_DOWN, 160, 200 - GLOW + 70);
		touch(paintor, MotionEvent.ACTION_MOVE, 160, 200 - GLOW + 70);
		// While the finger is down the screen shows red at y = 134, 60 px above the sampled row;
		// after the finger lifts that spot is black again.
		assertEquals(Color.RED, screen(paintor).getPixel(160, 200 - GLOW - 60));
		touch(paintor, MotionEvent.ACTION_UP, 160, 200 - GLOW + 70);
		assertEquals(1, paintor.mStatus);
		assertEquals(Color.BLACK, screen(paintor).getPixel(160, 200 - GLOW - 60));
		drag(paintor, 40, 300, 280, 300);
		// The picked red replaces the green chosen before, from the next stroke on.
		assertEquals(Color.RED, pixel(paintor, 160, 300 - GLOW));
	}

	@Test
	public void undoAndRedoTheLastStroke() {
		Paintor paintor = startBlank();
		// With nothing drawn, undo and redo only show a toast.
		menu(paintor, R.drawable.btn_undo);
		assertEquals(text(R.string.no_undo), ShadowToast.getTextOfLatestToast());
		menu(paintor, R.drawable.btn_redo);
		assertEquals(text(R.string.no_redo), ShadowToast.getTextOfLatestToast());
		drag(paintor, 40, 200, 280, 200);
		drag(paintor, 40, 300, 280, 300);
		// Undo takes the stroke at 300 off both the bitmap and the screen; the one at 200 stays.
		menu(paintor, R.drawable.btn_undo);
		assertEquals(Color.WHITE, pixel(paintor, 160, 200));
		assertEquals(Color.BLACK, pixel(paintor, 160, 300));
		assertEquals(Color.BLACK, screen(paintor).getPixel(160, 300));
		menu(paintor, R.drawable.btn_redo);
		assertEquals(Color.WHITE, pixel(paintor, 160, 300));
		assertEquals(Color.WHITE, screen(paintor).getPixel(160, 300));
		// A second redo, with nothing left to redo, shows one more toast.
		int toasts = ShadowToast.shownToastCount();
		menu(paintor, R.drawable.btn_redo);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void newCanvasOffersToSaveThenAsksItsKind() {
		Paintor paintor = startBlank();
		drag(paintor, 40, 200, 280, 200);
		// With a drawing present, New first asks to save. Negative declines and opens the
		// canvas-kind dialog, whose negative button starts the colour picker for the background
		// (for_brush false, current colour black).
		menu(paintor, R.drawable.btn_new);
		assertEquals(text(R.string.new_canvas_title), title(dialog()));
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(text(R.string.canvas), title(dialog()));
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		Intent request = shadowOf(paintor).getNextStartedActivityForResult().intent;
		assertFalse(request.getBooleanExtra("for_brush", true));
		assertEquals(Color.BLACK, request.getIntExtra("current_color", 0));
		// Answering blue fills the new canvas, and nothing has been saved.
		shadowOf(paintor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("color-selected", Color.BLUE));
		assertEquals(Color.BLUE, pixel(paintor, 160, 200));
		assertTrue(album().isEmpty());

		drag(paintor, 40, 200, 280, 200);
		menu(paintor, R.drawable.btn_new);
		// Positive saves first, making one album item; positive in the kind dialog then gives a
		// blank blue canvas with no undo history.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, album().size());
		assertEquals(text(R.string.canvas), title(dialog()));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.BLUE, pixel(paintor, 160, 200));
		menu(paintor, R.drawable.btn_undo);
		assertEquals(text(R.string.no_undo), ShadowToast.getTextOfLatestToast());

		// Nothing to save: straight to the kind of canvas; a photo canvas asks for a photo.
		menu(paintor, R.drawable.btn_new);
		assertEquals(text(R.string.canvas), title(dialog()));
		// Neutral asks for a photo through a chooser started for a result.
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(paintor).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void twoFingersZoomUntilThePinBringsDrawingBack() {
		Paintor paintor = startBlank();
		View zoomBar = paintor.findViewById(R.id.thumbtack_menu_bar);
		touch(paintor, MotionEvent.ACTION_DOWN, 100, 200);
		touch(paintor, MotionEvent.ACTION_MOVE, 110, 200);
		// ACTION_POINTER_DOWN with pointer index 1 shifted in: a second finger lands, the zoom bar
		// shows and mStatus is 3.
		touch2(paintor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 210, 200);
		assertEquals(View.VISIBLE, zoomBar.getVisibility());
		assertEquals(3, paintor.mStatus);
		// The stroke begun by the first finger leaves no trace.
		assertEquals(Color.BLACK, pixel(paintor, 105, 200));
		// Spreading the fingers from 100 px apart to 200 raises mScale to 15, where zoom-original
		// gives 10.
		touch2(paintor, MotionEvent.ACTION_MOVE, 60, 260, 200);
		assertEquals(15, paintor.mPaintView.mScale);
		assertFalse(paintor.mPaintView.mMatrix.isIdentity());
		// The first finger lifts: the one left at 260 holds the painting where it is, also on a
		// screen where the view lies below a status bar.
		paintor.mPaintView.offsetTopAndBottom(24);
		// A copy taken before the first finger lifts; the one-finger move afterwards must leave
		// the matrix equal to it.
		Matrix zoomed = new Matrix(paintor.mPaintView.mMatrix);
		touch2(paintor, MotionEvent.ACTION_POINTER_UP, 60, 260, 200);
		touch(paintor, MotionEvent.ACTION_MOVE, 260, 200);
		assertEquals(zoomed, paintor.mPaintView.mMatrix);
		touch(paintor, MotionEvent.ACTION_UP, 260, 200);
		// While zoom mode lasts, a drag draws nothing.
		drag(paintor, 40, 300, 280, 300);
		assertEquals(Color.BLACK, pixel(paintor, 160, 300));

		// Zoom-original resets the scale to 10 and the matrix to identity; the thumbtack hides the
		// bar and sets mStatus back to 1, where drags draw again.
		paintor.findViewById(R.id.icon_zoom_original).performClick();
		assertEquals(10, paintor.mPaintView.mScale);
		assertTrue(paintor.mPaintView.mMatrix.isIdentity());
		paintor.findViewById(R.id.icon_thumbtack).performClick();
		assertEquals(View.GONE, zoomBar.getVisibility());
		assertEquals(1, paintor.mStatus);
		drag(paintor, 40, 300, 280, 300);
		assertEquals(Color.WHITE, pixel(paintor, 160, 300));
	}

	@Test
	public void savedPaintingShowsInTheAlbumAndIsReplacedWhenSavedAgain() {
		Paintor paintor = startBlank();
		drag(paintor, 40, 200, 280, 200);
		menu(paintor, R.drawable.btn_save);
		// The save shows a progress dialog with the save text, and it is closed again once menu
		// has run the looper.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.save_progress_text), shadowOf(progress).getMessage().toString());
		assertFalse(progress.isShowing());
		assertEquals(1, album().size());
		// A second save of the same painting replaces the first: the album still has one item, and
		// its image holds both strokes.
		drag(paintor, 40, 300, 280, 300);
		menu(paintor, R.drawable.btn_save);
		assertEquals(1, album().size());
		Bitmap saved = load(album().get(0).getFileName());
		assertEquals(Color.WHITE, saved.getPixel(160, 200));
		assertEquals(Color.WHITE, saved.getPixel(160, 300));
	}

	@Test
	public void shareSendsAPngOfThePainting() {
		Paintor paintor = startBlank();
		drag(paintor, 40, 200, 280, 200);
		menu(paintor, R.drawable.btn_share);
		// Share starts a chooser that wraps an ACTION_SEND of a PNG with the share text; the
		// stream Uri names a file that holds the stroke.
		Intent chooser = shadowOf(paintor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(text(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Color.WHITE, load(uri.getPath()).getPixel(160, 200));
	}

	@Test
	public void replayFromTheGalleryRedrawsTheStrokesOneByOne() {
		// Three strokes are saved, then the painting is opened for replay from the gallery.
		Paintor first = startBlank();
		drag(first, 40, 100, 280, 100);
		drag(first, 40, 200, 280, 200);
		drag(first, 40, 300, 280, 300);
		menu(first, R.drawable.btn_save);

		Paintor paintor = startFromGallery(false);
		View bar = paintor.findViewById(R.id.playback_menu_bar);
		ProgressBar progress = (ProgressBar) paintor.findViewById(R.id.playback_progressbar);
		assertTrue(paintor.inMovie());
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, paintor.findViewById(R.id.menu_icon_grid).getVisibility());
		// The progress bar counts strokes, so its maximum is 3; on opening, the first stroke is
		// drawn (progress 1) and the second is not.
		assertEquals(3, progress.getMax());
		assertEquals(1, progress.getProgress());
		assertEquals(Color.WHITE, pixel(paintor, 160, 100));
		assertEquals(Color.BLACK, pixel(paintor, 160, 200));
		// Touches during a replay draw nothing.
		drag(paintor, 40, 400, 280, 400);
		assertEquals(Color.BLACK, pixel(paintor, 160, 400));
		// One REPLAY_INTERVAL of looper time draws the next stroke.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Paintor.REPLAY_INTERVAL));
		assertEquals(2, progress.getProgress());
		assertEquals(Color.WHITE, pixel(paintor, 160, 200));
		assertEquals(Color.BLACK, pixel(paintor, 160, 300));

		// Pause stops the timer, so a second later progress has not moved; fast forward draws the
		// rest, fast backward goes back to no strokes, and stop ends the replay showing the whole
		// picture.
		paintor.findViewById(R.id.playback_pause).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, progress.getProgress());
		paintor.findViewById(R.id.playback_fastforward).performClick();
		assertEquals(Color.WHITE, pixel(paintor, 160, 300));
		paintor.findViewById(R.id.playback_fastbackward).performClick();
		assertEquals(0, progress.getProgress());
		assertEquals(Color.BLACK, pixel(paintor, 160, 100));
		paintor.findViewById(R.id.playback_stop).performClick();
		assertFalse(paintor.inMovie());
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(Color.WHITE, pixel(paintor, 160, 100));
		assertEquals(Color.WHITE, pixel(paintor, 160, 300));

		// From the menu the replay plays to its end and gives the canvas back.
		menu(paintor, R.drawable.btn_movie);
		assertTrue(paintor.inMovie());
		// After a second of looper time the replay has ended, the menu grid is back and drags draw
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(paintor.inMovie());
		assertEquals(View.VISIBLE, paintor.findViewById(R.id.menu_icon_grid).getVisibility());
		drag(paintor, 40, 400, 280, 400);
		assertEquals(Color.WHITE, pixel(paintor, 160, 400));

		// Saved while a replay runs, the painting's image is the whole picture.
		menu(paintor, R.drawable.btn_movie);
		// Back during the replay, then positive in the exit dialog, saves and finishes; the saved
		// image holds the strokes at 300 and 400.
		back(paintor);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(paintor.isFinishing());
		Bitmap saved = load(album().get(0).getFileName());
		assertEquals(Color.WHITE, saved.getPixel(160, 300));
		assertEquals(Color.WHITE, saved.getPixel(160, 400));
	}

	@Test
	public void editingASavedPaintingContinuesItsStrokesAndReplacesIt() {
		Paintor first = startBlank();
		drag(first, 40, 100, 280, 100);
		menu(first, R.drawable.btn_save);

		// Editing loads the saved stroke as history: two undos take off the new stroke and the
		// loaded one, and a redo brings back only the loaded one.
		Paintor paintor = startFromGallery(true);
		assertFalse(paintor.inMovie());
		assertEquals(Color.WHITE, pixel(paintor, 160, 100));
		drag(paintor, 40, 200, 280, 200);
		menu(paintor, R.drawable.btn_undo);
		assertEquals(Color.BLACK, pixel(paintor, 160, 200));
		menu(paintor, R.drawable.btn_undo);
		assertEquals(Color.BLACK, pixel(paintor, 160, 100));
		menu(paintor, R.drawable.btn_redo);
		// The new stroke drops the undone stroke at 200 from redo; the save replaces the painting,
		// so the album still has one item.
		drag(paintor, 40, 300, 280, 300);
		menu(paintor, R.drawable.btn_save);
		assertEquals(1, album().size());
		Bitmap saved = load(album().get(0).getFileName());
		assertEquals(Color.WHITE, saved.getPixel(160, 100));
		assertEquals(Color.BLACK, saved.getPixel(160, 200));
		assertEquals(Color.WHITE, saved.getPixel(160, 300));
	}

	@Test
	public void backLeavesAtOnceOrAsksToSaveADrawing() {
		Paintor paintor = startBlank();
		// With nothing drawn, back finishes at once and shows no dialog.
		back(paintor);
		assertTrue(paintor.isFinishing());
		assertNull(dialog());

		paintor = startBlank();
		drag(paintor, 40, 200, 280, 200);
		back(paintor);
		assertEquals(text(R.string.paintor_exit_title), title(dialog()));
		// Neutral keeps the screen open and negative leaves without saving; in the third run
		// positive saves, then leaves.
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(paintor.isFinishing());
		back(paintor);
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(paintor.isFinishing());
		assertTrue(album().isEmpty());

		paintor = startBlank();
		drag(paintor, 40, 200, 280, 200);
		back(paintor);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(paintor.isFinishing());
		assertEquals(1, album().size());
	}

	/** Opens the brush picker from the menu; it starts with the current brush. */
	static BrushPickerActivity openBrushPicker(Paintor paintor) {
		menu(paintor, R.drawable.btn_brush);
		Intent request = shadowOf(paintor).getNextStartedActivityForResult().intent;
		// The picker is built from the request Intent itself, so it reads the extras the drawing
		// screen put there.
		return Robolectric.buildActivity(BrushPickerActivity.class, request).setup().get();
	}

	/**
	 * Hands the finished picker's result code and Intent back to the drawing screen as its
	 * activity result.
	 */
	static void answer(Paintor paintor, Activity picker) {
		assertTrue(picker.isFinishing());
		shadowOf(paintor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void brushPickerSetsStyleSizeOpacityAndFlow() {
		Paintor paintor = startBlank();
		BrushPickerActivity picker = openBrushPicker(paintor);
		ListView brushes = (ListView) picker.findViewById(id.brush_list);
		// The current brush, neon, is the first and is marked.
		assertEquals(View.VISIBLE, brushes.getChildAt(0).findViewById(id.brush_selected).getVisibility());
		// Finds the list position that holds LineBrush, clicks it, and checks that the mark on
		// neon at position 0 is cleared.
		int line = 0;
		while ((Integer) brushes.getItemAtPosition(line) != Brush.LineBrush) {
			line++;
		}
		brushes.performItemClick(null, line, line);
		idle();
		assertEquals(View.INVISIBLE, brushes.getChildAt(0).findViewById(id.brush_selected).getVisibility());
		// Size progress 19; the drag below shows red 8 px from the line and black 14 px from it,
		// which fits the 20 px width.
		seekBar(picker, id.size_picker).setProgress(19);
		seekBar(picker, id.pressure_picker).setProgress(128);
		seekBar(picker, id.flow_seeker).setProgress(200);
		picker.findViewById(id.ok_button).performClick();
		answer(paintor, picker);
		drag(paintor, 40, 100, 280, 100);
		// A red line 20 px wide (no white neon core).
		assertEquals(Color.RED, pixel(paintor, 160, 100));
		assertEquals(Color.RED, pixel(paintor, 160, 92));
		assertEquals(Color.BLACK, pixel(paintor, 160, 86));

		// Reopened, the picker shows the last settings; picking a pattern and then cancelling
		// leaves the brush style at LineBrush.
		picker = openBrushPicker(paintor);
		assertEquals(19, seekBar(picker, id.size_picker).getProgress());
		assertEquals(128, seekBar(picker, id.pressure_picker).getProgress());
		assertEquals(200, seekBar(picker, id.flow_seeker).getProgress());
		GridView patterns = (GridView) picker.findViewById(id.pattern_brush_gallery);
		patterns.performItemClick(patterns.getChildAt(0), 0, 0);
		picker.findViewById(id.cancel_button).performClick();
		answer(paintor, picker);
		assertEquals(Brush.LineBrush, paintor.mPrefBrushStyle);
	}

	/**
	 * Looks up a seek bar in the picker by an id from the brush picker's R.
	 */
	static SeekBar seekBar(Activity picker, int id) {
		return (SeekBar) picker.findViewById(id);
	}
}
