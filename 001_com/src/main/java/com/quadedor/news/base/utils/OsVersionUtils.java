/*
 * Reports the ROM version as a float, fetched once from VRomVersionUtils and served from a static
 * cache afterwards, with helpers that compare it against fixed major versions.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.os.Build;

public class OsVersionUtils {
    @SuppressLint("AnnotateVersionCheck")
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private static float cachedOsVersion = -1;

    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    public static float getOsVersion() {
        // -1 marks the value as not fetched; if the lookup itself returns -1 it is queried again
        // on the next call.
        if (cachedOsVersion == -1) {
            cachedOsVersion = com.torviria.core.utils.VRomVersionUtils.getRomVersion();
        }
        return cachedOsVersion;
    }

    /**
     * 系统版本是否为 OS12 及以上
     */
    public static boolean isOs12OrAbove() {
        return getOsVersion() >= 12.0f;
    }

    public static boolean isOs14OrAbove() {
        return getOsVersion() >= 14.0f;
    }

    public static boolean isOs15OrAbove() {
        return getOsVersion() >= 15.0f;
    }

    /**
     * 系统版本是否为 OS16 及以上
     */
    public static boolean isOs16OrAbove() {
        return getOsVersion() >= 16.0f;
    }

    public static boolean isOs9OrAbove() {
        return getOsVersion() >= 9.0f;
    }
}
