package app.trainticket;

import java.util.TimeZone;

/**
 * Time-zone helpers for train times, which are given in China standard time.
 */
public final class CalendarUtils2 {
    private CalendarUtils2() {
    }

    public static TimeZone getShanghaiTimeZone() {
        return TimeZone.getTimeZone("Asia/Shanghai");
    }

    /**
     * True when the device's zone has the same UTC offset as the given zone right now.
     */
    public static boolean isSameTimeZoneOffset(TimeZone timeZone) {
        if (timeZone == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return TimeZone.getDefault().getOffset(now) == timeZone.getOffset(now);
    }

    /** The time as "yyyy-MM-dd HH:mm" in the given zone (see util.CalendarUtils2). */
    public static String formatDateTime(long timeMillis, TimeZone timeZone) {
        return util.CalendarUtils2.formatDateTimeMinutes(timeMillis, timeZone);
    }
}
