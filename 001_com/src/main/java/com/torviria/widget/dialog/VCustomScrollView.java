package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/** Scroll view of a dialog's content that tells whether its content is taller than itself. */
public class VCustomScrollView extends ScrollView {
    public VCustomScrollView(Context context) {
        super(context);
    }

    /** True when the content does not fit and can be scrolled. */
    public boolean isScrollable() {
        if (getChildCount() == 0) {
            return false;
        }
        View child = getChildAt(0);
        return child.getHeight() > getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
