/*
 * Wraps Java reflection to call hidden or vendor framework methods, read and write non-public
 * fields, and build objects by class name. Most helpers catch exceptions, log them through AppLog
 * and return null, false, -1 or 0. The getFieldValue, setFieldValue, callMethod, callNoArgMethod,
 * loadClass and getStaticFieldValue variants throw to the caller instead. Several helpers build on
 * others: setNightMode and setViewFlag go through invokeMethod and callMethod,
 * getWindowManagerService through callStaticObjectMethod, invokeStaticMethod through
 * findMethodByName, and fetchCurrentUserId through getFieldValue. The only shared state is the
 * cached user id, filled lazily by getCurrentUserId and cleared by resetUserIdCache.
 */
package com.vivo.mirafen.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import androidx.preference.Preference;

import app.log.AppLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils2 {
    private static final String TAG = "ReflectUtils";
    /**
     * -1 marks the cache as empty. getCurrentUserId refetches whenever the cached value is
     * negative.
     */
    private static final int USER_ID_CACHE_NONE = -1;
    private static int currentUserId = USER_ID_CACHE_NONE;

    public static void setNightMode(View view, int nightMode) {
        if (view == null) {
            return;
        }
        // From API 29 the method is looked up on View, and below that on the named vendor base
        // class. If the method is missing, invokeMethod logs it at debug level and returns without
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            invokeMethod("android.view.View", view, "setNightMode",
                    new Class[] { int.class }, nightMode);
        } else {
            invokeMethod("android.view.VivoBaseView", view, "setNightMode",
                    new Class[] { int.class }, nightMode);
        }
    }

    public static void setCanvasNightMode(Canvas canvas, int nightMode) {
        try {
            // The class and method are looked up again on every call. Any failure, including a
            // canvas that is not an instance of that class, is logged and otherwise ignored.
            Class<?> baseCanvas = Class.forName("android.graphics.BaseCanvas");
            Method method = baseCanvas.getMethod("setNightMode",
                    int.class);
            method.setAccessible(true);
            method.invoke(canvas, nightMode);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "invoke error", e);
        }
    }

    public static void resetUserIdCache() {
        currentUserId = USER_ID_CACHE_NONE;
    }

    /**
     * getDeclaredField finds only fields declared directly on clazz, not inherited ones, so clazz
     * must be the declaring class. For a static field, instance is ignored.
     */
    public static void setFieldValue(Class clazz, Object instance, String fieldName, Object value) throws IllegalAccessException, NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(instance, value);
    }

    /**
     * All exceptions are swallowed without logging, so a caller cannot tell whether the field was
     * written.
     */
    public static void setFieldValueQuietly(Class clazz, Object instance, String fieldName, Object value) {
        try {
            setFieldValue(clazz, instance, fieldName, value);
        } catch (Exception ignored) {
        }
    }

    public static void setSpringEffect(AbsListView listView, boolean value) {
        try {
            Class<?> clazz = Class.forName("android.widget.AbsListView");
            final Method setSpringEffect = clazz.getMethod("setSpringEffect", boolean.class);
            setSpringEffect.invoke(listView, value);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "error invoke setSpringEffect and setEdgeEffect ", e);
        }
    }

    /**
     * getRoundCornerFlag returns -1 when the constant cannot be read, and the params are then
     * returned untouched. Otherwise the flag is ORed into privateFlags, which keeps bits already
     * set; for example, 16 with a flag of 4 becomes 20. The same object is modified and returned.
     */
    public static WindowManager.LayoutParams addRoundCornersPrivateFlag(WindowManager.LayoutParams layoutParams) {
        int roundCornerFlag = getRoundCornerFlag();
        if (roundCornerFlag == -1) {
            return layoutParams;
        }
        try {
            Field field = WindowManager.LayoutParams.class.getField("privateFlags");
            field.setAccessible(true);
            int value = field.getInt(layoutParams);
            int newValue = value | roundCornerFlag;
            field.set(layoutParams, newValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            AppLog.errorWithThrowable(TAG, "addRoundCornersPrivateFlag error: ", e);
        }
        return layoutParams;
    }

    /**
     * Looks only at methods declared on the object's runtime class, so a method inherited from a
     * superclass is not found. Every failure is logged at debug level and yields null, which looks
     * the same as a method that returns null.
     */
    public static Object callObjectMethod(Object classObj, String methodName, Class[] typeArray, Object... valueArray) {
        Object result = null;
        try {
            Class clazz = classObj.getClass();
            Method method = clazz.getDeclaredMethod(methodName, typeArray);
            method.setAccessible(true);
            result = method.invoke(classObj, valueArray);
        } catch (IllegalAccessException e) {
            AppLog.debugLegacyWithThrowable(TAG, "callObjectMethod: e = ", e);
        } catch (InvocationTargetException e1) {
            AppLog.debugLegacyWithThrowable(TAG, "callObjectMethod: e1 = ", e1);
        } catch (Exception e2) {
            AppLog.debugLegacyWithThrowable(TAG, "callObjectMethod: e2 = ", e2);
        }
        return result;
    }

    /**
     * The method is not made accessible, so a non-public method fails with IllegalAccessException,
     * which is logged and yields null. A null typeArray means a method with no parameters. For a
     * static method the receiver argument is ignored.
     */
    public static Object callStaticObjectMethod(Class clazz, String methodName, Class[] typeArray, Object... valueArray) {
        Object result = null;
        try {
            Method m = clazz.getDeclaredMethod(methodName, typeArray);
            result = m.invoke(clazz, valueArray);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "callStaticObjectMethod: e = ", e);
        }
        return result;
    }

    /**
     * The constructor is made accessible, so private constructors can be used. A missing class, a
     * missing constructor, or an exception from the constructor is logged and yields null.
     */
    public static Object createObject(String className, Class<?>[] parameterTypes, Object[] objects) {
        Class<?> cls;
        try {
            cls = loadClass(className);
            if (cls == null) {
                return null;
            }
            Constructor<?> constructor = cls.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(objects);
        } catch (Exception e) {
            AppLog.error(TAG, "createObject: " + e);
            return null;
        }
    }

    /**
     * Class.forName uses the caller's class loader and runs the class's static initializer. A
     * missing class throws ClassNotFoundException rather than returning null.
     */
    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Same declared-only rule as setFieldValue; pass null as classObj for a static field.
     */
    public static Object getFieldValue(Class clazz, Object classObj, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field mField = clazz.getDeclaredField(fieldName);
        mField.setAccessible(true);
        return mField.get(classObj);
    }

    /**
     * The cast to T is unchecked, so a type mismatch surfaces at the caller's assignment, not
     * here. Lookup or access failures are logged as warnings and yield null.
     */
    public static <T> T getFieldValueSafely(Class clazz, Object classObj, String fieldName) {
        try {
            Field mField = clazz.getDeclaredField(fieldName);
            mField.setAccessible(true);
            return (T) mField.get(classObj);
        } catch (Exception e) {
            AppLog.warn(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Scans the methods declared directly on mClass and returns the first one whose name matches,
     * whatever its parameters. With overloads, the winner depends on the order getDeclaredMethods
     * reports. A null name returns null, and cls is used only in the log message.
     */
    public static Method findMethodByName(Class<?> mClass, String cls, String method) {
        Method findedMethod = null;
        try {
            Method[] methodArr = mClass.getDeclaredMethods();
            int length = methodArr.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                Method m = methodArr[i];
                if (method == null || !method.equals(m.getName())) {
                    i++;
                } else {
                    findedMethod = m;
                    break;
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getMethod: className= " + cls + ", method= " + method + ", e= ", e);
        }
        return findedMethod;
    }

    /**
     * The returned method is already made accessible. When no such method exists, the miss is
     * logged at debug level and null is returned.
     */
    public static Method getDeclaredMethodSafely(Class<?> mClass, String fieldName, Class... parameterTypes) {
        Method declaredMethod = null;
        try {
            declaredMethod = mClass.getDeclaredMethod(fieldName, parameterTypes);
            declaredMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            AppLog.debugLegacy(TAG, "getMethod: var4 = " + e);
        }
        return declaredMethod;
    }

    /**
     * Calls the static getOrCreateInstance(Activity, boolean) on cls with true. Any failure yields
     * null.
     */
    private static Object getVivoPerfInstance(Class<?> cls, Activity activity) {
        try {
            Object obj = cls.getMethod("getOrCreateInstance", Activity.class, Boolean.TYPE).invoke(null, activity, true);
            AppLog.debugLegacy(TAG, "mPerf:" + obj);
            return obj;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "addVivoFlags error", e);
            return null;
        }
    }

    /**
     * getField finds only public fields, including inherited ones. Passing the Class object as
     * receiver works for static fields, where the receiver is ignored.
     */
    public static Object getStaticFieldValue(String className, String fieldName) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> classObj = Class.forName(className);
        Field field = classObj.getField(fieldName);
        return field.get(classObj);
    }

    /**
     * A non-negative cached id is returned without fetching. fetchCurrentUserId returns 0 on
     * failure, and that 0 is cached. For example, a failed first fetch stores 0, and later calls
     * return 0 without retrying until resetUserIdCache is called.
     */
    public static int getCurrentUserId() {
        if (currentUserId >= 0) {
            return currentUserId;
        }
        currentUserId = fetchCurrentUserId();
        return currentUserId;
    }

    /**
     * Reads the public static constant from LayoutParams. -1 tells addRoundCornersPrivateFlag that
     * the constant is unavailable.
     */
    private static int getRoundCornerFlag() {
        try {
            Field field = WindowManager.LayoutParams.class.getField("PRIVATE_FLAG_IS_ROUNDED_CORNERS_OVERLAY");
            return field.getInt(field);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getIsRoundCornerOverlayFlag error: ", e);
            return -1;
        }
    }

    public static Object getWindowManagerService() {
        try {
            Object obj;
            Class<?> windowManagerGlobalClass;
            windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            // A null type array selects the no-argument overload. Reflection failures inside
            // callStaticObjectMethod are logged there and return null, so this catch only sees a
            // failed class lookup.
            obj = callStaticObjectMethod(windowManagerGlobalClass, "getWindowManagerService", null);
            return obj;
        } catch (Exception t) {
            AppLog.errorWithThrowable(TAG, "[getWindowManagerServiceDelegate]", t);
            return null;
        }
    }

    public static Object callNoArgMethod(Class clazz, Object instance, String methodName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(instance);
    }

    /**
     * Same as callNoArgMethod but with explicit parameter types. Only methods declared directly on
     * clazz are found, and every reflective exception propagates to the caller.
     */
    public static Object callMethod(Class clazz, Object instance, String methodName, Class[] typeArray, Object... valueArray) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(methodName, typeArray);
        method.setAccessible(true);
        return method.invoke(instance, valueArray);
    }

    /**
     * Gets the raw binder registered under Context.ACTIVITY_SERVICE from ServiceManager, wraps it
     * with IActivityManager.Stub.asInterface, then calls the interface method on that proxy.
     * Whether the system accepts the call is outside this code; any failure is only logged.
     */
    public static void resumeAppSwitches() {
        try {
            Class<?> svcClass = Class.forName("android.os.ServiceManager");
            Method getService = svcClass.getMethod("getService", String.class);
            Object service = getService.invoke(svcClass, Context.ACTIVITY_SERVICE);

            Class<?> aidlClass = Class.forName("android.app.IActivityManager$Stub");
            Method asInterface = aidlClass.getMethod("asInterface", IBinder.class);
            Object aidlObj = asInterface.invoke(aidlClass, service);

            Class<?> allClass = Class.forName("android.app.IActivityManager");
            Method resumeAppSwitches = allClass.getMethod("resumeAppSwitches");
            resumeAppSwitches.invoke(aidlObj);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "invoke resumeAppSwitches failed, ", e);
        }
    }

    /**
     * Uses the same binder-to-proxy steps as resumeAppSwitches, then reads the id field of the
     * returned UserInfo through getFieldValue. It returns 0 if any step fails.
     */
    public static int fetchCurrentUserId() {
        int userId = 0;
        try {
            Class<?> svcClass = Class.forName("android.os.ServiceManager");
            Method getService = svcClass.getMethod("getService", String.class);
            Object service = getService.invoke(svcClass, Context.ACTIVITY_SERVICE);

            Class<?> aidlClass = Class.forName("android.app.IActivityManager$Stub");
            Method asInterface = aidlClass.getMethod("asInterface", IBinder.class);
            Object aidlObj = asInterface.invoke(aidlClass, service);

            Class<?> allClass = Class.forName("android.app.IActivityManager");
            Method getCurrentUser = allClass.getMethod("getCurrentUser");
            Object userInfo = getCurrentUser.invoke(aidlObj);

            Class<?> clazz = Class.forName("android.content.pm.UserInfo");
            userId = (int) getFieldValue(clazz, userInfo, "id");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "invoke getCurrentUser failed, ", e);
        }
        return userId;
    }

    /**
     * The method is matched by name only through findMethodByName, so params must fit whichever
     * overload it picks. The result is null when the class or method is missing, and the receiver
     * is ignored for a static method.
     */
    public static Object invokeStaticMethod(String className, String method, Object... params) {
        Object object = null;
        try {
            Class<?> mClass = Class.forName(className);
            Method mMethod = findMethodByName(mClass, className, method);
            if (mMethod == null) {
                return object;
            }
            return mMethod.invoke(mClass, params);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "invokeMethod-0: className= " + className + ", method= " + method + ", e= ", e);
            return null;
        }
    }

    public static Object invokeMethod(String className, Object classObj, String methodName, Class[] typeArray, Object... valueArray) {
        try {
            Class mClass = Class.forName(className);
            return callMethod(mClass, classObj, methodName, typeArray, valueArray);
        } catch (Exception e) {
            // NoSuchMethodException is logged only at debug level, while all other errors are
            // logged as errors. Both cases return null.
            if (e instanceof NoSuchMethodException) {
                AppLog.debugLegacy(TAG, "invoke error " + e);
                return null;
            }
            AppLog.errorWithThrowable(TAG, "invoke error", e);
            return null;
        }
    }

    /**
     * setSummaryEx must be a public method visible on Preference. If it is absent or throws, the
     * failure is logged and the summary is not set.
     */
    public static void setSummaryEx(Preference summaryExText, CharSequence charSequence) {
        Class[] clazzs = {CharSequence.class};
        try {
            Method method = Preference.class.getMethod("setSummaryEx", clazzs);
            method.invoke(summaryExText, charSequence);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "invokeSetSummaryEx failed, ", e);
        }
    }

    /**
     * On API levels where Context has no startForegroundService, the lookup fails. That failure,
     * and any exception from the start itself, is logged rather than thrown.
     */
    public static void startForegroundServiceCompat(Context context, Intent intent) {
        Class[] clazzs = {Intent.class};
        try {
            Method method = Context.class.getMethod("startForegroundService", clazzs);
            method.invoke(context, intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "invokeStartForegroundService failed, ", e);
        }
    }

    /**
     * Only public methods, including inherited ones, are found. The result is null both on failure
     * and when the method itself returns null.
     */
    public static Object invokeStaticMethodForResult(String className, String methodName, Class<?>[] parameterTypes, Object[] parameterValues) {
        try {
            Class<?> cls = loadClass(className);
            return cls.getMethod(methodName, parameterTypes)
                    .invoke(cls, parameterValues);
        } catch (Exception e) {
            AppLog.error(TAG, "invokeStaticMethodForResult: " + e);
            return null;
        }
    }

    public static boolean isBreakMode(Activity activity) {
        try {
            Class<?> cls = Class.forName("android.app.VivoActivitySplitterImpl");
            // isBreakMode is invoked on the instance from getOrCreateInstance. A missing class, a
            // null instance or a null result each throw here, and each ends as false.
            return (boolean) cls.getMethod("isBreakMode").invoke(getVivoPerfInstance(cls, activity));
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "startSplitActivity error", e);
            return false;
        }
    }

    /**
     * -1 is returned when the hidden Intent method is absent or fails.
     */
    public static int getLaunchScene(Intent intent) {
        int launchScene = -1;
        try {
            Class<?> cls = Class.forName("android.content.Intent");
            Method method = cls.getMethod("getLaunchScene");
            method.setAccessible(true);
            launchScene = (int) method.invoke(intent);
        } catch (Exception e) {
            AppLog.error(TAG, "reflectSetIntentLaunchScene error");
        }
        return launchScene;
    }

    /**
     * If the hidden setter is absent, the intent is left unchanged and only an error is logged.
     */
    public static void setLaunchScene(Intent intent, int launchScene) {
        try {
            Class<?> cls = Class.forName("android.content.Intent");
            Method method = cls.getMethod("setLaunchScene", int.class);
            method.setAccessible(true);
            method.invoke(intent, launchScene);
        } catch (Exception e) {
            AppLog.error(TAG, "reflectSetIntentLaunchScene error");
        }
    }

    /** Sets the vendor view flag of the view (hidden View.setViewFlag); logs when it is absent. */
    public static void setViewFlag(View view, int flag) {
        if (view == null) {
            return;
        }
        invokeMethod("android.view.View", view, "setViewFlag", new Class[] { int.class }, flag);
    }
}
