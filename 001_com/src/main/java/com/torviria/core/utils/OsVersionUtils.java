/*
 * Reads the vendor ROM version and the overseas flag from system properties once and caches them
 * in static fields. It answers every style and feature question by comparing that cached version
 * against fixed thresholds at 13, 13.5, 14, 15 and 16. Most methods ignore their Context argument
 * and only forward to getRomVersion, isOverseas, isNewStyle or isRom15Style, so one property read
 * decides the whole family. The tablet and screen-size checks differ because they read the given
 * context's configuration. A property read that throws yields an empty string, which leaves the
 * version at 0 and the overseas flag false.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * ROM version and style checks of the widget library. The ROM version is the float of
 * {@code ro.vivo.os.version} (0 when the property is missing, e.g. on a non-vendor device); the
 * overseas build ({@code ro.vivo.product.overseas = yes}) is the "VOS" variant; a tablet is
 * {@code ro.vivo.device.type = tablet} or a smallest width of 600dp and more.
 */
public class OsVersionUtils {
    private static final String TAG = "OsVersionUtils";
    private static final float ROM_13 = 13.0f;
    private static final float ROM_13_5 = 13.5f;
    private static final float ROM_14 = 14.0f;
    private static final float ROM_15 = 15.0f;
    private static final float ROM_16 = 16.0f;

    /**
     * A negative value means the property is not read yet. getRomVersion replaces it with the
     * parsed value, or with 0 when the property is missing or unparsable.
     */
    private static float sRomVersion = -1f;
    /**
     * Stays null until isOverseas first runs, then holds its answer for the rest of the process.
     */
    private static Boolean sOverseas;

    /**
     * Any Throwable from the hidden SystemProperties call becomes an empty string, which callers
     * treat as an unset property.
     */
    private static String prop(String key) {
        try {
            return SystemProperties.get(key, "");
        } catch (Throwable t) {
            return "";
        }
    }

    /** The ROM version, read once. */
    public static float getRomVersion() {
        if (sRomVersion < 0) {
            float v = 0f;
            String s = prop("ro.vivo.os.version");
            if (!TextUtils.isEmpty(s)) {
                try {
                    // Surrounding spaces are trimmed, so " 15.0 " parses as 15.0. Text such as
                    // "15.0.1" throws, is logged and leaves v at 0.
                    v = Float.parseFloat(s.trim());
                } catch (NumberFormatException e) {
                    LogUtils2.e(TAG, "bad rom version " + s);
                }
            }
            // Storing 0 for a missing property marks the read as done, so a non-vendor device
            // falls below every threshold without reading the property again.
            sRomVersion = v;
        }
        return sRomVersion;
    }

    /**
     * This overload ignores the context, as do the others down to c; all of them return the same
     * cached version.
     */
    public static float getRomVersion(Context context) {
        return getRomVersion();
    }

    public static float getOsVersion() {
        return getRomVersion();
    }

    public static float getOsVersion(Context context) {
        return getRomVersion();
    }

    public static float getSystemRomVersion() {
        return getRomVersion();
    }

    public static float getSystemOsVersion() {
        return getRomVersion();
    }

    public static float getSystemVersion(Context context) {
        return getRomVersion();
    }

    public static float getCurrentRomVersion() {
        return getRomVersion();
    }

    public static float getVersion() {
        return getRomVersion();
    }

    public static float c(Context context) {
        return getRomVersion();
    }

    /** The version the styles are chosen for: the ROM version capped at the newest known one. */
    public static float getVersionLimit(Context context) {
        // For example, 17.0 gives 16.0, 14.5 stays 14.5, and the non-vendor 0 stays 0.
        return Math.min(getRomVersion(), ROM_16);
    }

    /** Name of the ROM line: "vos" for overseas builds, "rom" otherwise. */
    public static String getRomName() {
        return isVos() ? "vos" : "rom";
    }

    public static boolean isOverseas() {
        if (sOverseas == null) {
            // An empty or failed read compares unequal, so the flag is false. "YES" passes because
            // case is ignored.
            sOverseas = "yes".equalsIgnoreCase(prop("ro.vivo.product.overseas"));
        }
        return sOverseas;
    }

    public static boolean isOverseas(Context context) {
        return isOverseas();
    }

