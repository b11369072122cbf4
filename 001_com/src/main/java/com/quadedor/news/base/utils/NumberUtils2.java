/*
 * Numeric helpers: a float comparison with a fixed tolerance, one-decimal formatting, and
 * string-to-number parsing that returns a default instead of throwing. Each parseX delegates to
 * its parseXOrDefault twin with -1 as the default, so a literal "-1" input and an unparseable
 * input give the same result.
 */
package com.quadedor.news.base.utils;

import java.text.DecimalFormat;

import app.log4.LogUtil2;

public class NumberUtils2 {

    /**
     * 判断两个float值是否相等
     *
     * @param f1 float值
     * @param f2 float值
     * @return float值是否相等
     */
    public static boolean isFloatEqual(float f1, float f2) {
        // Absolute tolerance of 1e-7: adjacent floats near 1.0 are about 1.2e-7 apart, so values
        // of magnitude 1 or more pass only when exactly equal, and NaN never matches.
        return Math.abs(f1 - f2) < 1e-7;
    }

    public static String formatDouble(double number) {
        try {
            // One decimal place with DecimalFormat's default HALF_EVEN rounding and the default
            // locale's separator, e.g. 3.14159 gives "3.1" and 12 gives "12.0".
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String string = decimalFormat.format(number);
            return string;
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return "0.0";
        }
    }

    public static float parseFloat(String floatInString) {
        return parseFloatOrDefault(floatInString, -1);
    }

    public static float parseFloatOrDefault(String floatInString, float defaultValue) {
        if (StringUtils2.isEmpty(floatInString)) {
            return defaultValue;
        }
        float floatVal = defaultValue;
        try {
            floatVal = Float.parseFloat(floatInString);
        } catch (NumberFormatException e) {
            LogUtil2.errorFormat("NumberUtils", "{} is not float format.", floatInString);
        }
        return floatVal;
    }


    public static int parseInt(String intInString) {
        return parseIntOrDefault(intInString, -1);
    }

    public static int parseIntOrDefault(String intInString, int defaultValue) {
        if (StringUtils2.isEmpty(intInString)) {
            return defaultValue;
        }
        int intVal = defaultValue;
        try {
            // Integer.parseInt does not trim, so " 5" fails and yields the default, while
            // Float.parseFloat above accepts surrounding whitespace.
            intVal = Integer.parseInt(intInString);
        } catch (NumberFormatException e) {
            LogUtil2.errorFormat("NumberUtils", "{} is not int format.", intInString);
        }
        return intVal;
    }

    public static long parseLong(String longInString) {
        return parseLongOrDefault(longInString, -1);
    }

    public static long parseLongOrDefault(String longInString, long defaultValue) {
        if (StringUtils2.isEmpty(longInString)) {
            return defaultValue;
        }
        long longVal = defaultValue;
        try {
            longVal = Long.parseLong(longInString);
        } catch (NumberFormatException e) {
            LogUtil2.errorFormat("NumberUtils", "{} is not long format.", longInString);
        }
        return longVal;
    }

}
