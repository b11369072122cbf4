/*
 * Ors three layout flags into the decor view's current flags, then sets both bar colours to
 * transparent; a null activity leaves everything unchanged.
 */
package com.vivo.hiboard.basemodules.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/** Lays the activity out under transparent status and navigation bars. */
public class ImmersiveUtils {
    public static void setImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Keeps the flags already set; LAYOUT_STABLE keeps the insets fixed when the bars show or
        // hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
