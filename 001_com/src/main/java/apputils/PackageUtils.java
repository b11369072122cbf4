package apputils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Installed apps. */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * Whether the app is installed; name is its package or a class inside it (the package is then
     * the longest leading part of the name that is an installed package).
     */
    public static boolean isInstalled(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String candidate = name;
        while (!candidate.isEmpty()) {
            try {
                pm.getPackageInfo(candidate, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                int dot = candidate.lastIndexOf('.');
                if (dot <= 0) {
                    return false;
                }
                candidate = candidate.substring(0, dot);
            }
        }
        return false;
    }
}
