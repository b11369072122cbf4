package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title bar of a BaseActivity page. The activity puts it into its header frame with
 * {@link #attach(ViewGroup)} and wires up whichever parts the bar has; a part it lacks is null.
 */
public abstract class HeaderView extends FrameLayout {

    public HeaderView(Context context) {
        super(context);
    }

    /** Puts this bar into the header frame of the page. */
    public void attach(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The button at the start of the bar (usually back). */
    public View getLeftButton() {
        return null;
    }

    public View getRightButton() {
        return null;
    }

    /** The back view of the bar; the left button unless the bar says otherwise. */
    public View getBackView() {
        return getLeftButton();
    }

    public TextView getTitleView() {
        return null;
    }

    public TextView getTitleTextView() {
        return getTitleView();
    }

    /** The view that holds the title; the title itself unless the bar says otherwise. */
    public View getTitleContainer() {
        return getTitleView();
    }
}
