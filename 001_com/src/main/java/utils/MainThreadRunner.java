package utils;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread after a delay; the task gets the token it was posted with (none here: null). */
public class MainThreadRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface Task {
        void run(Object token);
    }

    public static void postDelayed(Task task, long delayMillis) {
        if (task != null) {
            HANDLER.postDelayed(() -> task.run(null), delayMillis);
        }
    }
}
