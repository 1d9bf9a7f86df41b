/*
 * Draws a neon stroke as a string of separate beads. Each curve segment is broken into points, and
 * a point gets a blurred coloured circle plus a small white dot only if it lies at least one brush
 * size from the last bead drawn. That last bead position stays in prevPoint across calls, so
 * spacing carries over between segments. Mirror passes replay the same points from the saved
 * start, and the dirty rectangle is the union of each bead's bounds plus a margin.
 */
package com.daltalor.studio.brushtoolbox.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.daltalor.studio.brushtoolbox.bezier.QuadCurve;
import com.daltalor.studio.brushtoolbox.stroke.Point;
import com.daltalor.utilitytoolbox.RandomColorPicker;

public class NeonNecklaceBrush extends NeonBrush {
    private String TAG = "NeonNecklaceBrush";
    private Path mDotPath;
    private Path mNeonPath; 
    private float mThreshold;
    
    public NeonNecklaceBrush(int kidOrArtistMode){
        // The parent constructor sets the mode and creates mNeonPaint; the values after it narrow
        // the size range to 4 to 10.
        super(kidOrArtistMode);
        mDotPath = new Path();
        mNeonPath = new Path();
        mBrushStyle = Brush.NeonNecklaceBrush;
        mBrushMaxSize = 10.0f;
        mBrushMinSize = 4.0f;
        mBrushSize = 5.0f;   
        mMustRedrawWholeStrokePath = false;
        
        // Field initializers run before this body, so prevPoint already exists; a first bead
        // within one brush size of the origin is skipped.
        prevPoint.x = 0;
        prevPoint.y = 0;
    }
    
    @Override
    public void preparePaint() {
        // Bead spacing equals brush size, so larger brushes give sparser beads.
        mThreshold = mBrushSize;
        
        mNeonPaint.setAntiAlias(true);
        mNeonPaint.setStyle(Paint.Style.STROKE);
        mNeonPaint.setStrokeCap(Paint.Cap.ROUND);
        mNeonPaint.setStrokeJoin(Paint.Join.ROUND);
        mNeonPaint.setColor(mBrushColor);
        mNeonPaint.setStrokeWidth(mNeonPaintStrokeWidth);
        mBlurRadius = mBrushSize + 3.0f;
        mBlur = new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL);
        mNeonPaint.setMaskFilter(mBlur);       

