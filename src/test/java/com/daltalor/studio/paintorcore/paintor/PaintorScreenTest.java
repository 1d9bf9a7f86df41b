package com.daltalor.studio.paintorcore.paintor;

import static com.daltalor.studio.paintorcore.paintor.PaintorDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.daltalor.studio.paintor.PaintJoyPaintor;
import com.daltalor.studio.paintorcore.R;
import com.daltalor.studio.paintorcore.app.AppManifest;
import com.google.ads.Ad;
import com.google.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The banner, the picture kept when the screen turns, and the shake that asks for a new canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class PaintorScreenTest {

	@Test
	public void bannerHidesWhenTappedAndComesBackWithTheFourthNewPicture() {
		Paintor paintor = startBlank();
		View ad = paintor.findViewById(R.id.ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertFalse(paintor.mHideAdsView);
		// The user taps the banner and leaves for the ad.
		((AdListener[]) ReflectionHelpers.getField(ad, "mListener"))[0].onLeaveApplication((Ad) ad);
		// The tap gives three ad-free new pictures; the fourth brings the banner back.
		for (int picture = 0; picture < 4; picture++) {
			assertEquals(View.GONE, ad.getVisibility());
			assertTrue(paintor.mHideAdsView);
			menu(paintor, R.drawable.btn_new);
			press(dialog(), AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertFalse(paintor.mHideAdsView);

		AppManifest.mProversionFlag = true;
		try {
			paintor = startBlank();
			assertNull(paintor.findViewById(R.id.ad));
			assertTrue(paintor.mHideAdsView);
		} finally {
			AppManifest.mProversionFlag = false;
		}
	}

	@Test
	public void pictureStaysWhenTheScreenTurns() {
		ActivityController<PaintJoyPaintor> controller = Robolectric.buildActivity(PaintJoyPaintor.class,
				new Intent(Paintor.NEW_BLANK_CANVAS)).setup();
		Paintor paintor = controller.get();
		idle();
		drag(paintor, 40, 200, 280, 200);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		idle();
		assertEquals(470, paintor.mPainting.mPaintingWidth);
		assertEquals(320, paintor.mPainting.mPaintingHeight);
		// The old picture, scaled to cover the new canvas, is its background now.
		assertEquals(Color.WHITE, pixel(paintor, 235, 109));
		assertEquals(Color.BLACK, pixel(paintor, 235, 250));
		// It is still a drawing to save.
		back(paintor);
		assertEquals(text(R.string.paintor_exit_title), title(dialog()));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, album().size());

		// Edited upright, the turned painting keeps its size when a bar comes and goes.
		RuntimeEnvironment.setQualifiers("+port");
		paintor = startFromGallery(true);
		paintor.switchToZoomMode();
		idle();
		paintor.findViewById(R.id.icon_thumbtack).performClick();
		idle();
		assertEquals(470, paintor.mPainting.mPaintingWidth);
		menu(paintor, R.drawable.btn_save);
		Bitmap saved = load(album().get(0).getFileName());
		assertEquals(470, saved.getWidth());
		assertEquals(Color.WHITE, saved.getPixel(235, 109));
	}

	@Test
	public void shakingAsksForANewCanvas() throws InterruptedException {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Paintor paintor = startBlank();
		float[][] moves = { { 0, 0, 9.8f }, { 100, 0, 9.8f }, { 0, 0, 9.8f } };
		for (float[] move : moves) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(move).setTimestamp(0).build());
			// The detector reads the wall clock: moves 100 to 500 ms apart count.
			Thread.sleep(150);
		}
		assertEquals(text(R.string.canvas), title(dialog()));
	}
}
