/*
 * Toggles a per-view night-mode flag through a setNightMode(int) method found by reflection, and
 * reads a system setting to tell whether night mode is in use. disableNightMode, applyNightMode
 * and resetNightMode all pass through setNightMode, which resolves the Method once into a static
 * cache and then invokes it on the given view. On Android Q and later the method is looked up on
 * View, and on older releases on a platform-specific View class. Lookup and invoke failures are
 * logged and swallowed, so callers never see an exception and the view is simply left as it was.
 */
package com.quadedor.news.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import java.lang.reflect.Method;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class NightModeUtils2 {

    /**
     * Cached reflective handle; stays null until the first successful lookup in
     * initSetNightModeMethod.
     */
    private static Method setNightModeMethod = null;

    /**
     * Set once the lookup throws, so later calls skip the Class.forName and getMethod attempt
     * instead of retrying for every view.
     */
    private static boolean reflectionFailed = false;

    public static void disableNightMode(View view) {
        if (view == null) {
            return;
        }
        setNightMode(view, 0);
    }

    /**
     * Lets the system night mode restyle the view again (mode 1); disableNightMode turns it off.
     */
    public static void applyNightMode(View view) {
        if (view == null) {
            return;
        }
        setNightMode(view, 1);
    }

    public static int getNightModeSetting() {
        ContentResolver contentResolver = AppContextHolder.getAppContext().getContentResolver();
        // Stays 0 when the setting is absent, so a missing setting reads as night mode off.
        int background = 0;
        try {
            background = Settings.System.getInt(contentResolver, "vivo_nightmode_used");
        } catch (Settings.SettingNotFoundException e) {
            LogUtil2.debug("NightModeUtil", "setting not fount vivo_nightmode_used");
        }
        return background;
    }

    public static boolean isNightModeSupported() {
        return false;
    }

    private static void initSetNightModeMethod() {
        if (setNightModeMethod != null || reflectionFailed) {
            return;
        }
        try {
            Class<?> cls;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cls = Class.forName("android.view.View");
            } else {
                cls = Class.forName("android.view.VivoBaseView");
            }
            setNightModeMethod = cls.getMethod("setNightMode",
                    new Class[]{int.class});
        } catch (Exception e) {
            reflectionFailed = true;
            LogUtil2.warnThrowable(e);
        }
    }

    public static boolean isNightMode() {
        return isNightModeActive(null);
    }

    public static boolean isNightModeActive(Context context) {
        // True only on Android P or later with the setting equal to 1; the result depends only on
        // the SDK level and the setting.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && NightModeUtils2.getNightModeSetting() == 1;
    }

    /**
     * 取消掉View的夜间模式
     */
    public static void resetNightMode(View view) {
        if (view != null) {
            setNightMode(view, 0);
        }
    }

    public static void setNightMode(View view, int nightModeType) {
        try {
            initSetNightModeMethod();
            if (setNightModeMethod != null) {
                setNightModeMethod.invoke(view, nightModeType);
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }
}
