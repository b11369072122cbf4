// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// whether the SDK's own quality reports run: off (no server to take them).
package com.vivo.vcodeimpl.config;

public final class QualityConfig {
    private QualityConfig() { }

    public static boolean isEnabled() { return false; }
}
