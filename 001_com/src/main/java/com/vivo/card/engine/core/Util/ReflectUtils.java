/*
 * Wraps Java reflection for reaching framework members that are hidden, private or not public. It
 * finds classes by name, reads declared fields, and finds and invokes methods and constructors,
 * calling setAccessible(true) before use. Two styles sit side by side: some methods let reflection
 * exceptions reach the caller, while others catch failures, log them through VivoLog and return
 * null or a default the caller supplies. Lookups use either getDeclaredMethod, which sees members
 * of any visibility but only on the named class, or getMethod, which sees only public members but
 * includes inherited ones. Two helpers chain calls into platform internals: one sets a canvas
 * night mode and the other reads the current user id.
 */
package com.vivo.card.engine.core.Util;

import android.graphics.Canvas;
import android.os.IBinder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    private static final String TAG = "ReflectUtils-SDK";

    /**
     * Class.forName uses the caller's class loader and initialises the class; an unknown name
     * throws ClassNotFoundException rather than returning null.
     */
    public static Class<?> getClass(String classPath) throws ClassNotFoundException {
        return Class.forName(classPath);
    }

    /**
     * Calls the class's no-argument constructor; an abstract class, an interface or a class with
     * no accessible no-argument constructor throws to the caller.
     */
    public static Object newInstance(String clsPath) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        return getClass(clsPath).newInstance();
    }

    /**
     * Reads a field declared directly on paramClass, not an inherited one, with access checks
     * disabled. paramObject is the instance to read and may be null for a static field. A
     * primitive field comes back boxed, and lookup or access failures are logged and turn into
     * defaultValue.
     */
    public static Object getDeclaredFiledValue(
            Class<?> paramClass,
            Object paramObject,
            String fieldName,
            Object defaultValue) {
        Field field;
        try {
            field = paramClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(paramObject);
        } catch (NoSuchFieldException e) {
            VivoLog.e(TAG, "NoSuchFieldException", e);
            return defaultValue;
        } catch (IllegalAccessException e) {
            VivoLog.e(TAG, "IllegalAccessException", e);
            return defaultValue;
        } catch (IllegalArgumentException e) {
            VivoLog.e(TAG, "IllegalArgumentException", e);
        }
        return defaultValue;
    }

    /**
     * Resolves the class from its fully qualified name first; an unknown name is logged and yields
     * defaultValue.
     */
    public static Object getDeclaredFiledValue(
            String paramString,
            Object paramObject,
            String fieldName,
            Object defaultValue) {
        try {
            return getDeclaredFiledValue(Class.forName(paramString), paramObject, fieldName, defaultValue);
        } catch (ClassNotFoundException e) {
            VivoLog.e(TAG, "ClassNotFoundException", e);
        } catch (IllegalArgumentException e) {
            VivoLog.e(TAG, "IllegalArgumentException", e);
        }
        return defaultValue;
    }

    /**
     * Searches clazz and then each superclass for a method with this exact name and these
     * parameter types, stopping before Object, so methods declared only on Object are never found.
     * Each miss is logged before moving up. The first match wins, so a subclass override hides the
     * parent's version. Returns null when nothing matches; the caller must still call
     * setAccessible for a non-public result.
     */
    public static Method getDeclaredMethodByClass(Class<?> clazz, String method, Class<?>... params) {
        Method m = null;
        while (clazz != Object.class) {
            try {
                m = clazz.getDeclaredMethod(method, params);
                return m;
            } catch (Exception e) {
                VivoLog.e(TAG, "getDeclaredMethodByClass " + e.getMessage());
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * The search starts at the runtime class of object, which must be non-null.
     */
    public static Method getDeclaredMethod(Object object, String method, Class<?>... params) {
        return getDeclaredMethodByClass(object.getClass(), method, params);
    }

    /**
     * getMethod finds only public no-argument methods, inherited ones included. Failures reach the
     * caller, and an exception thrown by the target arrives wrapped in InvocationTargetException.
     */
    public static Object callObjectMethod(Object receiver, String methodName) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method method = receiver.getClass().getMethod(methodName);
        method.setAccessible(true);
        return method.invoke(receiver);
    }

    /**
     * Unlike the overload above, this looks only at methods declared on the receiver's own runtime
     * class, of any visibility. It swallows every failure: a missing method, bad arguments or an
     * exception inside the target each log at debug level and return null, which looks the same as
     * a method that returns null or void.
     */
    public static Object callObjectMethod(Object receiver, String methodName, Class[] parameterTypes, Object... args) {
        Object returnObject = null;
        try {
            Method method = receiver.getClass().getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            returnObject = method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            VivoLog.d(TAG, "callObjectMethod: e = ", e);
        } catch (InvocationTargetException e1) {
            VivoLog.d(TAG, "callObjectMethod: e1 = ", e1);
        } catch (Exception e2) {
            VivoLog.d(TAG, "callObjectMethod: e2 = ", e2);
        }
        return returnObject;
    }

    /**
     * Calls a no-argument method declared on clazz itself; the null receiver is what reflection
     * expects for a static method.
     */
    public static Object callStaticObjectMethod(Class<?> clazz, String methodName) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(null);
    }

    /**
     * The method must be declared on clazz exactly, with no superclass search, and take the
     * parameter types classArgs. object is the receiver, or null for a static method. receiverArgs
     * must match classArgs in count and type, or IllegalArgumentException is thrown.
     */
    public static Object invoke(
            Class<?> clazz,
            Object object,
            String method,
            Class[] classArgs,
            Object... receiverArgs)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method m = clazz.getDeclaredMethod(method, classArgs);
        m.setAccessible(true);
        return m.invoke(object, receiverArgs);
    }

    /**
     * Looks up a public static method by class name; getMethod also finds public statics inherited
     * from superclasses. The class passed as receiver is ignored for a static call. Any failure,
     * including an exception from the target, is logged and gives null.
     */
    public static Object invokeStaticMethodForResult(String className, String methodName, Class<?>[] parameterTypes, Object[] parameterValues) {
        Object resultObject = null;
        try {
            Class cls = getClass(className);
            Method method = cls.getMethod(methodName, parameterTypes);
            resultObject = method.invoke(cls, parameterValues);
        } catch (Exception e) {
            VivoLog.e(TAG, "invokeStaticMethodForResult: " + e);
        }
        return resultObject;
    }

    /**
     * Builds an instance through a constructor declared on the class with exactly these parameter
     * types, private ones included; a null or empty parameterTypes selects the no-argument
     * constructor. Every failure is logged and returns null.
     */
    public static Object createObject(String className, Class<?>[] parameterTypes, Object[] parameterValues) {
        try {
            Class cls = getClass(className);
            if (cls == null) {
                return null;
            }
            Constructor construct = cls.getDeclaredConstructor(parameterTypes);
            construct.setAccessible(true);
            return construct.newInstance(parameterValues);
        } catch (Exception e) {
            VivoLog.e(TAG, "createObject: " + e);
            return null;
        }
    }

    /**
     * Shorthand for a no-argument method declared on clazz, with the same lookup rules and
     * exceptions as the five-argument form.
     */
    public static Object invoke(
            Class clazz,
            Object object,
            String method) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method m = clazz.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(object);
    }

    /**
     * Same read as getDeclaredFiledValue, but lookup and access exceptions reach the caller
     * instead of becoming a default.
     */
    public static Object getField(Class clazz, Object obj, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * Resolves clz by name and delegates to the five-argument invoke, so mName must be declared on
     * that class itself. Every failure, including one from the target, is logged and becomes null.
     */
    public static Object invokeNoException(String clz, Object receiver, String mName, Class[] mValues, Object... param) {
        try {
            return invoke(Class.forName(clz), receiver, mName, mValues, param);
        } catch (Exception e) {
            VivoLog.e(TAG, "invoke error", e);
            return null;
        }
    }

    /**
     * Looks up setNightMode(int) on android.graphics.BaseCanvas and calls it on canvas, which must
     * be an instance of that class. Where the class or method is absent, the lookup throws, the
     * error is only logged and the canvas is left unchanged.
     */
    public static void reflectSetNightModeCanvas(Canvas canvas, int mode) {
        try {
            Method mMethod = Class.forName("android.graphics.BaseCanvas").getMethod("setNightMode", new Class[]{Integer.TYPE});
            mMethod.setAccessible(true);
            mMethod.invoke(canvas, new Object[]{Integer.valueOf(mode)});
        } catch (Exception e) {
            VivoLog.e(TAG, "invoke error", e);
        }
    }

    /**
     * Derives parameter types from the runtime classes of params and maps boxed Integer, Float,
     * Double and Boolean to int, float, double and boolean. For example, (5, 2.0f, "a") looks up
     * name(int, float, String). A method whose parameters are boxed, or are supertypes or
     * interfaces, cannot be matched this way, and no element of params may be null.
     */
    public static Object invokeMethodAll(Object obj, String methodName, Object... params) {
        Method method = null;
        Class clazz = obj.getClass();
        Class[] args = new Class[params.length];
        for (int i = 0; i < params.length; i++) {
            if (params[i].getClass() == Integer.class) {
                args[i] = int.class;
            } else if (params[i].getClass() == Float.class) {
                args[i] = float.class;
            } else if (params[i].getClass() == Double.class) {
                args[i] = double.class;
            } else if (params[i].getClass() == Boolean.class) {
                args[i] = boolean.class;
            } else {
                args[i] = params[i].getClass();
            }
        }
        // Walks up from the runtime class until a declaration matches; each lookup miss moves to
        // the superclass, and the walk stops before Object.
        while (clazz != Object.class) {
            try {
                method = clazz.getDeclaredMethod(methodName, args);
                if (method != null) {
                    break;
                }
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        if (method == null) {
            VivoLog.e(TAG, "can not find method: " + methodName);
            return null;
        }
        // Needed because the match may be a private or protected declaration found on any class in
        // the walk.
        method.setAccessible(true);
        try {
            // An exception from the target is logged and reported as null, just like a void or
            // null-returning method.
            Object result = method.invoke(obj, params);
            return result;
        } catch (Exception e) {
            VivoLog.e(TAG, "exception Happen : " + e);
            return null;
        }
    }

    /**
     * Looks up a public method by name and exact parameter types on the receiver's runtime class,
     * inherited public methods included. Returns null for a null receiver, an unknown method or a
     * failed invocation. Its logs use the tag MinScreenUtil instead of this class's tag.
     */
    public static Object invokeMethodForResult(Object receiver, String methodName, Class<?>[] parameterTypes, Object[] parameterValues) {
        if (receiver == null) {
            VivoLog.e("MinScreenUtil", "invokeMethodForResult receiver is null");
            return null;
        }
        Class cls = receiver.getClass();
        try {
            VivoLog.d("MinScreenUtil", "invokeMethodForResult methodName:" + methodName);
            Method method = cls.getMethod(methodName, parameterTypes);
            Object resultObject = null;
            try {
                resultObject = method.invoke(receiver, parameterValues);
            } catch (Exception e) {
                VivoLog.e("MinScreenUtil", "invokeMethodForResult: ", e);
                VivoLog.e("MinScreenUtil", "invokeMethodForResult: " + e);
            }
            return resultObject;
        } catch (NoSuchMethodException e2) {
            VivoLog.e("MinScreenUtil", "invokeMethodForResult: " + e2);
            return null;
        }
    }

    /**
     * Reads the current user's id by chaining calls through the activity manager's binder
     * interface. It fetches the "activity" binder from ServiceManager, wraps it with
     * IActivityManager.Stub.asInterface, calls getCurrentUser, then reads the id field of the
     * UserInfo that comes back. Any failure along the chain is logged and 0 is returned.
     */
    public static int invokeAMSUserIdMethod() {
        int userId = 0;
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Object serviceBinder = serviceManagerClass.getMethod("getService", new Class[]{String.class}).invoke(serviceManagerClass, new Object[]{new String("activity")});
            Class<?> stubClass = Class.forName("android.app.IActivityManager$Stub");
            Object actManagerObject = stubClass.getMethod("asInterface", new Class[]{IBinder.class}).invoke(stubClass, new Object[]{serviceBinder});
            // The id is read through getField, so it must be declared on UserInfo itself; the
            // boxed Integer is then unboxed.
            userId = ((Integer) getField(Class.forName("android.content.pm.UserInfo"), Class.forName("android.app.IActivityManager").getMethod("getCurrentUser", new Class[0]).invoke(actManagerObject, new Object[0]), "id")).intValue();
        } catch (Exception e) {
            VivoLog.e(TAG, "invoke getCurrentUser failed, ", e);
            return userId;
        }
        return userId;
    }
}
