/*
 * Reads a field's value by reflection, given only its name. getFieldValue delegates the lookup to
 * findField and turns every failure into null.
 */
package app.net.request;

import androidx.annotation.RestrictTo;

import app.log4.LogUtil2;

import java.lang.reflect.Field;

/**
 * 工具类，用于读取并获取字段的值
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FieldReader {
    /**
     * Walks from the runtime class up through each superclass, so a field declared lower shadows a
     * same-named inherited one.
     */
    private static Field findField(Object target, String fieldName) throws NoSuchFieldException {
        Class<?> klass = target.getClass();
        while (klass != null) {
            try {
                Field field = klass.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignored) {
            } finally {
                klass = klass.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + target.getClass());
    }

    /**
     * A null or empty name, a null obj or a missing field all give null; the cast is unchecked, so
     * a wrong type fails at the caller.
     */
    public static <T> T getFieldValue(Object obj, String fieldName) {
        if (fieldName == null || fieldName.length() == 0) {
            return null;
        }
        try {
            Field field = findField(obj, fieldName);
            return (T) field.get(obj);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return null;
    }
}
