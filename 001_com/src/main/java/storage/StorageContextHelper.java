/*
 * Supplies the Context used for storage and caches it in a static field after the first successful
 * lookup. On API levels above 28 it calls createDeviceProtectedStorageContext by reflection. If
 * that call throws, the error is logged and the given context is used instead.
 */
package storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.log4.LogUtil2;

public class StorageContextHelper {
    @SuppressLint("StaticFieldLeak")
    private static Context cachedContext;

    @SuppressWarnings({"TypeParameterUnusedInFormals", "unchecked"})
    public static <T> T invokeMethod(Object object, Class<T> returnType, String methodName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = object.getClass().getMethod(methodName);
        method.setAccessible(true);
        return (T) method.invoke(object);
    }

    private static Context getDeviceProtectedContext(Context appContext) {
        if (appContext != null) {
            try {
                return invokeMethod(appContext, appContext.getClass(), "createDeviceProtectedStorageContext");
            } catch (Throwable e) {
                LogUtil2.errorWithThrowable(e);
            }
        }
        return appContext;
    }

    public static Context getStorageContext(Context appContext) {
        if (cachedContext == null) {
            // The first non-null result is kept for good; later arguments are ignored. A null
            // appContext leaves the cache empty, so the next call tries again.
            cachedContext = (Build.VERSION.SDK_INT > 28) ? getDeviceProtectedContext(appContext) : appContext;
        }
        return cachedContext;
    }
}
