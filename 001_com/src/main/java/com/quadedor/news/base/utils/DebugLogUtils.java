/*
 * Holds a process-wide debug flag that gates info logging through android.util.Log, while debug
 * and tagged messages always go to LogUtil2's error channel whatever the flag says.
 */
package com.quadedor.news.base.utils;

import android.util.Log;

import app.log4.LogUtil2;

public class DebugLogUtils {
    /**
     * Null means unset and counts as off.
     */
    public static Boolean debugEnabled = null;

    public static boolean isDebug() {
        return debugEnabled != null ? debugEnabled : false;
    }

    public static void logInfo(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void setDebug(Boolean isDebug) {
        DebugLogUtils.debugEnabled = isDebug;
    }

    public static void logDebug(String msg) {
        logWithTag("KNDebugUtils", msg);
    }


    public static void logWithTag(String tag, String msg){
        LogUtil2.error(tag, msg);
    }

}
