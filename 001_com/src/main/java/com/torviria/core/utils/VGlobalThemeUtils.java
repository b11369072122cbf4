package com.torviria.core.utils;

import android.content.Context;

/** Short-named global-theme resource lookups (see {@link ResourceIdUtils}). */
public class VGlobalThemeUtils {

    /** The global theme's colour {@code name} in place of {@code defaultResId} when the theme applies. */
    public static int getGlobalColorResId(Context context, int defaultResId, boolean applyGlobalTheme, String name) {
        return ResourceIdUtils.getGlobalColorResId(context, defaultResId, applyGlobalTheme, name);
    }

    /** The global theme's resource {@code pkg:type/name} in place of {@code defaultResId} when the theme applies. */
    public static int getGlobalIdentifier(Context context, int defaultResId, boolean applyGlobalTheme, String name, String type, String pkg) {
        return ResourceIdUtils.getGlobalIdentifier(context, defaultResId, applyGlobalTheme, name, type, pkg);
    }

    /** Id of resource {@code pkg:type/name}, 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return ResourceIdUtils.getIdentifier(context, name, type, pkg);
    }

    /** Whether a global theme is applied. */
    public static boolean isApplyGlobalTheme(Context context) {
        return ResourceIdUtils.isApplyGlobalTheme(context);
    }
}
