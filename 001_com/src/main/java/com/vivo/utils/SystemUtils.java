package com.vivo.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

/** System property and device id reads of the account helpers. */
public class SystemUtils {

    public static String getSystemProperties(String key, String def) {
        try {
            return SystemProperties.get(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    /**
     * The device IMEI, or "" when the phone-state permission is missing or the system refuses it
     * (apps cannot read it from Android Q on).
     */
    public static String getImei(Context context) {
        if (context == null || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Throwable t) {
            VALog.e("SystemUtils", "getImei failed", t);
            return "";
        }
    }
}
