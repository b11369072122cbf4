package com.sp.sdk.util;

import android.app.Application;
import android.content.ContextWrapper;

import com.sp.sdk.log.SdkLog;

import java.lang.reflect.Method;

/** The current process as ActivityThread knows it: its name and its application. */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    private static Object invokeActivityThread(String method) {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method m = clazz.getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(null);
        } catch (Exception e) {
            SdkLog.e("ActivityThread." + method + " failed", e);
            return null;
        }
    }

    public static String getCurrentProcessNameByActivityThread() {
        Object name = invokeActivityThread("currentProcessName");
        if (name instanceof String) {
            return (String) name;
        }
        return Application.getProcessName();
    }

    /** Application of the process the SDK runs in (the super process when running there). */
    public static ContextWrapper getSuperApplication() {
        Object app = invokeActivityThread("currentApplication");
        return app instanceof Application ? (Application) app : null;
    }
}
