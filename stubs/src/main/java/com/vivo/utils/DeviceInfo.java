// Stand-in for the vivo account SDK's utility library (com.vivo.utils; no registry serves it): device facts read from the context given to
// initInfo (the status bar height from the framework's status_bar_height dimension, 0 when unknown).
package com.vivo.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DeviceInfo {
    private static volatile Context sContext;

    private DeviceInfo() { }

    public static void initInfo(Context context) {
        if (context != null) sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static int getDeviceStatusBarHeight() {
        Context c = sContext;
        if (c == null) return 0;
        Resources r = c.getResources();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }
}
