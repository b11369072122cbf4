package playerutil;

import android.net.Uri;

import java.util.Locale;

/**
 * Play times and addresses as the player controls show and check them.
 */
public class TimeFormatter {

    /** Whether the address is an online (http/https) one. */
    public static boolean isOnlineUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative counts as 0. */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
