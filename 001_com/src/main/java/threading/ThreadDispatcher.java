package threading;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs tasks one at a time, in order, on a single worker thread; its Handler is also used for
 * delayed work such as timeouts. The thread is started on first use.
 */
public class ThreadDispatcher {
    private static volatile ThreadDispatcher instance;

    private final Handler handler;

    private ThreadDispatcher() {
        HandlerThread thread = new HandlerThread("ThreadDispatcher");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (ThreadDispatcher.class) {
                if (instance == null) {
                    instance = new ThreadDispatcher();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
