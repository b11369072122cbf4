package com.vivo.hiboard.util;

import android.content.Context;

/** Toasts of the older card and news views (the shared mirafen toast helper). */
public class ToastUtils {
    public static void show(Context context, String text, int duration) {
        com.vivo.mirafen.basemodules.util.ToastUtils.showToast(context, text, duration);
    }

    public static void show(Context context, int resId, int duration) {
        com.vivo.mirafen.basemodules.util.ToastUtils.showToast(context, resId, duration);
    }
}
