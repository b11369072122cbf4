/*
 * Keeps one MultiSpringAnimator per key object in a static concurrent map. getOrCreate builds each
 * animator with a shared removal callback. That callback drops a key's entry when it reports that
 * the animator was removed.
 */
package app.observe.registry;

import app.animation2.AnimatorUtils;
import app.observe.callback.RemovalCallback;
import app.observe.listener.ListenerBase;

import com.torviria.animation.google.MultiSpringAnimator;

import java.util.concurrent.ConcurrentHashMap;

public class ObserverRegistry {
    private static final ConcurrentHashMap<Object, Object> values = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Object, MultiSpringAnimator> entries = new ConcurrentHashMap<>();
    private static final RemovalCallback removalListener = new RemovalCallback() {
        @Override
        public void onRemoved(Object o, MultiSpringAnimator callback, boolean flag) {
            if (entries != null) {
                // ConcurrentHashMap.contains tests values, not keys, so key o is removed only
                // while the given animator is still stored under some key.
                if (entries.contains(callback)) {
                    entries.remove(o);
                }
            }
        }
    };
    private static final ListenerBase noopCallback = new ListenerBase() {
    };

    public static MultiSpringAnimator getOrCreate(Object o) {
        MultiSpringAnimator rclEntry = entries.get(o);
        if (rclEntry == null) {
            // On a miss a new animator for o is created and stored under o.
            rclEntry = new MultiSpringAnimator<>(o, removalListener);
            entries.put(o, rclEntry);
        }
        // This runs on every call, whether the entry was found or just created.
        AnimatorUtils.captureContext(o);
        return rclEntry;
    }
}
