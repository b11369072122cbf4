/*
 * Reads package-manager data: whether a package is installed, an SDK level from one fixed
 * package's meta-data, and the label, version code and version name of any package. Each lookup
 * catches NameNotFoundException and returns a default (0, "", -1 or "") instead of throwing.
 * Lookup failures in the label and version getters are logged through AppLog with this class's
 * tag.
 */
package app.notify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {
    private static final String TAG = "PackageUtil";
    private static final String PACKAGE_FAVORITE = "com.vivo.favorite";

    public PackageUtil() {
    }

    /**
     * Returns 0 when the fixed package is absent, declares no meta-data, or lacks the int key.
     * hasPackage runs first, so a missing package skips getApplicationInfo, and that call's
     * exception is still caught if it fails anyway.
     */
    public static int getVivoFavoriteSdkVersion(Context context) {
        int favoriteSdkVersion = 0;

        try {
            if (hasPackage(context, PACKAGE_FAVORITE)) {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(PACKAGE_FAVORITE, PackageManager.GET_META_DATA);
                // metaData is null if the package declares no meta-data.
                if (appInfo.metaData != null) {
                    favoriteSdkVersion = appInfo.metaData.getInt("vivo.favorite.support.sdk.version", 0);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return favoriteSdkVersion;
    }


    /**
     * Probes with getPackageInfo, because the thrown NameNotFoundException is the only signal that
     * the package is not installed.
     */
    private static boolean hasPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Yields the empty string for a null context, a null package manager, an unknown package or a
     * null label, so callers never see null from it.
     */
    public static String getAppLabel(Context context, String packageName) {
        String appLabel = "";
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
                    CharSequence label = pm.getApplicationLabel(applicationInfo);
                    if (label != null) {
                        appLabel = label.toString();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    AppLog.error(TAG, "[getLabel] NameNotFoundException");
                }
            }
        }

        return appLabel;
    }

    /**
     * Returns -1 for an unknown package. Unlike getAppLabel, this method has no null check on
     * context, so context must not be null.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.error(TAG, "[getVersionCode] NameNotFoundException");
            }
        }

        return versionCode;
    }

    /**
     * Returns "" for an unknown package. It can still return null when the package declares no
     * versionName, because that field is copied as is.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.error(TAG, "[getVersionCode] NameNotFoundException");
            }
        }

        return versionName;
    }

}
