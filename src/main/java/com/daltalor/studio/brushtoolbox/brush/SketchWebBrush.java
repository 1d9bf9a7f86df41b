/*
 * Draws the SketchWeb brush, which links a touch point to nearby points of recent sketchy or web
 * strokes with faint straight lines to build a web. The constructor sets the style through the
 * overridden setupBrush and limits the search to 15 past strokes. drawSideStrokes reads the stroke
 * list, random source, path and paint kept by the parent class, and passes each line it draws to
 * unionDirtyRect.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.studio.brushtoolbox.stroke.Stroker;

import java.util.ArrayList;

/** SketchWeb brush, draw some side strokes to form a web */
public class SketchWebBrush extends SketchyBrush
{

	public SketchWebBrush()
	{
		super();
		setupBrush(ARTIST_MODE);
		mHistoryStrokesToConnect = 15;
	}

	private String TAG = "SketchWebBrush";

	@Override
	protected void setupBrush(int type)
	{
		super.setupBrush(type);
		mBrushStyle = Brush.SketchWebBrush;
	}

	@Override
	protected void drawSideStrokes(Canvas canvas, float touchX, float touchY)
	{
		int indexStroke;
		// The search runs from the newest stroke back over at most 15 older ones, 16 in all. With
		// an empty list, indexBegin is -1, indexEnd is clamped to 0, and the loop never runs.
		int indexBegin = mPaintingStrokeList.size() - 1;
		int indexEnd = indexBegin - mHistoryStrokesToConnect;
		if (indexEnd < 0)
			indexEnd = 0;

		// Web lines use half the brush alpha. The full value is set again after the loop, so the
		// paint is left as it was.
		mBrushPaint.setAlpha(mBrushAlphaValue / 2);
		// walk back through recent strokes, stopping at the first one of another style
		for (indexStroke = indexBegin; indexStroke >= indexEnd; indexStroke--)
		{

			Stroker stroker = mPaintingStrokeList.get(indexStroke);

			if (stroker.getBrushStyle() == Brush.SketchWebBrush
					|| stroker.getBrushStyle() == Brush.SketchyBrush)
			{

				ArrayList<Point> pointlist = stroker.mPoints;
				int i;

				for (i = 0; i < pointlist.size(); i++)
				{
					mRandom.nextFloat();
					Point pPoint = pointlist.get(i);
					float deltaX = pPoint.x - touchX;
					float deltaY = pPoint.y - touchY;
					// This is the squared distance, so it is compared against 50 squared (2500)
					// and no square root is taken. The nextFloat() > 0.8 test passes about one
					// time in five.
					float hypotenuse = deltaX * deltaX + deltaY * deltaY;

					// connect to nearby points (within 50 px) with some probability
					if (hypotenuse < 50 * 50 && mRandom.nextFloat() > 0.8)
					{
						float x = touchX;
						float y = touchY;
						float x1 = pPoint.x;
						float y1 = pPoint.y;

						mStrokePath.reset();
						mStrokePath.moveTo(x, y);
						mStrokePath.lineTo(x1, y1);
						canvas.drawPath(mStrokePath, mBrushPaint);
						unionDirtyRect(mStrokePath);
					}

				}
			}
			else
			{
				// A stroke of any other style ends the search, so older strokes behind it are
				// never linked, even inside the 16-stroke window.
				break;
			}

		}

		mBrushPaint.setAlpha(mBrushAlphaValue);
	}
}
