/*
 * Finds the device's RAM size in whole gigabytes and says whether it counts as low. The system
 * property is tried first. If it is empty or cannot be parsed, total memory from ActivityManager
 * is rounded up to a common size tier. The first value found is stored in a static field so later
 * calls skip both lookups, but a computed result of 0 is not stored and is retried on the next
 * call.
 */
package rom.unfair;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import logging.VasfLog;

/**
 * 内存判断工具类
 */
public class DeviceUtils {
    /**
     * Stays null until the property parses or a positive size is computed.
     */
    private static Integer cachedRamSize;

    public static int getRamSize(Context context) {
        Integer val = cachedRamSize;
        if (val == null) {
            // 1. 尝试从系统属性中获取内存大小
            String ramSizeString = SystemProperties.get("sys.vivo.project.ramsize");
            if (!TextUtils.isEmpty(ramSizeString)) {
                try {
                    val = Integer.valueOf(ramSizeString);
                    // Whatever integer parses is cached and returned as is, with no range check.
                    return cachedRamSize = val;
                } catch (Exception e) {
                    VasfLog.logError("DeviceUtils", "getRamSize failed : " + e);
                }
            }

            // 2. 尝试通过计算的方式获取内存大小
            int i = calcRamSizeGb(context);
            if (i > 0) {
                cachedRamSize = i;
            }

            val = cachedRamSize;

            // Still null only when calcRamSizeGb gave 0 (null context or no ActivityManager), so 0
            // is returned and isLowRam treats it as low.
            if (val == null) {
                return 0;
            }
        }
        return val;
    }

    private static int calcRamSizeGb(Context context) {
        if (context == null) {
            return 0;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return 0;
            } else {
                int ramSizeGb = 0;
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                // Bytes to GiB, since 1073741824 is 2^30.
                float ramSize = memoryInfo.totalMem / 1073741824.0F;
                // Each tier rounds up, so 5.6 GiB reports as 6 and 7.5 GiB reports as 8.
                if (ramSize <= 2.0F) {
                    ramSizeGb = 2;
                } else if (ramSize <= 3.0F) {
                    ramSizeGb = 3;
                } else if (ramSize <= 4.0F) {
                    ramSizeGb = 4;
                } else if (ramSize <= 6.0F) {
                    ramSizeGb = 6;
                } else if (ramSize <= 8.0F) {
                    ramSizeGb = 8;
                } else if (ramSize <= 12.0F) {
                    ramSizeGb = 12;
                } else if (ramSize <= 16.0F) {
                    ramSizeGb = 16;
                } else {
                    // Above 16 the size is truncated and then incremented, so 23.4 gives 24 and
                    // exactly 24.0 gives 25.
                    ramSizeGb = (int) ramSize + 1;
                }

                return ramSizeGb;
            }
        }
    }

    public static boolean isLowRam(Context context) {
        int ramSize = getRamSize(context);
        // A lookup that fails with 0 also counts as low.
        return ramSize < 8; // 8G以内都认为是小内存
    }
}
