/*
 * Wraps android.util.Log with a "SybeNix-" tag prefix and a single switch, computed once when the
 * class loads from the build type and two system properties. Only error ignores the switch;
 * verbose, info and debugTraced write nothing while it is off.
 */
package sybenix.util;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

/**
 * 内部Spring Log统一封装
 * 说明：SybeNix-\后面的字符串尽量和类名保持一致，这样比较好定位
 */
public class SybeNixLog {
    public static final boolean sybenixDebug;
    public static final boolean isEngBuild;
    private static boolean logControlEnabled = false;
    private static boolean logEnabled = false;

    static {

        // The properties are read once, when the class loads, so later changes have no effect in a
        // running process.
        sybenixDebug = DeviceUtils.getSystemProperty("persist.debug.sybenix", "false").equals("true");
        isEngBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
        try {
            logControlEnabled = DeviceUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Non-error output is on for eng or branddebug builds, or when both the log control
            // and the sybenix debug properties are set.
            logEnabled = isEngBuild || (logControlEnabled && sybenixDebug);
        } catch (Exception e) {
            // error writes whatever logEnabled holds, so this failure is reported even though
            // logEnabled is left false.
            error("", e.getMessage());
        }
    }

    public static void verbose(String TAG, String msg) {
        if (logEnabled)
            Log.v("SybeNix-" + TAG, msg);
    }

    public static void error(String TAG, String msg) {
        Log.e("SybeNix-" + TAG, msg);
    }

    public static void info(String TAG, String msg) {
        if (logEnabled)
            Log.i("SybeNix-" + TAG, msg);
    }

    /**
     * 同时支持debug和trace输出。 注意：只能在弹簧内部调试使用，否则含义和TAG名称容易导致外部不知道什么含义。
     */
    public static void debugTraced(String TAG, String msg) {
        if (logEnabled) {
            // The message becomes part of the trace section name. Because the section ends at
            // once, it shows in a trace as a zero-length marker rather than timing any work.
            String traceTAG = "SybeNix-" + TAG + "_" + msg;
            Trace.beginSection(traceTAG);
            Trace.endSection();

            Log.d("SybeNix-" + TAG, msg);
        }
    }
}
