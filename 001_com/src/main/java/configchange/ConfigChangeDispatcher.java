/*
 * Passes each activity configuration change to every listener registered with the single shared
 * instance, in the order they were added. A listener stays in the list until it removes itself.
 */
package configchange;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes a page's configuration changes (night mode, size) on to the registered listeners. */
public class ConfigChangeDispatcher {
    private static final ConfigChangeDispatcher INSTANCE = new ConfigChangeDispatcher();

    public interface Listener {
        void onConfigurationChanged(Activity activity, Configuration newConfig);
    }

    /**
     * Copy-on-write, so dispatch walks a snapshot and a listener may add or remove listeners from
     * its own callback; a listener added twice is called twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ConfigChangeDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // Null is refused so dispatch never calls through a null entry.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(Activity activity, Configuration newConfig) {
        for (Listener listener : listeners) {
            listener.onConfigurationChanged(activity, newConfig);
        }
    }

    private volatile hostui.SkinCallback skinCallback;

    /** The host's skin callback, kept beside the configuration listeners. */
    public void setSkinCallback(hostui.SkinCallback callback) {
        skinCallback = callback;
    }
}
