package com.torviria.core.utils;

import android.graphics.Canvas;

import java.lang.reflect.Method;

/** Short-named reflection helpers (see {@link CanvasUtils}); a missing member gives null. */
public class VReflectionUtils {

    /** The value of field {@code name} of {@code target}. */
    public static Object getFieldValue(Object target, String name) {
        return CanvasUtils.getFieldValue(target, name);
    }

    /** The method {@code name} of the class of {@code target} or its super classes. */
    public static Method findMethod(Object target, String name, Class<?>[] types) {
        return CanvasUtils.findMethod(target, name, types);
    }

    /** Calls {@code name} on {@code target}. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return CanvasUtils.invokeMethod(target, name, types, args);
    }

    /** Calls {@code method} on {@code target}; null when the method is null or fails. */
    public static Object invokeMethod(Object target, Method method, Object[] args) {
        if (method == null || target == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            LogUtils2.e("v_2", "invoke " + method.getName() + " failed", e);
            return null;
        }
    }

    /** An overseas (VOS) ROM, whose versions count from 5 rather than 13. */
    public static boolean isOverseas() {
        return OsVersionUtils.isOverseas();
    }

    /** Night-mode handling of what is drawn on {@code canvas} (see {@link CanvasUtils#setCanvasMode}). */
    public static void setCanvasMode(Canvas canvas, int mode) {
        CanvasUtils.setCanvasMode(canvas, mode);
    }
}
