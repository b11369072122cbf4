// Stand-in for com.vivo.v5.common.DebugFlags of the vivo V5 web view SDK (not served by any registry): debug output is off.
package com.vivo.v5.common;

public final class DebugFlags {
    private static volatile boolean sEnabled = false;

    private DebugFlags() {}

    public static boolean isEnabled() { return sEnabled; }

    public static void setEnabled(boolean enabled) { sEnabled = enabled; }
}
