/*
 * Reports which package started a given Activity by calling hidden activity-manager methods
 * through reflection. A static initializer resolves the activity-manager service object and three
 * Method handles once, when the class loads. On API 25 and below the service comes from
 * ActivityManagerNative.getDefault, and on later levels from ActivityManager.getService. Both
 * lookups return null when any handle they need is missing or a reflective call throws, so callers
 * must handle null.
 */
package com.vivo.mirafen.utils.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.IBinder;

import app.log.AppLog;

import java.lang.reflect.Method;

public class LaunchTraceUtils {
    /**
     * Shared by both lookups. It stays null if the static initializer failed, which is why each
     * lookup checks it before use.
     */
    private static Object activityManagerService;
    private static Method launchedFromPackageMethod;
    private static Method activityTokenMethod;
    private static Method launchedFromUidMethod;

    static {
        try {
            if (Build.VERSION.SDK_INT <= 25) {
                Class<?> clazz = Class.forName("android.app.ActivityManagerNative");
                Method getDefaultMethod = clazz.getMethod("getDefault");
                activityManagerService = getDefaultMethod.invoke(null);
            } else {
                Method getServiceMethod = ActivityManager.class.getMethod("getService");
                activityManagerService = getServiceMethod.invoke(null);
            }

            // Resolved on the runtime class of the returned service object, so the lookup follows
            // whichever implementation getDefault or getService handed back.
            launchedFromPackageMethod = activityManagerService.getClass().getMethod("getLaunchedFromPackage", IBinder.class);
            activityTokenMethod = Activity.class.getMethod("getActivityToken");
            launchedFromUidMethod = activityManagerService.getClass().getMethod("getLaunchedFromUid", IBinder.class);
        } catch (Exception e) {
            AppLog.errorWithThrowable("LaunchTraceUtils", "Fail to get IActivityManager", e);
        }
    }

    public static String getLaunchedFromPackage(Activity activity) {
        if (activityManagerService == null || launchedFromPackageMethod == null || activityTokenMethod == null) {
            return null;
        }

        try {
            // The activity token identifies this Activity to the system service. Both hidden calls
            // take it as their only argument.
            IBinder token = (IBinder) activityTokenMethod.invoke(activity);
            return (String) launchedFromPackageMethod.invoke(activityManagerService, token);
        } catch (Exception e) {
            AppLog.errorWithThrowable("LaunchTraceUtils", "Fail to getCallingPackage1", e);
        }

        return null;
    }

    public static String getLaunchedFromPackageByUid(Activity activity) {
        if (activityManagerService == null || launchedFromUidMethod == null || activityTokenMethod == null) {
            return null;
        }
        try {
            IBinder token = (IBinder) activityTokenMethod.invoke(activity);
            // A null uid fails when it is unboxed into the int parameter of getPackageNameForUid;
            // the catch below turns that into a null result.
            Integer uid = (Integer)launchedFromUidMethod.invoke(activityManagerService, token);
            String pkgNameForUid = getPackageNameForUid(activity, uid);
            // Only the text before the first colon is kept; for example "a:b" becomes "a". A name
            // without a colon is returned unchanged.
            if (pkgNameForUid != null && pkgNameForUid.contains(":")) {
                return pkgNameForUid.substring(0, pkgNameForUid.indexOf(":"));
            }
            return pkgNameForUid;
        } catch (Exception e) {
            AppLog.errorWithThrowable("LaunchTraceUtils", "Fail to getCallingPackage2", e);
        }
        return null;
    }

    private static String getPackageNameForUid(Activity activity, int uid) {
        return activity.getPackageManager().getNameForUid(uid);
    }

}
