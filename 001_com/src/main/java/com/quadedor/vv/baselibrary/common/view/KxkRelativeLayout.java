/*
 * Gives a RelativeLayout a background that follows light or dark mode. XML construction reads a
 * background drawable for each mode plus a radius level, solid colours, stroke colours and stroke
 * width, then registers with ViewUtils. applyResource picks the mode through
 * ViewUtils.isNightMode, records it in mLastIsDark and runs the matching branch. That branch sets
 * the explicit drawable or falls back to a rounded drawable built by DrawableFactory. Drawables
 * can be replaced at runtime either as Drawable objects or as resource ids.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import utils.ViewUtils;

import skin.ResourceAware;

import drawable.DrawableFactory;

public class KxkRelativeLayout extends RelativeLayout implements ResourceAware {


    /**
     * Explicit backgrounds for each mode. A null value means the branch builds a rounded drawable
     * from the colour fields.
     */
    private Drawable mLightResource;
    private Drawable mDarkResource;

    /**
     * Set to -1 by XML when the attribute is absent, and left at 0 by the one-argument
     * constructor.
     */
    private int mG2Level;
    private int mSolidColorLight;
    private int mSolidColorDark;
    private int mStrokeColorLight;
    private int mStrokeColorDark;
    private int mStrokeWidth;
    /**
     * Null until applyResource runs. onAttachedToWindow uses this to apply once on first attach.
     */
    protected Boolean mLastIsDark;

    public KxkRelativeLayout(@NonNull Context context) {
        // Skips attribute reading and registration, so all fields keep their Java defaults.
        super(context);
    }

    public KxkRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int i) {
        super(context, attrs, i);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        if (mDarkResource != null) {
            setBackground(mDarkResource);
        }else{
            VRoundedCornerDrawable gradientDrawable = DrawableFactory.createRoundedDrawable(getContext(),
                    mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
            // If DrawableFactory returns null, the current background is kept.
            if(gradientDrawable != null){
                setBackground(gradientDrawable);
            }
        }

    }

    public void applyLightResource() {
        if (mLightResource != null) {
            setBackground(mLightResource);
        } else{
            VRoundedCornerDrawable gradientDrawable = DrawableFactory.createRoundedDrawable(getContext(),
                    mG2Level, mSolidColorLight, mStrokeColorLight, mStrokeWidth);
            if(gradientDrawable != null){
                setBackground(gradientDrawable);
            }
        }
    }

    @Override
    public void applyResource() {
        mLastIsDark = ViewUtils.isNightMode();
        if (mLastIsDark) {
            applyDarkResource();
        } else {
            applyLightResource();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ViewUtils.shouldRefreshOnAttach() || mLastIsDark == null) {
            // On later attaches this runs only if ViewUtils.shouldRefreshOnAttach is true.
            applyResource();
        }
    }

    public void setColorModeResource(Drawable light, Drawable dark) {
        mLightResource = light;
        mDarkResource = dark;
        // Applies at once, so the change shows without a reattach.
        applyResource();
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KxkRelativeLayout);
            mLightResource = a.getDrawable(R.styleable.KxkRelativeLayout_kxk_relative_light_background);
            mDarkResource = a.getDrawable(R.styleable.KxkRelativeLayout_kxk_relative_dark_background);
            mG2Level = a.getInteger(R.styleable.KxkRelativeLayout_kxk_relative_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KxkRelativeLayout_kxk_relative_solid_color_light, 0);
            mSolidColorDark = a.getColor(R.styleable.KxkRelativeLayout_kxk_relative_solid_color_dark, 0);
            mStrokeColorLight = a.getColor(R.styleable.KxkRelativeLayout_kxk_relative_stroke_color_light, 0);
            mStrokeColorDark = a.getColor(R.styleable.KxkRelativeLayout_kxk_relative_stroke_color_dark, 0);
            // Rounds the float pixel width; for example 0.5 becomes 1 under Math.round.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KxkRelativeLayout_kxk_relative_stroke_width, 0.0f));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        // Skipped if reading attributes throws, because it sits after the try/finally.
        ViewUtils.registerResourceView(this);
    }

    /** Same as setColorModeResource(Drawable, Drawable), from drawable ids (0 = none). */
    public void setColorModeResource(int lightResId, int darkResId) {
        // An id of 0 maps to null, which sends that mode to the generated rounded background. For
        // example, (id, 0) gives an explicit light drawable and a factory-built dark one.
        setColorModeResource(lightResId == 0 ? null : getContext().getDrawable(lightResId),
                darkResId == 0 ? null : getContext().getDrawable(darkResId));
    }
}
