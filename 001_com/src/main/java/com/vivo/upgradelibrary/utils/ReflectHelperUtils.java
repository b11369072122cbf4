/*
 * Reads or writes a field by name through reflection, private fields included, by resolving the
 * declaring class from its name and opening access with setAccessible. Both methods return null
 * when the object, class name or field name is missing. They also catch any lookup or access
 * failure and print its stack trace.
 */
package com.vivo.upgradelibrary.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 反射获取API
 */
public class ReflectHelperUtils {

    /**
     * 获取私有字段的Object值
     *
     * @param obj        对象
     * @param className  主类
     * @param strProName 字段名称
     */
    public static Object getProperty(Object obj, String className, String strProName) {
        if (obj == null || TextUtils.isEmpty(strProName) || TextUtils.isEmpty(className)) {
            return null;
        }
        Object pro = null;
        try {
            // The class comes from its name and not from obj.getClass(), so a field declared in a
            // superclass is reached by naming that superclass; getDeclaredField does not search
            // parent classes.
            Class<?> cls = Class.forName(className);
            Field field = cls.getDeclaredField(strProName);
            field.setAccessible(true);
            pro = field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pro;
    }

    /**
     * 对私有字段赋值
     *
     * @param obj        对象
     * @param className  主类
     * @param strProName 字段名称
     * @param value      值
     */
    public static Object setProperty(Object obj, String className, String strProName, Object value) {
        if (obj == null || TextUtils.isEmpty(strProName) || TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            Field field = cls.getDeclaredField(strProName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is returned on every path, so the result cannot show whether the write succeeded.
        return null;
    }
}
