/*
 * Turns on jitter and rotation for a PatternBrush. prepareBrush picks a random size, spacing and
 * optional random color before preparePaint, and applyJitterTranslateRotation builds each stamp's
 * matrix.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.Canvas;

import com.daltalor.studio.brushtoolbox.pattern.PatternManager;

/**
 * This brush applies a texture to emulate a crayon, with random size, jitter and rotation.
 */
public class CrayonWaxBrush extends PatternBrush {

    public CrayonWaxBrush(int style, PatternManager manager) {
        super(style, manager);
        mBrushJitterOn = true;
        mBrushRotationOn = true;
    }

    @Override
    public void prepareBrush() {
        randomSize();

        // Spacing is a quarter of sizes above 70 and a fifth otherwise, so 80 gives 20 and 50
        // gives 10.
        if (mBrushSize > 70) {
            mBrushSpacing = (int) (mBrushSize / 4);
        } else {
            mBrushSpacing = (int) (mBrushSize / 5);
        }

        if (mIsRandomColor) {
            mBrushColor = randomColor();
        }

        preparePaint();
    }

    @Override
    protected void applyJitterTranslateRotation(Canvas c, int x, int y) {
        mRjdMatrix.setTranslate(x, y);

        if (mBrushJitterOn) {
            int x_delta = mRandom.nextInt(10);
            int y_delta = mRandom.nextInt(10);
            mRjdMatrix.postTranslate(x_delta, y_delta);
        }

        if (mBrushRotationOn) {
            int rotation = mRandom.nextInt(25);
            // preRotate turns the stamp 0 to 24 degrees about its own origin before the 0 to 9px
            // offsets apply. concat adds this to the canvas's current matrix.
            mRjdMatrix.preRotate(rotation);
        }

        c.concat(mRjdMatrix);
    }

}
