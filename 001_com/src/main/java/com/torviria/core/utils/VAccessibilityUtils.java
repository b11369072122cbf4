package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

/** Short-named accessibility checks of the widget library. */
public class VAccessibilityUtils {

    /** Whether the system's high contrast text ("high_text_contrast_enabled") is on. */
    public static boolean isHighTextContrastEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
        } catch (RuntimeException e) {
            VLogUtils.d("AccessibilityUtils", "read high_text_contrast_enabled failed: " + e);
            return false;
        }
    }
}
