/*
 * Static helpers that query the Android system: process names, package versions, installation,
 * feature and metadata support, and layout direction. Most catch failures, log them, and return a
 * neutral value such as "", 0 or false, so callers get no exception. isAppInstalled catches only
 * the not-found exception.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.FtFeature;
import android.view.View;

import app.util2.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CommonUtils2 {

    public static String getProcessName(Context context, int pid) {
        String processName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list gives an empty name.
        List l = am.getRunningAppProcesses();
        if (l == null) {
            return processName;
        }
        Iterator i = l.iterator();
        ActivityManager.RunningAppProcessInfo info = null;
        // The loop does not stop at the first match. If several entries share the pid, the last
        // one wins, and "" is returned when none match.
        while (i.hasNext()) {
            try {
                info = (ActivityManager.RunningAppProcessInfo) (i.next());
                if (info.pid == pid)
                    processName = info.processName;
            } catch (Exception e) {
                Logger.error("CommonUtils", "getAppName exception: " + e.getMessage());
            }
        }

        return processName;
    }

    public static int getVersionCode(Context context, String appPackage) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(appPackage, 0);
            if (info == null) {
                // 0 is used both for a missing package and for a failed lookup.
                return 0;
            }

            // Reads the int versionCode field, which holds only the lower 32 bits of the long
            // version code.
            versionCode = info.versionCode;
        } catch (Exception e) {
            Logger.error("CommonUtils", "getVersionCode exception:" + e);
        }

        return versionCode;
    }

    public static boolean isFontScaleLarge(float fontScale) {
        // True when fontScale is 14.0 or more.
        return fontScale >= 14.0F;
    }

    public static boolean isAppInstalled(Context context, String appPackageName) {
        PackageManager packageManager;
        boolean isAppInstall = false;
        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appPackageName, 0);
            if (packageInfo != null) {
                isAppInstall = true;
            } else {
                isAppInstall = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("CommonUtils", "isAppInstalled NameNotFoundException " + e.getMessage());
        }
        return isAppInstall;
    }


    /**
     * 判定是否为霓彩屏设备
     */
    public static boolean isPrivotiaSupported() {
        boolean isSupport = false;
        try {
            // Returns false if the platform feature query throws.
            isSupport = FtFeature.isFeatureSupport("vivo.software.privotia");
        } catch (Exception e) {
            Logger.error("CommonUtils", "isPrivotiaSupport exception: " + e.getMessage());
        }
        return isSupport;
    }

    /**
     * 判定是否为应用的RTL布局
     */
    public static boolean isRtl() {
        // Goes by the default locale's script direction, not by any view's configured layout
        // direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 查询查询是否支持某功能
     *
     * @param packageName 包名
     * @param key         应用AndroidManifest.xml里key配置项
     * @param lowestVer   要求支持的最低版本
     */
    public static boolean isVersionSupported(Context context, String packageName, String key, int lowestVer) {
        boolean isSupported = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key. A manifest with no metadata makes
            // metaData null, and the exception that follows is caught, giving false.
            int value = appInfo.metaData.getInt(key);
            Logger.debug("CommonUtils", "queryVersionSupport value=" + value + ",supportVersion=" + lowestVer);
            // Example: a manifest value of 3 with lowestVer 2 returns true, and with lowestVer 4
            // returns false.
            if (value >= lowestVer) {
                isSupported = true;
            }
        } catch (Exception e) {
            Logger.error("CommonUtils", "queryVersionSupport exception=" + e.getMessage());
        }

        return isSupported;
    }
}
