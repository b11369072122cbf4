/*
 * Decides whether the launcher and system support the widget and the new swipe mode, and caches
 * each answer in a static field. isSupportMirafenWidget picks by OS version: at 14 or later it
 * always returns true; at 13.5 it needs both the launcher check and the reflective system check to
 * pass; below that it returns false. checkWidgetSupportChange clears the launcher caches, queries
 * again, and kills its own process when a result differs from the earlier one.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.vivo.mirafen.WidgetCompatibleKt;

import java.lang.reflect.Method;

import app.log.AppLog;

public class AdItemHelper {
    // Cached states: -1 = not checked yet, 1 = supported, 0 = not supported
    private static int systemSupportWidget = -1;
    private static int launcherSupportWidget = -1;
    private static int launcherSupportNewSwipe = -1;

    /**
     * Only a metadata value of 2 counts as support. Missing metaData or a missing key reads as 0,
     * so it is cached as not supported.
     */
    public static boolean isLauncherSupportNewSwipe(Context context) {
        if (launcherSupportNewSwipe != -1) {
            return launcherSupportNewSwipe == 1;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo("com.evmerel.launcher2",PackageManager.GET_META_DATA);
            int scrollVersion = appInfo.metaData != null ? appInfo.metaData.getInt("launcher_scroll_version") : 0;
            launcherSupportNewSwipe = (scrollVersion == 2) ? 1 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable("CompatibleUtils", "getLauncherSupportNewSwipe error, ", e);
            // A missing launcher package puts the cache back to -1, so the next call queries again
            // instead of keeping a negative answer.
            launcherSupportNewSwipe = -1;
        }

        AppLog.debugLegacy("CompatibleUtils", "getLauncherSupportNewSwipe support:" + (launcherSupportNewSwipe == 1));

        return launcherSupportNewSwipe == 1;
    }

    private static boolean isLauncherSupportWidget(Context context) {
        if (launcherSupportWidget != -1) {
            return launcherSupportWidget == 1;
        }

        Intent intent = new Intent();
        intent.setAction("com.evmerel.launcher2.action.GLOBAL_WIDGET");
        intent.setPackage("com.evmerel.launcher2");
        // Setting both the action and the package means only that launcher can match the intent.
        // No matching default activity caches 0.
        launcherSupportWidget =
                context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null ? 0 : 1;
        AppLog.debugLegacy("CompatibleUtils", "getLauncherSupportWidget support:" + (launcherSupportWidget == 1));
        return launcherSupportWidget == 1;
    }

    public static boolean isSupportMirafenWidget(Context context) {
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            return true;
        } else if (SystemPropertyUtil2.isOsAtLeast13_5()) {
            // The && short-circuits, so the reflective system check runs only when the launcher
            // check passes.
            return isLauncherSupportWidget(context) && isSystemSupportWidget(context);
        } else {
            return false;
        }
    }

    private static boolean isSystemSupportWidget(Context context) {
        if (systemSupportWidget != -1) {
            return systemSupportWidget == 1;
        }

        try {
            // Queried reflectively through the Kotlin file facade
            Class<?>[] clazzTypes = new Class[]{Context.class};
            Method method = WidgetCompatibleKt.class.getDeclaredMethod("isSystemSupportMirafenWidget", clazzTypes);
            method.setAccessible(true);
            // The Kotlin top-level function is static, so it is invoked with a null receiver. A
            // null result counts as false.
            Boolean b = (Boolean) method.invoke(null, context);
            systemSupportWidget = Boolean.TRUE.equals(b) ? 1 : 0;
        } catch (Exception ex) {
            AppLog.errorWithThrowable("CompatibleUtils", "getSystemSupportWidget error", ex);
        }

        AppLog.debugLegacy("CompatibleUtils", "getSystemSupportWidget support:" + (systemSupportWidget == 1));

        return systemSupportWidget == 1;
    }

    public static void checkWidgetSupportChange(Context context) {
        // These calls come first so the caches hold the old answers before the reset. The system
        // cache is never reset, and on OS 14 or later widget support is constant, so there only a
        // swipe change can cause the kill.
        final boolean lastSupportWidget = isSupportMirafenWidget(context);
        final boolean lastSupportNewSwipe = isLauncherSupportNewSwipe(context);
        launcherSupportWidget = -1;
        launcherSupportNewSwipe = -1;
        boolean currentSupportWidget = isSupportMirafenWidget(context);
        boolean currentSupportNewSwipe = isLauncherSupportNewSwipe(context);
        AppLog.info("CompatibleUtils", "system support widget change, lastSupportWidget: " +
                lastSupportWidget + ", currentSupportWidget:" + currentSupportWidget +
                ", lastSupportNewSwipe:" + lastSupportNewSwipe + ", currentSupportNewSwipe:" + currentSupportNewSwipe);
        // Kill the process when either support state has changed
        if (lastSupportWidget != currentSupportWidget || lastSupportNewSwipe != currentSupportNewSwipe) {
            Process.killProcess(Process.myPid());
        }
    }
}
