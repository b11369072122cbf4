/*
 * An edit text whose text color, hint color and background switch between light and dark values
 * read from attributes. applyResource checks the global night-mode flag, records it in
 * mLastIsDark, applies the matching set and then always calls clearDefaultHintColor. Attaching to
 * a window applies resources. With night mode unsupported, this happens only on the first attach,
 * because nothing here resets mLastIsDark.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.bundle.R;
import com.torviria.widget.edittext.VEditText;

import skin.ResourceAware;

public class KNEditText extends VEditText implements ResourceAware {
    protected Boolean mLastIsDark;
    private int mLightTextColor;
    private int mDarkTextColor;
    private int mLightHintColor;
    private int mDarkHintColor;
    private Drawable mLightBackground;
    private Drawable mDarkBackground;

    /**
     * Reads no attributes, so both apply methods find only zero colors and null backgrounds and
     * leave the view unchanged.
     */
    public KNEditText(Context context) {
        super(context);
    }

    public KNEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KNEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        // A color of 0 counts as unset and leaves the current color in place, so fully transparent
        // black cannot be chosen as a mode color.
        if (mDarkTextColor != 0) {
            this.setTextColor(mDarkTextColor);
        }
        if (mDarkHintColor != 0) {
            this.setHintTextColor(mDarkHintColor);
        }
        // A null background leaves the existing one in place.
        if (mDarkBackground != null) {
            this.setBackground(mDarkBackground);
        }
    }

    public void applyLightResource() {
        if (mLightTextColor != 0) {
            this.setTextColor(mLightTextColor);
        }
        if (mLightHintColor != 0) {
            this.setHintTextColor(mLightHintColor);
        }
        if (mLightBackground != null) {
            this.setBackground(mLightBackground);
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
        // Runs after the mode colors in both the light and dark branches.
        clearDefaultHintColor();
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KNEditText);
            // Missing attributes give 0 for colors and null for drawables, and the apply methods
            // skip those values.
            mLightTextColor = a.getColor(R.styleable.KNEditText_kn_edittext_light_text_color, 0);
            mDarkTextColor = a.getColor(R.styleable.KNEditText_kn_edittext_dark_text_color, 0);
            mLightHintColor = a.getColor(R.styleable.KNEditText_kn_edittext_light_hint_color, 0);
            mDarkHintColor = a.getColor(R.styleable.KNEditText_kn_edittext_dark_hint_color, 0);
            mLightBackground = a.getDrawable(R.styleable.KNEditText_kn_edittext_light_background);
            mDarkBackground = a.getDrawable(R.styleable.KNEditText_kn_edittext_dark_background);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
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
    public void setTextColor(int color) {
        super.setTextColor(color);
    }
}
