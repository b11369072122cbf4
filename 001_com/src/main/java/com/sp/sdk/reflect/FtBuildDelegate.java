/*
 * Reads the OS name and version from the platform class android.os.FtBuild through reflection,
 * behind a lazily created singleton. The constructor resolves the class and its two static
 * no-argument methods once. getOsName and getOsVersion then invoke those methods and return null
 * when a lookup failed, the call threw, or the result was null. isRom13OrHigher builds on
 * getOsVersion by parsing the version as a float.
 */
package com.sp.sdk.reflect;

import com.sp.sdk.log.SdkLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Delegate用于调用android.os.FtBuild的各个接口
 */
public class FtBuildDelegate {

    /**
     * Created on the first getInstance call; the synchronized accessor keeps concurrent first
     * callers from building two instances.
     */
    private static FtBuildDelegate sFtBuildDelegate;

    public static synchronized FtBuildDelegate getInstance() {
        if (sFtBuildDelegate == null) {
            sFtBuildDelegate = new FtBuildDelegate();
        }
        return sFtBuildDelegate;
    }

    private Class<?> mClazz = null;
    private Method mGetOsName = null;
    private Method mGetOsVersion = null;

    private FtBuildDelegate() {
        try {
            mClazz = Class.forName("android.os.FtBuild");
        } catch (ClassNotFoundException e) {
            // Without the class neither method can be looked up, so the constructor stops here and
            // both Method fields stay null.
            e.printStackTrace();
            return;
        }

        try {
            mGetOsName = mClazz.getDeclaredMethod("getOsName");
            mGetOsName.setAccessible(true);
        } catch (NoSuchMethodException e) {
            mGetOsName = null;
            // Returning here also skips the getOsVersion lookup, so a missing getOsName makes
            // getOsVersion return null too.
            return;
        }

        try {
            mGetOsVersion = mClazz.getDeclaredMethod("getOsVersion");
            mGetOsVersion.setAccessible(true);
        } catch (NoSuchMethodException e) {
            mGetOsVersion = null;
        }
    }

    public String getOsName() {
        if (mGetOsName != null) {
            Object rst;
            try {
                // The receiver is null because the target is a static method.
                rst = mGetOsName.invoke(null);
                if (rst != null) {
                    return (String)rst;
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                SdkLog.d("FtBuild", "Invoke failed!", e);
            }
        }
        return null;
    }

    public String getOsVersion() {
        if (mGetOsVersion != null) {
            Object rst;
            try {
                rst = mGetOsVersion.invoke(null);
                if (rst != null) {
                    return (String)rst;
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                SdkLog.d("FtBuild", "Invoke failed!", e);
            }
        }
        return null;
    }

    public boolean isRom13OrHigher() {
        String osV = getOsVersion();
        // Example: "13.0" gives true; "12" gives false because it is not above 12; "12.5" gives
        // true. A version that is not a plain number makes parseFloat throw NumberFormatException
        // to the caller.
        return osV != null && Float.parseFloat(osV) > 12;
    }
}
