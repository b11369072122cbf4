package scheduler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the media cache's delayed work (for example deleting cache files).
 */
public class DragController {
    private static final DragController INSTANCE = new DragController();

    private final Handler handler;

    private DragController() {
        HandlerThread thread = new HandlerThread("media-cache-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static DragController getInstance() {
        return INSTANCE;
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }
}
