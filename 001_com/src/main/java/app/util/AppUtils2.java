/*
 * Static helpers that query PackageManager: whether an intent resolves, a package's launch
 * component, label, uid, version code, whether it is installed, and whether it is a system app.
 * Most catch any exception and return a fallback (false, null, "" or -1) instead of throwing, and
 * most log the failure. isAppInstalled catches only NameNotFoundException.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log.AppLog;

public class AppUtils2 {
    /**
     * Returns false for a null intent, for no matching activity, or when the lookup throws.
     * Returns true only when resolveActivity gives a result.
     */
    public static boolean canResolveActivity(Context context, Intent intent) {
        boolean result = true;
        if (intent == null) {
            return false;
        }
        try {
            if (context.getPackageManager().resolveActivity(intent, 131072) == null) {
                result = false;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("AppUtils", "  checkActivityResolve  ", e);
            return false;
        }
        return result;
    }

    /**
     * Returns null both when the package has no launch intent and when the lookup throws. Nothing
     * is logged in either case.
     */
    public static ComponentName getLaunchComponent(Context context, String packageName) {
        try {
            Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (resolveIntent != null) {
                return resolveIntent.getComponent();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns an empty string when the package can't be found or its label can't be loaded.
     */
    public static String getAppLabel(Context context, String packageName){
        String label = "";
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo appInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            label = appInfo.loadLabel(manager).toString();
        }catch (Exception e){
            AppLog.error("AppUtils","get app " + packageName + " title error: " + e);
        }
        return label;
    }

    /**
     * isMultiUser is a Boolean unboxed inside the try, so null throws there, is caught, and gives
     * -1. User 0 is queried unless the flag is true, in which case user 999 is used.
     */
    public static int getAppUid(Context context, String packageName, Boolean isMultiUser) {
        int uid = -1;
        try {
            int userId = 0;
            if (isMultiUser) {
                userId = 999;
            }
            PackageManager manager = context.getPackageManager();
            ApplicationInfo appInfo = manager.getApplicationInfoAsUser(packageName, PackageManager.GET_META_DATA, userId);
            uid = appInfo.uid;
        } catch (Exception e) {
            AppLog.error("AppUtils","getAppUid error: " + e);
        }
        return uid;
    }

    /**
     * Returns -1 for a null context or any lookup failure; otherwise returns the installed
     * versionCode.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        if (context == null) {
            return -1;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
            AppLog.debugLegacy("AppUtils", "getAppVersionCode packageName: " + packageName + "  versioncode:" + versionCode);
        } catch (Exception e) {
            AppLog.error("AppUtils", "getAppVersionCode ERROR :" + e.getMessage());
        }
        return versionCode;
    }

    /**
     * Only NameNotFoundException is caught, so a null context or other runtime failure reaches the
     * caller.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error("AppUtils","isAppInstalled error: " + e.getMessage());
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when the FLAG_SYSTEM bit is set, except that com.android.vending is always reported
     * false. Any lookup failure also gives false.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                result = true;
            }
            if ("com.android.vending".equals(packageName)) {
                result = false;
            }
        } catch (Exception exception) {
            AppLog.error("AppUtils","PackageManager.getApplicationInfo failed for " + packageName);
        }
        return result;
    }
}
