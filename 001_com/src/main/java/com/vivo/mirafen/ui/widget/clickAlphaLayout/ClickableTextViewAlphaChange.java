/*
 * A plain TextView with the same behaviour as the SmartTextView variant: each pressed-state change
 * goes through PressAlphaHelper before the framework records it, and resetAlpha restores full
 * opacity.
 */
package com.vivo.mirafen.ui.widget.clickAlphaLayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.mirafen.ui.widget.viewgroup.PressAlphaHelper;

/**
 * A {@link TextView} that changes its alpha value when touched.
 */
public class ClickableTextViewAlphaChange extends TextView {

    public ClickableTextViewAlphaChange(Context context) {
        super(context);
    }

    public ClickableTextViewAlphaChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableTextViewAlphaChange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On Android Q and later this resets transition alpha, not view alpha; below Q it resets view
     * alpha, so the version decides which property is set.
     */
    public void resetAlpha() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTransitionAlpha(1.0F);
        } else {
            setAlpha(1.0F);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        PressAlphaHelper.applyPressEffect(this, pressed);
        super.setPressed(pressed);
    }
}
