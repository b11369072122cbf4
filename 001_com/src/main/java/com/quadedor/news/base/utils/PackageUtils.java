/*
 * Reports whether the PackageManager knows a package, also matching packages uninstalled with
 * their data kept (MATCH_UNINSTALLED_PACKAGES). A null context or an empty name gives false. A
 * failed lookup, such as for an unknown package, is logged and also gives false.
 */
package com.quadedor.news.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log4.LogUtil2;

public class PackageUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            if (StringUtils2.isEmpty(packageName)) {
                return false;
            }
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            LogUtil2.debug("AppUtils", e.getMessage());
        }

        return packageInfo != null;
    }
}
