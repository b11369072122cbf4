/*
 * Draws a circular progress indicator as a full track plus an arc from 0 to the current progress,
 * with shape and sizes supplied by a CircularProgressPainter built from the spec. Progress is kept
 * as a fraction derived from the Drawable level: setFraction scales it to a level, and
 * onLevelChange and jumpToCurrentState divide it back and invalidate.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircularProgressDrawable extends Drawable {

    /**
     * Top of the Drawable level range; dividing a level by this gives the progress fraction.
     */
    private static final int MAX_LEVEL = 10000;

    private final CircularProgressSpec spec;
    private CircularProgressPainter painter;
    private float progress;
    /**
     * One paint is shared by track and indicator, so alpha and color filter set on it apply to
     * both.
     */
    private final Paint paint = new Paint();


    CircularProgressDrawable(
            Context context,
            CircularProgressSpec baseSpec, CircularProgressPainter painter) {
        spec = baseSpec;
        this.painter = painter;
    }

    

    public static CircularProgressDrawable create(
            Context context, CircularProgressSpec spec) {
        return new CircularProgressDrawable(context, spec, new CircularProgressPainter(spec));
    }

    private float getProgress() {
        return progress;
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    /**
     * Fixed value handed to the painter's adjustCanvas on every draw.
     */
    float getRotation(){
        return 1f;
    }
    
    @Override
    public void draw(Canvas canvas) {
        Rect clipRect = new Rect();
        // Nothing is drawn when the bounds are empty, the drawable is hidden or the canvas clip is
        // empty. save and restore keep the painter's canvas adjustments from leaking out.
        if (!getBounds().isEmpty()
                && this.isVisible()
                && canvas.getClipBounds(clipRect)) {
            canvas.save();
            painter.adjustCanvas(canvas, getRotation());

            // Draw the track first, then the indicator.
            painter.fillTrack(canvas, paint);
            painter.fillIndicator(canvas, paint, 0.0f, getProgress(), spec.indicatorColor);
            canvas.restore();
        }
    }

    /** Sets the value which represents the fraction of the progress. */
    void setFraction(float fraction) {
        // Example: 0.25 gives level 2500, which onLevelChange turns back into progress 0.25. The
        // cast truncates, so 0.33333 becomes 3333.
        setLevel((int) (MAX_LEVEL * fraction));
    }

    @Override
    public int getIntrinsicHeight() {
        return painter.getPreferredHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return painter.getPreferredWidth();
    }

    @Override
    public void jumpToCurrentState() {
        // Recomputes progress from the stored level, since setLevel reaches onLevelChange only
        // when the level actually changes.
        float newProgress = (float) getLevel() / (float) MAX_LEVEL;
        setProgress(newProgress);
    }

    @Override
    protected boolean onLevelChange(int level) {
        setProgress((float) level / (float) MAX_LEVEL);
        // Returning true tells the Drawable framework that the level change altered its
        // appearance.
        return true;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
