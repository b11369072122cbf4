/*
 * A RelativeLayout that dims itself when disabled and passes pressed-state changes to
 * PressAlphaHelper; the shorter constructors chain to the four-argument one with zero as the
 * default style.
 */
package com.vivo.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mirafen.ui.widget.viewgroup.PressAlphaHelper;

/**
 * 设置单击效果的RelatvieLayout
 */
public class ClickableRelatvieLayoutAlpha extends RelativeLayout {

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

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled restores full opacity and disabled sets 0.3, replacing whatever alpha the view
        // had before.
        if (enabled) {
            setAlpha(1f);
        } else {
            setAlpha(0.3f);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Runs on press and on release, before super records the new state.
        PressAlphaHelper.applyPressEffect(this, pressed);
        super.setPressed(pressed);
    }
}
