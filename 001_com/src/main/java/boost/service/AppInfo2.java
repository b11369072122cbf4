/*
 * Looks up the host app's version code through the package manager and caches it, using the
 * Application that SdkInitializer stores during init. packageName, versionCode and sdkVersion are
 * static fields shared with SdkUtils.fillAppInfo, which also fills packageName and sets
 * sdkVersion. A value of -1 in either numeric field means it has not been resolved yet.
 */
package boost.service;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public abstract class AppInfo2 {
    public static int sdkVersion = -1;
    public static long versionCode = -1L;
    public static String packageName;

    public static long getVersionCode() {
        // -1 marks the value as not loaded. If there is no Application yet, the lookup throws, or
        // PackageInfo is null, the field stays -1 and the next call tries again. After a success,
        // calls return the cached value without using the package manager.
        if (versionCode == -1L) {
            if (TextUtils.isEmpty(packageName)) {
                SdkInitializer.getInstance();
                Application application2 = SdkInitializer.application;
                Context baseContext = application2 != null ? application2.getBaseContext() : null;
                if (baseContext != null) {
                    packageName = baseContext.getApplicationContext().getPackageName();
                }
            }
            String pkgName = packageName;
            if (!TextUtils.isEmpty(pkgName)) {
                SdkInitializer.getInstance();
                Application application3 = SdkInitializer.application;
                Context baseContext2 = application3 != null ? application3.getBaseContext() : null;
                if (baseContext2 != null) {
                    try {
                        PackageInfo packageInfo = baseContext2.getApplicationContext().getPackageManager().getPackageInfo(pkgName, 0);
                        if (packageInfo != null) {
                            // getLongVersionCode was added in API 28 and includes the major
                            // version bits. Older releases only have the int versionCode field.
                            if (Build.VERSION.SDK_INT >= 28) {
                                versionCode = packageInfo.getLongVersionCode();
                            } else {
                                versionCode = packageInfo.versionCode;
                            }
                        }
                    } catch (Exception e) {
                        Log.e(LogUtils2.logTag("AppUtils"), "getVersionCode err!!!");
                    }
                }
            }
        }
        return versionCode;
    }
}
