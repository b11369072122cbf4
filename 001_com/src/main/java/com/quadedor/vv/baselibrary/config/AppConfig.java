package com.quadedor.vv.baselibrary.config;

import appinfo.AppInfo2;
import utils.ErrorReporter;

/**
 * Build and log switches of the video side: debug is the app's debuggable flag, the log switch is
 * the one the host sets through VExport.
 */
public class AppConfig {

    public static boolean isDebug() {
        return AppInfo2.isDebug();
    }

    public static boolean isLogEnabled() {
        return ErrorReporter.isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isDebugLog() {
        return isLogEnabled();
    }

    /** Frame metrics of all traced activities are delivered on one shared handler thread. */
    public static boolean isSharedThreadEnabled() {
        return true;
    }

    /** The video module runs inside its host app, never as a separate app. */
    public static boolean isOutOfHost() {
        return false;
    }

    /** Window sizes and states measured once are kept until the cache is reset. */
    public static boolean isCacheEnabled() {
        return true;
    }

    /** Play urls are checked through ListUtils. */
    public static boolean isEnabled() {
        return true;
    }

    /** Config groups are kept per app, not per activity. */
    public static boolean isActivityAware() {
        return false;
    }
}
