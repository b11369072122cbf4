/*
 * Decides whether the card engine host package can be used, and watches for that package being
 * replaced. setCloudControlFlag must run first with a non-null Context. It stores the application
 * context, then sets isSupportCard from isEngineAvailable, which needs a resolvable engine service
 * and a high enough platform versionCode. registerStatusChangeReceiver relies on that stored
 * context. Its receiver reacts to a package-replaced broadcast for the configured platform by
 * asking CardClient to tear down for update, passing whichever listener setEngineStatusListener
 * last stored.
 */
package org.brivirel.card.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

import org.brivirel.card.api.EngineStatusListener;
import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;

public class StatusControl {
    /**
     * Compared with Build.VERSION.SDK_INT to choose the registerReceiver overload that takes a
     * flags argument; RECEIVER_EXPORTED is the flag value passed there.
     */
    public static final int UPSIDE_DOWN_CAKE = 34;
    public static final int RECEIVER_EXPORTED = 2;
    private static final String TAG = "StatusControl";
    /**
     * Lowest platform versionCode that isEngineAvailable accepts; a versionCode equal to it counts
     * as supported.
     */
    private static final int MIN_PLATFORM_VERSION_CODE = 10320186;
    private static final String OLD_ENGINE_SERVICE =
            "org.brivirel.render.jsruntime.multiprocess.CardV8Service";
    private static final String NEW_ENGINE_SERVICE =
            "org.brivirel.vcard.render.jsruntime.multiprocess.NewCardV8Service";
    private static Uri cardProviderUri = Uri.parse("content://brivirel.card.provider/");
    private static Uri cardHybridProviderUri = Uri.parse("content://brivirel.vivo.card.provider/");
    private static String cloudControlAction = "com.vivo.hybrid.cloudcontrol.change";
    private static String cardCloudControlAction = "com.vivo.card.hybrid.cloudcontrol.change";
    /**
     * Application context captured by setCloudControlFlag; null until then, and each method here
     * that needs a context returns early while it is null.
     */
    private static Context appContext;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor preferencesEditor;
    private static String pendingName;
    private static int cloudControlFlag = 0;
    private static StatusChangeReceiver statusChangeReceiver;
    private static EngineStatusListener engineStatusListener;
    public static boolean isSupportCard = false;
    public static boolean isUseNewEngine = false;

    /**
     * Probes the loader cached in CardUtils for a CardService class declaring destroyForUpdate.
     * That loader stays null until CardUtils.getClassLoader(Context) has succeeded. A null loader,
     * a missing class or a missing method all give false. getDeclaredMethod with no parameter
     * types matches only a no-argument overload.
     */
    static boolean isSupportUpdate() {
        ClassLoader classLoader = CardUtils.getClassLoader();
        if (classLoader != null) {
            try {
                Class cardServiceClass = classLoader
                        .loadClass("org.brivirel.card.api.CardService");
                cardServiceClass.getDeclaredMethod("destroyForUpdate");
                return true;
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                LogUtils.e(TAG, "isSupportUpdate: NoSuchMethodException, return false");
            }
        }
        return false;
    }

    /**
     * Three checks in order: stored context present, engine service resolvable, platform
     * versionCode at least the minimum. Any failure, including a PackageManager exception, yields
     * false. Example: versionCode 10320185 fails and 10320186 passes.
     */
    private static boolean isEngineAvailable() {
        boolean z = false;
        if (appContext == null) {
            LogUtils.d(TAG, "isEngineAvailable context is null");
            return false;
        }
        if (!isEngineServiceAvailable(appContext)) {
            LogUtils.d(TAG, "Platform does not support");
            return false;
        }
        int platformVersion = 0;
        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(CardUtils.getPlatformName(), 0);
            if (packageInfo == null) {
                LogUtils.w(TAG, "Get package information fail");
                return false;
            }
            platformVersion = packageInfo.versionCode;
        } catch (Exception e) {
            LogUtils.e(TAG, "Get package information error", e);
            return false;
        }
        LogUtils.d(TAG,
                "Platform versionCode is :" + platformVersion);
        if (MIN_PLATFORM_VERSION_CODE <= platformVersion) {
            z = true;
        }
        return z;
    }

    /**
     * Creates and registers at most one receiver; a second call while one is held does nothing.
     * The data scheme is required because package broadcasts carry a package: URI, which a filter
     * with no scheme would not match.
     */
    public static synchronized void registerStatusChangeReceiver() {
        if (appContext == null) {
            LogUtils.w(TAG, "registerStatusChangeReceiver context is null");
            return;
        }
        if (statusChangeReceiver == null) {
            statusChangeReceiver = new StatusChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            if (Build.VERSION.SDK_INT >= UPSIDE_DOWN_CAKE ){
                appContext.registerReceiver(statusChangeReceiver, filter, RECEIVER_EXPORTED);
            }else {
                appContext.registerReceiver(statusChangeReceiver, filter);
            }

        }
    }

    /**
     * Only context is used here. A null context forces isSupportCard to false but leaves any
     * earlier stored context in place.
     */
    public static void setCloudControlFlag(String value, int i, Context context) {
        LogUtils.d(TAG, "setCloudControlFlag  : " + context);
        if (context == null) {
            LogUtils.w(TAG, "setCloudControlFlag context is null");
            isSupportCard = false;
        } else {
            // Keeping the application context rather than the caller's context avoids holding a
            // short-lived context in a static field.
            appContext = context.getApplicationContext();
            isSupportCard = isEngineAvailable();
        }

    }

    public static void setEngineStatusListener(EngineStatusListener listener) {
        engineStatusListener = listener;
    }

    /**
     * 反初始化
     */
    public static synchronized void unRegisterStatusChangeReceiver() {
        // The exception is logged and the field is still cleared, so a later register call builds
        // a fresh receiver.
        if (appContext != null && statusChangeReceiver != null) {
            try {
                appContext.unregisterReceiver(statusChangeReceiver);
            } catch (Exception e) {
                LogUtils.e(TAG, "unRegisterStatusChangeReceiver fail", e);
            }
            statusChangeReceiver = null;
        }
    }

    /**
     * True when the named package is installed; a NameNotFoundException just leaves packageInfo
     * null.
     */
    private static boolean isCardHybridInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.vivo.card.hybrid", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断引擎服务是否存在
     */
    private static boolean isEngineServiceAvailable(Context context) {
        // 引擎启动服务，兼容旧版/新版
        List<ResolveInfo> rpkServiceList = context.getPackageManager()
                .queryIntentServices(new Intent(isUseNewEngine ? NEW_ENGINE_SERVICE : OLD_ENGINE_SERVICE), PackageManager.MATCH_ALL);
        // The action queried depends on isUseNewEngine at call time, so that flag has to be set
        // before setCloudControlFlag runs. MATCH_ALL asks for matches without the default
        // filtering.
        return rpkServiceList.size() > 0;
    }

    /**
     * Reacts only to replacement of the configured platform package. It compares the
     * scheme-specific part of the package: URI, which is the bare package name, with
     * CardConfig.getPlatform().
     */
    static class StatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) && intent.getData() != null) {
                String platform = intent.getData().getSchemeSpecificPart();
                if (CardConfig.getPlatform().equals(platform)) {
                    LogUtils.d(TAG, "onReceive: ACTION_PACKAGE_REPLACED: " + platform);
                    // Passes whatever setEngineStatusListener last stored, which may be null.
                    CardClient.getInstance().destroyForUpdate(engineStatusListener);
                }
            }
        }
    }
}
