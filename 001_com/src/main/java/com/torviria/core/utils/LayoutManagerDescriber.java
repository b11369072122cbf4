package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small null-safe helpers of the widget toolkit: describing objects for debug logs, unboxing
 * animator values and tags with defaults, and string checks.
 */
public class LayoutManagerDescriber {

    private static final Pattern NUMBER = Pattern.compile("\\d+");
    private static final Pattern TRAILING_NUMBER = Pattern.compile(".*\\d+\\)?\\s*$");

    /** Class name of {@code o} for logs, or "null". */
    public static String describe(Object o) {
        return o == null ? "null" : o.getClass().getName();
    }

    public static String describeView(View view) {
        return describe(view);
    }

    public static String getSimpleName(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }

    public static String getClassName(Object o) {
        return describe(o);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    public static boolean isRtl(View view) {
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** A non-empty language code counts as valid. */
    public static boolean isSupportedLanguage(String language) {
        return !TextUtils.isEmpty(language);
    }

    /** The first run of digits in {@code text}, or null when there is none. */
    public static String extractNumbers(CharSequence text) {
        if (text == null) {
            return null;
        }
        Matcher m = NUMBER.matcher(text);
        return m.find() ? m.group() : null;
    }

    /** All digits of {@code text} joined, or null when there are none. */
    public static String extractDigits(CharSequence text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** A title that ends with a number (e.g. a count) is cut in the middle so the number stays visible. */
    public static boolean shouldEllipsizeMiddle(CharSequence text) {
        return text != null && TRAILING_NUMBER.matcher(text).matches();
    }

    public static float s(Object value, float def) {
        return value instanceof Number ? ((Number) value).floatValue() : def;
    }

    public static float toFloat(Object value, float def) {
        return s(value, def);
    }

    public static int toInt(Object value, int def) {
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public static int getIntValue(Object value, int def) {
        return toInt(value, def);
    }

    public static boolean toBoolean(Object value, boolean def) {
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static boolean readBoolean(Object value, boolean def) {
        return toBoolean(value, def);
    }

    public static int unboxOrDefault(Integer value, int def) {
        return value == null ? def : value;
    }

    public static float unboxFloat(Float value, float def) {
        return value == null ? def : value;
    }

    public static boolean unboxBoolean(Boolean value, boolean def) {
        return value == null ? def : value;
    }
}
