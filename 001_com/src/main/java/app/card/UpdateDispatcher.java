/*
 * Keeps a list of listeners with no duplicates. notifyListeners posts one message per listener to
 * the main thread, so each update() runs later on that thread rather than on the caller's stack.
 */
package app.card;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UpdateDispatcher {
    private List<UpdateListener> listeners = new ArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void notifyListeners() {
        // Each listener gets its own posted Runnable, so a listener removed after this loop still
        // receives the update already queued.
        for (final UpdateListener listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.update();
                }
            });
        }
    }

    public void addListener(UpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UpdateListener listener) {
        listeners.remove(listener);
    }
}
