// Stand-in for a shrinker-made helper (R8 API outline) that landed under the GDT ads plugin's package name
// (com.qq.ads.comm.plugin.t90; no registry serves it): a(params, mode) sets a window's display-cutout mode.
package com.qq.ads.comm.plugin;

import android.os.Build;
import android.view.WindowManager;

public final class t90 {
    private t90() { }

    public static void a(WindowManager.LayoutParams params, int mode) {
        if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) params.layoutInDisplayCutoutMode = mode;
    }
}
