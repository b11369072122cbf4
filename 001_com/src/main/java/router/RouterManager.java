package router;

/**
 * Looks up the class behind a route URI: a registered fragment first, else a registered activity.
 */
public class RouterManager {

    private static final RouterManager INSTANCE = new RouterManager();

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public Class<?> getTargetClass(String uri) {
        return Router.getInstance().findClass(uri);
    }
}
