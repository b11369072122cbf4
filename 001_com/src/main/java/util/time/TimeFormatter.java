/*
 * Formats an epoch-millisecond timestamp as a local date-time string using ICU.
 */
package util.time;

import android.annotation.TargetApi;
import android.icu.text.SimpleDateFormat;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {

    @TargetApi(24)
    public static String format2(long ts) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
        cal.setTimeInMillis(ts);
        // The formatter uses the default zone and ignores the Calendar's locale; for example, ts 0
        // in UTC+8 gives 1970-01-01 08:00:00.
        String time = new android.icu.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
        return time;
    }
}
