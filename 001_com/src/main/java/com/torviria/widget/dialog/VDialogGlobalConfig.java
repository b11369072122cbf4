package com.torviria.widget.dialog;

/**
 * App-wide settings of the dialog library under their short names, as the app calls them once at
 * start: D is the library's global switch. The value is kept for the whole process.
 */
public final class VDialogGlobalConfig {
    private static volatile boolean sGlobalEnabled;

    private VDialogGlobalConfig() {
    }

    public static void D(boolean enabled) {
        sGlobalEnabled = enabled;
    }
}
