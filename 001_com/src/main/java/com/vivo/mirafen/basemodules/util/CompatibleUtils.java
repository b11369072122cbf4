package com.vivo.mirafen.basemodules.util;

import android.content.Context;

/**
 * Launcher/system compatibility flags; the checks and their caches stand in AdItemHelper (log tag
 * "CompatibleUtils").
 */
public class CompatibleUtils extends AdItemHelper {

    /**
     * The new (7x) card style belongs to the widget board: it is on where the system and launcher
     * support mirafen widgets; elsewhere the old (6x) style stays.
     */
    public static boolean isNewStyle(Context context) {
        return isSupportMirafenWidget(context);
    }
}
