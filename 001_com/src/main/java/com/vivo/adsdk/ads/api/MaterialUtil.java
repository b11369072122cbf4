/*
 * A static facade over MaterialHelper that looks up, checks and imports cached ad materials by
 * key. The overloads without an online flag pass false.
 */
package com.vivo.adsdk.ads.api;

import com.vivo.adsdk.common.marterial.MaterialHelper;

import java.io.File;
import java.io.FileInputStream;

public final class MaterialUtil {
    
    private MaterialUtil() {
    }

    public static String getPath(String key) {
        return MaterialHelper.from().getPath(key, false);
    }

    public static String getPath(String key, boolean isOnline) {
        return MaterialHelper.from().getPath(key, isOnline);
    }

    public static boolean inMaterialLib(String key) {
        return MaterialHelper.from().isDownload(key, false);
    }

    public static boolean inMaterialLib(String key, boolean isOnline) {
        return MaterialHelper.from().isDownload(key, isOnline);
    }

    public static boolean copyToMaterialLib(String key, File srcFile) {
        try {
            // A missing or unreadable source file makes the FileInputStream constructor throw, and
            // any exception from the helper also makes this method return false.
            return MaterialHelper.from().putPreMaterial(key, new FileInputStream(srcFile), null);
        } catch (Exception e) {
            return false;
        }
    }
}
