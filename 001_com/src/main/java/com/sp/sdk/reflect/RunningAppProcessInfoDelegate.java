/*
 * Reads the flags, last activity time and process state of a RunningAppProcessInfo by reflection.
 * Each getter looks up its Field on first use, caches it in a public static field, and hands it
 * with the info object to ReflectUtils for the actual read.
 */
package com.sp.sdk.reflect;

import android.app.ActivityManager.RunningAppProcessInfo;

import com.sp.sdk.log.SdkLog;

import java.lang.reflect.Field;

public class RunningAppProcessInfoDelegate {

    /**
     * These caches are shared by all callers and not synchronized, so two threads may both do the
     * lookup, each storing an equivalent Field.
     */
    public static Field fieldFlags;
    public static Field fieldLastActivityTime;
    public static Field fieldProcessState;

    public static int getFlags(RunningAppProcessInfo info) {
        // A failed lookup is logged and leaves the field null, so the next call tries again; the
        // null Field is still passed on to ReflectUtils.
        if (fieldFlags == null) {
            try {
                fieldFlags = RunningAppProcessInfo.class.getDeclaredField("flags");
            } catch (NoSuchFieldException e) {
                SdkLog.e("get ActivityManager.RunningAppProcessInfo.flags failed!", e);
            }
        }
        return ReflectUtils.getIntField(fieldFlags, info);
    }

    public static long getLastActivityTime(RunningAppProcessInfo info) {
        if (fieldLastActivityTime == null) {
            try {
                fieldLastActivityTime = RunningAppProcessInfo.class.getDeclaredField("lastActivityTime");
            } catch (NoSuchFieldException e) {
                SdkLog.e("get ActivityManager.RunningAppProcessInfo.lastActivityTime failed!", e);
            }
        }
        return ReflectUtils.getLongField(fieldLastActivityTime, info);
    }

    public static int getProcessState(RunningAppProcessInfo info) {
        if (fieldProcessState == null) {
            try {
                fieldProcessState = RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (NoSuchFieldException e) {
                SdkLog.e("get ActivityManager.RunningAppProcessInfo.processState failed!", e);
            }
        }
        return ReflectUtils.getIntField(fieldProcessState, info);
    }
}
