package com.quadedor.vv.online.widget;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Whether the video page may be slid sideways: not while touch exploration (screen reader) is on,
 * where a swipe belongs to the reader.
 */
public class PageSlideChecker {

    private static final PageSlideChecker INSTANCE = new PageSlideChecker();

    public static PageSlideChecker getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager == null || !manager.isTouchExplorationEnabled();
    }
}
