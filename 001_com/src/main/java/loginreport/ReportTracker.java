package loginreport;

import app.log.AppLog;

/** Reports of the login prompt the video pages show: shown and cancelled, by entrance code. */
public class ReportTracker {
    private static final String TAG = "LoginReport";

    public static void reportLoginShow(String entrance) {
        AppLog.info(TAG, "login show, entrance " + entrance);
    }

    public static void reportLoginCancel(String entrance) {
        AppLog.info(TAG, "login cancel, entrance " + entrance);
    }

    public static void reportLoginSuccess(String entrance) {
        AppLog.info(TAG, "login success, entrance " + entrance);
    }
}
