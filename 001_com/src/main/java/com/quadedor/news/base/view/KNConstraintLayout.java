/*
 * A constraint layout whose background follows light or dark mode, with each mode's values read
 * from attributes. A mode uses its explicit drawable when one was given. Otherwise it builds a
 * rounded drawable from that mode's solid and stroke colors, the shared stroke width and the
 * radius level. applyResource checks the context's night mode, records the result in mLastIsDark
 * and applies the matching mode; attaching to a window triggers it. Detaching clears mLastIsDark,
 * so each new attach applies the background again even when night mode is not supported.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import skin.ResourceAware;

public class KNConstraintLayout extends ConstraintLayout implements ResourceAware {
    /**
     * Null means nothing has been applied since the last attach; the boxed type keeps that state
     * distinct from false.
     */
    protected Boolean mLastIsDark;
    private Drawable mLightResource;
    private Drawable mDarkResource;
    /**
     * This is -1 when the attribute is missing, but 0 when the one-argument constructor skips
     * attributes altogether.
     */
    private int mG2Level;
    private int mStrokeColorLight;
    private int mStrokeColorDark;
    private int mSolidColorLight;
    private int mSolidColorDark;
    private int mStrokeWidth;

    public KNConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public KNConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KNConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    public KNConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        if (mDarkResource != null) {
            setBackground(mDarkResource);
        } else {
            VRoundedCornerDrawable drawable = RoundedCornerUtils.createRoundedDrawableByLevel(getContext(), mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
            // If no drawable comes back, the current background is kept.
            if (drawable != null) {
                setBackground(drawable);
            }
        }
    }

    public void applyLightResource() {
        if (mLightResource != null) {
            setBackground(mLightResource);
        } else {
            VRoundedCornerDrawable drawable = RoundedCornerUtils.createRoundedDrawableByLevel(getContext(), mG2Level, mSolidColorLight, mStrokeColorLight, mStrokeWidth);
            if (drawable != null) {
                setBackground(drawable);
            }
        }
    }

    @Override
    public void applyResource() {
        // Uses the context's night-mode state, unlike KNEditText and KNFrameLayout, which call the
        // no-argument check.
        boolean isDark = NightModeUtils2.isNightModeActive(getContext());
        mLastIsDark = isDark;
        if (isDark) {
            applyDarkResource();
        } else {
            applyLightResource();
        }
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KNConstraintLayout);
            mLightResource = a.getDrawable(R.styleable.KNConstraintLayout_kn_constraint_light_background);
            mDarkResource = a.getDrawable(R.styleable.KNConstraintLayout_kn_constraint_dark_background);
            mG2Level = a.getInteger(R.styleable.KNConstraintLayout_kn_constraint_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KNConstraintLayout_kn_constraint_solid_color_light, 0);
            mSolidColorDark = a.getColor(R.styleable.KNConstraintLayout_kn_constraint_solid_color_dark, 0);
            mStrokeColorLight = a.getColor(R.styleable.KNConstraintLayout_kn_constraint_stroke_color_light, 0);
            mStrokeColorDark = a.getColor(R.styleable.KNConstraintLayout_kn_constraint_stroke_color_dark, 0);
            // The dimension is in pixels and is rounded to a whole pixel for the stroke.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KNConstraintLayout_kn_constraint_stroke_width, 0));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        // Runs only after the attributes are read and the array is recycled.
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLastIsDark = null;
    }
}