    public static boolean isDomesticRom(Context context) {
        return !isOverseas();
    }

    public static boolean isVos() {
        return isOverseas();
    }

    public static boolean isVosRom() {
        return isVos();
    }

    /** Overseas ROM of the version-14 line (VOS 6). */
    public static boolean isVos6Style(Context context) {
        // Uses a half-open range: an overseas 14.5 passes, 15.0 does not, and a domestic build
        // never does.
        return isVos() && getRomVersion() >= ROM_14 && getRomVersion() < ROM_15;
    }

    /** Overseas ROM of the version-15 line and later (VOS 7). */
    public static boolean isVos7(Context context) {
        return isVos() && getRomVersion() >= ROM_15;
    }

    public static boolean isVos70(Context context) {
        return isVos7(context);
    }

    public static boolean isVos7Style(Context context) {
        return isVos7(context);
    }

    public static boolean isVos7OrAbove() {
        return isVos7(null);
    }

    public static boolean isOs6(Context context) {
        return isVos6Style(context);
    }

    public static boolean isOs7(Context context) {
        return isVos7(context);
    }

    /** A known vendor ROM (version read). */
    public static boolean isSupportedOs(Context context) {
        // False for the 0 stored when the property is missing or unparsable.
        return getRomVersion() > 0;
    }

    public static boolean isOsSupported(Context context) {
        return isSupportedOs(context);
    }

    public static boolean isRomSupported(Context context) {
        return isSupportedOs(context);
    }

    public static boolean isCustomRom(Context context) {
        return !isSupportedOs(context);
    }

    /**
     * Tests the argument, not the cached version, so 13.5 passes and 14.0 does not.
     */
    public static boolean isRom13(float romVersion) {
        return romVersion >= ROM_13 && romVersion < ROM_14;
    }

    public static boolean isRom13_5OrLater(Context context) {
        return getRomVersion() >= ROM_13_5;
    }

    public static boolean isRom14OrAbove(Context context) {
        return getRomVersion() >= ROM_14;
    }

    public static boolean isRom15(Context context) {
        return getRomVersion() >= ROM_15 && getRomVersion() < ROM_16;
    }

    public static boolean isRom15OrAbove(Context context) {
        return getRomVersion() >= ROM_15;
    }

    public static boolean isRom15OrLater(Context context) {
        return getRomVersion() >= ROM_15;
    }

    public static boolean isRom16(Context context) {
        // Covers 16.0 up to but not including 17.0, so 16.5 passes and 17.0 does not.
        return getRomVersion() >= ROM_16 && getRomVersion() < ROM_16 + 1;
    }

    public static boolean isRom16OrAbove(Context context) {
        return getRomVersion() >= ROM_16;
    }

    public static boolean isRom16OrLater(Context context) {
        return getRomVersion() >= ROM_16;
    }

    /** The OriginOS style of the widgets starts with ROM 16. */
    public static boolean isOriginOs(Context context) {
        return getRomVersion() >= ROM_16;
    }

    /** Devices with their own layout rules (tablets). */
    public static boolean isSpecialDevice(Context context) {
        return CanvasUtils.isSpecialDevice();
    }

    public static boolean isBeforeRom15(float romVersion) {
        return romVersion < ROM_15;
    }

    public static boolean isLegacyRomVersion(float romVersion) {
        return romVersion < ROM_13;
    }

    /**
     * Gives the same answer as isLegacyRomVersion for the given version.
     */
    public static boolean l(float romVersion) {
        return isLegacyRomVersion(romVersion);
    }

    public static boolean isLegacyRom(Context context) {
        return isLegacyRomVersion(getRomVersion());
    }

    /** Version 15 and later (the newer blur and material look). */
    public static boolean isAtLeast(float romVersion) {
        // Compares only the argument with 15, whatever version the device runs.
        return romVersion >= ROM_15;
    }

    public static boolean isNewRomVersion(float romVersion) {
        return romVersion >= ROM_15;
    }

    public static boolean isOverOs5(Context context) {
        // Any vendor version of 5 or more passes; the non-vendor 0 fails.
        return getRomVersion() >= 5.0f;
    }

    public static boolean isNewVersion(Context context) {
        return getRomVersion() >= ROM_14;
    }

