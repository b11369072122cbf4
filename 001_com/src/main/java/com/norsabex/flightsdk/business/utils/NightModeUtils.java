/*
 * Wraps a device-specific night-mode feature. It reads whether night mode is in use from a
 * Settings.System flag, checks support through a hidden feature class, and sets a per-view
 * night-mode flag through a reflected setNightMode method. setNightMode keeps two static flags so
 * that, once an attempt has failed, later calls return at once.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.norsabex.flightsdk.common.LogTool;

import java.lang.reflect.Method;

public class NightModeUtils {

    private static final String TAG = "NightModeUtils";

    private static String KEY_NIGHT_MODE_FEATURE = "vivo.software.nightmode";

    /**
     * Cleared when looking up or invoking setNightMode throws. Together with sIsSupportNightMode
     * it stops later attempts. It is separate from the isSupportNightMode() method of the same
     * name.
     */
    private static boolean isSupportNightMode = true;

    /*是否已经尝试过设置夜间模式*/
    private static boolean sIsSupportNightMode = false;

    /**
     * 夜间模式设置标记位置
     */
    public static final String KEY_NIGHT_MODE_USE = "vivo_nightmode_used";

    /**
     * 此界面是否处于夜间模式
     *
     * @param context 上下文
     * @return 是否处于夜间模式
     */
    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting reads as -2, so only an explicit 1 counts as night mode.
        int settingValue = Settings.System.getInt(context.getContentResolver(),
                KEY_NIGHT_MODE_USE, -2);
        return settingValue == 1;
    }

    /**
     * 手机是否支持夜间模式
     *
     * @return 是否支持
     */
    public static boolean isSupportNightMode() {
        try {
            // Any failure in the reflective feature check, including a missing class or a null
            // result, reports no support.
            Class<?> cf = Class.forName("android.util.FtFeature");
            Method m = cf.getMethod("isFeatureSupport", String.class);
            if (m != null) {
                return (Boolean) m.invoke(cf, KEY_NIGHT_MODE_FEATURE);
            }
        } catch (Exception e) {
            LogTool.e(TAG, "isSupportNightMode:" + e.getMessage());
        }
        return false;
    }

    /**
     * 设置控件视图夜间模式
     *
     * @param view 需要设置的控件视图
     * @param mode 标记供夜间模式使用
     */
    public static void setNightMode(View view, int mode) {
        if (view == null) {
            LogTool.d(TAG, "setNightMode Exception: view is null");
            return;
        }
        // Returns early only after an earlier call has run and a lookup or invoke failed; the
        // first call always tries.
        if (!isSupportNightMode && sIsSupportNightMode) {
            return;
        }
        Method method = null;
        try {
            Class<?> baseViewClass = null;
            // Above API 28 the method is looked up on View itself; otherwise it is looked up on a
            // device-specific base view class.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                baseViewClass = Class.forName("android.view.View");
            } else {
                baseViewClass = Class.forName("android.view.VivoBaseView");
            }
            method = baseViewClass.getMethod("setNightMode",
                    int.class);
        } catch (Exception e) {
            LogTool.e(TAG, "setNightMode Exception:", e);
            isSupportNightMode = false;
        }
        if (method != null) {
            try {
                method.invoke(view, mode);
            } catch (Exception e) {
                LogTool.e(TAG, "setNightMode Exception:", e);
                isSupportNightMode = false;
            }
        }
        // Set whether or not the call succeeded, to record that an attempt has been made.
        sIsSupportNightMode = true;
    }
}
