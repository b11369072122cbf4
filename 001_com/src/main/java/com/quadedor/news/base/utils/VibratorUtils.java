/*
 * Plays a haptic effect by calling a vibratorPro(int, long, int) method found by reflection on the
 * runtime class of the system Vibrator. vibrateIfSupported gates this on the user's haptic
 * feedback setting and a system property, and vibrate passes -1 for both the pre-interval and the
 * vibration time.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import com.vivo.network.okhttp3.vivo.utils.SystemProperties;

import java.lang.reflect.Method;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class VibratorUtils {

    public static void vibrateIfSupported(int sound) {
        boolean isHapticFeedbackEnabled = isHapticFeedbackEnabled();
        boolean isLraSupported = isLraSupported();
        if (isHapticFeedbackEnabled && isLraSupported) {
            vibrate(sound);
        }
    }

    /**
     * 检测系统是否设置允许触动反馈
     */
    public static boolean isHapticFeedbackEnabled() {
        // A missing setting defaults to 1, so it counts as enabled.
        return Settings.System.getInt(AppContextHolder.getAppContext().getContentResolver(),
                Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
    }

    /**
     * 检测是否支持LRA马达
     */
    public static boolean isLraSupported() {
        return SystemProperties.getInt("persist.vivo.support.lra", 0) == 1;
    }

    /**
     * 震动
     */
    public static void vibrate(int sound) {
        vibrateWithParams(sound, -1, -1);
    }

    /**
     * 通过反射调用 vibratorPro 震动
     */
    @SuppressLint("PrivateApi")
    public static void vibrateWithParams(int sound, long preIntervals, int vibrateTime) {
        // The property is checked again here so direct callers are gated too; any nonzero value
        // passes, while isLraSupported requires exactly 1.
        if (SystemProperties.getInt("persist.vivo.support.lra", 0) != 0) {
            Vibrator vibrator = (Vibrator) AppContextHolder.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            final Class<? extends Vibrator> clazz = vibrator.getClass();
            try {
                // getDeclaredMethod only sees methods declared on the runtime class itself, not
                // inherited ones; lookup or invoke failures are logged and the call then does
                // nothing.
                Method getMethod = clazz.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                if (getMethod != null) {
                    getMethod.invoke(vibrator, sound, preIntervals, vibrateTime);
                }
            } catch (Exception e) {
                LogUtil2.warnThrowable(e);
            }
        }
    }
}
