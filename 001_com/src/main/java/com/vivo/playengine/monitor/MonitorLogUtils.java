/*
 * Wraps android.util.Log for the monitor with one static debug flag set by init. Anomaly warnings
 * and all error logs are always written; every other level is written only in debug mode. The
 * format overloads for anomaly, config, frame, performance, error and info put the tag in brackets
 * as the first argument through concat, while d, w and the five-argument performanceLog format
 * their arguments as given.
 */
package com.vivo.playengine.monitor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 统一处理所有日志输出
 */
public class MonitorLogUtils {
    // 定义常量
    private static final String COLON = ": ";
    private static final String BRACKET_LEFT = "[";
    private static final String BRACKET_RIGHT = "]";
    private static final int DEFAULT_BUILDER_CAPACITY = 128;
    private static final String TAG = "MonitorLogUtils";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and shared by all callers; it stays false until init(true), so debug-only logs are
     * dropped by default.
     */
    private static boolean isDebugMode = false;

    /**
     * 封装Log.w方法
     */
    public static void anomalyLog(String tag, String anomalyDescription) {
        // Written at warning level even when debug mode is off; only the showToast call depends on
        // the flag.
        Log.w(tag, "⚠️ " + anomalyDescription);
        if (isDebugMode) {
            showToast(anomalyDescription);
        }
    }

    /**
     * 封装格式化Log.w方法（异常）
     */
    static void anomalyLog(String tag, String format, Object... args) {
        // The tag fills the first %s, so the format needs one specifier per remaining argument;
        // with tag "A" and args 1, 2, "x=%d y=%d" logs "[A][异常] x=1 y=2", and a missing argument
        // makes String.format throw.
        String fullFormat = "[%s][异常] " + format;
        Log.w(tag, String.format(fullFormat, concat(tag, args)));
    }

    /**
     * 合并数组辅助方法
     */
    private static Object[] concat(String first, Object[] rest) {
        // Builds a new array one longer than rest with first at index 0; an empty rest gives a
        // one-element array, and a null rest throws.
        Object[] result = new Object[rest.length + 1];
        result[0] = first;
        System.arraycopy(rest, 0, result, 1, rest.length);
        return result;
    }

    /**
     * A call with only a tag and one string binds to this overload rather than the varargs one, so
     * no tag prefix is added and the message is not parsed as a format.
     */
    public static void configLog(String tag, String message) {
        if (isDebugMode) {
            Log.i(tag, "⚙️ " + message);
        }
    }

    /**
     * 封装格式化Log.i方法（配置）
     */
    static void configLog(String tag, String format, Object... args) {
        if (isDebugMode) {
            String fullFormat = "[%s][配置] " + format;
            Log.i(tag, String.format(fullFormat, concat(tag, args)));
        }
    }

    /**
     * 封装Log.d方法
     */
    public static void d(String tag, String message) {
        if (isDebugMode) {
            Log.d(tag, message);
        }
    }

    /**
     * 封装格式化Log.d方法
     */
    public static void d(String tag, String format, Object... args) {
        if (isDebugMode) {
            // Unlike the bracketed overloads, the tag is not inserted, so the first specifier
            // takes the first argument.
            Log.d(tag, String.format(format, args));
        }
    }

    /**
     * 封装Log.e方法
     */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * 封装格式化Log.e方法
     */
    static void e(String tag, String format, Object... args) {
        String fullFormat = "[%s] " + format;
        Log.e(tag, String.format(fullFormat, concat(tag, args)));
    }

    /**
     * 封装带异常的格式化Log.e方法
     */
    static void e(String tag, String format, Throwable t, Object... args) {
        // The Throwable goes to Log.e separately and is not one of the format arguments.
        String fullFormat = "[%s] " + format;
        Log.e(tag, String.format(fullFormat, concat(tag, args)), t);
    }

    /**
     * 封装带异常的Log.e方法
     */
    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    /**
     * 封装Log.v方法
     */
    public static void frameLog(String tag, String formatMessage) {
        if (isDebugMode) {
            Log.v(tag, "🎞️ " + formatMessage);
        }
    }

    /**
     * 封装格式化Log.i方法（帧）
     */
    static void frameLog(String tag, String format, Object... args) {
        if (isDebugMode) {
            String fullFormat = "[%s][帧] " + format;
            Log.i(tag, String.format(fullFormat, concat(tag, args)));
        }
    }

    /**
     * 封装Log.i方法
     */
    public static void i(String tag, String message) {
        if (isDebugMode) {
            Log.i(tag, message);
        }
    }

    /**
     * 封装格式化Log.i方法
     */
    static void i(String tag, String format, Object... args) {
        if (isDebugMode) {
            String fullFormat = "[%s] " + format;
            Log.i(tag, String.format(fullFormat, concat(tag, args)));
        }
    }

    /**
     * Changes the shared flag for every later call from any class.
     */
    public static void init(boolean debugMode) {
        isDebugMode = debugMode;
    }

    /**
     * 封装格式化Log.i方法（性能）
     */
    static void performanceLog(String tag, String format, Object... args) {
        if (isDebugMode) {
            String fullFormat = "[%s][性能] " + format;
            Log.i(tag, String.format(fullFormat, concat(tag, args)));
        }
    }
    public static void performanceLog(String TAG, String format, String engineType, String sourceType, long getMonitorStartTime) {
        if (isDebugMode) {
            // The format receives exactly three arguments in this order, with no tag prefix.
            Log.i(TAG, String.format(format, engineType, sourceType, getMonitorStartTime));
        }
    }

    private static void showToast(final String message) {
    }
    /**
     * 封装格式化Log.w方法
     */
    public static void w(String tag, String format, Object... args) {
        if (isDebugMode) {
            // Formats args as given with no tag prefix, like d.
            Log.w(tag, String.format(format, args));
        }
    }

    /**
     * 封装Log.w方法
     */
    public static void w(String tag, String anomalyDescription) {
        if (isDebugMode) {
            Log.w(tag, anomalyDescription);
        }
    }
}
