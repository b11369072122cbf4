/*
 * Calls methods, reads fields and builds objects by class name through reflection, using
 * setAccessible so private members work too; invokeStatic and invokeMethod resolve the class and
 * hand over to invokeClassMethod. A null result can mean either a failure or a real null return
 * value.
 */
package com.vivo.seckeysdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers of the SDK. Every failure (class, member or call) is logged and gives null.
 */
public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args) {
        // With a null target, Method.invoke calls a static method.
        return invokeMethod(className, methodName, null, types, args);
    }

    public static Object invokeMethod(String className, String methodName, Object target, Class<?>[] types, Object[] args) {
        try {
            // Only a Class.forName failure reaches this catch; a failure inside invokeClassMethod
            // is logged there and returns null, so it is not logged twice.
            return invokeClassMethod(Class.forName(className), methodName, target, types, args);
        } catch (Throwable e) {
            SecLog.logError(TAG, "invokeMethod " + className + "." + methodName + " failed: " + e);
            return null;
        }
    }

    public static Object invokeClassMethod(Class<?> clazz, String methodName, Object target, Class<?>[] types, Object[] args) {
        try {
            // getDeclaredMethod finds only members declared on this class, not inherited ones, and
            // the types must match exactly.
            Method method = clazz.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Throwable e) {
            SecLog.logError(TAG, "invokeClassMethod " + clazz.getName() + "." + methodName + " failed: " + e);
            return null;
        }
    }

    public static Object getField(String className, Object target, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
            SecLog.logError(TAG, "getField " + className + "." + fieldName + " failed: " + e);
            return null;
        }
    }

    public static Object newInstance(String className) {
        try {
            // Needs a no-argument constructor.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            SecLog.logError(TAG, "newInstance " + className + " failed: " + e);
            return null;
        }
    }
}
