/*
 * Lazily creates a single shared Handler on the main looper.
 */
package app.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler2 {
    private static volatile Handler mainHandler = null;

    public static Handler getMainHandler() {
        // Double-checked locking; the volatile field makes the fully built handler visible to
        // threads that skip the lock.
        if (mainHandler == null) {
            synchronized (MainHandler2.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
