package tracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time texts of the debug layer, as "yyyy-MM-dd HH:mm:ss.SSS" in the device's time zone. */
public class PlayerTracker {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String getCurrentTime() {
        return formatTimestamp(System.currentTimeMillis());
    }

    /** The time of a timestamp in milliseconds. */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /** A time the server sent: milliseconds are formatted, a text that is already a date stays as it is. */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            return formatTimestamp(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
