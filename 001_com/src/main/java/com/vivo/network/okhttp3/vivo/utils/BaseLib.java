/*
 * Process-wide holder for a Context that init sets once. The package name and version are read
 * from it lazily and cached, and both getters return null until init has run.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;

public class BaseLib {
    private static Context sContext;
    private static String sPackageName;
    private static String sPackageVersion;

    public static Context getContext() {
        return sContext;
    }

    public static String getPackageName() {
        if (sPackageName == null && getContext() != null) {
            sPackageName = getContext().getPackageName();
        }
        return sPackageName;
    }

    public static String getPackageVersion() {
        if (sPackageVersion == null && getContext() != null) {
            sPackageVersion = String.valueOf(ProductInfo.getPackageVersionCode(getContext()));
        }
        return sPackageVersion;
    }

    /**
     * Init by a module (moduleName only names the caller): stores the application context, as
     * init(context, false) does.
     */
    public static void init(Context context, String moduleName) {
        init(context, false);
    }

    public static void init(Context context, boolean bUseApplicationContext) {
        if (null == context) {
            throw new RuntimeException("BaseLib init failed because context null !!!");
        }
        // Only the first init stores a context; later calls, even with a different flag, are
        // ignored.
        if (sContext == null) {
            // A false flag stores the application context, and true stores the context as passed.
            sContext = !bUseApplicationContext ? context.getApplicationContext() : context;
        }
    }
}
