/*
 * Formats an epoch millisecond time as text with a caller-supplied SimpleDateFormat pattern in the
 * device's default time zone.
 */
package util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00", new DecimalFormatSymbols(Locale.CHINA));

    /**
     * A new SimpleDateFormat is built on every call, so the date formatter is never shared between
     * calls; an invalid pattern makes its constructor throw IllegalArgumentException.
     */
    public static String formatTime(long timeMillis, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        dateFormat.setTimeZone(TimeZone.getDefault());
        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
        instance.setTimeInMillis(timeMillis);
        return dateFormat.format(instance.getTime());
    }
}
