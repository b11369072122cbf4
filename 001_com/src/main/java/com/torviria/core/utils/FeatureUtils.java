package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.util.DisplayMetrics;

/**
 * Device and feature switches of the widget library.
 * <p>
 * The device form comes from {@code ro.vivo.device.type} ({@code tablet}, {@code foldable},
 * {@code flip}; see {@link OsVersionUtils#isPad}); a low-RAM build ({@code ro.config.low_ram}) is
 * the "ramless" device that gets the plain colours and no costly effects. The vendor features
 * (layout indents, refresh-rate scrolling...) exist only on the vendor ROM, each from the ROM
 * version that brought it.
 */
public class FeatureUtils {
    private static final String TAG = "FeatureUtils";
    private static final String DEVICE_TYPE = "ro.vivo.device.type";

    private static String prop(String key) {
        try {
            return SystemProperties.get(key, "");
        } catch (Throwable t) {
            return "";
        }
    }

    private static String deviceType() {
        return prop(DEVICE_TYPE);
    }

    // ---------------------------------------------------------------- device form

    public static boolean isPad() {
        return OsVersionUtils.isPad(null);
    }

    public static boolean isPadOrTablet() {
        return isPad();
    }

    public static boolean isTablet(Context context) {
        return OsVersionUtils.isPad(context);
    }

    public static boolean isFoldableDevice() {
        return "foldable".equalsIgnoreCase(deviceType());
    }

    public static boolean isFoldDevice() {
        return isFoldableDevice();
    }

    /** A clamshell (flip) phone, whose title bars are laid out for its small outer screen too. */
    public static boolean isFlipFold(Context context) {
        return "flip".equalsIgnoreCase(deviceType());
    }

    /** A tablet or a foldable: the library uses its wide-screen sizes there. */
    public static boolean isLargeScreenDevice() {
        return isPad() || isFoldableDevice();
    }

    /** Devices with a second display (the foldable's outer screen). */
    public static boolean supportsMultiDisplay() {
        return isFoldableDevice();
    }

    /** Pointer hover feedback: tablets, which take a mouse or a stylus. */
    public static boolean isHoverSupported() {
        return isPad();
    }

    /** A low-RAM build. */
    public static boolean isRamless() {
        try {
            return SystemProperties.getBoolean("ro.config.low_ram", false);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isRamlessDevice() {
        return isRamless();
    }

    /** A phone made by vivo. */
    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /** A device that gets no costly effects (the low-RAM build). */
    public static boolean isRestrictedDevice() {
        return isRamless();
    }

    // ---------------------------------------------------------------- screen

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The system font scale is one of the large steps (above 1.15). */
    public static boolean isLargeTextStyle() {
        return Resources.getSystem().getConfiguration().fontScale > 1.15f;
    }

    public static boolean isLargeTextDevice() {
        return isLargeTextStyle();
    }

    // ---------------------------------------------------------------- ROM features

    /** The vendor ROM is there (its version could be read). */
    public static boolean isSupported() {
        return CanvasUtils.isSupported();
    }

    public static boolean isFeatureSupported() {
        return isSupported();
    }

    /** ROM versions before 13 keep the oldest look. */
    public static boolean isLegacyRom(float romVersion) {
        return OsVersionUtils.isLegacyRomVersion(romVersion);
    }

    /** The newest look is used whatever the ROM version says. */
    public static boolean isForceNewStyle() {
        return OsVersionUtils.isForceRom15Style();
    }

    /** Compatibility mode: on the vendor ROM before version 14 the widgets keep their older forms. */
    public static boolean isCompatMode() {
        return isSupported() && OsVersionUtils.getRomVersion() < 14.0f;
    }

    /** Title cards get the wider spacing in the newer look. */
    public static boolean useLargeTitleSpacing() {
        return OsVersionUtils.isRom15Style(null);
    }

    /** The system indents page content on wide windows (ROM 16 and later). */
    public static boolean isGlobalIndentEnabled() {
        return OsVersionUtils.getRomVersion() >= 16.0f;
    }

    /** Content is indented away from the display cutout (ROM 16 and later). */
    public static boolean isCutoutIndentEnabled() {
        return OsVersionUtils.getRomVersion() >= 16.0f;
    }

    /** Turning a view's grid indent off restores its own padding (ROM 15 and later). */
    public static boolean isIndentResetEnabled() {
        return OsVersionUtils.getRomVersion() >= 15.0f;
    }
}