        mBrushPaint.setAntiAlias(true);
        mBrushPaint.setStyle(Paint.Style.STROKE);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
        mBrushPaint.setColor(0xffffffff);
        mBrushPaint.setStrokeWidth(mBrushSize);
        // Alpha is set after the colour because setColor would reset it to the opaque alpha of
        // white.
        mBrushPaint.setAlpha(200);
    }
    
    @Override
    public void prepareBrush() {
        randomSize();
        if(mIsRandomColor && mRandomColorPicker != null) 
            mBrushColor = mRandomColorPicker.getRandomColor();   
        if (mRandomColorPicker != null) {
            if(mRandomColorPicker.getColorPreference() == RandomColorPicker.ColorPref.BRIGHT_COLOR)
                mNeonPaintStrokeWidth = mBrushSize * 1.2f + 1.0f;
            else
                mNeonPaintStrokeWidth = mBrushSize * 1.2f + 1.0f;
        } else {
            mNeonPaintStrokeWidth = mBrushSize * 1.2f + 1.0f;

        }
        if (mRandomColorPicker != null) {
            if(mRandomColorPicker.getColorPreference() == RandomColorPicker.ColorPref.BRIGHT_COLOR)
                mRepeatDrawTimes = 1;
            else
                mRepeatDrawTimes = 1;
        }
        preparePaint();
    }
     
    /**
     * Compares squared distances, which avoids a square root. With threshold 5 and the last bead
     * at (0,0), a point at (3,4) gives 25, which is not below 25, so it is drawn; a point at (3,3)
     * gives 18 and is skipped.
     */
    private boolean tooClose(PointF in){
        float disX = prevPoint.x - in.x;
        float disY = prevPoint.y - in.y;
        float distX2 = disX * disX;
        float distY2 = disY * disY;
        float TH2 = mThreshold * mThreshold;
        float dist2 = distX2 + distY2;

        if(TH2 > dist2) return true;
        else
            return false;
    }
    
    PointF sp = new PointF(); //start point
    PointF cp = new PointF(); //control point
    PointF ep = new PointF(); //end point
    PointF prevPoint = new PointF();
    PointF tempPoint = new PointF();
    RectF boundF = new RectF();
    Rect bound = new Rect(); 
    
    @Override
    public Rect drawStroke(Canvas canvas, Point start, Point control, Point end) {
        int x1,y1;
        sp.set(start.x, start.y);
        cp.set(control.x, control.y);
        ep.set(end.x, end.y);
        
        if(mQuadCurve == null){
            //should not be here
            Log.e(TAG, "no quad tool ");
            mQuadCurve = new QuadCurve();
        }
        // Spacing 20 is passed to the decomposer; the distance check below can thin its points
        // further.
        int spacing = 20;
        mQuadCurve.setThreashold(spacing);
        mQuadCurve.Decompose(sp, cp, ep);
        int num = mQuadCurve.getPointNum();
        PointF point[] = mQuadCurve.getPoints();
                
        // Cleared so the rectangle covers only this segment's beads.
        mDirtyRect.setEmpty();
        
        // Saves the starting bead position so that each mirror pass makes the same skip decisions
        // as the main pass.
        tempPoint.set(prevPoint);
        for(int i=0; i<num; i++){
            x1 = (int)point[i].x;
            y1 = (int)point[i].y;
            if(tooClose(point[i])) continue;            
            prevPoint.set(point[i]);
            mDotPath.reset();
            mDotPath.moveTo(x1, y1);
            // A half-pixel line with round caps renders as a white dot as wide as the brush.
            mDotPath.lineTo(x1+0.5f, y1+0.5f);
            mNeonPath.reset();
            mNeonPath.addCircle(point[i].x, point[i].y, mBrushSize/2.0f, Path.Direction.CCW);
            for(int k=0; k < mRepeatDrawTimes; k++)
            {
                canvas.drawPath(mNeonPath, mNeonPaint);
            }
            canvas.drawPath(mDotPath, mBrushPaint);
            
            // The margin is brush size plus blur radius plus 10, so size 5 gives 5+8+10 = 23
            // pixels around the dot.
            Rect dirty = getDirtyRect(mDotPath, mBrushSize + mBlurRadius + 10);
            // union copies the coordinates, so the shared bound object can be overwritten for the
            // next bead.
            mDirtyRect.union(dirty); //let the dirty rect simply union   

        }
        
        //draw mirror version
        if(mMirrorMode != MIRROR_NONE){
            for(int i=0; i<mMirrorMatrix.length; i++){
                canvas.save();
                canvas.concat(mMirrorMatrix[i]);
                // After each mirror pass, prevPoint ends where the main pass left it, because the
                // same points are replayed from the same start.
                prevPoint.set(tempPoint);  //reset mirror's prevPoint 
                for(int m=0; m<num; m++){
                    x1 = (int)point[m].x;
                    y1 = (int)point[m].y;
                    if(tooClose(point[m])) continue;          
                    prevPoint.set(point[m]);
                    mDotPath.reset();
                    mDotPath.moveTo(x1, y1);
                    mDotPath.lineTo(x1+0.5f, y1+0.5f);
                    mNeonPath.reset();
                    mNeonPath.addCircle(point[m].x, point[m].y, mBrushSize/2.0f, Path.Direction.CCW);
                    
                    for(int j=0; j < mRepeatDrawTimes; j++)
                    {
                        canvas.drawPath(mNeonPath, mNeonPaint);
                    }
                    canvas.drawPath(mDotPath, mBrushPaint);
                }
                canvas.restore();
            }
            addMirrorDirty();
        }
        
        return mDirtyRect;
    }
 
    //simple version
    protected Rect getDirtyRect(Path path, float radius) {
        // Returns the shared bound object, overwritten on every call. Left and top are clamped at
        // 0 but right and bottom are not: a dot at (10,10)-(10.5,10.5) with margin 23 gives
        // (0,0)-(33,33).
        path.computeBounds(boundF, false);
        float L = boundF.left - radius;
        float R = boundF.right + radius;
        float T = boundF.top - radius;
        float B = boundF.bottom + radius;
        int left =  Math.max((int)L, 0);
        int right = (int)R;
        int top = Math.max((int)T, 0);
        int bottom = (int)B;
        
        bound.set(left, top, right, bottom);
        return bound;
   }
   
}
