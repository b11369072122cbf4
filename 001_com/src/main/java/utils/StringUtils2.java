package utils;

import android.text.TextUtils;

/**
 * Null-safe string checks and parsing.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** Empty or whitespace only. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** A value worth using: not blank and not the text "null" that reports put for none. */
    public static boolean isValid(String text) {
        return !isBlank(text) && !"null".equalsIgnoreCase(text.trim());
    }

    /** The int the text holds, 0 when it holds none. */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first maxLength characters of the text; shorter text and null come back as given. */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /** Whether the local play proxy can serve the URL: http and https only. */
    public static boolean isSupportedUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
