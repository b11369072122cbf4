// Stand-in for the app-info helper of the maker's account SDK (absent off-device): reads the host app's own package info.
package account;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Reads the app's own package name and version via the package manager; empty or -1 if
 * unavailable.
 */
public final class AccountSdkConfig {
    private AccountSdkConfig() {}

    private static PackageInfo info(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? -1 : info.versionCode;
    }
}
