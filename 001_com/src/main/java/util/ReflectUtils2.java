package util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.torviria.core.utils.CanvasUtils;

/** Reflection calls into vendor framework methods and fields; a missing member gives null. */
public class ReflectUtils2 {

    /** The method {@code name} of the class of {@code target} or its super classes, or null. */
    public static Method getMethod(Object target, String name, Class<?>[] types) {
        return CanvasUtils.findMethod(target, name, types);
    }

    /** Calls {@code name} on {@code target}; null when the method is not there or fails. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return CanvasUtils.invokeMethod(target, name, types, args);
    }

    public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) {
        return invokeMethod(target, name, types, args);
    }

    /** Sets field {@code name} of {@code target}; does nothing when there is no such field. */
    public static void setFieldValue(Object target, String name, Object value) {
        Field f = CanvasUtils.findField(target, name);
        if (f == null) {
            return;
        }
        try {
            f.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            log.Logger.warn("ReflectUtils2", "setFieldValue " + name + " failed: " + e);
        }
    }
}
