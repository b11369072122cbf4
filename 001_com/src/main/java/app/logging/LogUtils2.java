/*
 * Thin wrappers over android.util.Log that put a shared static prefix before every tag.
 */
package app.logging;

import android.util.Log;

public class LogUtils2 {
  private static String prefix = "";

  public static void debug(String tag, String msg) {
    Log.d(prefix + tag, msg);
  }

  public static void debug(String tag, String msg, Throwable tr) {
    Log.d(prefix + tag, msg, tr);
  }

  public static void error(String tag, String msg) {
    Log.e(prefix + tag, msg);
  }

  public static void error(String tag, String msg, Throwable tr) {
    Log.e(prefix + tag, msg, tr);
  }

  public static void info(String tag, String msg) {
    Log.i(prefix + tag, msg);
  }

  /**
   * Example: setPrefix("app") makes the tag Net log as app-Net, and passing null gives the prefix
   * null-.
   */
  public static void setPrefix(String prefix2) {
    prefix = prefix2 + '-';
  }

  public static void warn(String tag, String msg) {
    Log.w(prefix + tag, msg);
  }
}
