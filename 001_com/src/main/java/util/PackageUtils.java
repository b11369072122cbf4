package util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Package lookups of the feed environment. */
public class PackageUtils {

    public static final int STATE_NOT_INSTALLED = 0;
    public static final int STATE_INSTALLED = 1;

    /** Whether the package is installed on the device: {@link #STATE_INSTALLED} or {@link #STATE_NOT_INSTALLED}. */
    public static int getInstalledState(Context context, String packageName) {
        if (context == null || packageName == null) {
            return STATE_NOT_INSTALLED;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return STATE_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return STATE_NOT_INSTALLED;
        }
    }
}
