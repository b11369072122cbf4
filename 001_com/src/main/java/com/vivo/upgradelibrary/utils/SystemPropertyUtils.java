package com.vivo.upgradelibrary.utils;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties through reflection.
 */
public class SystemPropertyUtils {

    /**
     * The property value, or defaultValue when it is unset, empty or cannot be read.
     */
    public static String get(String key, String defaultValue) {
        String result = null;
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            result = (String) method.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            result = null;
        }
        if (result == null || result.length() == 0) {
            result = defaultValue;
        }
        return result;
    }
}
