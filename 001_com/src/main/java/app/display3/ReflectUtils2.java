/*
 * Calls non-public platform methods through reflection to read Bluetooth device parameters, to ask
 * whether a device is a car kit, and to set a view's night mode. Two Method handles are cached in
 * static fields on first lookup and reused on later calls. Lookup and call failures are logged and
 * turned into a default result (an empty string, false or null), except in invokeDeclaredMethod,
 * which throws to its caller.
 */
package app.display3;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.log.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils2 {
    /**
     * Looked up from the runtime class of the first device passed in, then reused for every later
     * device.
     */
    private static Method getParametersMethod;
    /**
     * Filled on the first call made on SDK 33 or later.
     */
    private static Method isCarKitMethod;
    /**
     * <pre>
     *     获取BT设备的属性参数
     * </pre>
     *
     * @param param 参数名
     * @return 参数值
     */
    public static String getDeviceParameter(BluetoothDevice device ,String param) {
        // A null device returns an empty string before any reflection is done.
        if (device == null) {
            return "";
        }
        try {
            if (getParametersMethod == null) {
                getParametersMethod = device.getClass().getDeclaredMethod("getParameters", String.class);
            }
            getParametersMethod.setAccessible(true);
            // A missing method or a failed call gives an empty string, the same result as a null
            // device.
            return (String) getParametersMethod.invoke(device, param);
        } catch (Exception e) {
            AppLog.errorWithThrowable("ReflectUtils", "getParameters error", e);
        }
        return "";
    }

    /**
     * 通过反射调用私有方法.
     */
    public static Object invokeDeclaredMethod(Class clazz, Object invoker, String methodName, Class[] p, Object... v)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getDeclaredMethod finds only methods declared on clazz itself, not inherited ones, so
        // clazz must be the declaring class.
        Method method = clazz.getDeclaredMethod(methodName, p);
        method.setAccessible(true);
        // A null invoker works only for static methods.
        return method.invoke(invoker, v);
    }

    /**
     * 通过完整类名调用私有方法
     * @param clsName 全路径类名
     * @param invoker 调用者
     * @param methodName 方法名
     * @param p 方法参数类型
     * @param v 参数值
     */
    public static Object invokeMethodByClassName(String clsName, Object invoker, String methodName, Class[] p, Object... v) {
        try {
            // Any failure, from an unknown class name to an exception thrown inside the target, is
            // logged and returns null. The caller cannot tell that result apart from a method that
            // itself returns null.
            Class<?> clazz = Class.forName(clsName);
            return invokeDeclaredMethod(clazz, invoker, methodName, p, v);
        } catch (Exception e) {
            AppLog.errorWithThrowable("ReflectUtils", "invoke error", e);
        }
        return null;
    }

    /**
     * 获取蓝牙设备的某个Parameter参数是否为true
     * @param device 蓝牙设备
     * @param parameter 参数名
     */
    public static boolean isDeviceParameterTrue(BluetoothDevice device, String parameter) {
        String parameterString = getDeviceParameter(device, parameter);
        // Only the exact lowercase string "true" counts, so an empty result reads as false.
        return TextUtils.equals(parameterString, "true");
    }

    /***
     * 判断是否为车机
     */
    public static boolean isCarKitDevice(BluetoothDevice device) {
        int romVersion = Build.VERSION.SDK_INT;
        // The method is looked up only on SDK 33 and later, and earlier releases log the version
        // and return false.
        if (romVersion >= 33) {
            try {
                if (isCarKitMethod == null) {
                    isCarKitMethod = BluetoothDevice.class.getDeclaredMethod("isCarKitDevice");
                }
                isCarKitMethod.setAccessible(true);
                // Unboxing a null result throws, and the catch turns that into false.
                return (boolean) isCarKitMethod.invoke(device);
            } catch (Exception e) {
                AppLog.errorWithThrowable("ReflectUtils", "isCarKitDevice error ", e);
            }
        } else {
            AppLog.debugLegacy("ReflectUtils", "isCarKitDevice not support. RomVersion: " + romVersion);
        }
        return false;
    }


    /**
     * Chooses the declaring class by SDK level because invokeDeclaredMethod needs the exact class
     * that declares setNightMode. Failures are logged inside invokeMethodByClassName and otherwise
     * ignored here.
     */
    public static void setViewNightMode(View view, int mode) {
        if (Build.VERSION.SDK_INT >= 29) {
            ReflectUtils2.invokeMethodByClassName("android.view.View", view, "setNightMode", new Class[]{int.class}, mode);
        } else {
            ReflectUtils2.invokeMethodByClassName("android.view.VivoBaseView", view, "setNightMode", new Class[]{int.class}, mode);
        }
    }
}
