/*
 * Gathers device, app and platform facts, caching most of them in static fields on first use.
 * Package and platform version values come from the hybrid SDK's platform info. They stay cached
 * once they are non-zero or non-empty, until resetCachedInfo clears them. Install states use -1 to
 * mean "not yet checked" and each has its own reset method. Device identifiers are not cached
 * here: they are read on each call from the SdkManager supplier that AppContextHolder.init
 * installs, with empty strings returned when none is set.
 */
package app.environment;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.HybridPlatformInfo;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.upgradelibrary.utils.SystemUtils;

import device.identifier.IdentifierSupplier;
import log.Logger;
import util.PackageUtils;

public class EnvironmentInfo {

    private static String screenSize;
    private static String userAgent;
    private static String ufsid;
    private static int platformVersionCode;
    private static String platformVersionName;
    private static String packageVersionName;
    private static int packageVersionCode;
    private static String productName;
    /**
     * -1 means not yet checked. Any other value is the cached result of
     * PackageUtils.getInstalledState, kept until resetGameStatus or resetAppStoreStatus sets -1
     * again.
     */
    private static int gameInstalledState = -1;
    private static int appStoreInstalledState = -1;
    private static String defaultPackageName;

    /**
     * Checks one fixed app package once and reuses the result until resetAppStoreStatus is called.
     */
    public static int getAppStoreStatus(Context context) {
        if (appStoreInstalledState == -1) {
            appStoreInstalledState = PackageUtils.getInstalledState(context, "com.evmerel.appstore");
        }
        return appStoreInstalledState;
    }

    /**
     * Reads the http.agent system property. A null or empty value still counts as "not cached", so
     * the property is read again on the next call.
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            try {
                userAgent = System.getProperty("http.agent");
            } catch (Exception e) {
                Logger.error("FSEnvironment", e.getMessage());
            }
        } else {
            return userAgent;
        }
        return userAgent;
    }

    public static int getGameStatus(Context context) {
        if (gameInstalledState == -1) {
            gameInstalledState = PackageUtils.getInstalledState(context, "com.vivo.game");
        }
        return gameInstalledState;
    }

    /**
     * Needs AppContextHolder.init to have run, since it dereferences the held context. For one
     * fixed package name it returns defaultPackageName instead of the real name.
     */
    public static String getAppPackageName() {
        String packageName = AppContextHolder.getAppContext().getPackageName();
        if (TextUtils.equals("com.vivo.feed.demo", packageName)) {
            packageName = defaultPackageName;
        }

        return packageName;
    }

    /**
     * Cached only once the value is above zero. While the platform info is missing or reports 0,
     * the SDK is queried again on every call.
     */
    public static int getPackageVersionCode(Context context) {
        if (packageVersionCode > 0) {
            return packageVersionCode;
        }

        HybridPlatformInfo hybridPlatformInfo = Hybrid.getHybridPlatformInfo(context);
        if (hybridPlatformInfo != null) {
            packageVersionCode = hybridPlatformInfo.getPkgVersionCode();
        }
        return packageVersionCode;
    }

    /**
     * Cached once non-empty. A null or empty name from the SDK is returned but looked up again on
     * the next call.
     */
    public static String getPackageVersionName(Context context) {
        if (!TextUtils.isEmpty(packageVersionName)) {
            return packageVersionName;
        }
        HybridPlatformInfo hybridPlatformInfo = Hybrid.getHybridPlatformInfo(context);
        if (hybridPlatformInfo != null) {
            packageVersionName = hybridPlatformInfo.getPkgVersionName();
        }
        return packageVersionName;
    }

    /**
     * Same caching rule as getPackageVersionCode, applied to the platform's version code.
     */
    public static int getPlatformVersionCode(Context context) {
        if (platformVersionCode > 0) {
            return platformVersionCode;
        }

        HybridPlatformInfo hybridPlatformInfo = Hybrid.getHybridPlatformInfo(context);
        if (hybridPlatformInfo != null) {
            platformVersionCode = hybridPlatformInfo.getPlatformVersionCode();
        }
        return platformVersionCode;
    }

    public static String getPlatformVersionName(Context context) {
        if (!TextUtils.isEmpty(platformVersionName)) {
            return platformVersionName;
        }
        HybridPlatformInfo hybridPlatformInfo = Hybrid.getHybridPlatformInfo(context);
        if (hybridPlatformInfo != null) {
            platformVersionName = hybridPlatformInfo.getPlatformVersionName();
        }
        return platformVersionName;
    }

    /**
     * Returns "" instead of null when no supplier was configured or it has no value.
     */
    public static String getOaid() {
        SdkManager sdkManager = SdkManager.getInstance();
        IdentifierSupplier identifierSupplier = sdkManager.getDeviceIds();
        if (identifierSupplier != null && !TextUtils.isEmpty(identifierSupplier.getOaid())) {
            return identifierSupplier.getOaid();
        }
        return "";
    }

    /**
     * Caches a non-empty value from SystemUtils. An empty or null result is returned as "" and
     * fetched again on the next call.
     */
    public static String getUfsid() {
        if (TextUtils.isEmpty(ufsid)) {
            ufsid = SystemUtils.getUfsid();
        }
        if (TextUtils.isEmpty(ufsid)) {
            return "";
        }
        return ufsid;
    }

    /**
     * Stores "" when the property is empty. Because the early return only accepts non-empty
     * values, the property is read again on each later call until it has a value.
     */
    public static String getProductName() {
        if (!TextUtils.isEmpty(productName)) {
            return productName;
        }
        productName = SystemPropertyUtil2.getProductName();
        if (TextUtils.isEmpty(productName)) {
            productName = "";
        }
        return productName;
    }

    /**
     * Computed once as width*height in pixels, e.g. 1080 by 2400 gives "1080*2400". If reading the
     * metrics throws, for instance with a null context, the fixed fallback is cached instead. No
     * reset method clears this value.
     */
    public static String getScreenSize(Context context) {
        if (screenSize == null) {
            try {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                screenSize = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
            } catch (Exception e) {
                screenSize = "720*1280";
            }
        }

        return screenSize;
    }

    public static String getVaid() {
        SdkManager sdkManager = SdkManager.getInstance();
        IdentifierSupplier identifierSupplier = sdkManager.getDeviceIds();
        if (identifierSupplier != null && !TextUtils.isEmpty(identifierSupplier.getVaid())) {
            return identifierSupplier.getVaid();
        }
        return "";
    }

    public static void resetAppStoreStatus() {
        appStoreInstalledState = -1;
    }

    public static void resetGameStatus() {
        gameInstalledState = -1;
    }

    /**
     * Forces the next version getters to query the SDK again. The install states, ufsid, user
     * agent, product name and screen size are left as they are.
     */
    public static void resetCachedInfo() {
        packageVersionCode = 0;
        platformVersionCode = 0;
        packageVersionName = null;
        platformVersionName = null;
    }
}
