package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * Context helpers for process-wide singletons that must not hold an Activity.
 */
public class ContextUtils {

    /**
     * Wraps the application context with the app's theme, so themed resources resolve without
     * keeping any Activity alive.
     */
    public static Context getWrappedContext(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new ContextThemeWrapper(appContext, appContext.getApplicationInfo().theme);
    }
}
