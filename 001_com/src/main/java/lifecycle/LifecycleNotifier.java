/*
 * A singleton registry of night-mode listeners and of the pages that have reported a mode.
 * notifyNightModeChanged records a page's mode and tells every listener. notifySkinChange replays
 * a new mode to each recorded page, and remove drops a page so later skin changes skip it.
 */
package lifecycle;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Listeners (by key) told when a page's night mode changes; pages leave when destroyed. */
public class LifecycleNotifier {
    private static final LifecycleNotifier INSTANCE = new LifecycleNotifier();

    public interface Listener {
        void onNightModeChanged(Activity activity, boolean isNightMode);
    }

    /**
     * Being a ConcurrentHashMap, it lets listeners register or leave while a notification
     * iterates. A key registered twice keeps only the newer listener.
     */
    private final Map<String, Listener> listeners = new ConcurrentHashMap<>();
    /**
     * Weak keys let a page be garbage-collected even if remove is never called. A WeakHashMap is
     * not thread-safe, so every access holds its lock.
     */
    private final Map<Activity, Boolean> nightModes = new java.util.WeakHashMap<>();

    public static LifecycleNotifier getInstance() {
        return INSTANCE;
    }

    public void register(String key, Listener listener) {
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public void unregister(String key) {
        if (key != null) {
            listeners.remove(key);
        }
    }

    public void notifyNightModeChanged(Activity activity, boolean isNightMode) {
        synchronized (nightModes) {
            nightModes.put(activity, isNightMode);
        }
        for (Listener listener : listeners.values()) {
            listener.onNightModeChanged(activity, isNightMode);
        }
    }

    /** An app-wide skin change: every known page takes the new night mode. */
    public void notifySkinChange(boolean isNightMode) {
        java.util.List<Activity> pages;
        synchronized (nightModes) {
            pages = new java.util.ArrayList<>(nightModes.keySet());
        }
        for (Activity activity : pages) {
            notifyNightModeChanged(activity, isNightMode);
        }
    }

    /** Forgets the destroyed page. */
    public void remove(Activity activity) {
        synchronized (nightModes) {
            nightModes.remove(activity);
        }
    }
}
