/*
 * ImageView that draws its pressed state through PressAlphaHelper and can put its opacity back to
 * 1.0 on request.
 */
package com.vivo.mirafen.ui.widget.imageview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.mirafen.ui.widget.viewgroup.PressAlphaHelper;

public class ClickableImageViewAlpha extends ImageView {
    private Context mContext;

    /**
     * On SDK 29 and above this sets transition alpha, below it sets plain view alpha, in both
     * cases to fully opaque.
     */
    public void resetAlpha() {
        if (Build.VERSION.SDK_INT >= 29) {
            setTransitionAlpha(1.0f);
        } else {
            setAlpha(1.0f);
        }
    }

    public ClickableImageViewAlpha(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public ClickableImageViewAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The shared press effect runs before the superclass records the new pressed state, on
        // each press and each release.
        PressAlphaHelper.applyPressEffect(this, pressed);
        super.setPressed(pressed);
    }
}
