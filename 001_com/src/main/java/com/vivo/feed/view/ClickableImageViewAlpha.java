/*
 * An ImageView that passes every pressed-state change to PressAlphaHelper before the normal
 * handling.
 */
package com.vivo.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.mirafen.ui.widget.viewgroup.PressAlphaHelper;

/**
 * 设置单击效果的ImageView
 */
public class ClickableImageViewAlpha extends ImageView {
    private Context mContext;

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
        // Runs on press and on release, and receives the new state before super records it on the
        // view.
        PressAlphaHelper.applyPressEffect(this, pressed);
        super.setPressed(pressed);
    }

}
