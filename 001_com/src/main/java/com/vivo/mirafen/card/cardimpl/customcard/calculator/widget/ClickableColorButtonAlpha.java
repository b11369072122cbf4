/*
 * ImageButton with the circle drawing of ColorButton that also applies the PressAlphaHelper press
 * effect whenever its pressed state changes.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calculator.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.vivo.mirafen.ui.widget.viewgroup.PressAlphaHelper;

/**
 * Pressable button with circular mask when press
 */
public class ClickableColorButtonAlpha extends ColorButton{

    public ClickableColorButtonAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Restores full opacity, through transition alpha on Android Q and later and plain alpha
     * before that.
     */
    public void resetAlpha() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTransitionAlpha(1.0f);
        } else {
            setAlpha(1.0f);
        }
    }

    @Override
    public void setPressed(boolean pressed){
        PressAlphaHelper.applyPressEffect(this, pressed);
        super.setPressed(pressed);
    }
}
