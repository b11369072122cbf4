/*
 * Extends KNImageView so that nearly every drawing, measuring, lifecycle and image-setting
 * override calls the parent inside a try/catch. The catch logs the exception through LogUtil2 and
 * returns normally, so the exception never reaches the caller. It also adds a placeholder mode:
 * setNoPicMode stores a flag and corner radius, and updateNoPictureMode swaps the image for a
 * rounded solid-color drawable whose color follows NightModeUtils2's night-mode check.
 * applyResource re-runs updateNoPictureMode after the parent's pass, so the placeholder color is
 * recomputed whenever resources are re-applied. Only Exception subclasses are caught; an Error
 * such as OutOfMemoryError still propagates.
 */
package com.quadedor.news.base.view;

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

import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.bundle.R;

import app.log4.LogUtil2;

public class KNSafeImageView extends KNImageView {

    /**
     * Placeholder flag; while true, each updateNoPictureMode call replaces the current image with
     * the colored placeholder.
     */
    private boolean mNoPicMode;
    /**
     * Corner radius passed to the rounded-drawable helper for the placeholder; read only while
     * mNoPicMode is true.
     */
    private float mNoPicRadius;

    public KNSafeImageView(Context context) {
        super(context);
    }

    public KNSafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KNSafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Like the other guarded overrides below, a parent failure is logged and dropped, so the
     * caller gets no signal that the transform did not take effect.
     */
    @Override
    public void animateTransform(@Nullable Matrix matrix) {
        try {
            super.animateTransform(matrix);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void applyResource() {
        super.applyResource();
        // Runs after the parent, so when placeholder mode is on the placeholder is rebuilt with
        // the color for the night-mode state at that moment and replaces whatever image the parent
        // pass left.
        updateNoPictureMode();
    }

    /**
     * A failing draw is logged and this view's frame may be left partly drawn for that pass,
     * instead of the exception propagating up through the parent's draw.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        try {
            super.drawableHotspotChanged(x, y);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    protected void drawableStateChanged() {
        try {
            super.drawableStateChanged();
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        try {
            super.invalidateDrawable(drawable);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        try {
            super.onVisibilityAggregated(isVisible);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        try {
            super.setAdjustViewBounds(adjustViewBounds);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setBaseline(int baseline) {
        try {
            super.setBaseline(baseline);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setBaselineAlignBottom(boolean aligned) {
        try {
            super.setBaselineAlignBottom(aligned);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        try {
            super.setColorFilter(colorFilter);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setCropToPadding(boolean cropToPadding) {
        try {
            super.setCropToPadding(cropToPadding);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageAlpha(int alpha) {
        try {
            super.setImageAlpha(alpha);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        try {
            super.setImageBitmap(bitmap);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageIcon(@Nullable Icon icon) {
        try {
            super.setImageIcon(icon);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageLevel(int level) {
        try {
            super.setImageLevel(level);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        try {
            super.setImageMatrix(matrix);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageState(int[] state, boolean merge) {
        try {
            super.setImageState(state, merge);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageTintBlendMode(@Nullable BlendMode blendMode) {
        try {
            super.setImageTintBlendMode(blendMode);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageTintList(@Nullable ColorStateList tint) {
        try {
            super.setImageTintList(tint);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setImageTintMode(@Nullable PorterDuff.Mode tintMode) {
        try {
            super.setImageTintMode(tintMode);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Loading from the URI happens inside the parent call, so a failure while resolving or
     * decoding it is logged rather than thrown to the caller.
     */
    @Override
    public void setImageURI(@Nullable Uri uri) {
        try {
            super.setImageURI(uri);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Stores both values before calling updateNoPictureMode, so the placeholder appears with the
     * new radius right away; passing false leaves any placeholder already shown until another
     * image replaces it.
     */
    public void setNoPicMode(boolean isNoPicMode, float radius) {
        mNoPicMode = isNoPicMode;
        mNoPicRadius = radius;
        updateNoPictureMode();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        try {
            super.setScaleType(scaleType);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        try {
            super.setSelected(selected);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        try {
            super.setVisibility(visibility);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Does nothing when the mode is off; it never restores the image that the placeholder
     * replaced.
     */
    public void updateNoPictureMode() {
        if (mNoPicMode) {
            // Picks the dark or light card background color resource from the current night-mode
            // state; the resource id is turned into a color value below through ResourceUtils.
            final int bgColor = NightModeUtils2.isNightModeActive(getContext())
                    ? R.color.kn_news_item_card_bg_dark
                    : R.color.kn_news_item_card_bg_light;
            // Only the first four of the eight radii get mNoPicRadius and the last four are 0; in
            // Android's usual radii layout of x/y pairs clockwise from the top-left, that rounds
            // the two top corners and leaves the bottom square.
            Drawable drawable = RoundedCornerUtils.createRoundedDrawableWithRadii(getContext(),
                    new float[]{mNoPicRadius, mNoPicRadius, mNoPicRadius, mNoPicRadius, 0, 0, 0, 0},
                    ResourceUtils.getColorValue(bgColor));
            // Goes through this class's guarded setImageDrawable, so a failure while installing
            // the placeholder is logged rather than thrown.
            setImageDrawable(drawable);
        }
    }
}
