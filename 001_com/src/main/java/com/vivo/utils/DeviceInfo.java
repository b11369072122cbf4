package com.vivo.utils;

import android.content.Context;
import android.content.res.Resources;

/** Device measures the account pages lay out with; {@link #initInfo} reads them once. */
public class DeviceInfo {

    private static int sStatusBarHeight = -1;

    public static void initInfo(Context context) {
        sStatusBarHeight = readStatusBarHeight(context == null ? Resources.getSystem() : context.getResources());
    }

    /** Height of the status bar in pixels (read on first use when {@link #initInfo} was not called). */
    public static int getDeviceStatusBarHeight() {
        if (sStatusBarHeight < 0) {
            sStatusBarHeight = readStatusBarHeight(Resources.getSystem());
        }
        return sStatusBarHeight;
    }

    private static int readStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
