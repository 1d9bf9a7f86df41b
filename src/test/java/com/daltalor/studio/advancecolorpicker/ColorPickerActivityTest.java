/*
 * Robolectric tests of ColorPickerActivity, started with the same current_color, current-alpha and
 * for_brush extras Paintor.pickColor sends, with native graphics so the pixels of drawn views can
 * be read. open builds the activity and idles the main looper; tap sends a down and an up at one
 * point; assertNear accepts colours whose RGB channels differ by at most 12 in total. One test
 * drives a brush pick through the bars and OK, one a background pick and cancel, and one closing
 * before layout plus a history with no recent colours.
 */
package com.daltalor.studio.advancecolorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The colour picker, started as the drawing screen starts it (menu btn_color). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerActivityTest {

    @Test
    public void tapsPickHueSaturationValueAndRandomModeAndOkReturnsThem() {
        // Red at alpha 128 for the brush; the title follows for_brush.
        ColorPickerActivity picker = open(Color.RED, 128, true);
        assertEquals("Brush Color", ((TextView) picker.findViewById(R.id.color_pick_title)).getText().toString());

        View hue = picker.findViewById(R.id.colorPanelHueView1);
        View square = picker.findViewById(R.id.colorPanelSatLumView1);
        // Taps at known fractions give known values: hue is 359 times the x fraction (a third of a
        // 300 px bar gives about 119.7), and in the square half the width means saturation 0.5 and
        // a quarter down means value 0.75.
        float hx = hue.getWidth() / 3f;
        float sx = square.getWidth() / 2f;
        float vy = square.getHeight() / 4f;
        tap(hue, hx, 5);
        tap(square, sx, vy);
        int picked = Color.HSVToColor(new float[] {359 * hx / hue.getWidth(), 0.5f, 0.75f});

        // the square shows the picked hue: white top left, the pure hue top right, black at the bottom
        Bitmap bmp = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        square.draw(new Canvas(bmp));
        // Pixels one in from the edges, compared with assertNear, to stay clear of borders and
        // rounding.
        assertNear(Color.WHITE, bmp.getPixel(1, 1));
        assertNear(Color.HSVToColor(new float[] {359 * hx / hue.getWidth(), 1, 1}), bmp.getPixel(bmp.getWidth() - 2, 1));
        assertNear(Color.BLACK, bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() - 1));

        // the saturation bar sets saturation only, and keeps random mode on
        picker.findViewById(R.id.randomColorToggleButton1).performClick();
        View sat = picker.findViewById(R.id.colorPanelSatView1);
        // A quarter of the bar gives saturation 0.25; hue and value stay as tapped before.
        tap(sat, sat.getWidth() / 4f, 5);
        picked = Color.HSVToColor(new float[] {359 * hx / hue.getWidth(), 0.25f, 0.75f});
        picker.findViewById(R.id.color_picker_ok_button).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(picked, result.getIntExtra("color-selected", 0));
        // Alpha comes back as requested, and Paintor reads it into mPrefAlpha.
        assertEquals(128, result.getIntExtra("alpha-selected", 0));
        assertTrue(result.getBooleanExtra("Brush Kid Mode", false));

        // the next brush pick starts at that recent colour
        picker = open(Color.BLUE, 255, true);
        picker.findViewById(R.id.color_picker_ok_button).performClick();
        assertNear(picked, shadowOf(picker).getResultIntent().getIntExtra("color-selected", 0));
        assertFalse(shadowOf(picker).getResultIntent().getBooleanExtra("Brush Kid Mode", true));
    }

    @Test
    public void backgroundPickHasNoRandomModeAndCancelReturnsCanceled() {
        ColorPickerActivity picker = open(Color.WHITE, 255, false);
        assertEquals("Background Color", ((TextView) picker.findViewById(R.id.color_pick_title)).getText().toString());
        // INVISIBLE, not GONE; this check tells them apart.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.randomColorLinearLayout1).getVisibility());
        picker.findViewById(R.id.color_picker_cancel_button).performClick();
        assertTrue(picker.isFinishing());
        // Paintor ignores a cancelled background pick and keeps its canvas.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void pickerClosedBeforeItsLayoutAndAHistoryWithoutRecentColoursStayWhole() {
        // closed before its bars were ever measured: the hue bar has no palette to free
        Robolectric.buildActivity(ColorPickerActivity.class, request(Color.RED, 255, true)).create().destroy();

        // the presets alone are drawn
        HistoryColorView history = new HistoryColorView(RuntimeEnvironment.getApplication(), null);
        history.setScaleDensity(1);
        ArrayList<PredefinedColor> presets = new ArrayList<PredefinedColor>();
        presets.add(new PredefinedColor(Color.RED));
        // One red preset and a null list of recent colours.
        history.setColors(presets, null);
        history.layout(0, 0, 400, 100);
        Bitmap bmp = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        history.draw(new Canvas(bmp));
        // At density 1 the first swatch covers (20, 20).
        assertEquals(Color.RED, bmp.getPixel(20, 20));
    }

    private static Intent request(int color, int alpha, boolean forBrush) {
        Intent intent = new Intent();
        intent.putExtra("current_color", color);
        intent.putExtra("current-alpha", alpha);
        intent.putExtra("for_brush", forBrush);
        return intent;
    }

    private static ColorPickerActivity open(int color, int alpha, boolean forBrush) {
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, request(color, alpha, forBrush)).setup().get();
        // Runs posted work so the views are measured before their sizes are used.
        ShadowLooper.idleMainLooper();
        return picker;
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void assertNear(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // On failure the message shows both colours in hex.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), d <= 12);
    }
}
