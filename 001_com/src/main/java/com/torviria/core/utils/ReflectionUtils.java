package com.torviria.core.utils;

import java.lang.reflect.Constructor;

/** Reflection calls into vendor framework classes, and build-type checks (see {@link OsVersionUtils}). */
public class ReflectionUtils {

    public static boolean isOverseas() {
        return OsVersionUtils.isOverseas();
    }

    /** A new {@code className} built with the matching constructor, or null when there is none. */
    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        Class<?> clazz = CanvasUtils.findClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<?> c = clazz.getDeclaredConstructor(types);
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (Exception e) {
            LogUtils2.e("ReflectionUtils", "newInstance " + className + " failed", e);
            return null;
        }
    }

    /** Calls {@code name} on {@code target}; null when the method is not there or fails. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return CanvasUtils.invokeMethod(target, name, types, args);
    }
}
