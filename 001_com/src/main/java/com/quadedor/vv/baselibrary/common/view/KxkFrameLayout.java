/*
 * Gives a FrameLayout a background that follows light or dark mode. Construction from XML reads a
 * background drawable for each mode plus a radius level, solid colours, stroke colours and a
 * stroke width, then passes the view to ViewUtils.registerResourceView. applyResource asks
 * ViewUtils.isNightMode for the mode, stores it in mLastIsDark and runs the dark or light branch.
 * Each branch prefers the explicit drawable for that mode and otherwise builds a rounded drawable
 * from that mode's colours. Attaching to a window reapplies when ViewUtils asks for it or when
 * nothing has been applied yet.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import utils.ViewUtils;

import skin.ResourceAware;

import drawable.DrawableFactory;

public class KxkFrameLayout extends FrameLayout implements ResourceAware {
    /**
     * Explicit backgrounds for each mode. When one is null, the matching branch falls back to a
     * drawable built by DrawableFactory.
     */
    private Drawable mLightResource;
    private Drawable mDarkResource;

    /**
     * Radius level handed to DrawableFactory. It is -1 when the XML attribute is absent, but 0
     * when the one-argument constructor is used, because that constructor reads no attributes.
     */
    private int mG2Level;
    private int mSolidColorLight;
    private int mSolidColorDark;
    private int mStrokeColorLight;
    private int mStrokeColorDark;
    private int mStrokeWidth;
    /**
     * Null until applyResource first runs. After that it holds the mode that was last applied, and
     * onAttachedToWindow tests it for null to force a first apply.
     */
    protected Boolean mLastIsDark;


    public KxkFrameLayout(Context context) {
        // Skips setCustomProperty, so every field keeps its Java default and the view is never
        // passed to registerResourceView.
        super(context);
    }

    public KxkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkFrameLayout(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        if (mDarkResource != null) {
            setBackground(mDarkResource);
        } else {
            VRoundedCornerDrawable gradientDrawable = DrawableFactory.createRoundedDrawable(getContext(),
                    mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
            // If the factory returns null, the background already on the view is left unchanged.
            if (gradientDrawable != null) {
                setBackground(gradientDrawable);
            }
        }

    }

    public void applyLightResource() {
        if (mLightResource != null) {
            setBackground(mLightResource);
        } else {
            VRoundedCornerDrawable gradientDrawable = DrawableFactory.createRoundedDrawable(getContext(),
                    mG2Level, mSolidColorLight, mStrokeColorLight, mStrokeWidth);
            if (gradientDrawable != null) {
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
        // A null mLastIsDark means no mode has been applied yet, for example a view built in code
        // and never given resources. Otherwise a refresh happens only when
        // ViewUtils.shouldRefreshOnAttach says so.
        if (ViewUtils.shouldRefreshOnAttach() || mLastIsDark == null) {
            applyResource();
        }
    }

    public void setColorModeResource(Drawable light, Drawable dark) {
        mLightResource = light;
        mDarkResource = dark;
        // Applies at once, so the new drawables show without waiting for a reattach.
        applyResource();
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KxkFrameLayout);
            mLightResource = a.getDrawable(R.styleable.KxkFrameLayout_kxk_frame_light_background);
            mDarkResource = a.getDrawable(R.styleable.KxkFrameLayout_kxk_frame_dark_background);
            mG2Level = a.getInteger(R.styleable.KxkFrameLayout_kxk_frame_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KxkFrameLayout_kxk_frame_solid_color_light, 0);
            mSolidColorDark = a.getColor(R.styleable.KxkFrameLayout_kxk_frame_solid_color_dark, 0);
            mStrokeColorLight = a.getColor(R.styleable.KxkFrameLayout_kxk_frame_stroke_color_light, 0);
            mStrokeColorDark = a.getColor(R.styleable.KxkFrameLayout_kxk_frame_stroke_color_dark, 0);
            // getDimension returns pixels as a float, and rounding gives the int width; for
            // example 1.5 becomes 2.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KxkFrameLayout_kxk_frame_stroke_width, 0.0f));
        } finally {
            if (a != null) {
                // Recycled in finally, so the TypedArray is released even if reading an attribute
                // throws.
                a.recycle();
            }
        }
        // This call sits outside the try, so an exception while reading attributes skips
        // registration.
        ViewUtils.registerResourceView(this);
    }
}
