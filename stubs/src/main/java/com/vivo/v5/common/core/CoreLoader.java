// Stand-in for com.vivo.v5.common.core.CoreLoader of the vivo V5 web view SDK (not served by any registry):
// initialisation of the absent V5 core is a no-op and it reports no core version.
package com.vivo.v5.common.core;

public final class CoreLoader {
    private CoreLoader() {}

    public static void ensureInitialized() {}

    public static String getCoreVersion() { return ""; }
}
