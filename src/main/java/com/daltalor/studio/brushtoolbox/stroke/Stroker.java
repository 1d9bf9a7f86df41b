package com.daltalor.studio.brushtoolbox.stroke;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One recorded stroke: the brush style, mode, colour, size, alpha and flow it was drawn with, the
 * seed of the brush's random numbers, the brush's archive data, and the points it went through.
 * Colour and size are the ones the brush really used (after a random pick in kids mode).
 */
public class Stroker {
	public int mBrushStyle;
	public int mMode;
	public int mColor;
	public float mSize;
	public int mAlpha;
	public int mFlow;
	public long mRandomSeed;
	public float[] mBrushData;
	public int[] mPaintData;
	public ArrayList<Point> mPoints = new ArrayList<Point>();

	public Stroker(int brushStyle) {
		mBrushStyle = brushStyle;
	}

	public int getBrushStyle() {
		return mBrushStyle;
	}

	/** The same stroke settings with no points yet. */
	public Stroker copySettings() {
		Stroker s = new Stroker(mBrushStyle);
		s.mMode = mMode;
		s.mColor = mColor;
		s.mSize = mSize;
		s.mAlpha = mAlpha;
		s.mFlow = mFlow;
		s.mRandomSeed = mRandomSeed;
		s.mBrushData = mBrushData;
		s.mPaintData = mPaintData;
		return s;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(mBrushStyle);
		out.writeInt(mMode);
		out.writeInt(mColor);
		out.writeFloat(mSize);
		out.writeInt(mAlpha);
		out.writeInt(mFlow);
		out.writeLong(mRandomSeed);
		// A length of -1 stands for a brush that archives nothing (null).
		out.writeInt(mBrushData == null ? -1 : mBrushData.length);
		if (mBrushData != null) {
			for (float f : mBrushData)
				out.writeFloat(f);
		}
		out.writeInt(mPaintData == null ? -1 : mPaintData.length);
		if (mPaintData != null) {
			for (int i : mPaintData)
				out.writeInt(i);
		}
		out.writeInt(mPoints.size());
		for (Point pt : mPoints) {
			out.writeFloat(pt.x);
			out.writeFloat(pt.y);
		}
	}

	public static Stroker read(DataInputStream in) throws IOException {
		Stroker s = new Stroker(in.readInt());
		s.mMode = in.readInt();
		s.mColor = in.readInt();
		s.mSize = in.readFloat();
		s.mAlpha = in.readInt();
		s.mFlow = in.readInt();
		s.mRandomSeed = in.readLong();
		int n = in.readInt();
		if (n >= 0) {
			s.mBrushData = new float[n];
			for (int i = 0; i < n; i++)
				s.mBrushData[i] = in.readFloat();
		}
		n = in.readInt();
		if (n >= 0) {
			s.mPaintData = new int[n];
			for (int i = 0; i < n; i++)
				s.mPaintData[i] = in.readInt();
		}
		n = in.readInt();
		for (int i = 0; i < n; i++) {
			float x = in.readFloat();
			s.mPoints.add(new Point(x, in.readFloat()));
		}
		return s;
	}
}
