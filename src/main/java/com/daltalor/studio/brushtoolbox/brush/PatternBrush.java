package com.daltalor.studio.brushtoolbox.brush;

// SKELETON: compile placeholder, to be replaced by the real brush.
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import com.daltalor.studio.brushtoolbox.pattern.PatternManager;
import com.daltalor.studio.brushtoolbox.stroke.Point;
import java.util.Random;

public class PatternBrush extends Brush {
	public PatternBrush(int style, PatternManager manager) { mBrushStyle = style; mPatternManager = manager; }
	protected void applyJitterTranslateRotation(Canvas c, int x, int y) {}
	protected int randomColor() { return 0; }

	public void startBrush(Canvas canvas, Point startPoint, Point ctrlPoint) {}
	public void endBrush(Canvas canvas, Point ctrlPoint, Point endPoint) {}
	public void draw(Canvas canvas, Point[] points, int width) {}
	public void draw(Canvas canvas, Point[] points) {}
	public void draw(Canvas canvas, Path path) {}
	public void draw(Canvas canvas, Path path, int repeatTime) {}
	public int[] archivePaint() { return null; }
	public float[] archiveBrush() { return null; }
	public void restorePaint(int[] datas) {}
	public void restoreBrush(float[] datas) {}
}
