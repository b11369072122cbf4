package exposeutil;

import util.DateFormatUtils;

/** Helpers of the exposure reports. */
public final class ExposeUtils {

    private ExposeUtils() {
    }

    /** The flush time as the report id, e.g. 20240131120501123. */
    public static String formatTime(long timeMillis) {
        return DateFormatUtils.formatTime(timeMillis, "yyyyMMddHHmmssSSS");
    }
}
