/*
 * A frame layout whose background follows light or dark mode. Each mode uses its explicit drawable
 * when present. Otherwise it builds a rounded drawable from that mode's solid and stroke colors,
 * the shared stroke width and the radius level. Drawables come from attributes at construction or
 * from setColorModeResource, which swaps them and reapplies at once. applyResource reads the
 * global night-mode flag and stores it in mLastIsDark; no detach hook clears it, so with night
 * mode unsupported only the first attach applies resources.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import skin.ResourceAware;

public class KNFrameLayout extends FrameLayout implements ResourceAware {
    protected Boolean mLastIsDark;
    private Drawable mLightResource;
    private Drawable mDarkResource;
    /**
     * This is -1 when the attribute is missing, and 0 if attributes were never read.
     */
    private int mG2Level;
    private int mStrokeColorLight;
    private int mStrokeColorDark;
    private int mSolidColorLight;
    private int mSolidColorDark;
    private int mStrokeWidth;

    public KNFrameLayout(Context context) {
        super(context);
    }

    public KNFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KNFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        if (mDarkResource != null) {
            setBackground(mDarkResource);
        } else {
            VRoundedCornerDrawable drawable = RoundedCornerUtils.createRoundedDrawableByLevel(
                    getContext(), mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
            // When no drawable is built, the background is left unchanged.
            if (drawable != null) {
                setBackground(drawable);
            }
        }
    }

    public void applyLightResource() {
        if (mLightResource != null) {
            setBackground(mLightResource);
        } else {
            VRoundedCornerDrawable drawable = RoundedCornerUtils.createRoundedDrawableByLevel(
                    getContext(), mG2Level, mSolidColorLight, mStrokeColorLight, mStrokeWidth);
            if (drawable != null) {
                setBackground(drawable);
            }
        }
    }

    @Override
    public void applyResource() {
        boolean isDark = NightModeUtils2.isNightMode();
        mLastIsDark = isDark;
        if (isDark) {
            applyDarkResource();
        } else {
            applyLightResource();
        }
    }

    /**
     * Passing null for a mode makes that mode fall back to the rounded drawable. The new pair
     * takes effect immediately for the current mode.
     */
    public void setColorModeResource(Drawable lightResource, Drawable darkResource) {
        mLightResource = lightResource;
        mDarkResource = darkResource;
        applyResource();
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KNFrameLayout);
            mLightResource = a.getDrawable(R.styleable.KNFrameLayout_kn_frame_light_background);
            mDarkResource = a.getDrawable(R.styleable.KNFrameLayout_kn_frame_dark_background);
            mG2Level = a.getInteger(R.styleable.KNFrameLayout_kn_frame_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KNFrameLayout_kn_frame_solid_color_light, 0);
            mSolidColorDark = a.getColor(R.styleable.KNFrameLayout_kn_frame_solid_color_dark, 0);
            mStrokeColorLight = a.getColor(R.styleable.KNFrameLayout_kn_frame_stroke_color_light, 0);
            mStrokeColorDark = a.getColor(R.styleable.KNFrameLayout_kn_frame_stroke_color_dark, 0);
            // The stroke width is rounded to whole pixels.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KNFrameLayout_kn_frame_stroke_width, 0));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        // Runs after the attributes are read and the array is recycled.
        NightModeUtils2.disableNightMode(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 不支持暗黑模式且已应用过资源时，不再重复应用
        if (!NightModeUtils2.isNightModeSupported() && mLastIsDark != null) {
            return;
        }
        applyResource();
    }
}
