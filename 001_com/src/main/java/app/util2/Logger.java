/*
 * Static wrapper around android.util.Log that puts a shared prefix before every tag and caches one
 * privileged-logging flag. The prefix is empty until setTagPrefix is called, so messages logged
 * earlier keep their bare tags. isPrivLogDebugOn reads two system properties once, under a class
 * lock, and returns the cached result afterwards.
 */
package app.util2;

import android.util.Log;

import sysprop.SystemPropertyUtil2;

public class Logger
{
    private static boolean privLogInited = false;
    private static boolean privLogDebugOn = false;
    private static String tagPrefix = "";

    public static void debug(String tag, String msg)
    {
        Log.d(tagPrefix + tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr)
    {
        Log.d(tagPrefix + tag, msg, tr);
    }

    public static void error(String tag, String msg)
    {
        Log.e(tagPrefix + tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr)
    {
        Log.e(tagPrefix + tag, msg, tr);
    }

    public static void logStackTrace(Throwable tr)
    {
        Log.getStackTraceString(tr);
    }

    public static void info(String tag, String msg)
    {
        Log.i(tagPrefix + tag, msg);
    }

    public static boolean isPrivLogDebugOn()
    {
        // Locking on the class means two threads calling at the same time run the property checks
        // only once; later calls just read the cached value.
        synchronized (Logger.class)
        {
            if (!privLogInited)
            {
                boolean privLogEnabled = SystemPropertyUtil2.isPrivLogEnabled();
                boolean rooted = SystemPropertyUtil2.isRooted();
                // Both properties must be true; if either is false the flag stays false for the
                // rest of the process.
                privLogDebugOn = (privLogEnabled && rooted);
                debug("LogTool", "ChinaRailway isPrivLogDebugOn: sIsPrivLogDebugOn=" + privLogDebugOn);
                privLogInited = true;
            }
        }
        return privLogDebugOn;
    }

    public static void setTagPrefix(String str)
    {
        // A fixed suffix is added after str, so with str "A" the tag "T" is logged as "A" followed
        // by the suffix and then "T".
        tagPrefix = str + "-12306-";
    }

    public static void verbose(String tag, String msg)
    {
        Log.v(tagPrefix + tag, msg);
    }

    public static void warn(String tag, String msg)
    {
        Log.w(tagPrefix + tag, msg);
    }
}
