/*
 * Thin wrappers over android.util.Log that add "_V_" to the front of each tag and pass back Log's
 * return value, the number of bytes written.
 */
package com.vivo.turbo.utils;

import android.util.Log;

class RawLog {
    public static int d(String tag, String msg) {
        return Log.d(prefixTag(tag), msg);
    }

    public static int e(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int exception(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }

    /**
     * With TurboLog's prefix also applied, a tag "Zip" becomes "_V_H5TRURBO_Zip".
     */
    private static String prefixTag(String tag) {
        return "_V_" + tag;
    }

    public static int warn(String tag, String msg) {
        return Log.w(prefixTag(tag), msg);
    }
}
