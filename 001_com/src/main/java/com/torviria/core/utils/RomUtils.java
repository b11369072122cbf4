package com.torviria.core.utils;

import android.content.Context;

/** ROM version checks of the widget library (see {@link OsVersionUtils}). */
public class RomUtils {

    public static float getRomVersion(Context context) {
        return OsVersionUtils.getRomVersion(context);
    }

    public static boolean isBeforeRom15(float romVersion) {
        return OsVersionUtils.isBeforeRom15(romVersion);
    }

    public static boolean isRom15OrLater(Context context) {
        return OsVersionUtils.isRom15OrLater(context);
    }

    public static boolean isRom16OrLater(Context context) {
        return OsVersionUtils.isRom16OrLater(context);
    }

    /** Overseas ROM of the VOS 6 line. */
    public static boolean isVos6(Context context) {
        return OsVersionUtils.isVos6Style(context);
    }

    /** Overseas ROM of the VOS 7 line and later. */
    public static boolean isVos7(Context context) {
        return OsVersionUtils.isVos7(context);
    }

    public static boolean isPad() {
        return FeatureUtils.isPad();
    }
}
