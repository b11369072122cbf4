/*
 * RelativeLayout that wraps its context in a domestic or overseas style picked by
 * CanvasUtils.isOverseas, so children inflated inside take their attributes from that style. After
 * the normal relative layout pass it moves a lone child to the horizontal center, keeping the top
 * and bottom that pass gave it. With zero or several children the relative positions stand.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.core.utils.CanvasUtils;

public class VFeedbackMenuSecondItemLayout extends RelativeLayout {
    public VFeedbackMenuSecondItemLayout(Context context) {
        this(context, null);
    }

    public VFeedbackMenuSecondItemLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VFeedbackMenuSecondItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(getThemeContext(context), attributeSet, defStyleAttr);
    }

    /**
     * A fresh wrapper is built for each instance; the given context is not modified.
     */
    private static Context getThemeContext(Context context) {
        int themeResId = R.style.VFeedbackMenuSecondItemLayoutDomestic;
        if (CanvasUtils.isOverseas()) {
            themeResId = R.style.VFeedbackMenuSecondItemLayoutOverseas;
        }
        return new ContextThemeWrapper(context, themeResId);
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() == 1) {
            // center the only child horizontally
            View childAt = getChildAt(0);
            // Example: a 300-pixel-wide layout with a 120-pixel child places it from 90 to 210; a
            // child wider than the layout gets a negative left edge.
            int measuredWidth = ((right - left) - childAt.getMeasuredWidth()) / 2;
            childAt.layout(measuredWidth, childAt.getTop(), childAt.getMeasuredWidth() + measuredWidth, childAt.getBottom());
        }
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
