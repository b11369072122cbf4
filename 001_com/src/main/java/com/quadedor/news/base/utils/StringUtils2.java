package com.quadedor.news.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Null-safe string helpers of the news module: empty checks, safe number parsing, URL encoding and
 * log formatting that never throws.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Null becomes "" and surrounding whitespace is dropped.
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * A title shown on one line: line breaks become spaces and the ends are trimmed; null becomes "".
     */
    public static String formatTitle(String title) {
        if (title == null) {
            return "";
        }
        return title.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').trim();
    }

    /**
     * 0 when the text is empty or not a number.
     */
    public static int toIntSafe(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 0 when the text is empty or not a number.
     */
    public static long parseLong(String text) {
        if (isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * UTF-8 form encoding of a query value; null gives "".
     */
    public static String encodeUrl(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * String.format that never throws: without arguments, or when the pattern does not match them,
     * the pattern itself is returned.
     */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    /**
     * The path or name without the extension of its last segment, e.g. "a/b.0" gives "a/b"; text
     * without one comes back as given.
     */
    public static String removeExtension(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return dot > separator ? path.substring(0, dot) : path;
    }
}
