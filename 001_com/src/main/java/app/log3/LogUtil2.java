/*
 * Thin wrappers over android.util.Log that prefix every tag with "L_L_", e.g. "LightApp" logs as
 * "L_L_LightApp". Each two-argument form forwards to the three-argument form with a null
 * throwable.
 */
package app.log3;

import android.util.Log;

/**
 * 日志工具，tag统一加上L_L_前缀。
 */
public class LogUtil2 {

    public static void debug(String tag,String msg) {
        debug(tag, msg,null);
    }

    public static void debug(String tag,String msg, Throwable tr) {
        Log.d("L_L_"+tag, msg,tr);
    }

    public static void error(String tag,String msg) {
        error(tag, msg,null);
    }

    public static void error(String tag,String msg, Throwable tr) {
        Log.e("L_L_"+tag, msg,tr);
    }

    public static void info(String tag,String msg) {
        info(tag, msg,null);
    }

    public static void info(String tag,String msg, Throwable tr) {
        Log.i("L_L_"+tag, msg,tr);
    }

    public static void warn(String tag,String msg) {
        warn(tag, msg,null);
    }

    public static void warn(String tag,String msg, Throwable tr) {
        Log.w("L_L_"+tag, msg,tr);
    }
}
