/*
 * Returns the versionCode of the context's own package. If PackageManager throws
 * NameNotFoundException, the exception is logged and 0 is returned.
 */
package commonutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log.AppLog;

public class AppVersionUtil {
    public static int getVersionCode(final Context context) {
        PackageManager manager = context.getPackageManager();
        // 0 is what callers receive when the lookup fails.
        int version = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable("AppVersionUtil", "-->Not found exception: ", e);
        }
        return version;
    }
}
