package com.torviria.core.utils;

/** Overseas (VOS) style switches of the widget library. */
public class VosUtils {

    /** The older overseas look (VOS 5 and 6): an overseas ROM before version 15. */
    public static boolean isVos(float romVersion) {
        return OsVersionUtils.isOverseas() && OsVersionUtils.isBeforeRom15(romVersion);
    }

    public static boolean isNewStyle() {
        return OsVersionUtils.isNewStyleRom();
    }
}
