/*
 * Thin wrappers that forward a tag and message to android.util.Log at debug, info, warn or error
 * level, with warn and error also taking a throwable.
 */
package org.brivirel.card.sdk.utils;

import android.util.Log;

/** Log calls of the card SDK, written to the system log. */
public class LogUtils {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null", so every level still writes a line
        // instead of handing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
