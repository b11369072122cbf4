// Stand-in for the vivo upgrade library's UI options (com.vivo.upgradelibrary.UpgradeModleBuilder; no registry serves
// it): whether the library's dialogs map their colours to the system theme.
package com.vivo.upgradelibrary;

public final class UpgradeModleBuilder {
    private static volatile boolean sUseThemeMapping = true;

    private UpgradeModleBuilder() { }

    public static boolean isUseThemeMapping() { return sUseThemeMapping; }

    public static final class Builder {
        public Builder setIsUseThemeMapping(boolean use) {
            sUseThemeMapping = use;
            return this;
        }
    }
}
