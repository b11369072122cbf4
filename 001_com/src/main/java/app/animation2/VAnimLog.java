/*
 * Gates Android log output, tagging every line with a "VAnimation-" prefix. Debug output needs an
 * eng or branddebug build, or both the log-control and animation-debug properties. Info and warn
 * need such a build or the log-control property alone. Error output is always on.
 */
package app.animation2;

import android.os.Build;
import android.util.Log;

public class VAnimLog {

    private static boolean logCtrl = false;
    private static boolean debugEnabled = false;
    private static boolean infoEnabled = false;
    private static boolean errorEnabled = true;

    // 是否开启动画调试日志功能，可通过属性配置
    public static final boolean DEBUG = SystemPropertyReader.getProperty("persist.debug.vanimtion", "false").equals("true");

    // 是否debug版本
    public static final boolean IS_DEBUG_BUILD = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");

    static {
        // 初始化Log是否可用
        try {
            // 控制标志
            logCtrl = SystemPropertyReader.getProperty("persist.sys.log.ctrl", "no").equals("yes");
            // The flags are computed once, at class load, so property changes made later are not
            // seen.
            debugEnabled = IS_DEBUG_BUILD || (logCtrl && DEBUG);
            infoEnabled = IS_DEBUG_BUILD || (logCtrl);
        } catch (Exception e) {
            // errorEnabled already holds true here, because field initializers run before this
            // block.
            VAnimLog.error("", e.getMessage());
        }
    }

    public static void debug(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        Log.d("VAnimation-" + tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!errorEnabled) {
            return;
        }
        Log.e("VAnimation-" + tag, msg);
    }

    public static void info(String tag, String msg) {
        if (!infoEnabled) {
            return;
        }
        Log.i("VAnimation-" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        // Warn has no flag of its own and follows infoEnabled.
        if (!infoEnabled) {
            return;
        }
        Log.w("VAnimation-" + tag, msg);
    }
}
