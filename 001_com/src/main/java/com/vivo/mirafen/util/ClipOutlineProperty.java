/*
 * Drives a view's scale and its clipped corner radius from a single animated progress value, as a
 * Property an animator can target. set interpolates X and Y scale linearly between start and end
 * and applies them to the view. While outlines are enabled it also recomputes the corner radius
 * and invalidates the outline. outlineProvider reads that radius and the fixed insets, so it only
 * has an effect on a view whose outline provider it is.
 */
package com.vivo.mirafen.util;

import android.graphics.Outline;
import android.util.Property;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.SmoothCornerUtils;

public class ClipOutlineProperty extends Property<View, Float> {
    private final float startScaleX;
    private final float startScaleY;
    private final float endScaleX;
    private final float endScaleY;
    private final float startCornerRadius;
    private final float endCornerRadius;
    /**
     * Last value given to set; get returns it and reads nothing from the view.
     */
    private float progress = 0.0F;
    private float scaleX;
    private float scaleY;
    private float cornerRadius;
    private boolean uniformScale = false;
    private final int insetLeft;
    private final int insetTop;
    private final int insetRight;
    private final int insetBottom;
    private boolean outlineEnabled = true;

    public ClipOutlineProperty(float startScaleX, float startScaleY, float endScaleX, float endScaleY, float startCornerRadius, float endCornerRadius, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(Float.class, "ClipOutlineProviderProperty");
        this.startScaleX = startScaleX;
        this.startScaleY = startScaleY;
        this.endScaleX = endScaleX;
        this.endScaleY = endScaleY;
        this.startCornerRadius = startCornerRadius;
        this.endCornerRadius = endCornerRadius;
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
    }

    @Override
    public Float get(View object) {
        return progress;
    }

    public void updateCornerRadius(View view, float progress) {
        float start = this.startCornerRadius;
        float end = this.endCornerRadius;
        // Clamped at 0 so that progress overshoot cannot give a negative radius; start 0 and end
        // 24 at progress 0.5 give 12. The stored progress is not changed here.
        cornerRadius = Math.max(0, start + (end - start) * progress);
        view.invalidateOutline();
    }

    @Override
    public void set(View object, Float progress) {
        View view = object;
        this.progress = progress;
        // Example: start 1, end 0.5, progress 0.4 gives 1 + (0.5 - 1) × 0.4 = 0.8; negative
        // results clamp to 0.
        scaleX = Math.max(0, startScaleX + (endScaleX - startScaleX) * progress);
        scaleY = Math.max(0, startScaleY + (endScaleY - startScaleY) * progress);

        // In uniform mode the larger of the two interpolated scales is applied to both axes.
        if (uniformScale) {
            float scale = Math.max(scaleX, scaleY);
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }
        if (outlineEnabled) {
            updateCornerRadius(view, progress);
        }
    }

    public void setOutlineEnabled(boolean outlineEnabled) {
        this.outlineEnabled = outlineEnabled;
    }

    public final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // Bounds are the view size minus the insets: a 200×100 view with insets 10, 5, 10, 5
            // gives left 10, top 5, right 190, bottom 95, passed with cornerRadius to
            // SmoothCornerUtils.w.
            SmoothCornerUtils.w(outline,
                    insetLeft,
                    insetTop,
                    view.getWidth() - insetRight,
                    view.getHeight() - insetBottom,
                    cornerRadius,
                    view);
        }
    };
}
