package common;

import android.view.View;

/**
 * Spoken feedback for the screen reader.
 */
public class AccessibilityUtils2 {

    /** Lets the screen reader announce the text of resId for the view. */
    public static void announce(View view, int resId) {
        if (view != null) {
            view.announceForAccessibility(view.getContext().getString(resId));
        }
    }
}
