/*
 * Reflection helpers for reaching singletons and hidden methods. Both getInstanceObject variants
 * call a class's static no-argument getInstance, and the String variant first loads the class
 * through SuperSdk's super context class loader. invokeInstanceMethod calls a named method on an
 * existing object. Failures are printed or logged and yield null.
 */
package com.sp.sdk;

import android.content.Context;

import com.sp.sdk.log.SdkLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SuperCaller {

    private static class Instance {

        private static final SuperCaller INSTANCE = new SuperCaller();
    }

    public static SuperCaller getInstance() {
        return Instance.INSTANCE;
    }

    public Object getInstanceObject(Class<?> clazz) {
        try {
            // getDeclaredMethod only searches methods declared on clazz itself, so an inherited
            // getInstance is not found; invoke(null) works because getInstance is static.
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            return getInstanceMethod.invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Object invokeInstanceMethod(Object object, String methodName, Class<?>[] parameterTypes, Object... values) {
        Object result = null;
        try {
            // The lookup uses the object's runtime class, not its superclasses, and parameterTypes
            // must match the declared signature exactly; a null result can mean failure or a
            // method that returns void or null.
            Method sInstanceMethod = object.getClass().getDeclaredMethod(methodName, parameterTypes);
            SdkLog.d("find method:" + methodName);
            sInstanceMethod.setAccessible(true);
            result = sInstanceMethod.invoke(object, values);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            SdkLog.e("invokeInstanceMethod failed", e);
        }
        return result;
    }

    public Object getInstanceObject(String className) {
        try {
            Context context = SuperSdk.getInstance().getSuperContext();
            // Loading depends on getSuperContext returning a context, so the class is resolved in
            // the super process's class loader rather than this class's own.
            Class<?> clazz = context.getClassLoader().loadClass(className);
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            Object instance = getInstanceMethod.invoke(null);
            return instance;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    private SuperCaller() {
    }


}
