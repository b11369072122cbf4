/*
 * Looks up the version code and version name of the package named by str through the
 * PackageManager.
 */
package app.common2;

import android.content.Context;

public class PackageUtils {
    /**
     * Returns 0 and logs the error when the context is null or the lookup fails, for example for a
     * package that is not installed.
     */
    public static int getAppVersionCode(Context context, String str) {
        if (context == null) {
            return 0;
        }
        int appVersionCode = 0;
        try {
            appVersionCode = context.getPackageManager().getPackageInfo(str, 0).versionCode;
        } catch (Exception e) {
            Logger.error("DeviceUtil", "getAppVersionCode ERROR " + e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * Returns an empty string on a null context or a failed lookup.
     */
    public static String getAppVersionName(Context context, String str) {
        String appVersionName = "";
        if (context == null) {
            return appVersionName;
        }
        try {
            appVersionName = context.getPackageManager().getPackageInfo(str, 0).versionName;
        } catch (Exception e) {
            Logger.error("DeviceUtil", "getAppVersionName ERROR " + e.getMessage());
        }
        return appVersionName;
    }
}
