/*
 * RelativeLayout that shows its state through its own alpha. It applies PressAlphaHelper's effect
 * on press while setClickAlphaEnable has not disabled it, and uses 0.3 when disabled against 1
 * when enabled. resetAlpha restores full opacity.
 */
package com.vivo.mirafen.ui.widget.viewgroup;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 带alpha状态变化的RelativeLayout
 */
public class ClickableRelatvieLayoutAlpha extends RelativeLayout {
    private boolean mIsEnable = true;

    public ClickableRelatvieLayoutAlpha(Context context) {
        this(context, null);
    }

    public ClickableRelatvieLayoutAlpha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableRelatvieLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClickableRelatvieLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void resetAlpha() {
        // Android Q and later reset transition alpha, which is separate from alpha; older versions
        // reset alpha.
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
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Enabling forces alpha to 1, replacing any alpha set earlier.
            setAlpha(1f);
        } else {
            setAlpha(0.3f);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        if (mIsEnable) {
            PressAlphaHelper.applyPressEffect(this, pressed);
        }
        super.setPressed(pressed);
    }

}
