package com.vivo.mirafen.utils.common;

/**
 * ROM version thresholds; the version itself is read and cached by SystemPropertyUtil2.
 */
public class RomVersionUtils {

    public static boolean isRomVersionAtLeast15() {
        return SystemPropertyUtil2.isRomVersionAtLeast15();
    }

    public static boolean isRomVersionAtLeast16() {
        return SystemPropertyUtil2.isRomVersionAtLeast16();
    }
}
