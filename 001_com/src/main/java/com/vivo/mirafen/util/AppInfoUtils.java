package com.vivo.mirafen.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** Labels and icons of installed apps and activities, read from the PackageManager. */
public class AppInfoUtils {
    private static final String TAG = "AppInfoUtils";

    /** The installed app's info, or null when it is not installed. */
    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "getAppInfo not found: " + packageName);
            return null;
        }
    }

    /** The activity's label, or null when the activity does not exist. */
    public static CharSequence getActivityLabel(Context context, ComponentName componentName) {
        if (context == null || componentName == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ActivityInfo info = pm.getActivityInfo(componentName, 0);
            return info.loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "getActivityLabel not found: " + componentName);
            return null;
        }
    }

    /** The activity's label, else the app's label, else the package name. */
    public static CharSequence getAppLabel(Context context, ComponentName componentName) {
        CharSequence label = getActivityLabel(context, componentName);
        if (label == null) {
            label = getAppTitle(context, componentName.getPackageName());
        }
        return label;
    }

    /** The app's label, else the package name. */
    public static CharSequence getAppTitle(Context context, String packageName) {
        ApplicationInfo info = getAppInfo(context, packageName);
        if (info == null) {
            return packageName;
        }
        return info.loadLabel(context.getPackageManager());
    }

    /** The activity's icon, else the app's icon; null when neither can be loaded. */
    public static Drawable getAppIcon(Context context, ComponentName componentName) {
        if (context == null || componentName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getActivityIcon(componentName);
        } catch (PackageManager.NameNotFoundException e) {
            return getAppIcon(context, componentName.getPackageName());
        }
    }

    /** The app's icon, or null when it is not installed. */
    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "getAppIcon not found: " + packageName);
            return null;
        }
    }

    /** Icon of the calendar app; the system gives no dated icon here, so this is its app icon. */
    public static Drawable getCalendarIcon(Context context, String packageName) {
        return getAppIcon(context, packageName);
    }

    /** Path of the app's package file, from which its icon is loaded; null when not installed. */
    public static String getIconSource(Context context, String packageName) {
        ApplicationInfo info = getAppInfo(context, packageName);
        return info == null ? null : info.sourceDir;
    }
}
