// Stand-in for the vivo upgrade library's query configuration (com.vivo.upgradelibrary.UpgradeConfigure; no registry
// serves it): the scene flags of one upgrade check.
package com.vivo.upgradelibrary;

public final class UpgradeConfigure {
    private final int flags;

    private UpgradeConfigure(int flags) { this.flags = flags; }

    public static UpgradeConfigure getConfigure(int flags) { return new UpgradeConfigure(flags); }

    public int getFlags() { return flags; }
}
