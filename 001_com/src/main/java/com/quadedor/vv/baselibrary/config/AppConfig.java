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
}
