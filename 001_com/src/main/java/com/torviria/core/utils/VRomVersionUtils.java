package com.torviria.core.utils;

import android.content.Context;

/**
 * Short forms of the ROM checks of {@link OsVersionUtils} that the widgets use to pick a style.
 */
public class VRomVersionUtils {

    /** The ROM version. */
    public static float getRomVersion() {
        return OsVersionUtils.getRomVersion();
    }

    /** The ROM version, as the styles of this context read it. */
    public static float getRomVersion(Context context) {
        return OsVersionUtils.getRomVersion(context);
    }

    /** Whether the corners follow the system radius (ROM 14 and later). */
    public static boolean isRom14OrAbove(Context context) {
        return OsVersionUtils.isRom14OrAbove(context);
    }

    /** Whether the newest styles apply: ROM 16 and later, or VOS 7 and later overseas. */
    public static boolean isRom16OrVos7Style(Context context) {
        return isOverseas(context) ? OsVersionUtils.isVos7Style(context) : OsVersionUtils.isRom16OrAbove(context);
    }

    /** Whether this is the overseas ROM (VOS). */
    public static boolean isOverseas(Context context) {
        return OsVersionUtils.isOverseas(context);
    }
}
