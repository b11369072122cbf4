package appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import appcontext.AppContextHolder;

/**
 * Facts about the running app for the video side: debuggable or not, its label.
 */
public class AppInfo2 {

    public static boolean isDebug() {
        Context context = AppContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether an automated test run drives the app (Android's test harness): lists then log what they load. */
    public static boolean isAutoTestEnabled() {
        return android.app.ActivityManager.isRunningInTestHarness();
    }

    /** Release builds send requests directly, not through a system proxy. */
    public static boolean shouldBypassProxy() {
        return !isDebug();
    }

    public static String getAppName() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** Version of the video side; it is built into the app, so it is the app's version name. */
    public static String getSdkVersion() {
        return com.quadedor.vv.baselibrary.config.ConfigReader.getAppVersion();
    }

    /** The build the app came from, as stamped into its BuildConfig. */
    public static String getDevBranch() {
        return com.vivo.mirafen.news.BuildConfig.BUILD_TYPE;
    }
}
