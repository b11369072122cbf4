/*
 * Keeps one process-wide instance per service type in a lazily created map, guarded by the class
 * lock in all three static methods. Null types or listeners are ignored, and registering a type
 * again replaces its earlier instance.
 */
package app.railway2;

import java.util.HashMap;
import java.util.Map;

import app.device.BaseServiceInterface;

public class ComponentRegistry {
    private static Map<Class<? extends BaseServiceInterface>, BaseServiceInterface> listeners;

    /**
     * Returns null before the first registration, and for a type that was never registered.
     */
    public static synchronized BaseServiceInterface getComponent(Class<? extends BaseServiceInterface> type) {
        if (type != null && listeners != null) {
            return listeners.get(type);
        }
        return null;
    }

    public static synchronized void registerComponent(Class<? extends BaseServiceInterface> type, BaseServiceInterface listener) {
        if (!(type == null || listener == null)) {
            if (listeners == null) {
                listeners = new HashMap<>();
            }
            listeners.put(type, listener);
        }
    }

    public static synchronized void unregisterComponent(Class<? extends BaseServiceInterface> type) {
        if (type != null && listeners != null) {
            listeners.remove(type);
        }
    }
}
