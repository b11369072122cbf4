package commonutil;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: right away when called there, else posted to it.
 */
public class MainThreadRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
