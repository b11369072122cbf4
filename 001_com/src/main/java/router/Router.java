package router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

import logging.Logger;

/**
 * Opens the module's pages by route URI. The URI without its query names the page (see
 * {@link RouterRegistry}); its query parameters are handed to the page as string extras,
 * next to the bundle.
 */
public class Router {

    private static final String TAG = "Router";

    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    /** The class behind a route: a registered fragment, else a registered activity, else null. */
    public Class<?> findClass(String uri) {
        Class<?> cls = FragmentRouter.getInstance().findClass(uri);
        if (cls != null) {
            return cls;
        }
        String name = RouterRegistry.getInstance().getActivityClassName(uri);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Logger.logException(e);
            return null;
        }
    }

    public static boolean open(Context context, String uri, Bundle bundle) {
        return openWithIntent(context, new Intent(), uri, bundle, null);
    }

    public static boolean navigate(Context context, String uri, Bundle bundle) {
        return open(context, uri, bundle);
    }

    public static boolean jump(Context context, String uri, Bundle bundle) {
        return open(context, uri, bundle);
    }

    public static boolean openWithOptions(Context context, String uri, Bundle bundle, ActivityOptionsCompat options) {
        return openWithIntent(context, new Intent(), uri, bundle, options);
    }

    /**
     * Starts the activity registered for the route with the given intent (its flags are kept).
     * Returns false when no page is registered for the route or the start fails.
     */
    public static boolean openWithIntent(Context context, Intent intent, String uri, Bundle bundle,
                                         ActivityOptionsCompat options) {
        if (context == null || uri == null) {
            return false;
        }
        String className = RouterRegistry.getInstance().getActivityClassName(uri);
        if (className == null) {
            Logger.w(TAG, "no page registered for " + uri);
            return false;
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        Uri parsed = Uri.parse(uri);
        if (parsed.isHierarchical()) {
            for (String name : parsed.getQueryParameterNames()) {
                intent.putExtra(name, parsed.getQueryParameter(name));
            }
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, options == null ? null : options.toBundle());
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    /** A route URI without its query and trailing slashes: the key of the route tables. */
    static String routeKey(String uri) {
        int q = uri.indexOf('?');
        String key = q >= 0 ? uri.substring(0, q) : uri;
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }
}
