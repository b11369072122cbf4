package com.torviria.core.utils;

import android.content.Context;

/** Colours replaced by the global theme (see {@link ResourceIdUtils}). */
public class GlobalThemeUtils {

    /** The global theme's colour {@code name} in place of {@code defaultResId} when the theme applies. */
    public static int getGlobalColorRes(Context context, int defaultResId, boolean applyGlobalTheme, String name) {
        return ResourceIdUtils.getGlobalColorResId(context, defaultResId, applyGlobalTheme, name);
    }
}
