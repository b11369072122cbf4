/*
 * Lazily creates a single Handler on the main looper, on first request from any thread, and
 * returns that same instance to every caller.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/** The one handler of the main thread. */
public class MainThreadHandler {

    /**
     * Volatile, so the double-checked lock hands other threads a fully built handler.
     */
    private static volatile Handler sHandler;

    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (MainThreadHandler.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    public static Handler getInstance() {
        return getHandler();
    }
}
