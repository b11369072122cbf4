package da;

import java.util.Calendar;

/**
 * Day-based expiry of saved time stamps.
 */
public class TimeUtils {

    /** A stamp (ms) expires once the day it was taken on is over; 0 (never stamped) has expired. */
    public static boolean isExpired(long stampMillis) {
        if (stampMillis <= 0) {
            return true;
        }
        Calendar stamp = Calendar.getInstance();
        stamp.setTimeInMillis(stampMillis);
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) != stamp.get(Calendar.YEAR)
                || now.get(Calendar.DAY_OF_YEAR) != stamp.get(Calendar.DAY_OF_YEAR);
    }
}
