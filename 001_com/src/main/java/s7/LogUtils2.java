package s7;

import log.Logger;

/**
 * Tagged log lines of the ad views.
 */
public class LogUtils2 {

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }
}
