/*
 * Caches hybrid-platform facts in static fields: the package and platform version codes and names,
 * plus two tri-state flags for game-card support and engine availability. Each getter returns its
 * cached value once set and otherwise queries the platform, so the first usable answer sticks
 * until resetCache puts every field back to its unset marker. The boolean checks build on these
 * getters and log the reason when they refuse.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.cardsdk.HybridUtil;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.HybridPlatformInfo;

import app.log.AppLog;

import org.brivirel.card.sdk.utils.CardUtils;

public class HybridVersionHelper {
    /**
     * -1 means unfetched; the code getters treat only values above zero as cached, so a zero or
     * missing answer is requested again on the next call.
     */
    private static int platformVersionCode = -1;
    private static String platformVersionName = "";
    private static int pkgVersionCode = -1;
    private static String pkgVersionName = "";
    /**
     * Tri-state: -1 unknown, 1 yes, 0 no; a 0 answer is cached just like a 1.
     */
    private static int gameCardSupported = -1;
    private static int hybridEnabled = -1;

    public static int getPkgVersionCode(Context context) {
        if (pkgVersionCode > 0) {
            return pkgVersionCode;
        }
        HybridPlatformInfo platformInfo = Hybrid.getHybridPlatformInfo(context);
        // A null platform info leaves the field unchanged, so -1 comes back and the next call
        // retries.
        if (platformInfo != null) {
            pkgVersionCode = platformInfo.getPkgVersionCode();
        }
        return pkgVersionCode;
    }

    public static String getPkgVersionName(Context context) {
        if (!TextUtils.isEmpty(pkgVersionName)) {
            return pkgVersionName;
        }
        HybridPlatformInfo platformInfo = Hybrid.getHybridPlatformInfo(context);
        if (platformInfo != null) {
            pkgVersionName = platformInfo.getPkgVersionName();
        }
        return pkgVersionName;
    }
    public static int getPlatformVersionCode(Context context) {
        if (platformVersionCode > 0) {
            return platformVersionCode;
        }
        HybridPlatformInfo platformInfo = Hybrid.getHybridPlatformInfo(context);
        if (platformInfo != null) {
            platformVersionCode = platformInfo.getPlatformVersionCode();
        }
        return platformVersionCode;
    }

    public static String getPlatformVersionName(Context context) {
        if (!TextUtils.isEmpty(platformVersionName)) {
            return platformVersionName;
        }
        HybridPlatformInfo platformInfo = Hybrid.getHybridPlatformInfo(context);
        if (platformInfo != null) {
            platformVersionName = platformInfo.getPlatformVersionName();
        }
        return platformVersionName;
    }

    public static int isGameCardSupported(Context context) {
        if (gameCardSupported == -1) {
            gameCardSupported = HybridUtil.isSupportGameCard(context) ? 1 : 0;
        }
        return gameCardSupported;
    }

    public static int isHybridEnabled(Context context) {
        // A null context skips the check and returns the current value, -1 if nothing was cached,
        // which callers comparing with 1 read as unavailable.
        if (hybridEnabled == -1 && context != null) {
            boolean enabled = CardUtils.isEngineAvailable("0001", AppUtils2.getAppVersionCode(context, "com.vivo.mirafen"),context);
            AppLog.info("HybridCard", "hybrid enabled:" + enabled);
            hybridEnabled = enabled ? 1 : 0;
        }
        return hybridEnabled;
    }

    public static boolean canUseGameCard(Context context) {
        if (isGameCardSupported(context) != 1) {
            AppLog.debugLegacy("GameCard", "engine too low:" + platformVersionCode);
            return false;
        }
        // Memory is checked only after game-card support passes: a device reporting 4 is refused,
        // while one reporting 6 passes.
        if (BaseUtils.getTotalMemoryGb(context) < 6) {
            AppLog.debugLegacy("GameCard", "device unsupported");
            return false;
        }
        return true;
    }

    /**
     * If fetching failed the code is -1, so any positive threshold fails; a platform code of 1052
     * passes a threshold of 1000.
     */
    public static boolean isEngineVersionAtLeast(Context context, int atLeast) {
        if (getPlatformVersionCode(context) >= atLeast) {
            AppLog.debugLegacy("HybridCard", "engine is valid:" + getPlatformVersionCode(context));
            return true;
        }
        return false;
    }

    public static boolean isHybridCardAvailable(Context context) {
        if (isHybridEnabled(context) != 1) {
            AppLog.debugLegacy("HybridCard", "engine too low:" + getPlatformVersionCode(context));
            return false;
        }
        return true;
    }

    public static boolean isEngineVersionAtLeast1052(Context context) {
        if (getPlatformVersionCode(context) >= 1052) {
            AppLog.debugLegacy("HybridCard", "engine is valid:" + getPlatformVersionCode(context));
            return true;
        }
        return false;
    }

    /**
     * Afterwards each getter queries the platform again on its next call.
     */
    public static void resetCache() {
        platformVersionCode = -1;
        platformVersionName = "";
        pkgVersionCode = -1;
        pkgVersionName = "";
        gameCardSupported = -1;
        hybridEnabled = -1;
    }
}
