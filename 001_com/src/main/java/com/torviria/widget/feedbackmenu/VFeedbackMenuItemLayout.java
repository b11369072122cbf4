/*
 * RelativeLayout whose context is wrapped in a domestic or overseas style, picked by
 * CanvasUtils.isOverseas, before construction, so children inflated inside it resolve attributes
 * against that style rather than the outer theme.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.RelativeLayout;

import com.torviria.core.utils.CanvasUtils;

/**
 * 添加Theme，使子view获取不到原来的theme
 */
public class VFeedbackMenuItemLayout extends RelativeLayout {
    public VFeedbackMenuItemLayout(Context context) {
        this(context, null);
    }

    public VFeedbackMenuItemLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VFeedbackMenuItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(getThemeContext(context), attributeSet, defStyleAttr);
    }

    /**
     * Each call wraps the given context anew; the base context itself is left unchanged.
     */
    private static Context getThemeContext(Context context) {
        int themeResId = R.style.VFeedbackMenuItemLayoutDomestic;
        if (CanvasUtils.isOverseas()) {
            themeResId = R.style.VFeedbackMenuItemLayoutOverseas;
        }
        return new ContextThemeWrapper(context, themeResId);
    }
}
