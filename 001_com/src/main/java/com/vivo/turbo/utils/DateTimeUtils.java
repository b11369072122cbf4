package com.vivo.turbo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The host app's package name and version code, as sent with the web cache's requests. */
public class DateTimeUtils {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** The app's version code, or 0 when it cannot be read. */
    public static long getVersionCode(Context context) {
        if (context == null) {
            return 0L;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            TurboLog.e("DateTimeUtils", "no package info: " + e);
            return 0L;
        }
    }
}
