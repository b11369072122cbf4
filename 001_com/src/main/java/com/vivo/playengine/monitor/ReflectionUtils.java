/*
 * Generic reflection helpers that read or write a named field, or call a named method, on an
 * object. The search starts at the object's runtime class and then climbs each superclass in turn.
 * The public methods find the member, force it accessible and use it, catching any exception and
 * logging a warning, so a failure shows up only as a null or false result. A null from
 * getPrivateField or invokePrivateMethod can mean either a failure or a real null value.
 */
package com.vivo.playengine.monitor;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 简化的反射工具类
 */
public class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    /**
     * 安全获取私有字段
     */
    @Nullable
    public static Object getPrivateField(@NonNull Object object, @NonNull String fieldName) {
        try {
            // The lookup starts at the runtime class, so fields declared in subclasses of the
            // static type are found too. A null object throws here and the catch below turns that
            // into null.
            Class<?> clazz = object.getClass();
            Field field = findField(clazz, fieldName);
            if (field != null) {
                // This is needed for private members; without it, get throws
                // IllegalAccessException.
                field.setAccessible(true);
                return field.get(object);
            }
        } catch (Exception e) {
            Log.w(TAG, "获取私有字段失败: " + fieldName, e);
        }
        return null;
    }

    /**
     * 安全调用私有方法
     */
    @Nullable
    public static Object invokePrivateMethod(@NonNull Object object,
                                             @NonNull String methodName,
                                             @NonNull Class<?>[] paramTypes,
                                             @Nullable Object... args) {
        try {
            Class<?> clazz = object.getClass();
            Method method = findMethod(clazz, methodName, paramTypes);
            if (method != null) {
                method.setAccessible(true);
                // An exception thrown by the target method arrives wrapped in
                // InvocationTargetException and is logged the same way as a lookup failure.
                return method.invoke(object, args);
            }
        } catch (Exception e) {
            Log.w(TAG, "调用私有方法失败: " + methodName, e);
        }
        return null;
    }

    /**
     * 安全设置私有字段
     */
    public static boolean setPrivateField(@NonNull Object object,
                                          @NonNull String fieldName,
                                          @Nullable Object value) {
        try {
            Class<?> clazz = object.getClass();
            Field field = findField(clazz, fieldName);
            if (field != null) {
                field.setAccessible(true);
                field.set(object, value);
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "设置私有字段失败: " + fieldName, e);
        }
        return false;
    }

    /**
     * 递归查找字段（支持继承）
     */
    @Nullable
    private static Field findField(@Nullable Class<?> clazz, @NonNull String fieldName) {
        // getDeclaredField only sees members declared on that exact class, so the loop climbs
        // getSuperclass until it passes Object and reaches null. The first match wins, so a
        // subclass field hides a parent field with the same name.
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 递归查找方法（支持继承）
     */
    @Nullable
    private static Method findMethod(@Nullable Class<?> clazz,
                                     @NonNull String methodName,
                                     @NonNull Class<?>[] paramTypes) {
        while (clazz != null) {
            try {
                // Parameter types must match the declaration exactly, so a method taking Object is
                // not found with String.class. Only the superclass chain is searched, not
                // interfaces.
                return clazz.getDeclaredMethod(methodName, paramTypes);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }
}
