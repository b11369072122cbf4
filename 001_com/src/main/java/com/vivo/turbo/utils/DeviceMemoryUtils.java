/*
 * Static helpers for heap-size checks: one reads the large memory class from an ActivityManager,
 * one tests the large-heap bit in the app's ApplicationInfo flags, and isLegacyDevice always
 * reports false.
 */
package com.vivo.turbo.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;

public class DeviceMemoryUtils {
    private static SingletonHolder<DeviceMemoryUtils> sInstance = new SingletonHolder<DeviceMemoryUtils>() {
        @Override
        protected DeviceMemoryUtils newInstance() {
            return new DeviceMemoryUtils();
        }
    };

    private DeviceMemoryUtils() {
    }

    @TargetApi(11)
    public static int getLargeMemoryClass(ActivityManager activityManager) {
        return activityManager.getLargeMemoryClass();
    }

    public static boolean isLegacyDevice() {
        return false;
    }

    @TargetApi(11)
    public static boolean isLargeHeap(Context context) {
        // 1048576 is bit 20 (0x100000), the value of ApplicationInfo.FLAG_LARGE_HEAP, so the
        // result is true only when the manifest requested a large heap.
        return (context.getApplicationInfo().flags & 1048576) != 0;
    }
}
