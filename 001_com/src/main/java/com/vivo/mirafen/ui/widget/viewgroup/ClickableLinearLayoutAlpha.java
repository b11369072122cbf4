/*
 * LinearLayout that applies PressAlphaHelper's press effect on every pressed-state change, with no
 * switch to turn it off, and can return to full opacity through resetAlpha.
 */
package com.vivo.mirafen.ui.widget.viewgroup;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 使用LinearLayout实现点击透明度
 *
 */
public class ClickableLinearLayoutAlpha extends LinearLayout {

    public ClickableLinearLayoutAlpha(Context context) {
        this(context, null);
    }

    public ClickableLinearLayoutAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableLinearLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        // Chains to the four-argument constructor with a default style resource of 0.
        this(context, attrs, defStyleAttr, 0);
    }

    public ClickableLinearLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void resetAlpha() {
        // Android Q and later reset transition alpha; earlier versions reset plain alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTransitionAlpha(1.0f);
        } else {
            setAlpha(1.0f);
        }
    }
    @Override
    public void setPressed(boolean pressed) {
        PressAlphaHelper.applyPressEffect(this, pressed);
        super.setPressed(pressed);
    }

}
