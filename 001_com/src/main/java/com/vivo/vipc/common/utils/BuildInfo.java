/*
 * Looks up the app's own package name, version code and version name from an Android Context,
 * logging each result. Package name is taken from an override string when non-empty, otherwise
 * from the Context, falling back to an empty string. Both version lookups ask PackageManager for
 * the Context's own package with no flags and return a sentinel when the package is not found.
 */
package com.vivo.vipc.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import vipc.client.VipcLog;

public class BuildInfo
{
    private static final String TAG = "BuildInfo";
    private static String sOverridePkgName;

    /**
     * Private so the static helpers are used without instances.
     */
    private BuildInfo() {
    }

    public static String getPackageName(Context context) {
        if (!TextUtils.isEmpty(sOverridePkgName)) {
            VipcLog.logDebug("BuildInfo", "getPackageName use overridePkgName=" + sOverridePkgName);
            return sOverridePkgName;
        }

        String packageName = null;

        if (context != null) {
            try {
                packageName = context.getPackageName();
            }
            catch (Exception e) {
                VipcLog.logWarnWithThrowable("BuildInfo", "getPackageName fail! exception ", e);
            }
        }

        // Covers a null context and a thrown lookup, so callers get an empty string rather than
        // null.
        if (packageName == null) {
            packageName = "";
        }

        VipcLog.logDebug("BuildInfo", "getPackageName result=" + packageName + ", isDebug=false");
        return packageName;
    }

    public static int getPackageVersionCode(Context context) {
        // Stays -1 when the package is not found; a null context throws NullPointerException,
        // since only NameNotFoundException is caught.
        int version = -1;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            VipcLog.logDebugWithThrowable("BuildInfo", "getPackageVersionCode fail to fetch pkg version code exception ", e);
        }

        VipcLog.logDebug("BuildInfo", "getPackageVersionCode result=" + version);
        return version;
    }

    public static String getPackageVersionName(Context context) {
        // Stays null on lookup failure; versionName itself may also be null if the package
        // declares none.
        String version = null;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            VipcLog.logDebugWithThrowable("BuildInfo", "getPackageVersionName fail to fetch pkg version name exception ", e);
        }

        VipcLog.logDebug("BuildInfo", "getPackageVersionName result=" + version);
        return version;
    }

    public static void setOverridePkgName(String overridePkgName) {
        VipcLog.logDebug("BuildInfo", "setOverridePkgName ignore overridePkgName=" + overridePkgName);
    }
}
