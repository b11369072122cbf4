/*
 * RelativeLayout whose background switches between a light and a dark variant. setCustomProperty
 * reads explicit light and dark background drawables plus a corner level, fill colors, stroke
 * colors and a stroke width. When the active mode has no explicit drawable, RoundedCornerUtils
 * builds a rounded one from those values. applyResource picks the mode with
 * NightModeUtils2.isNightMode(), records it in mLastIsDark and calls the matching apply method.
 * onAttachedToWindow reruns it when night mode is supported, or while mLastIsDark is null, which
 * holds before the first pass and after each detach.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import skin.ResourceAware;

public class KNRelativeLayout extends RelativeLayout implements ResourceAware {
    /**
     * Null before the first applyResource and after every detach; otherwise it holds the mode last
     * applied.
     */
    protected Boolean mLastIsDark;
    private Drawable mLightResource;
    private Drawable mDarkResource;
    // G2等级，可选，默认不设置
    private int mG2Level;
    // 实色背景颜色（浅色模式）
    private int mSolidColorLight;
    // 实色背景颜色（深色模式）
    private int mSolidColorDark;
    // 描边颜色（浅色模式）
    private int mStrokeColorLight;
    // 描边颜色（深色模式）
    private int mStrokeColorDark;
    // 描边宽度
    private int mStrokeWidth;

    /**
     * Reads no attributes, so both backgrounds are null and mG2Level is 0, not the XML default of
     * -1.
     */
    public KNRelativeLayout(@NonNull Context context) {
        super(context);
    }

    public KNRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KNRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        if(mDarkResource != null) {
            setBackground(mDarkResource);
        } else {
            // Fallback when the dark drawable is absent; a null result leaves the current
            // background.
            VRoundedCornerDrawable backgroundDrawable = RoundedCornerUtils.createRoundedDrawableByLevel(getContext(),
                    mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
            if(backgroundDrawable != null) {
                setBackground(backgroundDrawable);
            }
        }
    }

    public void applyLightResource() {
        if(mLightResource != null) {
            setBackground(mLightResource);
        } else {
            VRoundedCornerDrawable backgroundDrawable = RoundedCornerUtils.createRoundedDrawableByLevel(getContext(),
                    mG2Level, mSolidColorLight, mStrokeColorLight, mStrokeWidth);
            if(backgroundDrawable != null) {
                setBackground(backgroundDrawable);
            }
        }
    }

    @Override
    public void applyResource() {
        // Unlike the checks in the sibling views, this one is made without passing the view's
        // context.
        boolean isDark = NightModeUtils2.isNightMode();
        mLastIsDark = isDark;
        if (isDark)
            applyDarkResource();
        else
            applyLightResource();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(NightModeUtils2.isNightModeSupported() || mLastIsDark == null) {
            applyResource();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing lets the next attach reapply the mode even where night mode is reported as
        // unsupported.
        mLastIsDark = null;
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KNRelativeLayout);
            mLightResource = a.getDrawable(R.styleable.KNRelativeLayout_kn_relative_light_background);
            mDarkResource = a.getDrawable(R.styleable.KNRelativeLayout_kn_relative_dark_background);
            mG2Level = a.getInteger(R.styleable.KNRelativeLayout_kn_relative_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KNRelativeLayout_kn_relative_solid_color_light, Color.TRANSPARENT);
            mSolidColorDark = a.getColor(R.styleable.KNRelativeLayout_kn_relative_solid_color_dark, Color.TRANSPARENT);
            mStrokeColorLight = a.getColor(R.styleable.KNRelativeLayout_kn_relative_stroke_color_light, Color.TRANSPARENT);
            mStrokeColorDark = a.getColor(R.styleable.KNRelativeLayout_kn_relative_stroke_color_dark, Color.TRANSPARENT);
            // Pixels from getDimension are rounded, so 0.6 px becomes 1.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KNRelativeLayout_kn_relative_stroke_width, 0));
        } finally {
            if (a != null) a.recycle();
        }
        NightModeUtils2.disableNightMode(this);
    }
}
