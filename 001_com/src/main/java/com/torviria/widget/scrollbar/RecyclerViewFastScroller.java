package com.torviria.widget.scrollbar;

import android.graphics.Rect;
import android.view.View;

/**
 * The RecyclerView fast scrollbar built by RecyclerViewFastScrollerBuilder: a FastScroller under the short names its callers
 * use.
 */
public class RecyclerViewFastScroller extends FastScroller {

    public RecyclerViewFastScroller(View view, ScrollHost host, Rect padding, Animator animator) {
        super(view, host, padding, animator);
    }

    /** Shows or hides the bar. */
    public void j0(boolean isShow) {
        setScrollBarShow(isShow);
        if (isShow) {
            onLayoutFinished();
        }
    }

    /** Recolours after a night-mode change. */
    public void T() {
        refreshColors();
    }

    /** The content moved by changeY. */
    public void L(float changeY) {
        onScrollChanged(changeY);
    }

    /** Enables the bar. */
    public void i0(boolean enable) {
        setScrollBarEnabled(enable);
    }

    /** Editing mode: thumb dragging off. */
    public void b0(boolean editing) {
        setEditingMode(editing);
    }

    /** Top and bottom insets of the bar. */
    public void k0(int top, int bottom) {
        setScrollbarPadding(top, bottom);
    }
}
