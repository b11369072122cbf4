// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// the global upload switch: off (no network reporting).
package com.vivo.vcodeimpl.config;

public final class ReportSwitch {
    private ReportSwitch() { }

    public static boolean isEnabled() { return false; }
}
