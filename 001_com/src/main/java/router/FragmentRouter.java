package router;

import java.util.HashMap;
import java.util.Map;

/**
 * Table of the module's fragment routes: route URI (without query) to fragment class.
 */
public class FragmentRouter {

    private static final FragmentRouter INSTANCE = new FragmentRouter();

    private final Map<String, Class<?>> mFragments = new HashMap<>();

    public static FragmentRouter getInstance() {
        return INSTANCE;
    }

    public synchronized void registerFragment(String uri, Class<?> fragmentClass) {
        if (uri != null && fragmentClass != null) {
            mFragments.put(Router.routeKey(uri), fragmentClass);
        }
    }

    /** The fragment class of a route URI, or null when none is registered. */
    public synchronized Class<?> findClass(String uri) {
        return uri == null ? null : mFragments.get(Router.routeKey(uri));
    }
}
