/*
 * Detects shakes from accelerometer events. Readings are accepted in 100 to 500 ms gaps, a
 * per-second speed is worked out from the last accepted position, and a shake fires when two
 * speeds in a row pass the threshold with a reversed direction. Call createShakeDetector before
 * start, stop or destroy.
 */
package com.daltalor.utilitytoolbox;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector {
	private String TAG = "shake";
	Context mContext;
	private SensorManager mSensorMgr;
	private Sensor mSensor;
	private SensorEventListener mListener;

	long preTime;
	long curTime;
	Pos3D cur = new Pos3D();
	Pos3D last = new Pos3D();

	Speed3D prevSpeed = new Speed3D();
	Speed3D curSpeed = new Speed3D();
	float speed = 0;

	private static final int SHAKE_THRESHOLD = 80;
	private static final int SHAKE_SAMPLE_FREQ = 200;
	
	 private float x, y, z;
	 long preShakeTime = 0;

	public interface ShakeListener {
		public void onShake();
	}

	ShakeListener mShakeListener;

	class Pos3D {
		float x, y, z;

		public void setPos(SensorEvent event) {
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
		}
	}

	class Speed3D {
		float sx = 0;
		float sy = 0;
		float sz = 0;
		float speed = 0;

		/**
		 * The caller passes at least 100 ms, so there is no division by zero; for example, x
		 * rising by 10 over 125 ms gives sx = 80 per second.
		 */
		public void calculateSpeed(Pos3D f, Pos3D t, long duration) {
			sx = t.x - f.x;
			sy = t.y - f.y;
			sz = t.z - f.z;

			// the duration is in ms, convert to per second
			sx = sx * 1000 / duration;
			sy = sy * 1000 / duration;
			sz = sz * 1000 / duration;
			speed = Math.abs(sx) + Math.abs(sy) + Math.abs(sz);
		}

		/**
		 * True if any axis changed sign; an axis at zero never counts.
		 */
		public boolean isInverseDirection(Speed3D d) {
			return (sx * d.sx < 0 || sy * d.sy < 0 || sz * d.sz < 0);
		}

	}

	public void createShakeDetector(Context context) {
		mContext = context;
		mSensorMgr = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		preTime = 0;

		mListener = new SensorEventListener() {

			@Override
			public void onSensorChanged(SensorEvent e) {
				if (e.sensor == mSensor) {
					curTime = System.currentTimeMillis();
					long duration = curTime - preTime;
					// The first event and any gap over 500 ms (preTime starts at 0) only set a new
					// baseline position; events under 100 ms are dropped without moving preTime.
					if (duration > 500) {
						preTime = curTime;
						last.setPos(e);
					} else if (duration >= 100) {
						preTime = curTime;
						cur.setPos(e);
						curSpeed.calculateSpeed(last, cur, duration);

						// prevSpeed starts at 0, so at least two speed samples are needed before a
						// shake can fire.
						if (curSpeed.speed > SHAKE_THRESHOLD
								&& prevSpeed.speed > SHAKE_THRESHOLD) {
							if (curSpeed.isInverseDirection(prevSpeed)) {
								// At most one shake per second; preShakeTime moves only when a
								// listener is set.
								if ((curTime - preShakeTime) > 1000 ) {
									if (mShakeListener != null) {
										mShakeListener.onShake();
										preShakeTime = curTime;
									}
								}
							}
						}

						// Swaps the objects so the new speed and position become the previous
						// ones, and the old ones are reused as scratch space.
						Speed3D temp = prevSpeed;
						prevSpeed = curSpeed;
						curSpeed = temp;
						Pos3D t = last;
						last = cur;
						cur = t;
					}

				}
			}

			@Override
			public void onAccuracyChanged(Sensor s, int accuracy) {
			}
		};
	}

	public void startShakeDetector() {
		mSensorMgr.registerListener(mListener, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stopShakeDetector() {
		mSensorMgr.unregisterListener(mListener, mSensor);
	}

	public void destroyShakeDetector() {
		mSensorMgr.unregisterListener(mListener, mSensor);
		mContext = null;
	}

	public void setShakeListener(ShakeListener l) {
		mShakeListener = l;
	}

}
