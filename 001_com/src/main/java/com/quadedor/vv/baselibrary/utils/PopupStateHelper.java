package com.quadedor.vv.baselibrary.utils;

/**
 * Counts the popups (dialogs, popup views) shown over the pages; the player treats them as
 * covering it while any is showing.
 */
public final class PopupStateHelper {
    private static int sShowingCount;

    private PopupStateHelper() {
    }

    public static synchronized void onShow() {
        sShowingCount++;
    }

    public static synchronized void onDismiss() {
        if (sShowingCount > 0) {
            sShowingCount--;
        }
    }

    public static synchronized boolean isShowing() {
        return sShowingCount > 0;
    }
}
