/*
 * Reaches the platform class android.app.ActivityThread by reflection to fetch the running
 * Application without a Context. The class and its static currentApplication method are looked up
 * once, when this class loads.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.app.Application;

import java.lang.reflect.Method;

public final class ActivityThread {
    private static Class<?> activityThreadClass;
    private static Method methodCurrentApplication = null;

    static {
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            methodCurrentApplication = activityThreadClass.getMethod("currentApplication");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Application currentApplication() {
        if ((activityThreadClass != null) && (methodCurrentApplication != null)) {
            try {
                return (Application) methodCurrentApplication.invoke(null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Null when the lookup failed or the invoke threw.
        return null;
    }
}
