/*
 * Classifies the device for memory tuning and caches each answer in a static field for the life of
 * the process. isLowMemoryDevice counts a fixed list of product names, or 2 GiB of RAM or less, as
 * low memory. getBitmapConfig turns that answer into RGB_565 instead of ARGB_8888.
 * isMemoryOptimizeEnabled reads a preference flag once, so later changes to that preference are
 * not seen.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

import java.util.Arrays;
import java.util.List;

public class MemoryUtils {

    public static Bitmap.Config getBitmapConfig() {
        return isLowMemoryDevice() ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    }

    /**
     * 缓存的总内存（字节），获取失败时为-1
     */
    private static volatile Long totalMemCache;

    @SuppressLint("ObsoleteSdkInt")
    public static long getTotalMemory() {
        // Once set, the cached value is returned without querying ActivityManager again; this
        // includes -1 after a failure.
        if (totalMemCache != null) {
            return totalMemCache;
        }
        long totalMem = -1;
        try {
            Context context = AppContextHolder.getAppContext();
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                totalMemCache = -1L;
                return totalMemCache;
            }
            am.getMemoryInfo(memInfo);
            totalMem = memInfo.totalMem;
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        totalMemCache = totalMem;
        return totalMem;
    }

    /**
     * 判断当前机型是否在指定的高ANR率机型列表中
     *
     * @return 是否为top5anr率的机型
     */

    public static boolean isTop5AnrModel() {
        String model = DeviceInfoUtils.getProductName();
        DebugLogUtils.logInfo("KNMemoryUtils", "isGe23Top5Anr start. model : " + model);
        if (TextUtils.isEmpty(model)) {
            LogUtil2.error("KNMemoryUtils", "isGe23Top5Anr : TextUtils.isEmpty(model)");
            return false;
        }
        String[] top5AnrModel = new String[]{"vivo Y55A", "vivo Y55", "vivo Y55L", "vivo Y53"};
        List modelList = Arrays.asList(top5AnrModel);
        // Exact, case-sensitive match against the product name; any other name logs a warning and
        // returns false.
        if (modelList.contains(model)) {
            return true;
        } else {
            LogUtil2.warn("KNMemoryUtils", "isGe23Top5Anr: model :" + model);
            return false;
        }
    }

    public static Boolean lowMachineCache;

    /**
     * 是否是低内存机型
     *
     * @return
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean isLowMemoryDevice() {
        if (lowMachineCache != null) {
            return lowMachineCache;
        }
        if (isTop5AnrModel()) {
            DebugLogUtils.logInfo("KNMemoryUtils", "isGe23Top5Anr : android < 23");
            lowMachineCache = true;
            return lowMachineCache;
        }
        long deviceRam = getTotalMemory();
        // Unknown RAM, meaning -1 from getTotalMemory, counts as not low memory and is cached as
        // such.
        if (deviceRam < 0) {

            lowMachineCache = false;
            return lowMachineCache;
        }
        // Converts bytes to KB and compares with 2 GiB in KB (2097152). A 2 GiB device (2147483648
        // bytes) is low; a 3 GiB device (3145728 KB) is not.
        if (deviceRam / 1024 <= 2 * 1024 * 1024) {
            DebugLogUtils.logInfo("KNMemoryUtils", "isLowMachine : ram <= 2GB");
            lowMachineCache = true;
            return lowMachineCache;
        }

        lowMachineCache = false;
        return lowMachineCache;
    }

    public static Boolean memoryOptimizeCache;

    /**
     * 内存优化功能开关是否打开
     */
    public static boolean isMemoryOptimizeEnabled() {
        if (memoryOptimizeCache == null) {
            // Only the stored value 1 turns the switch on; a missing key defaults to 0, meaning
            // off.
            int value = SpUtils.getInt2("memoryOptimizeSwitch", 0);
            memoryOptimizeCache = (value == 1);
        }
        return memoryOptimizeCache;
    }
}
