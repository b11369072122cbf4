/*
 * Static shortcuts to other helpers: k checks text, while r and s pass a value with its default to
 * LayoutManagerDescriber.
 */
package com.torviria.core.utils;

import android.text.TextUtils;

/** Short-named null-safe value helpers (see {@link LayoutManagerDescriber}). */
public class VValueUtils {

    public static boolean k(CharSequence text) {
        // True for null and for zero-length text.
        return TextUtils.isEmpty(text);
    }

    public static boolean r(Object value, boolean def) {
        return LayoutManagerDescriber.toBoolean(value, def);
    }

    public static float s(Object value, float def) {
        return LayoutManagerDescriber.s(value, def);
    }
}
