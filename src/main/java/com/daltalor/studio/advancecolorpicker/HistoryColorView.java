/*
 * Shows a grid of preset and recent color swatches and maps a touch point back to a color.
 * setColors stores both lists and zeroes mWidth, so the next onDraw reads the view size and calls
 * setColorPosition. That runs setLayout to size the icons and then writes each swatch's rect.
 * drawColorIcon paints those rects as rounded squares, and getColor hit-tests the same rects.
 * setScaleDensity has to come before the first draw, because padding, corner radius and stroke
 * width all scale by it.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class HistoryColorView extends View {
	public int mWidth;
	public int mHeight;
	private float mIconWidth;
	private float mPadding;
	private Paint mBorderPaint = new Paint();
	private Path mClipPath = new Path();
	private float mMargin = 2f;
	private float mScaleDensity;
	private ArrayList<PredefinedColor> mPresetColors;
	private ArrayList<PredefinedColor> mRecentColors;

	private int mRow;
	private int mColumn;

	@SuppressWarnings("unused")
	private String TAG = "RecentColorView";

	private int mIconMinWidth;
	private Context mContext;

	public HistoryColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void finish() {
		mBorderPaint = null;
		mPresetColors.clear();
		mRecentColors = null;
		mPresetColors.clear();
		mPresetColors = null;
		mBorderPaint = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Layout runs on the first draw after setColors, when the real size is known. After that
		// mWidth is nonzero, so later draws reuse the icon rects.
		if (mWidth == 0) {
			mWidth = getWidth();
			mHeight = getHeight();
			setColorPosition();
		}
		drawColorIcon(mPresetColors, canvas);
		drawColorIcon(mRecentColors, canvas);
	}

	private void drawColorIcon(ArrayList<PredefinedColor> colors,
			Canvas canvas) {
		mBorderPaint.reset();
		mBorderPaint.setAntiAlias(true);
		if (colors != null) {
			for (PredefinedColor color : colors) {

				// Swatches beyond the row limit never get a rect in setColorPosition, so the first
				// empty rect ends drawing for the rest of this list rather than skipping one icon.
				if (color.mRect.isEmpty()) {
					return;
				}
				canvas.save();
				mClipPath.reset();
				mClipPath.addRoundRect(color.mRect, mScaleDensity * 4, mScaleDensity * 4,
						Path.Direction.CW);
				// Because the canvas is clipped to the same rounded path, only the inner half of
				// the border stroke is visible.
				canvas.clipPath(mClipPath);
				mBorderPaint.setStyle(Paint.Style.FILL);
				mBorderPaint.setColor(color.mColor);
				canvas.drawPath(mClipPath, mBorderPaint);

				mBorderPaint.setStyle(Paint.Style.STROKE);
				mBorderPaint.setColor(Color.DKGRAY);
				mBorderPaint.setStrokeWidth(1f * mScaleDensity);
				canvas.drawPath(mClipPath, mBorderPaint);

				canvas.restore();
			}
		}

	}

	public void setColors(ArrayList<PredefinedColor> presetColors,
			ArrayList<PredefinedColor> recentColors) {
		mPresetColors = presetColors;
		mRecentColors = recentColors;
		mWidth = 0;

		invalidate();
	}

	protected void MyDbgLog(String string, String string2) {
	}

	private void setLayout() {

		mPadding = 5 * mScaleDensity;
		// Truncating to whole pixels keeps the gap between icons integral, so at density 2 it is
		// 10.
		mPadding = (int) mPadding;

		mColumn = 8;
		mRow = 2;
		// Eight columns share the width left after both margins and seven gaps: a 400-pixel view
		// at density 2 gives (400 - 4 - 70) / 8 = 40.75.
		mIconWidth = (mWidth - mMargin - mMargin - 7 * mPadding) / mColumn;

		// fall back to a single row when two rows of icons don't fit the height
		if (mIconWidth * mRow + mPadding + mMargin > mHeight) {
			mRow = 1;
		} else {
			mRow = 2;
		}
	}

	private void setColorPosition() {
		setLayout();
		// Icons are placed at whole-pixel size, so 40.75 becomes 40, and a row of eight ends at 2
		// + 7 * 50 + 40 = 392, inside the 400 width.
		int widthForBlock = (int) mIconWidth;
		float paddingEachBlock = mPadding;
		float startPosX = mMargin;
		float startPosY = mMargin;
		int count = 0;

		if (mPresetColors != null) {
			for (PredefinedColor color : mPresetColors) {
				// A swatch that would cross the right edge starts a new row at the left margin;
				// preset swatches are not capped by the row count.
				if (widthForBlock + startPosX > mWidth) {
					startPosY += widthForBlock + paddingEachBlock;
					startPosX = mMargin;

				}
				color.mRect.set(startPosX, startPosY, startPosX + widthForBlock,
						startPosY + widthForBlock);
				startPosX = startPosX + widthForBlock + paddingEachBlock;
				count++;
			}
		}

		if (mRecentColors != null) {
			for (PredefinedColor color : mRecentColors) {
				// count carries over from the presets, so recent swatches only fill the slots left
				// in mColumn * mRow, and the rest keep empty rects.
				if (count >= mColumn * mRow) {
					break;
				}
				if (widthForBlock + startPosX > mWidth) {
					startPosY += widthForBlock + paddingEachBlock;
					startPosX = mMargin;

				}
				color.mRect.set(startPosX, startPosY, startPosX + widthForBlock,
						startPosY + widthForBlock);
				startPosX = startPosX + widthForBlock + paddingEachBlock;
				count++;
			}
		}

	}

	public void setScaleDensity(float density) {
		mScaleDensity = density;
	}

	/**
	 * Presets are tested before recent colors, and the first rect that holds the truncated point
	 * wins; a point inside no swatch yields 1.
	 */
	public int getColor(float x, float y) {
		if (mPresetColors != null) {
			for (PredefinedColor color : mPresetColors) {
				if (color.mRect.contains((int) x, (int) y)) {
					return color.mColor;
				}
			}
		}

		if (mRecentColors != null) {
			for (PredefinedColor color : mRecentColors) {
				if (color.mRect.contains((int) x, (int) y)) {
					return color.mColor;
				}
			}

		}
		return 1;
	}

}
