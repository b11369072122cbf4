package com.torviria.core.utils;

import android.text.TextUtils;

/** Null-safe reading of boxed values (view tags and the like). */
public class ValueUtils {

    public static boolean getBooleanOrDefault(Object value, boolean def) {
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static long getLongOrDefault(Object value, long def) {
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    /** Empty, or the text "null" that concatenating a null value gives. */
    public static boolean isNullOrEmptyText(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }
}
