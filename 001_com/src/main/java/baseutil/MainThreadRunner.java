package baseutil;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs callbacks on the main thread.
 */
public final class MainThreadRunner {

    /** Told on the main thread; state is the name of the thread it runs on. */
    public interface Callback {
        void onResult(String state);
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadRunner() {
    }

    /** Runs the callback on the main thread: at once when called there, else posted to it. */
    public static void post(final Callback callback) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(Thread.currentThread().getName());
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(Thread.currentThread().getName());
                }
            });
        }
    }
}
