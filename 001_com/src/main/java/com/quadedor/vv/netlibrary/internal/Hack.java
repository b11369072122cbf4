/*
 * Library-internal reflection helpers for reading and writing fields that are not otherwise
 * reachable, and for obtaining the running Application. findField supplies the accessible Field
 * that both getFieldValue and setFieldValue use. Those two log any failure through Logger instead
 * of throwing, while getApplication throws a RuntimeException.
 */
package com.quadedor.vv.netlibrary.internal;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.RestrictTo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import logging.Logger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Hack {

    private static Field findField(Object o, String fieldName) throws NoSuchFieldException {
        Class tempClass = o.getClass();

        // Walks from the runtime class up through each superclass, so a private field declared on
        // an ancestor is still found; the first match wins if a subclass hides a field with the
        // same name.
        while (tempClass != null) {
            try {
                Field field = tempClass.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
                tempClass = tempClass.getSuperclass();
            }
        }

        throw new NoSuchFieldException("Field " + fieldName + " not found in " + o.getClass());
    }

    @SuppressLint("PrivateApi")
    static Application getApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");

            method.setAccessible(true);

            // currentApplication is static on ActivityThread, hence the null receiver.
            return (Application) method.invoke(null);
        } catch (Throwable throwable) {
            throw new RuntimeException("Failed to get current application!");
        }
    }

    public static <T> T getFieldValue(Object o, String fieldName) {
        // A null or empty name, a missing field or any reflection error all yield null.
        if (fieldName == null || fieldName.length() == 0) return null;
        try {
            Field field = findField(o, fieldName);

            return (T) field.get(o);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return null;
    }

    public static void setFieldValue(Object o, String fieldName, String classNameStr) {
        try {
            Field field = findField(o, fieldName);
            // The value written is always a String, so the target field must accept one.
            field.set(o, classNameStr);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
