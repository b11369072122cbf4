// Stand-in for the vivo VCode data-report SDK (com.vivo.vcode; no registry serves it):
// the SDK's test switches: off.
package com.vivo.vcode.tests;

public final class TestUtil {
    private TestUtil() { }

    public static boolean isInnerTestMode() { return false; }

    public static boolean isLogSensitiveTestMode() { return false; }
}
