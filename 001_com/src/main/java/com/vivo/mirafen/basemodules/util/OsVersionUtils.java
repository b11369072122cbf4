package com.vivo.mirafen.basemodules.util;

/**
 * OS-version checks, read from the system properties by SystemPropertyUtil2.
 */
public class OsVersionUtils {

    public static boolean isOsAtLeast13() {
        return SystemPropertyUtil2.isOsAtLeast13();
    }

    public static boolean isOsAtLeast14() {
        return SystemPropertyUtil2.isOsAtLeast14();
    }

    public static boolean isOsAtLeast15() {
        return SystemPropertyUtil2.isOsAtLeast15();
    }
}
