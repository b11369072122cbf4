/*
 * A SmartTextView that routes each pressed-state change through PressAlphaHelper before the normal
 * pressed handling, and can be restored to full opacity on demand.
 */
package com.vivo.mirafen.ui.widget.clickAlphaLayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.ui.widget.viewgroup.PressAlphaHelper;

/**
 * A {@link SmartTextView} that changes its alpha value when touched.
 */
public class ClickableTextViewAlpha extends SmartTextView {

    public ClickableTextViewAlpha(Context context) {
        super(context);
    }

    public ClickableTextViewAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Brings the view back to full opacity: on Android Q and later it sets transition alpha, on
     * older versions the view's plain alpha.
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
