/*
 * Wraps an image view so that an `Exception` thrown by any overridden drawing, layout, lifecycle,
 * state or image-setting call is logged through `Logger.error` and swallowed instead of reaching
 * the caller. Each override calls the matching superclass method inside its own try block and adds
 * no other logic. Without an exception, the behaviour is exactly that of `KxkImageView`. `Error`s
 * such as `OutOfMemoryError` are not `Exception`s and still propagate. After a swallowed failure
 * the view may be left in a partly applied state, because the base method stopped midway.
 */
package com.quadedor.vv.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.common.view.KxkImageView;

import l9.Logger;

@SuppressLint("AppCompatCustomView")
public class SafeImageView extends KxkImageView {
    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A failure leaves whatever transform the base had applied before it threw.
     */
    @Override
    public void animateTransform(@Nullable Matrix matrix) {
        try {
            super.animateTransform(matrix);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * If the base throws, anything it would have painted after the failing step is missing from
     * this frame; the next invalidate tries again.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * Hotspot updates carry a touch position to drawables that track one; a failure loses only
     * that position update.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        try {
            super.drawableHotspotChanged(x, y);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * The framework calls this when states such as pressed or focused change; on failure the
     * drawable keeps its old state until the next change.
     */
    @Override
    protected void drawableStateChanged() {
        try {
            super.drawableStateChanged();
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * A drawable calls this to ask for a redraw, so a swallowed failure can lose that redraw
     * request.
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        try {
            super.invalidateDrawable(drawable);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * Attach continues after a logged failure, but any setup the base would do after the failing
     * step is skipped.
     */
    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * Cleanup the base would do after a failing step is skipped, so anything it would have
     * released may stay held.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * Only the image content is affected by a failure here; the background is drawn earlier by
     * `draw`, outside this method.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * On failure, the measured size is whatever the base had set before it threw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * This callback exists from API 24 on; a failure leaves the image drawable's visible flag as
     * it was.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        try {
            super.onVisibilityAggregated(isVisible);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * This setter and the layout setters that follow return normally even when the base did not
     * apply the value, so callers can't tell whether it took effect.
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        try {
            super.setAdjustViewBounds(adjustViewBounds);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setBaseline(int baseline) {
        try {
            super.setBaseline(baseline);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setBaselineAlignBottom(boolean aligned) {
        try {
            super.setBaselineAlignBottom(aligned);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        try {
            super.setColorFilter(colorFilter);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setCropToPadding(boolean cropToPadding) {
        try {
            super.setCropToPadding(cropToPadding);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setImageAlpha(int alpha) {
        try {
            super.setImageAlpha(alpha);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * A failure raised while the base replaces the image may leave the previous image showing.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        try {
            super.setImageBitmap(bm);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * Null is passed through unchanged, so clearing the image follows the base class rules.
     */
    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setImageIcon(@Nullable Icon icon) {
        try {
            super.setImageIcon(icon);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setImageLevel(int level) {
        try {
            super.setImageLevel(level);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        try {
            super.setImageMatrix(matrix);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * Failures from resource loading that the base lets escape are logged here instead.
     */
    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setImageState(int[] state, boolean merge) {
        try {
            super.setImageState(state, merge);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * `BlendMode` exists only from API 29 on, so this override is reachable only on those devices.
     */
    @Override
    public void setImageTintBlendMode(@Nullable BlendMode blendMode) {
        try {
            super.setImageTintBlendMode(blendMode);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setImageTintList(@Nullable ColorStateList tint) {
        try {
            super.setImageTintList(tint);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setImageTintMode(@Nullable PorterDuff.Mode tintMode) {
        try {
            super.setImageTintMode(tintMode);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * Null is handed to the base unchanged; a failure opening the URI that escapes the base is
     * logged here.
     */
    @Override
    public void setImageURI(@Nullable Uri uri) {
        try {
            super.setImageURI(uri);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        try {
            super.setScaleType(scaleType);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * A selection change also refreshes drawable state, so a failure can leave the drawn state out
     * of step with the selected flag.
     */
    @Override
    public void setSelected(boolean selected) {
        try {
            super.setSelected(selected);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * A swallowed failure means the requested visibility may not have been applied, with nothing
     * but the log to show it.
     */
    @Override
    public void setVisibility(int visibility) {
        try {
            super.setVisibility(visibility);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

}
