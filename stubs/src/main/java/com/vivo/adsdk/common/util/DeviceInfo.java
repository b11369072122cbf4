// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// on-screen corners of an ad view, for click and exposure reports.
package com.vivo.adsdk.common.util;

import android.view.View;

public final class DeviceInfo {
    private DeviceInfo() {}

    /** {x, y} of the view's top-left corner on screen; null for a null view. */
    public static int[] getLeftTop(View view) {
        if (view == null) return null;
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy;
    }

    /** {x, y} of the view's bottom-right corner on screen; null for a null view. */
    public static int[] getRightBottom(View view) {
        if (view == null) return null;
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new int[]{xy[0] + view.getWidth(), xy[1] + view.getHeight()};
    }
}
