package com.vivo.mirafen.utils.common;

/**
 * ROM feature checks; the values are read and cached by SystemPropertyUtil2.
 */
public class RomFeatureUtils {

    public static boolean isRomVersionAtLeast16() {
        return SystemPropertyUtil2.isRomVersionAtLeast16();
    }

    public static boolean isSupportSpace3nd() {
        return SystemPropertyUtil2.isSupportSpace3nd();
    }

    public static boolean isSupportUpslideBack() {
        return SystemPropertyUtil2.isSupportUpslideBack();
    }
}
