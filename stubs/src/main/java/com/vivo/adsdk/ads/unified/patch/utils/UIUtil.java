// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): screen orientation.
package com.vivo.adsdk.ads.unified.patch.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class UIUtil {
    private UIUtil() { }

    public static boolean isLandscapeScreen(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
