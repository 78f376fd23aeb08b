/*
 * Draws a fixed path as an anti-aliased solid fill. Colour and alpha can be changed after
 * construction, and each draw uses the paint's current values.
 */
package com.lorsara.curetomerv3.common.progress.geometricprogressview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Paintable geometric figure.
 */
class Figure {

    private Path mPath;
    private Paint mPaint;

    /**
     * Constructor.
     * @param path a closed path that defines the figure.
     */
    Figure(Path path, int color, int alpha) {
        mPath = path;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // Alpha is set after colour because setColor also overwrites the paint's alpha with the
        // colour's own alpha.
        mPaint.setAlpha(alpha);
        mPaint.setStrokeWidth(0);
    }


    /**
     * This replaces any alpha set earlier with the alpha held in color, so call setAlpha
     * afterwards to keep a chosen transparency.
     */
    void setColor(int color) {
        mPaint.setColor(color);
    }


    void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }


    void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
