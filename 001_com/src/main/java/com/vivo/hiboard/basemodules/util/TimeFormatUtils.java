package com.vivo.hiboard.basemodules.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats a time for log lines; tells whether now falls in an hour range. */
public class TimeFormatUtils {
    public static String format(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Whether the current hour of the day lies in [startHour, endHour). */
    public static boolean isInRange(int startHour, int endHour) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= startHour && hour < endHour;
    }

    /** How long before now a news item was published, e.g. "5 minutes ago". */
    public static String formatTime(long showTime, long now, android.content.Context context) {
        return com.vivo.mirafen.basemodules.util.DateTimeUtils.formatRelativeTimeWithPlurals(showTime, now, context);
    }
}
