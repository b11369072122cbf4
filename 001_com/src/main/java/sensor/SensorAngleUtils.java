/*
 * Sensor-package helpers: a static flag that gates debug logs, a check that a Context is still
 * usable, and a reader for the power_save_type system setting.
 */
package sensor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import log.Logger;

class SensorAngleUtils {
    static boolean enabled;

    /**
     * The application context always counts as valid, and an Activity only while it is not
     * finishing or destroyed; any other non-null context counts as valid.
     */
    static boolean isContextValid(Context context) {
        if (context == null) return false;
        if (context.getApplicationContext() == context) return true;
        if (context instanceof Activity) {
            Activity tmp = (Activity) context;
            return !tmp.isFinishing() && !tmp.isDestroyed();
        }
        return true;
    }

    /**
     * 是否为省电模式
     *
     * @return true表示是省电模式，false表示不是省电模式
     */
    static boolean isPowerSaveMode2(ContentResolver resolver) {
        // A missing or unreadable setting falls back to 1; only the value 2 means power-save mode.
        int powerSaveType;
        try {
            //未获取到时默认为1
            powerSaveType = Settings.System.getInt(resolver, "power_save_type", 1);
        } catch (Exception e) {
            Logger.warn("SensorAngleUtils", "isPowerSaveMode(): " + e);
            powerSaveType = 1;
        }
        return powerSaveType == 2;
    }
}
