package utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Number helpers of the video side: lenient parsing of string parameters (a value that is empty or
 * not a number yields the default), float comparison with a tolerance, and readable byte sizes.
 */
public class FloatUtils {

    /** Two floats closer than this count as equal. */
    private static final float EPSILON = 1e-6f;

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String value) {
        return parseInt(value, 0);
    }

    public static long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value) {
        return parseFloat(value, 0f);
    }

    public static float parseFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "true" in any case is true; anything else, null included, is false. */
    public static boolean parseBoolean(String value) {
        return value != null && Boolean.parseBoolean(value.trim());
    }

    public static boolean isZero(float value) {
        return Math.abs(value) < EPSILON;
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    /** Bytes as a readable size with two decimals, in steps of 1024 (B, KB, MB, GB, TB). */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + SIZE_UNITS[0];
        }
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < SIZE_UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, SIZE_UNITS[unit]);
    }

    /** Size of a file in bytes, made readable like {@link #formatSize(long)}; negative sizes read as 0B. */
    public static String formatFileSize(long bytes) {
        return formatSize(Math.max(bytes, 0L));
    }
}
