/*
 * Keeps the Application context in a static weak reference. init must run before either getter;
 * otherwise the getters throw IllegalStateException.
 */
package app.log4;

import android.app.Application;
import android.content.Context;

import androidx.annotation.MainThread;

import java.lang.ref.WeakReference;

public class AppContextHolder {
    private static boolean initialized;
    private static WeakReference<Context> appContext;

    /**
     * Can still return null after init if the weakly held context has been collected.
     */
    public static Context getAppContext() {
        if (!initialized) {
            throw new IllegalStateException("null context, call KNAppContext.set() in Application");
        }
        return appContext.get();
    }

    /**
     * Has the same body as getAppContext, so it adds no non-null guarantee.
     */
    public static Context requireAppContext() {
        if (!initialized) {
            throw new IllegalStateException("null context, call KNAppContext.set() in Application");
        }
        return appContext.get();
    }

    @MainThread
    public static void init(Context context) {
        // Only an Application instance is accepted, so an Activity or Service context is rejected
        // with IllegalArgumentException.
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("please set application context");
        }
        initialized = true;
        appContext = new WeakReference<>(context);
    }
}
