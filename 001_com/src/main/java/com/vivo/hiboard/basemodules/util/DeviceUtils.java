package com.vivo.hiboard.basemodules.util;

import android.content.Context;

import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;

/** Device ids and OS level for the news requests; reads SystemPropertyUtil2. */
public class DeviceUtils {
    public static boolean isOS20() {
        return SystemPropertyUtil2.getOsVersion() >= 2.0f;
    }

    /** Device id sent as uid with like requests. */
    public static String getUid(Context context) {
        return SystemPropertyUtil2.getImei(context);
    }

    public static String getOaid(Context context) {
        return SystemPropertyUtil2.getOaid(context);
    }

    public static String getVaid(Context context) {
        return SystemPropertyUtil2.getVaid(context);
    }

    public static String getImei(Context context) {
        return SystemPropertyUtil2.getImei(context);
    }

    public static String getPhoneModel(Context context) {
        return SystemPropertyUtil2.getModel(context);
    }
}
