/*
 * View whose only themed property is its background. setCustomProperty reads light and dark
 * drawables plus radius-level, solid color, stroke color and stroke width attributes.
 * applyResource then picks the dark or light branch from NightModeUtils2's night-mode check. Each
 * branch prefers the explicit drawable and otherwise builds a rounded one, keeping the old
 * background when the helper returns null.
 */
package com.quadedor.news.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import skin.ResourceAware;

public class KNView extends View implements ResourceAware {
    private Drawable mLightResource;
    private Drawable mDarkResource;
    private int mG2Level;
    private int mSolidColorLight;
    private int mSolidColorDark;
    private int mStrokeColorLight;
    private int mStrokeColorDark;
    private int mStrokeWidth;
    /**
     * Null until applyResource runs, and null again after each detach; when night mode is
     * unsupported, a non-null value at attach time skips re-applying.
     */
    protected Boolean mLastIsDark;

    /**
     * Skips setCustomProperty, so mG2Level stays 0 instead of the -1 XML fallback and both
     * explicit drawables are null.
     */
    public KNView(Context context) {
        super(context);
    }

    /**
     * Public, so callers can force the dark background regardless of the current mode; it does not
     * update mLastIsDark.
     */
    public void applyDarkResource() {
        if (mDarkResource != null){
            setBackground(mDarkResource);
        } else {
            VRoundedCornerDrawable drawable = RoundedCornerUtils.createRoundedDrawableByLevel(
                    getContext(), mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
            if (drawable != null){
                setBackground(drawable);
            }
        }
    }

    public void applyLightResource() {
        if (mLightResource != null){
            setBackground(mLightResource);
        } else {
            VRoundedCornerDrawable drawable = RoundedCornerUtils.createRoundedDrawableByLevel(
                    getContext(), mG2Level, mSolidColorLight, mStrokeColorLight, mStrokeWidth);
            if (drawable != null){
                setBackground(drawable);
            }
        }
    }

    @Override
    public void applyResource() {
        boolean isDark = NightModeUtils2.isNightModeActive(getContext());
        mLastIsDark = isDark;
        if (isDark) {
            applyDarkResource();
        } else {
            applyLightResource();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This can only be true when applyResource has run while detached, because
        // onDetachedFromWindow clears mLastIsDark.
        if (!NightModeUtils2.isNightModeSupported() && null != mLastIsDark) {
            return;
        }
        applyResource();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLastIsDark = null;
    }

    @SuppressLint("CustomViewStyleable")
    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KNView);
            mLightResource = a.getDrawable(R.styleable.KNView_kn_view_light_background);
            mDarkResource = a.getDrawable(R.styleable.KNView_kn_view_dark_background);
            mG2Level = a.getInteger(R.styleable.KNView_kn_view_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KNView_kn_view_solid_color_light, 0);
            mSolidColorDark = a.getColor(R.styleable.KNView_kn_view_solid_color_dark, 0);
            mStrokeColorLight = a.getColor(R.styleable.KNView_kn_view_stroke_color_light, 0);
            mStrokeColorDark = a.getColor(R.styleable.KNView_kn_view_stroke_color_dark, 0);
            // Stroke width is in pixels, rounded to the nearest int.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KNView_kn_view_stroke_width, 0));
        } finally {
            if (null != a) {
                a.recycle();
            }
        }
        NightModeUtils2.disableNightMode(this);
    }

    public KNView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KNView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

}
