/*
 * Round-cornered image view that draws its pressed state through PressAlphaHelper and can reset
 * its opacity to 1.0.
 */
package com.vivo.mirafen.ui.widget.imageview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.vivo.mirafen.ui.widget.viewgroup.PressAlphaHelper;

public class ClickableRoundImageViewAlpha extends CustomRoundImageView {
    private Context mContext;

    /**
     * Sets transition alpha on SDK 29 and above and plain view alpha below, both to fully opaque.
     */
    public void resetAlpha() {
        if (Build.VERSION.SDK_INT >= 29) {
            setTransitionAlpha(1.0f);
        } else {
            setAlpha(1.0f);
        }
    }

    public ClickableRoundImageViewAlpha(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public ClickableRoundImageViewAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Runs the shared press effect before the superclass updates pressed state, on both press
        // and release.
        PressAlphaHelper.applyPressEffect(this, pressed);
        super.setPressed(pressed);
    }
}
