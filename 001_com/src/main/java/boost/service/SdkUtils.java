/*
 * Maps SDK status codes to messages and stamps outgoing request bundles with the caller's
 * identity. The stamp is the isWill flag, sdkVersion from manifest meta-data, the app version
 * code, and the package name for non-will bundles. Values found are cached in AppInfo2's static
 * fields. A value that is still missing, for example before init stores the Application, is looked
 * up again on later calls.
 */
package boost.service;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public abstract class SdkUtils {
    public static String statusMessage(int status) {
        // Codes -2 to 2 are service results, and 3000 to 3005 are SDK states and the limiter's
        // refusal. Any other code gets the unknown-reason message.
        switch (status) {
            case -2:
                return "Request failed!!!";
            case -1:
                return "System unsupported!!!";
            case 0:
                // TextUtils.isEmpty("") is true, so these branches return "Success." and "Unknown
                // reason!!!".
                return TextUtils.isEmpty("") ? "Success." : "";
            case 1:
                return "No permission!!!";
            case 2:
                return "Have all permission.";
            case 3001:
                return "DraveRio SDK are no init!!!";
            case 3000:
                return "DraveRio SDK is initializing.";
            case 3002:
                return "DraveRio SDK was initialized.";
            case 3003:
                return "DraveRio SDK init failed!!!";
            case 3004:
                return "Application is null!!!";
            case 3005:
                return "Too fast to request!!!";
            default:
                return TextUtils.isEmpty("") ? "Unknown reason!!!" : "";
        }
    }

    /**
     * Changes bundle in place. A null bundle throws NullPointerException at the first put.
     */
    public static void fillAppInfo(Bundle bundle, boolean isWill) {
        bundle.putBoolean("isWill", isWill);
        int sdkVersion = AppInfo2.sdkVersion;
        Context context = null;
        // Metadata is read only while sdkVersion is -1. A missing "draverio_sdk_version" key keeps
        // it at -1, so the lookup repeats on later calls.
        if (sdkVersion == -1) {
            if (TextUtils.isEmpty(AppInfo2.packageName)) {
                SdkInitializer.getInstance();
                Application application = SdkInitializer.application;
                Context baseContext = application != null ? application.getBaseContext() : null;
                if (baseContext != null) {
                    AppInfo2.packageName = baseContext.getApplicationContext().getPackageName();
                }
            }
            String pkgName = AppInfo2.packageName;
            Bundle metaData;
            if (!TextUtils.isEmpty(pkgName)) {
                SdkInitializer.getInstance();
                Application application = SdkInitializer.application;
                Context baseContext = application != null ? application.getBaseContext() : null;
                if (baseContext != null) {
                    try {
                        // 128 is PackageManager.GET_META_DATA. Without it,
                        // ApplicationInfo.metaData is not filled in.
                        metaData = baseContext.getApplicationContext().getPackageManager()
                                .getApplicationInfo(pkgName, 128).metaData;
                    } catch (Exception e) {
                        Log.e(LogUtils2.logTag("AppUtils"), "getMetaData err!!!");
                        metaData = null;
                    }
                } else {
                    metaData = null;
                }
            } else {
                metaData = null;
            }
            if (metaData != null) {
                AppInfo2.sdkVersion = metaData.getInt("draverio_sdk_version", -1);
            }
        }
        bundle.putInt("sdkVersion", AppInfo2.sdkVersion);
        // Calls AppInfo2.getVersionCode, which asks the package manager on each call until it
        // succeeds.
        bundle.putLong("appVersion", AppInfo2.getVersionCode());
        // Will bundles skip pkgName, because the outer param bundle that carries them gets it when
        // it is sent.
        if (!isWill) {
            if (TextUtils.isEmpty(AppInfo2.packageName)) {
                SdkInitializer.getInstance();
                Application application = SdkInitializer.application;
                if (application != null) {
                    context = application.getBaseContext();
                }
                if (context != null) {
                    AppInfo2.packageName = context.getApplicationContext().getPackageName();
                }
            }
            // packageName can still be null before init stores the Application, and then a null
            // pkgName is put.
            bundle.putString("pkgName", AppInfo2.packageName);
        }
    }
}
