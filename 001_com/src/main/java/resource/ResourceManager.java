/*
 * Keeps a process-wide table of night-mode listeners keyed by owner. Callers register an owner
 * with its listener and may unregister it. notifyNightModeChanged then calls every listener still
 * held, passing the new mode.
 */
package resource;

import java.util.Map;
import java.util.WeakHashMap;

/** Owners (held weakly) told when the night mode changes, so they re-apply their resources. */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    public interface NightModeListener {
        void onNightModeChanged(boolean isNightMode);
    }

    /**
     * The owner is the weak key, so an entry drops out once its owner is garbage-collected.
     * Registering the same owner again replaces its earlier listener.
     */
    private final Map<Object, NightModeListener> listeners = new WeakHashMap<>();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner, NightModeListener listener) {
        if (owner != null && listener != null) {
            listeners.put(owner, listener);
        }
    }

    public synchronized void unregister(Object owner) {
        listeners.remove(owner);
    }

    /**
     * Listeners are copied under the lock and called outside it. This lets a callback register or
     * unregister without changing the map mid-iteration.
     */
    public void notifyNightModeChanged(boolean isNightMode) {
        NightModeListener[] copy;
        synchronized (this) {
            copy = listeners.values().toArray(new NightModeListener[0]);
        }
        for (NightModeListener listener : copy) {
            listener.onNightModeChanged(isNightMode);
        }
    }
}
