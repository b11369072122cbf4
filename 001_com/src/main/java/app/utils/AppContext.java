package app.utils;

import android.content.Context;

public class AppContext {
    private static Context appContext;

    /**
     * Throws instead of returning null, so callers never get a missing context silently.
     */
    public static Context getContext() {
        if (appContext == null) {
            throw new RuntimeException("you must call BaseLib.initSdk before using libs !!!");
        }
        return appContext;
    }
}
