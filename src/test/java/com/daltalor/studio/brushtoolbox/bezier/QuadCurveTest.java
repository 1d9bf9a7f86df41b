package com.daltalor.studio.brushtoolbox.bezier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuadCurveTest {

	@Test
	public void pointsAreAboutTheThresholdApartFromStartToEnd() {
		QuadCurve curve = new QuadCurve();
		curve.setThreashold(10);
		PointF start = new PointF(0, 0);
		PointF end = new PointF(100.3f, 7.7f);
		curve.Decompose(start, new PointF(50, 80), end);
		int num = curve.getPointNum();
		PointF[] pts = curve.getPoints();
		assertTrue(num > 10);
		assertEquals(start, pts[0]);
		assertEquals(end, pts[num - 1]);
		for (int i = 1; i < num; i++) {
			float d = PointF.length(pts[i].x - pts[i - 1].x, pts[i].y - pts[i - 1].y);
			assertTrue("gap " + i + ": " + d, d > 8.5f && d <= 10.5f);
		}

		// A shorter curve after a longer one: only its own points count.
		curve.Decompose(new PointF(5, 5), new PointF(12, 5), new PointF(20, 5));
		assertEquals(3, curve.getPointNum());
		assertEquals(12.5f, curve.getPoints()[1].x, 0.1f);

		// A threshold under one pixel and a curve of no length still end.
		curve.setThreashold(0);
		curve.Decompose(end, end, end);
		assertEquals(end, curve.getPoints()[curve.getPointNum() - 1]);
	}
}
