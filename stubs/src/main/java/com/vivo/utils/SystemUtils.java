// Stand-in for the vivo account SDK's utility library (com.vivo.utils; no registry serves it): system properties (read through the platform's
// hidden android.os.SystemProperties, else the default) and the IMEI, which the app is not given ("").
package com.vivo.utils;

import android.content.Context;

import java.lang.reflect.Method;

public final class SystemUtils {
    private SystemUtils() { }

    public static String getSystemProperties(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object v = get.invoke(null, key, def);
            return v == null ? def : (String) v;
        } catch (Throwable t) {
            return def;
        }
    }

    public static String getImei(Context context) { return ""; }
}
