// Stand-in for the vivo upgrade library's entry point (com.vivo.upgradelibrary.UpgrageModleHelper; no registry serves
// it; parts of the library's modes and network code stand in the tree): initialize keeps the host's context and
// identifier; no upgrade server is reached here, so no upgrade is ever found: every query is answered with null
// (no result) on the main thread, and there is never anything to download.
package com.vivo.upgradelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import com.vivo.upgradelibrary.common.bean.Identifier;

public final class UpgrageModleHelper {
    /** Whether the host can apply patch (incremental) packages; set by the host's patch check. */
    public static boolean sIsSupportPatch = false;

    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();
    private static volatile Context sContext;
    private static volatile boolean sCleared = true;
    private volatile Identifier mIdentifier;
    private final UpgradeModleBuilder.Builder mBuilder = new UpgradeModleBuilder.Builder();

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

    public UpgradeModleBuilder.Builder getBuilder() { return mBuilder; }

    public void doQueryProgress(UpgradeConfigure configure, final OnUpgradeQueryListener listener, OnExitApplicationCallback exitCallback) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() { listener.onUpgradeQueryResult(null); }
        });
    }

    /** Downloads the package the info describes; no upgrade server is reached here, so there is none. */
    public void doDownloadProgress(AppUpdateInfo appUpdateInfo) { }
}
