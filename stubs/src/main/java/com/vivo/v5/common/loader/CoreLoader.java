// Stand-in for com.vivo.v5.common.loader.CoreLoader of the vivo V5 web view SDK (not served by any registry).
// The V5 core engine is not present, so loadCore reports a load error and no core class loader exists;
// V5Loader then keeps the system android.webkit.WebView path.
package com.vivo.v5.common.loader;

import android.content.Context;

public final class CoreLoader {
    /** Error code returned by loadCore when no core can be found. */
    public static final int ERROR_CORE_NOT_FOUND = 1;

    private static Context sContext;

    private CoreLoader() {}

    public static void init(Context context) { sContext = context; }

    public static Context getContext() { return sContext; }

    public static int loadCore(boolean defaultEnable) { return ERROR_CORE_NOT_FOUND; }

    public static Object getCore() { return null; }

    public static ClassLoader getClassLoader() { return null; }

    public static void checkServer() {}
}
