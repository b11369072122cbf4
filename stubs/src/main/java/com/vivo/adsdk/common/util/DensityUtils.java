// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// dp/sp to px and the screen width.
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DensityUtils {
    private DensityUtils() {}
    private static DisplayMetrics dm(Context c) {
        return (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics();
    }
    public static int dp2px(Context c, float dp) { return (int) (dp * dm(c).density + 0.5f); }
    public static int sp2px(Context c, float sp) { return (int) (sp * dm(c).scaledDensity + 0.5f); }
    public static int px2dp(Context c, float px) { return (int) (px / dm(c).density + 0.5f); }
    public static int getScreenWidth(Context c) { return dm(c).widthPixels; }
    public static int getScreenHeight(Context c) { return dm(c).heightPixels; }
}
