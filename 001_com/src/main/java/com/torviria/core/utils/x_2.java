package com.torviria.core.utils;

import android.content.Context;

/**
 * Short forms of the ROM checks of {@link OsVersionUtils} that the widgets use to pick a style.
 */
public class x_2 {

    /** The ROM version. */
    public static float b() {
        return OsVersionUtils.getRomVersion();
    }

    /** The ROM version, as the styles of this context read it. */
    public static float c(Context context) {
        return OsVersionUtils.getRomVersion(context);
    }

    /** Whether the corners follow the system radius (ROM 14 and later). */
    public static boolean f(Context context) {
        return OsVersionUtils.isRom14OrAbove(context);
    }

    /** Whether the newest styles apply: ROM 16 and later, or VOS 7 and later overseas. */
    public static boolean g(Context context) {
        return j(context) ? OsVersionUtils.isVos7Style(context) : OsVersionUtils.isRom16OrAbove(context);
    }

    /** Whether this is the overseas ROM (VOS). */
    public static boolean j(Context context) {
        return OsVersionUtils.isOverseas(context);
    }
}
