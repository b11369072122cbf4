/*
 * A FrameLayout whose pressed state drives a press effect: every setPressed call first hands the
 * view and the new state to PressAlphaHelper, then lets FrameLayout record the state as usual.
 */
package com.vivo.mirafen.ui.widget.clickAlphaLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mirafen.ui.widget.viewgroup.PressAlphaHelper;

/**
 * A {@link FrameLayout} that changes its alpha value when touched.
 */
public class ClickableFrameLayoutAlpha extends FrameLayout {

    public ClickableFrameLayoutAlpha(Context context) {
        super(context);
    }

    public ClickableFrameLayoutAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableFrameLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        // The helper runs on both press and release, so the effect is applied and cleared through
        // this one path.
        PressAlphaHelper.applyPressEffect(this, pressed);
        super.setPressed(pressed);
    }
}
