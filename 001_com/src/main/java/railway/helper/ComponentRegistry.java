/*
 * Keeps one process-wide map from a RailwayTag subclass to a single registered instance of it.
 * Every access is synchronized on the class, and the map is created lazily on the first valid put.
 */
package railway.helper;

import java.util.HashMap;
import java.util.Map;

import railway3.RailwayTag;

public class ComponentRegistry {
    private static Map<Class<? extends RailwayTag>, RailwayTag> instances;

    public static synchronized RailwayTag getInstance(Class<? extends RailwayTag> key) {
        RailwayTag component= null;
        // A null key and a map that was never created both yield null, as does a key that was
        // never registered.
        if (key == null || instances == null) {
            return component;
        }

        component = instances.get(key);

        return component;
    }

    public static synchronized void putInstance(Class<? extends RailwayTag> key, RailwayTag component) {
        if (key == null || component == null) {
            return;
        }

        if (instances == null) {
            instances = new HashMap();
        }

        instances.put(key, component);
    }

    public static synchronized void removeInstance(Class<? extends RailwayTag> key) {
        if (key == null || instances == null) {
            return;
        }

        instances.remove(key);
    }
}
