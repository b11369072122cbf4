/*
 * Each overridden ImageView method calls the platform implementation inside a try block, hands any
 * Exception to LogUtils2.logException and returns normally. A failure in one image view therefore
 * does not propagate to its caller or to the layout and drawing passes above it. The constructors
 * forward unchanged. Only Exception is caught, so an Error such as OutOfMemoryError still
 * propagates. A caught failure leaves the view in whatever state the platform code reached before
 * throwing, and callers get no signal other than the log.
 */
package com.quadedor.vv.ad.baselibrary.view;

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

import logging.LogUtils2;

/**
 * 对ImageView的方法添加try...catch保护
 */
@SuppressLint("AppCompatCustomView")
public class SafeImageView extends ImageView {

    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Guards transform updates driven by animations; the caller continues as if the call had
     * succeeded.
     */
    @Override
    public void animateTransform(@Nullable Matrix transform) {
        try {
            super.animateTransform(transform);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * An exception here stops the rest of this view's drawing for the frame but not the parent's
     * pass over its other children.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * Hotspot moves from touch input are forwarded to the drawables; failures are logged rather
     * than thrown back into touch handling.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        try {
            super.drawableHotspotChanged(x, y);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * Runs when pressed, selected or similar state changes and pushes that state to the image
     * drawable.
     */
    @Override
    protected void drawableStateChanged() {
        try {
            super.drawableStateChanged();
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * Called back by drawables, for example while animating, to request a redraw.
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        try {
            super.invalidateDrawable(drawable);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * Attach and detach are guarded separately, so a failure in one does not stop the other from
     * running later.
     */
    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * A failure while drawing the image content is caught here first, so draw still goes on to its
     * later steps such as the foreground.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * A failure while measuring is logged instead of reaching the parent's measure pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        try {
            super.onVisibilityAggregated(isVisible);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * The layout-related setters that follow share the same guard; on failure the new setting may
     * not have been applied.
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        try {
            super.setAdjustViewBounds(adjustViewBounds);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setBaseline(int baseline) {
        try {
            super.setBaseline(baseline);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setBaselineAlignBottom(boolean aligned) {
        try {
            super.setBaselineAlignBottom(aligned);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * The colour filter, alpha, tint and level setters below also return silently if the platform
     * call throws.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        try {
            super.setColorFilter(cf);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setCropToPadding(boolean cropToPadding) {
        try {
            super.setCropToPadding(cropToPadding);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageAlpha(int alpha) {
        try {
            super.setImageAlpha(alpha);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * Each way of supplying an image has its own guard, covering the case where the platform code
     * throws while swapping in the new content.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        try {
            super.setImageBitmap(bm);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageIcon(@Nullable Icon icon) {
        try {
            super.setImageIcon(icon);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageLevel(int level) {
        try {
            super.setImageLevel(level);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        try {
            super.setImageMatrix(matrix);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * The state array is passed through as given; merge decides whether it combines with the
     * view's own drawable state.
     */
    @Override
    public void setImageState(int[] state, boolean merge) {
        try {
            super.setImageState(state, merge);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageTintBlendMode(@Nullable BlendMode blendMode) {
        try {
            super.setImageTintBlendMode(blendMode);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageTintList(@Nullable ColorStateList tint) {
        try {
            super.setImageTintList(tint);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageTintMode(@Nullable PorterDuff.Mode tintMode) {
        try {
            super.setImageTintMode(tintMode);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        try {
            super.setImageURI(uri);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        try {
            super.setScaleType(scaleType);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        try {
            super.setSelected(selected);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        try {
            super.setVisibility(visibility);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }
}
