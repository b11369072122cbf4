/*
 * LinearLayout whose background switches between a light and a dark variant, with an optional cap
 * on its measured height. setCustomProperty reads explicit light and dark backgrounds plus a
 * corner level, fill colors, stroke colors and a stroke width; these build a rounded background
 * when the explicit one for the active mode is missing. applyResource asks NightModeUtils2 about
 * night mode using the view's context, stores the result in mLastIsDark and calls the matching
 * apply method. Attaching reruns it when night mode is supported or no pass has run. Detaching
 * clears mLastIsDark, so every fresh attach restyles the view.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import skin.ResourceAware;

public class KNLinearLayout extends LinearLayout implements ResourceAware {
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
     * Height cap in pixels, set through setMaxHeight; a value of 0 or less means no cap. It is not
     * read from XML.
     */
    private int mMaxHeight;

    /**
     * Reads no attributes, so both backgrounds stay null and mG2Level is 0 rather than the XML
     * default of -1.
     */
    public KNLinearLayout(@NonNull Context context) {
        super(context);
    }

    public KNLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KNLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        if(mDarkResource != null) {
            setBackground(mDarkResource);
        } else {
            // Fallback when no dark background drawable was given; a null result keeps whatever
            // background is already set.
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
        if(NightModeUtils2.isNightModeSupported() || mLastIsDark == null) {
            applyResource();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing marks the view as unstyled, so the next attach reapplies the current mode even
        // where night mode is reported as unsupported.
        mLastIsDark = null;
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KNLinearLayout);
            mLightResource = a.getDrawable(R.styleable.KNLinearLayout_kn_linear_light_background);
            mDarkResource = a.getDrawable(R.styleable.KNLinearLayout_kn_linear_dark_background);
            mG2Level = a.getInteger(R.styleable.KNLinearLayout_kn_linear_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KNLinearLayout_kn_linear_solid_color_light, Color.TRANSPARENT);
            mSolidColorDark = a.getColor(R.styleable.KNLinearLayout_kn_linear_solid_color_dark, Color.TRANSPARENT);
            mStrokeColorLight = a.getColor(R.styleable.KNLinearLayout_kn_linear_stroke_color_light, Color.TRANSPARENT);
            mStrokeColorDark = a.getColor(R.styleable.KNLinearLayout_kn_linear_stroke_color_dark, Color.TRANSPARENT);
            // getDimension yields pixels, so 2.4 px rounds to 2.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KNLinearLayout_kn_linear_stroke_width, 0));
        } finally {
            if (a != null) a.recycle();
        }
        NightModeUtils2.disableNightMode(this);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // requestLayout makes the new cap take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            // The parent's spec is replaced, not combined with the cap. With a cap of 300 and a
            // parent offering EXACTLY 500, the layout is measured AT_MOST 300, so it can come out
            // shorter than 500 and no taller than 300. With a cap of 800 under a parent limit of
            // 500, it can grow to 800.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
