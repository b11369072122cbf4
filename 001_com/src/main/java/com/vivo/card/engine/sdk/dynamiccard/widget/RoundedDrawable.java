/*
 * Fills its bounds with one colour and rounds every corner with the radius fixed at construction.
 * draw copies the current bounds into a reused RectF, so no rect is allocated on each frame. Alpha
 * and colour filter go straight to the paint, and getOpacity always reports translucent because
 * the corners leave pixels uncovered.
 */
package com.vivo.card.engine.sdk.dynamiccard.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A plain colour filling its bounds with rounded corners of the given radius (in px).
 */
public class RoundedDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mRadius;

    public RoundedDrawable(int radius, int color) {
        mRadius = radius;
        mPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        // The same radius on both axes gives circular corners; a radius of 0 draws a plain
        // rectangle.
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
