/*
 * Reads and writes system properties through the hidden android.os.SystemProperties class by
 * reflection, behind a lazily created singleton. The class is resolved once in the constructor,
 * and each reflected method (one-argument get, two-argument get, set) is looked up on first use
 * and cached in its own field. Failures never reach the caller: get returns an empty string, the
 * default-taking get returns its default, and set does nothing. getInt builds on get and returns
 * either the parsed number or the default.
 */
package com.sp.sdk.reflect;

import android.text.TextUtils;

import com.sp.sdk.log.SdkLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * Delegate用于调用android.os.SystemProperties的各个接口
 * 遇到get/set失败情况，此接口不提供通知，直接隐式处理
 */
public class SystemPropertiesDelegate {
    private static final String TAG = "SystemPropertiesDelegate";

    private static SystemPropertiesDelegate sSystemPropertiesDelegate;

    public static SystemPropertiesDelegate getInstance() {
        if (sSystemPropertiesDelegate == null) {
            synchronized (SystemPropertiesDelegate.class) {
                if (sSystemPropertiesDelegate == null) {
                    sSystemPropertiesDelegate = new SystemPropertiesDelegate();
                }
            }
        }
        return sSystemPropertiesDelegate;
    }

    private Class<?> mSpClass;
    /**
     * Caches get(String); mGet2 caches the get(String, String) overload, which needs its own
     * lookup because the parameter lists differ.
     */
    private Method mGet1;
    private Method mGet2;
    private Method mSet;

    private SystemPropertiesDelegate() {
        try {
            mSpClass = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String get(String key) {
        try {
            if (mSpClass != null) {
                if (mGet1 == null) {
                    mGet1 = mSpClass.getMethod("get", String.class);
                    mGet1.setAccessible(true);
                }
                String rst = (String) mGet1.invoke(null, key);
                SdkLog.d(TAG, "get : " + key + "=" + rst);
                return rst;
            } else {
                SdkLog.e(TAG, "get but SystemProperties class is null");
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached when the class is missing or reflection fails; the empty string lets getInt fall
        // back to its default.
        return "";
    }

    public int getInt(String key) {
        // A missing, empty or non-numeric property gives 0.
        return getInt(key, 0);
    }

    public void set(String key, String value) {
        try {
            if (mSpClass != null) {
                if (mSet == null) {
                    mSet = mSpClass.getMethod("set", String.class, String.class);
                    mSet.setAccessible(true);
                }
                mSet.invoke(null, key, value);
            } else {
                SdkLog.e(TAG, "set but SystemProperties class is null");
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public int getInt(String key, int defValue) {
        String rst = get(key);
        // Example: "42" gives 42; an empty string or a failed read gives defValue; "4x2" makes
        // parseInt throw, and the catch returns defValue.
        if (!TextUtils.isEmpty(rst)) {
            try {
                return Integer.parseInt(rst);
            } catch (Exception e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    public String get(String key, String defValue) {
        try {
            if (mSpClass != null) {
                if (mGet2 == null) {
                    mGet2 = mSpClass.getMethod("get", String.class, String.class);
                    mGet2.setAccessible(true);
                }
                // defValue is passed through to the platform call; the return below it covers only
                // the case where the class is missing or reflection fails.
                return (String) mGet2.invoke(null, key, defValue);
            } else {
                SdkLog.e(TAG, "get but SystemProperties class is null");
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return defValue;
    }
}
