package common;

import android.view.View;

/** Padding helpers for views. */
public final class ViewPaddingUtils {

    private ViewPaddingUtils() {
    }

    /** Sets the top and bottom padding (px) and keeps the view's start and end padding. */
    public static void setVerticalPadding(View view, int top, int bottom) {
        if (view == null) {
            return;
        }
        view.setPaddingRelative(view.getPaddingStart(), top, view.getPaddingEnd(), bottom);
    }
}
