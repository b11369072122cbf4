package common;

import android.content.Context;
import android.content.pm.PackageManager;

import appcontext.AppContextHolder;

/** Facts about the app shown in reports. */
public class DisplayUtils {

    /** The app's version name; empty when it cannot be read. */
    public static String getAppVersionName() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
