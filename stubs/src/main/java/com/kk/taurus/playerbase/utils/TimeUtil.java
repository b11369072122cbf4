// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the time util: getFormat(durationMs) picks "%02d:%02d" or, from one hour, "%02d:%02d:%02d";
// getTime(format, ms) formats ms with it (a negative ms gets a leading '-').
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public final class TimeUtil {
    public static final String TIME_FORMAT_01 = "%02d:%02d";
    public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";

    private TimeUtil() { }

    public static String getFormat(long maxTimeMs) {
        return maxTimeMs / 1000 >= 3600 ? TIME_FORMAT_02 : TIME_FORMAT_01;
    }

    /** A negative time (time left, as the covers pass it) is written with a leading '-'. */
    public static String getTime(String format, long timeMs) {
        if (timeMs < 0) return "-" + getTime(format, -timeMs);
        long total = timeMs / 1000;
        long h = total / 3600, m = (total % 3600) / 60, s = total % 60;
        if (TIME_FORMAT_02.equals(format)) return String.format(Locale.US, format, h, m, s);
        return String.format(Locale.US, TIME_FORMAT_01, total / 60, s);
    }
}