    public static boolean isGlobalVersion14(Context context) {
        return isOverseas() && getRomVersion() >= ROM_14;
    }

    /** The version-15 look: ROM 15 and later, or the VOS 7 line. */
    public static boolean isRom15Style(Context context) {
        // isVos7 also needs version 15 or more, so the result is true exactly when the cached
        // version is at least 15.
        return getRomVersion() >= ROM_15 || isVos7(context);
    }

    public static boolean isForceRom15Style() {
        return isRom15Style(null);
    }

    /** The newer look of the library: ROM 14 and later. */
    public static boolean isNewStyle(Context context) {
        return getRomVersion() >= ROM_14;
    }

    public static boolean isNewStyleRom() {
        return isNewStyle(null);
    }

    public static boolean isRomStyle(Context context) {
        return isNewStyle(context);
    }

    public static boolean isAdaptiveStyle(Context context) {
        return isRom15Style(context);
    }

    public static boolean isSymbolIconEnabled(Context context) {
        return isRom15Style(context);
    }

    public static boolean isSupportMaterialEffect(Context context) {
        return isRom15Style(context);
    }

    public static boolean isVibrancyEnabled(Context context) {
        return isRom15Style(context);
    }

    public static boolean isHaloSupported(Context context) {
        return isRom15Style(context);
    }

    public static boolean isTouchAnimationEnabled(Context context) {
        return isNewStyle(context);
    }

    public static boolean isCardStyleEnabled(Context context) {
        return isRom15Style(context);
    }

    public static boolean isSystemRadiusEnabled(Context context) {
        return isNewStyle(context);
    }

    public static boolean isSystemCornerStyle(Context context) {
        return isNewStyle(context);
    }

    public static boolean isRefreshRateBoostEnabled(Context context) {
        return isRom15Style(context);
    }

    public static boolean isOverseasIndicatorEnabled(Context context) {
        return isOverseas() && isNewStyle(context);
    }

    public static boolean hasCustomSystemTheme(Context context) {
        return VThemeIconUtils.isSystemColorEnabled();
    }

    public static boolean isCustomThemeColor() {
        return VThemeIconUtils.isSystemColorEnabled();
    }

    /** The version-13.5 numbering (x.5 releases) is in use. */
    public static boolean isAlternateVersionScheme() {
        float v = getRomVersion();
        // A version with a fraction differs from its int cast. 13.5 against 13 gives true, while
        // 15.0 and the non-vendor 0 give false.
        return v != (int) v;
    }

    public static boolean isRomSpecialVersion() {
        return isAlternateVersionScheme();
    }

    public static boolean isAtLeastTargetVersion() {
        return getRomVersion() >= ROM_13_5;
    }

    /** Older ROMs cap the font scale of the library's texts. */
    public static boolean isLimitFontSize(Context context) {
        // True below 14, including the 0 of a non-vendor device.
        return !isNewStyle(context);
    }

    public static boolean supportsAutoSize(Context context) {
        return isNewStyle(context);
    }

    public static boolean isLegacyFontStyle() {
        return getRomVersion() < ROM_13;
    }

    public static boolean isFontWeightDisabled() {
        return isLegacyFontStyle();
    }

    public static boolean isNightMode(Context context) {
        return VThemeIconUtils.isNightMode(context);
    }

    public static boolean isPad(Context context) {
        // The property is checked first, so a device typed as tablet passes even with a null
        // context.
        if ("tablet".equalsIgnoreCase(prop("ro.vivo.device.type"))) {
            return true;
        }
        // Otherwise the configuration decides: a smallest width of 600dp or more passes, so 800dp
        // does and 411dp does not. A null context fails.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPadStyle(Context context) {
        return isPad(context);
    }

    public static boolean isTabletStyle(Context context) {
        return isPad(context);
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits so that LARGE and XLARGE both compare at or above LARGE; a null
        // context gives false.
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float getDensity(Context context) {
        // Needs a non-null context, because unlike the checks above there is no null guard.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns isPad for the same context.
     */
    public static boolean f(Context context) {
        return isPad(context);
    }

    /**
     * Returns isNewStyle, so it is true from version 14.
     */
    public static boolean g(Context context) {
        return isNewStyle(context);
    }
}
