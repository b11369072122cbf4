package common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs small tasks on the main thread. A task is told the name of the thread it runs on. post,
 * postDelayed and addListener always run it in a later main-thread message; run and execute run it
 * at once when called on the main thread.
 */
public class MainThreadRunner {

    public interface Task {
        void run(String threadName);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Task task) {
        postDelayed(task, 0);
    }

    public static void postDelayed(Task task, long delayMillis) {
        if (task != null) {
            HANDLER.postDelayed(() -> runNow(task), delayMillis);
        }
    }

    /** A one-shot listener: told in a later main-thread message. */
    public static void addListener(Task task) {
        post(task);
    }

    public static void run(Task task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runNow(task);
        } else {
            post(task);
        }
    }

    public static void execute(Task task) {
        run(task);
    }

    private static void runNow(Task task) {
        task.run(Thread.currentThread().getName());
    }
}
