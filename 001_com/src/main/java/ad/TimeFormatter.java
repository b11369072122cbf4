package ad;

import java.util.Locale;

/**
 * Play times as the player shows them: "mm:ss", or "h:mm:ss" from one hour on.
 */
public class TimeFormatter {

    /** Formats a time in milliseconds; a negative time shows as 00:00. */
    public static String format(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
