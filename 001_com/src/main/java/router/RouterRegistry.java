package router;

import java.util.HashMap;
import java.util.Map;

/**
 * Table of the module's page routes: route URI (without its query) to activity class name.
 * The routers of the module fill it at start-up; {@link Router} reads it to open a page.
 */
public class RouterRegistry {

    private static final RouterRegistry INSTANCE = new RouterRegistry();

    private final Map<String, String> mActivities = new HashMap<>();

    public static RouterRegistry getInstance() {
        return INSTANCE;
    }

    /** Maps a route URI to an activity class name; a later call for the same URI replaces it. */
    public synchronized void register(String uri, String className) {
        if (uri != null && className != null) {
            mActivities.put(Router.routeKey(uri), className);
        }
    }

    public void registerActivity(String uri, String className) {
        register(uri, className);
    }

    /** The activity class name of a route URI, or null when none is registered. */
    public synchronized String getActivityClassName(String uri) {
        return uri == null ? null : mActivities.get(Router.routeKey(uri));
    }
}
