/*
 * Divider that takes the dark or light primary divider color, following the system dark mode
 * unless it has been forced dark. The color is set at construction and again on each applyResource
 * call, and forceDark pins it to dark.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.export.R;
import com.torviria.widget.dividerline.VDivider;

import utils.ResourceUtils;
import utils.ViewUtils;

import skin.ResourceAware;

public class CommonVDivider extends VDivider implements ResourceAware {
    /**
     * Once true it is never cleared, so the divider stays dark whatever the system mode.
     */
    private boolean mForceDark;

    public CommonVDivider(Context context) {
        this(context, null);
    }

    public CommonVDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ViewUtils.applyViewStyle(this);
        boolean isDarkMode = mForceDark ? true : ViewUtils.isSystemDarkMode();
        changeDividerColor(isDarkMode);
    }

    private void changeDividerColor(boolean isDarkMode) {
        setDividerColor(ResourceUtils.getColor(isDarkMode
                ? R.color.kxk_color_divider_page_primary_dark
                : R.color.kxk_color_divider_page_primary_light)
        );
    }

    @Override
    public void applyResource() {
        boolean isDarkMode = mForceDark ? true : ViewUtils.isSystemDarkMode();
        changeDividerColor(isDarkMode);
    }

    /**
     * The dark color is applied at once rather than waiting for the next applyResource call.
     */
    public void forceDark() {
        mForceDark = true;
        applyResource();
    }
}
