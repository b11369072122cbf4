package cleanup;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds page work back while a player is starting: the controller turns cleaning off when playback
 * starts and calls clean() shortly after (first frame / start), which runs the work queued meanwhile
 * on the main thread. Work handed in while nothing is starting runs at once.
 */
public class PlayerCleaner {

    /** Told when the queued work may run. */
    public interface Callback {
        /** execute(): playing = a player start held the work back. */
        default void onDone(boolean playing) {
        }

        /** addCallback(): scrolled = a player start held the work back. */
        default void onReady(boolean scrolled) {
        }
    }

    private static final PlayerCleaner INSTANCE = new PlayerCleaner();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> doneCallbacks = new ArrayList<>();
    private final List<Callback> readyCallbacks = new ArrayList<>();
    private boolean cleanEnabled = true;

    public static PlayerCleaner getInstance() {
        return INSTANCE;
    }

    public synchronized void setCleanEnabled(boolean enabled) {
        this.cleanEnabled = enabled;
    }

    public synchronized boolean isCleanEnabled() {
        return cleanEnabled;
    }

    public void execute(Callback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            if (!cleanEnabled) {
                doneCallbacks.add(callback);
                return;
            }
        }
        runOnMain(() -> callback.onDone(false));
    }

    public void addCallback(Callback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            if (!cleanEnabled) {
                readyCallbacks.add(callback);
                return;
            }
        }
        runOnMain(() -> callback.onReady(false));
    }

    /** Ends the hold: the queued work runs and later work runs at once. */
    public void clean() {
        final List<Callback> done;
        final List<Callback> ready;
        synchronized (this) {
            cleanEnabled = true;
            done = new ArrayList<>(doneCallbacks);
            ready = new ArrayList<>(readyCallbacks);
            doneCallbacks.clear();
            readyCallbacks.clear();
        }
        if (done.isEmpty() && ready.isEmpty()) {
            return;
        }
        runOnMain(() -> {
            for (Callback callback : ready) {
                callback.onReady(true);
            }
            for (Callback callback : done) {
                callback.onDone(true);
            }
        });
    }

    /** Drops the queued work (the page is gone). */
    public synchronized void release() {
        doneCallbacks.clear();
        readyCallbacks.clear();
        cleanEnabled = true;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
