// Stand-in for the vivo upgrade library's entry point (com.vivo.upgradelibrary.UpgrageModleHelper; no registry serves
// it; parts of the library's modes and network code stand in the tree): initialize keeps the host's context and
// identifier; no upgrade server is reached here, so no upgrade is ever found.
package com.vivo.upgradelibrary;

import android.content.Context;

import com.vivo.upgradelibrary.common.bean.Identifier;

public final class UpgrageModleHelper {
    /** Whether the host can apply patch (incremental) packages; set by the host's patch check. */
    public static boolean sIsSupportPatch = false;

    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();
    private static volatile Context sContext;
    private static volatile boolean sCleared = true;
    private volatile Identifier mIdentifier;

    private UpgrageModleHelper() { }

    public static UpgrageModleHelper getInstance() { return INSTANCE; }

    public void initialize(Context context, Identifier identifier) {
        if (context == null) throw new IllegalArgumentException("context can not be null");
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mIdentifier = identifier;
        sCleared = false;
    }

    public static Context getContext() { return sContext; }

    /** True until initialize has run. */
    public static boolean isCleared() { return sCleared; }

    public static boolean containsFlag(int flags, int flag) { return (flags & flag) == flag; }
}
