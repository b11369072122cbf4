/*
 * Static accessors that each forward to yaq.gdtadv with a fixed numeric id and 1, and return that
 * result cast to the declared type; none of these methods holds logic of its own. Four of the
 * checks are private, so they cannot be called from outside this class. The native method a takes
 * a type and arguments and returns JSON.
 */
package com.qq.ads.comm.plugin;

import android.util.Pair;

import org.json.JSONObject;

public class NativeBridge {
    /**
     * Volatile, so a change made on one thread is visible to reads on any other thread.
     */
    private static volatile boolean initialized;

    public static void preload() {
        yaq.gdtadv.getVresult(116, 1);
    }

    public static String getAppName() {
        return (String) yaq.gdtadv.getobjresult(117, 1);
    }

    public static String getSdkVersion() {
        return (String) yaq.gdtadv.getobjresult(118, 1);
    }

    public static long getTimestamp() {
        return yaq.gdtadv.getJresult(119, 1);
    }

    public static Pair<Integer, Integer> getScreenSize() {
        // The cast is unchecked. A result that is not a Pair throws ClassCastException here, while
        // wrong element types surface only where the Integers are read.
        return (Pair<Integer, Integer>) yaq.gdtadv.getobjresult(120, 1);
    }

    public static int getNetworkType() {
        return yaq.gdtadv.getIresult(121, 1);
    }

    public static int getBatteryLevel() {
        return yaq.gdtadv.getIresult(122, 1);
    }

    public static JSONObject getConfigJson() {
        return (JSONObject) yaq.gdtadv.getobjresult(123, 1);
    }

    public static int getRetryCount() {
        return yaq.gdtadv.getIresult(124, 1);
    }

    public static JSONObject getExtraJson() {
        return (JSONObject) yaq.gdtadv.getobjresult(125, 1);
    }

    public static int getCount() {
        return yaq.gdtadv.getIresult(126, 1);
    }

    public static int getLimit() {
        return yaq.gdtadv.getIresult(127, 1);
    }

    private static boolean isLoggable() {
        return yaq.gdtadv.getZresult(128, 1);
    }

    private static boolean isDebugMode() {
        return yaq.gdtadv.getZresult(129, 1);
    }

    private static int getStatus() {
        return yaq.gdtadv.getIresult(130, 1);
    }

    public static boolean isSupported() {
        return yaq.gdtadv.getZresult(131, 1);
    }

    private static boolean isTrusted() {
        return yaq.gdtadv.getZresult(132, 1);
    }

    private static Boolean cachedFlagA;
    private static Boolean cachedFlagB;
    private static native JSONObject a(int type, Object... args);
}
