/*
 * Static helpers that make an activity's status bar immersive and switch its icon color mode.
 * injectImmersive lets window content draw under a transparent status bar and adds a given view on
 * top of the decor view. changeStatusColorMode writes the light-status-bar flag and
 * isStatusColorDark reads it. Each method returns quietly when the activity is null.
 */
package com.vivo.ic.multiwebview.immersive;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmNavigation {

    public static void changeStatusColorMode(Activity activity, boolean isDark) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        int vis = window.getDecorView().getSystemUiVisibility();
        if (isDark) {
            // Dark mode clears the light-status-bar flag so the system draws light icons; the
            // bitmask keeps every other visibility flag as it was.
            window.getDecorView().setSystemUiVisibility(vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void injectImmersive(Activity activity, View v) {
        if (activity == null || v == null || !isDeviceSupport()) {
            return;
        }
        // 通过状态栏的透明和背景填充色的改变，来实现沉浸式标题栏
        Window window = activity.getWindow();
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int colorMod = window.getDecorView().getSystemUiVisibility();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content lay out beneath the status bar, while
        // OR-ing keeps existing bits such as the light-status-bar flag.
        window.getDecorView().setSystemUiVisibility(colorMod
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The view is added last to the decor view, so it draws above the content at full width
        // and its own height.
        View parentView = window.getDecorView();
        ((ViewGroup) parentView).addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static boolean isStatusColorDark(Activity activity) {
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        int vis = window.getDecorView().getSystemUiVisibility();
        // Returns true when the light-status-bar flag is absent, which is the same state
        // changeStatusColorMode(activity, true) sets.
        return (vis & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    /**
     * 设备或系统是否支持 沉浸式任务栏
     */
    public static boolean isDeviceSupport() {
        // Returns true unconditionally, so the support check in injectImmersive never stops it.
        return true;
    }
}
