/*
 * Reflection helpers for hidden or non-public platform methods: a dialog's setWindowSlide, the
 * static getters of android.os.SystemProperties, a view's setNightMode, and a general invoke by
 * name. Most lookups use getDeclaredMethod with setAccessible, so they find only methods declared
 * on the named class, private ones included. invoke throws its failures; the other helpers log
 * them and return a fallback.
 */
package tips.util;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

public final class ReflectUtil {

    /**
     * Returns whatever the call returns, which is null for a void method. When lookup or
     * invocation fails, it returns the exception's message string instead.
     */
    public static Object setWindowSlide(Dialog dialog, boolean value) {
        Object result = null;
        try {
            final Class[] parameterTypes = new Class[1];
            parameterTypes[0] = Boolean.TYPE;
            final Method method = Dialog.class.getDeclaredMethod("setWindowSlide",
                    parameterTypes);
            method.setAccessible(true);
            result = method.invoke(dialog, value);
            TipsLog.info("ReflectUtil", "setWindowSlide invoke excuted = " + result);
        } catch (Exception e) {
            result = e.getMessage();
            TipsLog.logError("ReflectUtil", e);
        }
        return result;
    }

    /**
     * Looks up methodName(String, String) and calls it statically with key and def. If the class
     * or method is missing, or the call throws, def comes back unchanged.
     */
    private static Object callSystemProperties(final String methodName, final String key,
                                               final Object def) {
        Object result = def;
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            result = getAccessibleMethod(systemProperties, methodName, String.class, String.class)
                    .invoke(null, key, def);
        } catch (Exception e) {
            TipsLog.logError("ReflectUtil", e);
        }
        return result;
    }

    static String getSystemProperty(final String key) {
        String result = null;
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // If lookup or the call fails, the result is null, not an empty string.
            result = (String) getAccessibleMethod(systemProperties, "get", String.class)
                    .invoke(null, key);
        } catch (Exception e) {
            TipsLog.logError("ReflectUtil", e);
        }
        return result;
    }

    static String getSystemPropertyOr(final String key, final String def) {
        return (String) callSystemProperties("get", key, def);
    }


    /** Calls the no-argument method {@code methodName} of {@code klass} on {@code target}. */
    public static Object invoke(final Class<?> klass, final Object target, final String methodName)
            throws Exception {
        // An empty parameter array picks the overload with no parameters, and no arguments are
        // passed.
        return invoke(klass, target, methodName, new Class[0]);
    }

    /**
     * Calls the method {@code methodName(parameterTypes)} of {@code klass} on {@code target} and
     * returns its result; lookup and call failures are thrown to the caller.
     */
    public static Object invoke(final Class<?> klass, final Object target, final String methodName,
                                final Class[] parameterTypes, final Object... args) throws Exception {
        Method method;
        try {
            method = getAccessibleMethod(klass, methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            // Inherited public methods are not declared on klass itself.
            method = klass.getMethod(methodName, parameterTypes);
        }
        return method.invoke(target, args);
    }

    private static Method getAccessibleMethod(final Class<?> klass, final String methodName,
                                              final Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // getDeclaredMethod skips inherited methods, which is why invoke falls back to getMethod
        // when this throws.
        final Method result = klass.getDeclaredMethod(methodName, parameterTypes);
        result.setAccessible(true);
        return result;
    }


    /**
     * 通过反射实现日夜间模式适配
     * @param view
     * @param mode
     */
    public static void setViewNightMode(View view, int mode) {

        try {
            Method method;
            Class viewClass;
            // From SDK 29 the method is looked up on View itself; below that a different class
            // name is loaded. The mode value is passed through unchanged, and any failure is only
            // logged.
            if (Build.VERSION.SDK_INT >= 29) {
                viewClass = Class.forName("android.view.View");
            } else {
                viewClass = Class.forName("android.view.VivoBaseView");
            }
            method = viewClass.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(view, mode);

        } catch (Exception e) {
            TipsLog.error("ReflectUtil", "e = " + e.getMessage());
        }
    }
}
