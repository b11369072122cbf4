/*
 * Gives a LinearLayout a background that follows light or dark mode. Construction from XML reads a
 * background drawable for each mode and the radius level, solid colours, stroke colours and stroke
 * width for a generated background, then registers the view with ViewUtils. applyResource reads
 * the mode from this view's Context through ViewUtils.isContextNightMode and stores it in
 * mLastIsDark. The dark or light branch then sets the explicit drawable, or else a rounded
 * drawable that DrawableFactory builds from that mode's colours. onAttachedToWindow reapplies when
 * ViewUtils requests it or when no mode has been applied yet.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import utils.ViewUtils;

import skin.ResourceAware;

import drawable.DrawableFactory;

public class KxkLinearLayout extends LinearLayout implements ResourceAware {

    /**
     * Explicit backgrounds for each mode. A null value makes the branch build one from the colour
     * and stroke fields instead.
     */
    private Drawable mLightResource;
    private Drawable mDarkResource;

    /**
     * Defaults to -1 from XML when the attribute is missing. It stays 0 for a view built with the
     * one-argument constructor.
     */
    private int mG2Level;
    private int mSolidColorLight;
    private int mSolidColorDark;
    private int mStrokeColorLight;
    private int mStrokeColorDark;
    private int mStrokeWidth;
    /**
     * Null means applyResource has never run. onAttachedToWindow relies on this to apply once on
     * first attach.
     */
    protected Boolean mLastIsDark;

    public KxkLinearLayout(@NonNull Context context) {
        // Reads no attributes and does not register with ViewUtils, so every field keeps its Java
        // default.
        super(context);
    }

    public KxkLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int i) {
        super(context, attrs, i);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        if (mDarkResource != null) {
            setBackground(mDarkResource);
        }else{
            VRoundedCornerDrawable gradientDrawable = DrawableFactory.createRoundedDrawable(getContext(),
                    mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
            // A null result from the factory leaves the existing background untouched.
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
        // Uses the Context-specific night check, like KxkImageView, rather than the global
        // isNightMode used by the frame, recycler and relative layouts.
        mLastIsDark = ViewUtils.isContextNightMode(getContext());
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
            // Skipped on reattach unless ViewUtils.shouldRefreshOnAttach is true, so an already
            // applied mode is reused.
            applyResource();
        }
    }

    public void setColorModeResource(Drawable light, Drawable dark) {
        mLightResource = light;
        mDarkResource = dark;
        // Reapplies immediately, so the new drawables show without a reattach.
        applyResource();
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KxkLinearLayout);
            mLightResource = a.getDrawable(R.styleable.KxkLinearLayout_kxk_linear_light_background);
            mDarkResource = a.getDrawable(R.styleable.KxkLinearLayout_kxk_linear_dark_background);
            mG2Level = a.getInteger(R.styleable.KxkLinearLayout_kxk_linear_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KxkLinearLayout_kxk_linear_solid_color_light, 0);
            mSolidColorDark = a.getColor(R.styleable.KxkLinearLayout_kxk_linear_solid_color_dark, 0);
            mStrokeColorLight = a.getColor(R.styleable.KxkLinearLayout_kxk_linear_stroke_color_light, 0);
            mStrokeColorDark = a.getColor(R.styleable.KxkLinearLayout_kxk_linear_stroke_color_dark, 0);
            // Rounds the float pixel dimension to an int; for example 2.4 becomes 2.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KxkLinearLayout_kxk_linear_stroke_width, 0.0f));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        // Reached only when reading attributes did not throw.
        ViewUtils.registerResourceView(this);
    }
}
