/*
 * ConstraintLayout that passes each pressed-state change to PressAlphaHelper for a pressed alpha
 * effect, unless setClickAlphaEnable(false) has turned it off. resetAlpha puts the layout back to
 * full opacity.
 */
package com.vivo.mirafen.ui.widget.viewgroup;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 用于处理按下时透明度变化的ConstraintLayout
 */
public class ClickableConstraintLayoutAlpha extends ConstraintLayout {

    private boolean mIsEnable = true;

    public ClickableConstraintLayoutAlpha(Context context) {
        super(context);
    }

    public ClickableConstraintLayoutAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableConstraintLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableConstraintLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void resetAlpha() {
        // From Android Q it resets transition alpha, a property separate from alpha; older
        // versions reset alpha itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTransitionAlpha(1.0f);
        } else {
            setAlpha(1.0f);
        }
    }

    public void setClickAlphaEnable(boolean isEnable) {
        mIsEnable = isEnable;
    }

    @Override
    public void setPressed(boolean pressed) {
        if (mIsEnable) {
            // The effect is applied before super.setPressed updates the view's pressed state.
            PressAlphaHelper.applyPressEffect(this, pressed);
        }
        super.setPressed(pressed);
    }

}
