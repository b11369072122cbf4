package com.vivo.mirafen.basemodules.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    /**
     * The body is empty, so calling this never shows the dialog.
     */
    public static void showDialog(Dialog dialog, Context context){
    }
    /**
     * Fits a showing dialog to the current screen: it is at most as wide as the screen's short
     * side and sits centred at the bottom, so it does not stretch across landscape or unfolded
     * screens. Called after show() and again on configuration changes.
     */
    public static void adjustDialog(Dialog dialog, Context context) {
        if (dialog == null || context == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = Math.min(metrics.widthPixels, metrics.heightPixels);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }
}
