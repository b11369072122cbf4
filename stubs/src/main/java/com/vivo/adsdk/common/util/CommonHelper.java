// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// app checks and launches.
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class CommonHelper {
    private CommonHelper() {}
    public static String getOpenSDKVersionName() { return "stub"; }
    public static boolean isAppInstalled(Context c, String pkg) {
        if (c == null || pkg == null || pkg.isEmpty()) return false;
        try { c.getPackageManager().getPackageInfo(pkg, 0); return true; } catch (PackageManager.NameNotFoundException e) { return false; }
    }
    /** Starts the app's launcher activity; false when it has none or cannot be started. */
    public static boolean openAppSafely(Context c, String pkg) {
        if (c == null || pkg == null) return false;
        try {
            Intent i = c.getPackageManager().getLaunchIntentForPackage(pkg);
            if (i == null) return false;
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
