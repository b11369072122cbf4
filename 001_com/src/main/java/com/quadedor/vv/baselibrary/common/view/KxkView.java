/*
 * Plain view whose background follows light or dark mode, using the same attribute scheme as
 * KxkTextView but with no text colors and no forced dark. setCustomProperty reads XML attributes
 * into fields, and applyResource picks a mode from ViewUtils.isNightMode and records it in
 * mLastIsDark. applyLightResource or applyDarkResource then sets the background: the explicit
 * drawable when present, otherwise a rounded drawable built by DrawableFactory from the level,
 * colors and stroke width. onAttachedToWindow uses mLastIsDark to skip reapplying when ViewUtils
 * allows it.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import utils.ViewUtils;

import skin.ResourceAware;

import drawable.DrawableFactory;

public class KxkView extends View implements ResourceAware {
    private int mG2Level; // 对应于G2的圆角等级
    private Drawable mLightResource;    // 浅色模式下设置的资源(优先级高)
    private Drawable mDarkResource;     // 深色模式下设置的资源(优先级高)
    private int mSolidColorLight;      // 浅色模式下实心背景颜色
    private int mSolidColorDark;       // 深色模式下实心背景颜色
    private int mStrokeColorLight;     // 浅色模式下边框背景颜色
    private int mStrokeColorDark;      // 深色模式下边框背景颜色
    private int mStrokeWidth;
    /**
     * Null until the first applyResource; onAttachedToWindow treats null as a reason to apply.
     */
    protected Boolean mLastIsDark;


    /**
     * Views built in code read no attributes, so mG2Level is 0 rather than -1 and no drawables or
     * colors exist until setColorModeResource.
     */
    public KxkView(Context context) {
        super(context);
    }

    public KxkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 已应用过资源且无需重新应用时跳过
        if (!ViewUtils.shouldApplyOnAttach() && mLastIsDark != null) {
            return;
        }
        applyResource();
    }

    @Override
    public void applyResource() {
        boolean isDark = ViewUtils.isNightMode(this.getContext());
        mLastIsDark = isDark;
        if (isDark) {
            applyDarkResource();
        } else {
            applyLightResource();
        }
    }

    /**
     * 应用浅色模式下的资源
     */
    public void applyLightResource() {
        // Public, so callers can show the light background whatever the system mode; doing so does
        // not update mLastIsDark.
        if (null != mLightResource) {
            setBackground(mLightResource);
        } else {
            // A null result from the factory leaves the existing background untouched.
            VRoundedCornerDrawable drawable = DrawableFactory.createRoundedDrawable(this.getContext(), mG2Level,
                    mSolidColorLight, mStrokeColorLight, mStrokeWidth);

            if (drawable != null) {
                setBackground(drawable);
            }
        }
    }

    /**
     * 应用深色模式下的资源
     */
    public void applyDarkResource() {
        if (mDarkResource != null) {
            setBackground(mDarkResource);
        } else {
            VRoundedCornerDrawable drawable = DrawableFactory.createRoundedDrawable(this.getContext(), mG2Level,
                    mSolidColorDark, mStrokeColorDark, mStrokeWidth);

            if (drawable != null) {
                setBackground(drawable);
            }
        }
    }

    /**
     * 设置色彩模式对应的的背景资源
     */
    public void setColorModeResource(Drawable lightResource, Drawable darkResource) {
        // A null on either side makes that mode fall back to the rounded drawable built from the
        // attribute colors.
        mLightResource = lightResource;
        mDarkResource = darkResource;
        applyResource();
    }

    /**
     * 设置自定义属性
     */
    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkView);

            mLightResource = typedArray.getDrawable(R.styleable.KxkView_kxk_view_light_background);
            mDarkResource = typedArray.getDrawable(R.styleable.KxkView_kxk_view_dark_background);
            mG2Level = typedArray.getInteger(R.styleable.KxkView_kxk_view_g2_radius_level, -1);

            mSolidColorLight = typedArray.getColor(R.styleable.KxkView_kxk_view_solid_color_light, 0);
            mSolidColorDark = typedArray.getColor(R.styleable.KxkView_kxk_view_solid_color_dark, 0);
            mStrokeColorLight = typedArray.getColor(R.styleable.KxkView_kxk_view_stroke_color_light, 0);
            mStrokeColorDark = typedArray.getColor(R.styleable.KxkView_kxk_view_stroke_color_dark, 0);
            // Float pixels rounded to the nearest int, so 0.5 becomes 1.
            mStrokeWidth = Math.round(typedArray.getDimension(R.styleable.KxkView_kxk_view_stroke_width, 0F));
        } finally {
            if (typedArray != null) {
                // Recycled in finally so the array is released even when a getter throws.
                typedArray.recycle();
            }
        }
        ViewUtils.register(this);
    }
}
