/*
 * Forwards log calls to VLog under the single tag CardEngine, joining the caller's tag to the
 * message with an underscore, so e("Net", "fail") logs Net_fail. Debug and verbose output obey the
 * DEBUG switch, which starts on and is changed by enableLog; info, warning and error always log.
 * The WithStackInfo variants append descriptions of five calling frames to the message.
 */
package com.vivo.card.engine.core.Util;

import vivo.util.VLog;

public final class VivoLog {
    private static final String TAG_LOG = "CardEngine";
    private static final int STACK_INFO_DEEP = 5;
    private static boolean DEBUG = true;

    public static void d(String TAG, String msg) {
        if (DEBUG) VLog.d(TAG_LOG, TAG + "_" + msg);
    }

    public static void dWithStackInfo(String TAG, String msg) {
        // The DEBUG check here also skips the stack walk when debug output is off. The info,
        // warning and error variants always walk the stack.
        if (DEBUG) VivoLog.d(TAG, msg + getCallers());
    }

    public static void e(String TAG, String msg) {
        VLog.e(TAG_LOG, TAG + "_" + msg);
    }

    public static void eWithStackInfo(String TAG, String msg) {
        VivoLog.e(TAG, msg + getCallers());
    }

    public static void enableLog(boolean enable) {
        DEBUG = enable;
    }

    /**
     * Offsets position by four to skip the top entries of the captured stack, so position 0 reads
     * index 4. When the stack is shorter than that index, the placeholder text is returned instead
     * of a class.method:line entry.
     */
    private static String getCaller(StackTraceElement[] elements, int position) {
        String caller = "<bottom of call stack>";
        int callerIndex = position + 4;
        if (callerIndex < elements.length) {
            StackTraceElement callerElement = elements[callerIndex];
            caller = callerElement.getClassName() + "." + callerElement.getMethodName() + ":"
                    + callerElement.getLineNumber();
        }
        return caller;
    }

    private static String getCallers() {
        return getCallers(STACK_INFO_DEEP);
    }

    /**
     * Reads height frames outward, starting at index 4. With the default of five it reads indexes
     * 4 to 8, each followed by a space.
     */
    private static String getCallers(int height) {
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < height; i++) {
            sb.append(getCaller(elements, i)).append(" ");
        }
        return sb.toString();
    }

    public static void i(String TAG, String msg) {
        VLog.i(TAG_LOG, TAG + "_" + msg);
    }

    public static void iWithStackInfo(String TAG, String msg) {
        VivoLog.i(TAG, msg + getCallers());
    }

    public static void v(String TAG, String msg) {
        if (DEBUG) VLog.v(TAG_LOG, TAG + "_" + msg);
    }

    public static void vWithStackInfo(String TAG, String msg) {
        if (DEBUG) VivoLog.v(TAG, msg + getCallers());
    }

    public static void w(String TAG, String msg) {
        VLog.w(TAG_LOG, TAG + "_" + msg);
    }

    public static void wWithStackInfo(String TAG, String msg) {
        VivoLog.w(TAG, msg + getCallers());
    }

    public static void e(String TAG, String msg, Throwable tr) {
        VLog.e(TAG_LOG, TAG + "_" + msg, tr);
    }

    public static void i(String TAG, String msg, Throwable tr) {
        VLog.i(TAG_LOG, TAG + "_" + msg, tr);
    }

    public static void w(String TAG, String msg, Throwable tr) {
        VLog.w(TAG_LOG, TAG + "_" + msg, tr);
    }

    public static void d(String TAG, String msg, Throwable tr) {
        if (DEBUG) VLog.d(TAG_LOG, TAG + "_" + msg, tr);
    }

    public static void v(String TAG, String msg, Throwable tr) {
        if (DEBUG) VLog.v(TAG_LOG, TAG + "_" + msg, tr);
    }
}
