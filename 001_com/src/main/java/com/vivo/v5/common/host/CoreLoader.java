/*
 * Keeps process-wide static state for loading the core: the application context and a HostConfig
 * set by init, plus a class loader built lazily from the installed core package. init must run
 * first. Until then, getHostAppId and selectCoreType return -1, getCoreClassLoader returns null,
 * and runSync does nothing. A nonzero InitErrorState code also makes getHostAppId and
 * getCoreClassLoader give up. selectCoreType reads and writes HostConfig preferences to pick a
 * numeric core type, and startSyncThread hands HostSync.sync to a background thread while
 * SyncState reports no finished sync.
 */
package com.vivo.v5.common.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.v5.BuildInfo;
import com.vivo.v5.common.FileUtils;
import com.vivo.v5.common.LogUtils;
import com.vivo.v5.common.SyncState;
import com.vivo.v5.common.device.CpuAbi;
import com.vivo.v5.common.loader.CoreClassLoader;

import java.io.File;

import vivo.util.VLog;

public class CoreLoader {
    private static Context appContext;
    /**
     * Cached result of getCoreClassLoader. It stays null while the package path or library path is
     * empty, so later calls retry the whole build.
     */
    private static ClassLoader coreLoader;
    private static HostConfig config;

    public static void init(Context context) {
        // Storing the application context keeps this static field from holding whatever
        // shorter-lived context was passed in; HostConfig is then built from it.
        appContext = context.getApplicationContext();
        config = new HostConfig(appContext);
        // The logged line has the form "SdK-Version <code> <number> >>> Core-Version <code>
        // <number>".
        StringBuilder sb = new StringBuilder();
        sb.append("SdK-Version ");
        sb.append(BuildInfo.getSdkVerCode());
        sb.append(" ");
        sb.append(BuildInfo.getSdkVerNumber());
        sb.append(" >>> Core-Version ");
        sb.append(BuildInfo.getCoreVerCode());
        sb.append(" ");
        sb.append(BuildInfo.getCoreVerNumber());
        LogUtils.log("V5Controls", sb.toString());
    }

    public static HostConfig getConfig() {
        return config;
    }

    public static int getHostAppId() {
        HostConfig hostConfig;
        // The assignment inside the condition reads config once; -1 covers both a missing init and
        // a recorded init error.
        if ((hostConfig = config) == null || InitErrorState.getErrorCode() != 0) {
            return -1;
        }
        return hostConfig.getInt("v5_host_app_id");
    }

    public static ClassLoader getCoreClassLoader() {
        if (InitErrorState.getErrorCode() != 0) {
            return null;
        }
        // The build runs on every call until one succeeds; after that the cached loader is
        // returned without repeating the permission check or the stale-file clearing.
        if (coreLoader == null) {
            Context context = appContext;
            if (context != null) {
                // Stale files are cleared unless the singularity package directory is executable.
                boolean granted = false;
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.singularity", 0);
                    // The parent of sourceDir is the directory that holds that package's APK, and
                    // its execute bit is what counts as granted here.
                    File file = new File(applicationInfo.sourceDir).getParentFile();
                    if (file.exists() && file.canExecute()) {
                        LogUtils.log("V5Apk", "permission has granted");
                        granted = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                if (!granted) {
                    ApkHelper.clearStaleFiles();
                }
            }
            PackageInfo packageInfo = ApkHelper.getPackageInfo(appContext);
            // A missing package info maps to an empty path, which the check below treats the same
            // as a missing library path.
            String str = packageInfo == null ? "" : packageInfo.applicationInfo.sourceDir;
            String libPath = ApkHelper.getLibPath();
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(libPath)) {
                // CoreLoader's own class loader is passed as the parent.
                coreLoader = new CoreClassLoader(str, libPath, CoreLoader.class.getClassLoader());
            }
        }
        return coreLoader;
    }

    public static void startSyncThread() {
        // Each call made before SyncState reports a sync starts another thread; threads already
        // running are not checked.
        if (!SyncState.isSynced()) {
            Thread thread = new Thread() {
                @Override
                public final void run() {
                    super.run();
                    CoreLoader.runSync();
                }
            };
            thread.setName("v5_sync");
            thread.start();
        }
    }

    public static void enforceMainThread() {
        Context context = appContext;
        if (context != null) {
            // Only checked for debuggable apps (FLAG_DEBUGGABLE).
            if ((context.getApplicationInfo().flags & 2) != 0) {
                Context processContext = appContext;
                // The process named com.vivo.v5.webkit.cts is exempt; processContext is just
                // appContext read again.
                if (!(processContext != null && "com.vivo.v5.webkit.cts".equals(processContext.getApplicationInfo().processName))) {
                    Looper myLooper = Looper.myLooper();
                    // Threads without a Looper pass, as does the main thread; only a thread with
                    // its own non-main Looper is rejected.
                    if (myLooper != null && myLooper != Looper.getMainLooper()) {
                        throw new IllegalStateException("WebSetting needs to run in the main thread.");
                    }
                }
            }
        }
    }

    static void runSync() {
        if (config != null && appContext != null) {
            HostSync.sync();
        }
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Return codes: -1 without init, 5 once synced, 1 when the core APK is not ready, 2 when the
     * core switch is off, and 0 when the core may be used. defaultEnabled is only the fallback for
     * the stored switch.
     */
    public static int selectCoreType(boolean defaultEnabled) {
        if (appContext == null) {
            return -1;
        }
        if (SyncState.isSynced()) {
            return 5;
        }
        // A negative value skips the bitness comparison; the value stored below is 1 for a 32-bit
        // process and 2 for a 64-bit one.
        int lastBitType = config.getInt("last_bit_type");
        if (lastBitType >= 0) {
            boolean is64Bit = CpuAbi.is64Bit();
            // The GPU cache is dropped when the process bitness changed since the last start.
            if ((lastBitType == 1 && is64Bit) || (lastBitType == 2 && !is64Bit)) {
                String cachePath;
                if (appContext == null) {
                    VLog.w("V5Apk", "V5Apk Context is null!");
                    cachePath = "";
                } else {
                    String separator = File.separator;
                    cachePath = appContext.getFilesDir().getParent() + separator + "app_webview" + separator + "GPUCache";
                }
                FileUtils.deleteDirectory(cachePath);
            }
        }
        // Written on every call that gets this far, even before the APK check, so the next start
        // compares against this process.
        int bitType = CpuAbi.is64Bit() ? 2 : 1;
        SharedPreferences prefs = config.prefs;
        if (prefs != null) {
            prefs.edit().putInt("last_bit_type", bitType).apply();
        }
        if (!ApkHelper.isApkReady()) {
            return 1;
        }
        HostConfig hostConfig = config;
        if (hostConfig == null) {
            defaultEnabled = false;
        } else {
            SharedPreferences switchPrefs = hostConfig.prefs;
            if (switchPrefs != null) {
                // A stored v5_core_switch_bool overrides defaultEnabled; without prefs the
                // argument stands.
                defaultEnabled = switchPrefs.getBoolean("v5_core_switch_bool", defaultEnabled);
            }
        }
        if (!defaultEnabled) {
            return 2;
        }
        return 0;
    }
}
