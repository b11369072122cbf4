package com.vivo.hiboard.basemodules.util;

import android.content.Context;

import app.util3.ToastUtils;

/**
 * Short messages of the old news pages.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    /** Shows the string resource for {@code duration} (a Toast length); a null context shows nothing. */
    public static void showToast(Context context, int stringId, int duration) {
        ToastUtils.showToast(context, stringId, duration);
    }

    /** Shows {@code text} for {@code duration} (a Toast length), throttled like the other text toasts. */
    public static void showToastText(Context context, String text, int duration) {
        com.vivo.mirafen.basemodules.util.ToastUtils.showToastText(context, text, duration);
    }
}
