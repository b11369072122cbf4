/*
 * Answers whether children mode is supported by checking the installed children-mode package's
 * version code. The answer is cached in a static Boolean that the first query fills and that a
 * later updateChildrenModeState call can overwrite.
 */
package com.vivo.mirafen.card.cardimpl.customcard.childrenmodecard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log.AppLog;

class ChildrenModeUtils {
    private static Boolean childrenModeSupported = null;

    public static boolean isChildrenModeSupported(Context context) {
        // Null means not yet checked; each branch of the update sets true or false, so the
        // unboxing on return never sees null.
        if (childrenModeSupported == null) {
            updateChildrenModeState(context);
        }
        AppLog.debugLegacy("Utils","isChildrenModeSupported = " + childrenModeSupported);
        return childrenModeSupported;
    }

    /**
     * Children mode counts as supported only when the installed
     * com.vivo.childrenmode package has a version code above 331100.
     * @param context
     */
    public static void updateChildrenModeState(Context context) {
        PackageManager manager;
        manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo("com.vivo.childrenmode",0);
            int versionCode = packageInfo.versionCode;
            AppLog.debugLegacy("Utils","versionCode = " + versionCode);
            // Strictly greater: 331100 gives false, 331101 gives true; a missing package also
            // gives false.
            if (versionCode > 331100) {
                childrenModeSupported = true;
            } else {
                childrenModeSupported = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error("Utils","not found childrenmode");
            childrenModeSupported = false;
        }
    }

}
