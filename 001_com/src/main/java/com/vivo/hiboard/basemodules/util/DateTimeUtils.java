package com.vivo.hiboard.basemodules.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Day keys (yyyy-MM-dd, default time zone) used to group news by the day they were saved. */
public class DateTimeUtils {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String getTodayDate() {
        return formatDateFromMillis(System.currentTimeMillis());
    }

    public static String formatDateFromMillis(long millis) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(new Date(millis));
    }
}
