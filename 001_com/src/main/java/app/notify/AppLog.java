/*
 * Static wrappers over android.util.Log that put "_V_" in front of every tag before logging, so
 * tag "Pkg" is logged as "_V_Pkg"; each method returns Log's own int result.
 */
package app.notify;

import android.util.Log;

public class AppLog {
    public AppLog() {
    }

    public static int error(String tag, String msg) {
        return Log.e(addTagPrefix(tag), msg);
    }

    public static int debug(String tag, String msg) {
        return Log.d(addTagPrefix(tag), msg);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    private static String addTagPrefix(String tag) {
        return "_V_" + tag;
    }
}
