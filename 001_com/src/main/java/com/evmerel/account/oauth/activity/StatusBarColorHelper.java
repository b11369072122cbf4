/*
 * Makes an Activity's status bar translucent and then sets its color to fully transparent through
 * a reflective call to Window.setStatusBarColor. Any exception is caught and ignored, so the flags
 * added before a failure stay in effect.
 */
package com.evmerel.account.oauth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class StatusBarColorHelper {
    @SuppressLint("NewApi")
    public static void applyTransparentStatus(Activity activity) {
        try {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Class<?>[] paramTypes = {int.class};
            //获得方法
            Method method = Window.class.getDeclaredMethod("setStatusBarColor",
                    paramTypes);
            method.setAccessible(true);

            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 0x00000000 is an ARGB color with zero alpha, that is, fully transparent.
            method.invoke(activity.getWindow(), 0x00000000);
        } catch (Exception e) {

        }
    }

}
