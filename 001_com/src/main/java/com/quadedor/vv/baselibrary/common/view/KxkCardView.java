/*
 * CardView whose background color follows the night mode reported by ViewUtils, using a light and
 * a dark color read from layout attributes, with setForceDark and setForceLight to override the
 * mode. setCustomProperty reads the colors and registers the view through ViewUtils.registerAware.
 * applyResource picks and applies a color each time the view is attached or a force flag is set.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.quadedor.vv.export.R;

import utils.ViewUtils;

import skin.ResourceAware;

/**
 * @see CardView
 *
 */
public class KxkCardView extends CardView implements ResourceAware {
    /**
     * 0 means the attribute was not given; applyResource then leaves the current background as is.
     */
    private int mLightCardBackground;
    private int mDarkCardBackground;
    private boolean mForceDark;
    private boolean mForceLight;

    /**
     * Only the attribute constructors call setCustomProperty, so a view made here has no colors
     * and is not registered.
     */
    public KxkCardView(@NonNull Context context) {
        super(context);
    }

    public KxkCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    /**
     * Light wins: with mForceLight set the light color is used even when mForceDark is set or the
     * system is in night mode.
     */
    @Override
    public void applyResource() {
        boolean isDark = ViewUtils.isNightMode(getContext());
        // 判断当前是否强制使用深色模式
        boolean useDark = mForceDark || isDark;

        // 判断是否强制使用浅色模式
        if (!mForceLight && useDark) {
            if (mDarkCardBackground != 0) {
                setCardBackgroundColor(mDarkCardBackground);
            }
        } else {
            if (mLightCardBackground != 0) {
                setCardBackgroundColor(mLightCardBackground);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyResource();
    }

    public void setCustomProperty(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkCardView);
            // 从attrs中分别读取浅色背景和深色背景
            mLightCardBackground = typedArray.getColor(R.styleable.KxkCardView_kxk_card_view_card_background_light, 0);
            mDarkCardBackground = typedArray.getColor(R.styleable.KxkCardView_kxk_card_view_card_background_dark, 0);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        ViewUtils.registerAware(this);
    }

    /**
     * 设置强制使用深色模式
     * 不再跟随系统深色模式，强制浅色模式优先
     */
    public void setForceDark() {
        mForceDark = true;
        applyResource();
    }

    /**
     * 设置强制使用浅色模式
     * 其他方式设置的深色模式将不生效
     */
    public void setForceLight() {
        mForceLight = true;
        applyResource();
    }
}
