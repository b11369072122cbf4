package com.torviria.widget.smartrefresh.circularprogress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws the ring of a {@link CircularProgressDrawable}: a full track circle and an indicator arc
 * that starts at 12 o'clock and runs in the spec's direction.
 */
class CircularProgressPainter {

    private final CircularProgressSpec spec;
    private float adjustedRadius;
    private float displayedThickness;

    CircularProgressPainter(CircularProgressSpec spec) {
        this.spec = spec;
    }

    int getPreferredWidth() {
        return spec.size + spec.inset * 2;
    }

    int getPreferredHeight() {
        return spec.size + spec.inset * 2;
    }

    /**
     * Moves the origin to the centre of the drawn area and turns 0 degrees to the top.
     *
     * @param thicknessFraction share of the track thickness to draw, 1 for the full thickness
     */
    void adjustCanvas(Canvas canvas, float thicknessFraction) {
        Rect bounds = canvas.getClipBounds();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        canvas.rotate(-90f);
        if (spec.direction != VCircularProgress.INDICATOR_DIRECTION_CLOCKWISE) {
            canvas.scale(1f, -1f);
        }
        displayedThickness = spec.indicatorInset * thicknessFraction;
        adjustedRadius = (spec.size - spec.indicatorInset) / 2f + spec.offset;
    }

    void fillTrack(Canvas canvas, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(displayedThickness);
        paint.setColor(spec.trackColor);
        canvas.drawCircle(0f, 0f, adjustedRadius, paint);
    }

    /**
     * Draws the arc between the two fractions (0..1) of the full circle.
     */
    void fillIndicator(Canvas canvas, Paint paint, float startFraction, float endFraction, int color) {
        if (endFraction <= startFraction) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(displayedThickness);
        paint.setColor(color);
        RectF arcBounds = new RectF(-adjustedRadius, -adjustedRadius, adjustedRadius, adjustedRadius);
        canvas.drawArc(arcBounds, startFraction * 360f, (endFraction - startFraction) * 360f, false, paint);
    }
}
