package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The index bar whose selected letter is shown in a toast-like popup beside the bar (its
 * selector is a {@link PopupThumbSelector}). The popup can stay fixed at one place or follow the
 * finger, stays shown for a delay after the finger lifts, and can be placed at an offset.
 */
public class VToastThumb extends VThumbSelector {
    public VToastThumb(Context context) {
        super(context);
    }

    public VToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VToastThumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How long (ms) the popup stays after the finger lifts. */
    public void setToastDelayedTime(long delayMillis) {
        if (mVThumbSelectorEx instanceof PopupThumbSelector) {
            ((PopupThumbSelector) mVThumbSelectorEx).setShowDuration(delayMillis);
        }
    }

    /** Whether the popup stays at one place instead of following the touched letter. */
    public void setToastFixed(boolean fixed) {
        isToastFixed = fixed;
    }

    /** Places the popup at the given x and y offsets (px). */
    public void setToastLocation(int x, int y) {
        if (mVThumbSelectorEx instanceof PopupThumbSelector) {
            ((PopupThumbSelector) mVThumbSelectorEx).setPopupLocation(new int[]{x, y});
        }
    }
}
