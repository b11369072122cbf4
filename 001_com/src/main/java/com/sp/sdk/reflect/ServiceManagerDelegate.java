/*
 * Looks up system binder services by name through the hidden android.os.ServiceManager class,
 * using reflection behind a double-checked singleton. The constructor resolves the class once.
 * checkService and getService each resolve their own static String-taking method on first use,
 * cache it, invoke it and log the name with the result. When the class is missing, the method
 * lookup fails or the call throws, both return null, so a caller cannot tell a failure from an
 * absent service.
 */
package com.sp.sdk.reflect;

import android.os.IBinder;

import com.sp.sdk.log.SdkLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Delegate用于调用android.os.ServiceManager的各个接口
 */
public class ServiceManagerDelegate {
    private static final String TAG = "ServiceManagerDelegate";

    /**
     * volatile so that a thread that sees a non-null reference outside the lock also sees the
     * fully built instance.
     */
    private static volatile ServiceManagerDelegate sServiceManagerDelegate;

    public static ServiceManagerDelegate getInstance() {
        if (sServiceManagerDelegate == null) {
            synchronized (ServiceManagerDelegate.class) {
                if (sServiceManagerDelegate == null) {
                    sServiceManagerDelegate = new ServiceManagerDelegate();
                }
            }
        }
        return sServiceManagerDelegate;
    }

    private Class<?> mSmClass;
    private Method mGetService;
    private Method mCheckService;

    private ServiceManagerDelegate() {
        try {
            mSmClass = Class.forName("android.os.ServiceManager");
        } catch (ClassNotFoundException e) {
            // A failure here leaves mSmClass null, and every later call checks for that before
            // reflecting.
            e.printStackTrace();
        }
    }

    public IBinder checkService(String name) {
        try {
            if (mSmClass != null) {
                if (mCheckService == null) {
                    // getMethod finds public methods only, including inherited ones; the result is
                    // cached, so the lookup runs once unless it throws.
                    mCheckService = mSmClass.getMethod("checkService", String.class);
                    mCheckService.setAccessible(true);
                }
                IBinder rst = (IBinder) mCheckService.invoke(null, name);
                SdkLog.i(TAG, "mCheckService : " + name + "=" + rst);
                return rst;
            } else {
                SdkLog.e(TAG, "mCheckService but ServiceManager class is null");
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public IBinder getService(String name) {
        try {
            if (mSmClass != null) {
                if (mGetService == null) {
                    mGetService = mSmClass.getMethod("getService", String.class);
                    mGetService.setAccessible(true);
                }
                IBinder rst = (IBinder) mGetService.invoke(null, name);
                SdkLog.i(TAG, "getService : " + name + "=" + rst);
                return rst;

            } else {
                SdkLog.e(TAG, "getService but ServiceManager class is null");
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
