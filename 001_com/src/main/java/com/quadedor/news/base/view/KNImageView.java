/*
 * Image view that swaps its picture and its background between a light set and a dark set each
 * time applyResource runs. setCustomProperty fills both sets from XML attributes: explicit image
 * and background drawables, plus a corner level, fill colors, stroke colors and a stroke width.
 * Those extra values build a rounded background when no explicit background is given.
 * applyResource asks NightModeUtils2 whether night mode is active for the view's context, records
 * the answer in mLastIsDark and hands off to applyDarkResource or applyLightResource.
 * onAttachedToWindow starts that pass, so the first attach applies styling unless applyResource
 * has already run.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import skin.ResourceAware;

public class KNImageView extends AppCompatImageView implements ResourceAware {
    /**
     * Null until applyResource first runs; after that, it holds whether the dark set was the last
     * one applied.
     */
    protected Boolean mLastIsDark;
    private Drawable mLightResource;
    private Drawable mNightResource;
    private Drawable mLightBackground;
    private Drawable mNightBackground;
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
     * Reads no attributes, so every drawable stays null and every int field is 0, including
     * mG2Level.
     */
    public KNImageView(Context context) {
        super(context);
    }

    public KNImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KNImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        // The image is replaced only when a dark image was given; otherwise the current image
        // stays.
        if(mNightResource != null) {
            setImageDrawable(mNightResource);
        }
        if(mNightBackground != null) {
            setBackground(mNightBackground);
        } else {
            // Without an explicit dark background, a rounded drawable is built from the corner
            // level and the dark colors; a null result leaves the existing background in place.
            VRoundedCornerDrawable backgroundDrawable = RoundedCornerUtils.createRoundedDrawableByLevel(getContext(),
                    mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
            if(backgroundDrawable != null) {
                setBackground(backgroundDrawable);
            }
        }
    }

    public void applyLightResource() {
        if(mLightResource != null) {
            setImageDrawable(mLightResource);
        }
        if(mLightBackground != null) {
            setBackground(mLightBackground);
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
        boolean isDark = NightModeUtils2.isNightModeActive(getContext());
        mLastIsDark = isDark;
        if (isDark)
            applyDarkResource();
        else
            applyLightResource();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies on every attach where NightModeUtils2 reports night-mode support, and
        // otherwise only while no pass has run yet. This class never clears mLastIsDark, so
        // without that support a reattach keeps the set chosen earlier.
        if(NightModeUtils2.isNightModeSupported() || mLastIsDark == null) {
            applyResource();
        }
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KNImageView);
            mLightResource = a.getDrawable(R.styleable.KNImageView_kn_light_src);
            mNightResource = a.getDrawable(R.styleable.KNImageView_kn_dark_src);
            mLightBackground = a.getDrawable(R.styleable.KNImageView_kn_imageview_light_background);
            mNightBackground = a.getDrawable(R.styleable.KNImageView_kn_imageview_dark_background);
            // -1 is the value used when the corner-level attribute is absent.
            mG2Level = a.getInteger(R.styleable.KNImageView_kn_imageview_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KNImageView_kn_imageview_solid_color_light, Color.TRANSPARENT);
            mSolidColorDark = a.getColor(R.styleable.KNImageView_kn_imageview_solid_color_dark, Color.TRANSPARENT);
            mStrokeColorLight = a.getColor(R.styleable.KNImageView_kn_imageview_stroke_color_light, Color.TRANSPARENT);
            mStrokeColorDark = a.getColor(R.styleable.KNImageView_kn_imageview_stroke_color_dark, Color.TRANSPARENT);
            // getDimension returns pixels as a float, and rounding turns 1.5 px into 2.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KNImageView_kn_imageview_stroke_width, 0));
        } finally {
            // Recycling in finally releases the TypedArray even if one of the reads throws.
            if (a != null) a.recycle();
        }
        NightModeUtils2.disableNightMode(this);
    }
}
