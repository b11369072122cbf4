/*
 * Makes a VRadioButton's frame colour follow light or dark mode. Construction reads one frame
 * colour for each mode, calls setFollowSystemColor(false) and registers with ViewUtils.
 * applyResource chooses the mode with ViewUtils.isNightMode and stores it in mLastIsDark. Both
 * branches set the radio background to ColorUtils2.getDefaultBackgroundColor and set the frame
 * colour only when one was configured.
 */
package com.quadedor.vv.baselibrary.common.view;

import color.ColorUtils2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.torviria.widget.selection.VRadioButton;

import utils.ViewUtils;

import skin.ResourceAware;

/**
 * Package-private, and it has no one-argument constructor, so every instance reads its attributes
 * and registers.
 */
class KxkRadioButton extends VRadioButton implements ResourceAware {
    protected Boolean mLastIsDark;
    private int mLightColor;
    private int mDarkColor;

    public KxkRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        setRadioBackgroundColor(ColorUtils2.getDefaultBackgroundColor());

        // A colour of 0 is treated as not configured, so the frame keeps its current colour. A
        // fully transparent colour therefore cannot be set this way.
        if(mDarkColor != 0){
            setRadioFrameColor(mDarkColor);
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

    public void applyLightResource() {
        setRadioBackgroundColor(ColorUtils2.getDefaultBackgroundColor());

        if(mLightColor != 0){
            setRadioFrameColor(mLightColor);
        }
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KxkRadioButton);
            mLightColor = a.getColor(R.styleable.KxkRadioButton_kxk_radio_button_light_color, 0);
            mDarkColor = a.getColor(R.styleable.KxkRadioButton_kxk_radio_button_dark_color, 0);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        // Called after the attributes are read and before registration, so the button's own system
        // colour handling is off before any apply.
        setFollowSystemColor(false);

        ViewUtils.registerResourceView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies on first attach, because mLastIsDark is null, or whenever ViewUtils asks for a
        // refresh.
        if (ViewUtils.shouldRefreshOnAttach() || mLastIsDark == null) {
            applyResource();
        }
    }
}
