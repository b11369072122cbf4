package com.vivo.mirafen.utils.common;

/**
 * ROM version checks. The version is the vendor ROM number read by SystemPropertyUtil2
 * (15.x is OS 5, 16.x is OS 6).
 */
public class RomUtils {

    public static float getRomVersion() {
        return SystemPropertyUtil2.getRomVersion();
    }

    public static boolean isRomVersionAtLeast15() {
        return SystemPropertyUtil2.isRomVersionAtLeast15();
    }

    public static boolean isRomVersionAtLeast16() {
        return SystemPropertyUtil2.isRomVersionAtLeast16();
    }

    /** ROM 16.x, the OS 6 line. */
    public static boolean isOs6() {
        float romVersion = getRomVersion();
        return romVersion >= 16.0F && romVersion < 17.0F;
    }

    public static boolean isSupportG2() {
        return SystemPropertyUtil2.isSupportG2();
    }

    public static boolean isSpecialModel() {
        return SystemPropertyUtil2.isSpecialModel();
    }
}
