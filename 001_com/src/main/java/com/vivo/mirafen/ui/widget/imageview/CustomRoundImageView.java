/*
 * Draws an image with rounded corners by one of two routes, chosen in updateClip, which every
 * setter calls. When outline mode is on and all eight radii are equal and positive, a round-rect
 * outline provider clips the view while it renders. Otherwise onDraw clips the canvas to a rounded
 * path built from the same radii array. That array holds an x and a y radius for each corner, so
 * each corner value is written twice.
 */
package com.vivo.mirafen.ui.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with rounded corners. With one radius for all corners and outline mode on, the view
 * is clipped by its outline; otherwise the corners are clipped with a path while drawing. Corner
 * order is top-left, top-right, bottom-right, bottom-left.
 */
public class CustomRoundImageView extends AppCompatImageView {
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private boolean isOutline = true;

    private final ViewOutlineProvider roundOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // Reads only radii[0], because updateClip installs this provider only when all radii
            // are equal, so one value stands for every corner.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radii[0]);
        }
    };

    public CustomRoundImageView(Context context) {
        this(context, null);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(int radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /**
     * Example: (16, 16, 0, 0) leaves the radii unequal, so updateClip turns outline clipping off
     * and onDraw clips only the top corners with a path.
     */
    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        updateClip();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        updateClip();
    }

    /**
     * Outline mode clips by the view outline when all corners are equal; off, the corners are
     * always clipped with a path.
     */
    public void setIsOutline(boolean isOutline) {
        this.isOutline = isOutline;
        updateClip();
    }

    private boolean isUniform() {
        for (float r : radii) {
            if (r != radii[0]) {
                return false;
            }
        }
        return true;
    }

    private boolean hasRadius() {
        for (float r : radii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    private void updateClip() {
        // If no radius is positive, the outline route is also off; the view falls back to the
        // background outline and does not clip to it.
        boolean useOutline = isOutline && isUniform() && hasRadius();
        setOutlineProvider(useOutline ? roundOutline : ViewOutlineProvider.BACKGROUND);
        setClipToOutline(useOutline);
        invalidateOutline();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Path clipping is skipped when the outline already clips the view, or when there is no
        // positive radius to round.
        if (getClipToOutline() || !hasRadius()) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count keeps the path clip from reaching anything drawn on this
        // canvas afterwards.
        canvas.restoreToCount(save);
    }
}
