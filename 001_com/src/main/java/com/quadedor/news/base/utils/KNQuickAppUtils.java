/*
 * Reads version information of the installed package "com.vivo.hybrid" once and caches it in
 * static fields: the APK version code and name, plus platformVersion and platformVersionName from
 * its application meta-data. getPlatformInfo fills the cache; the two getters read single fields
 * through it. If the package is missing, the cached object keeps defaults (0 and null) and the
 * lookup is not repeated.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.annotation.Keep;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

/**
 * 快应用平台的版本信息
 */
public class KNQuickAppUtils {

    /**
     * The cached result; non-null once initialized is true, and shared by all callers, so changing
     * a field changes what later calls see.
     */
    private static HybridPlatformInfo platformInfo;
    /**
     * Set only after filling the cache; once true, later calls return the cached object even if
     * the package is installed afterwards.
     */
    private static boolean initialized = false;

    /**
     * 获取平台版本信息
     *
     * @return HybridPlatformInfo
     */
    @SuppressLint("WrongConstant")
    public static HybridPlatformInfo getPlatformInfo() {
        if (initialized) {
            return platformInfo;
        }
        platformInfo = new HybridPlatformInfo();
        PackageManager localPackageManager = AppContextHolder.getAppContext().getPackageManager();
        PackageInfo localPackageInfo = null;
        if (localPackageManager != null) {
            try {
                // A missing package is logged and leaves localPackageInfo null, so only the
                // defaults get cached.
                localPackageInfo = localPackageManager.getPackageInfo("com.vivo.hybrid", PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil2.warnThrowable(e);
            }
        }
        if (null != localPackageInfo) {
            int versionCode = localPackageInfo.versionCode;
            if (null != platformInfo) {
                platformInfo.pkgVersionCode = versionCode;
            }
            String versionName = localPackageInfo.versionName;
            if (null != platformInfo) {
                platformInfo.mPkgVersionName = versionName;
            }
            BaseBundle metaData = localPackageInfo.applicationInfo.metaData;
            if (metaData != null) {
                // Meta-data values may be of any type, so both are turned into strings first; an
                // Integer 5 becomes "5" and then 5 through StringUtils2.toIntSafe.
                Object versionCodeObj = metaData.get("platformVersion");
                Object versionNameObj = metaData.get("platformVersionName");

                // A missing key leaves the matching field at its default, 0 or null.
                if (versionCodeObj != null) {
                    int platformVersionCode = StringUtils2.toIntSafe(versionCodeObj.toString());
                    if (null != platformInfo) {
                        platformInfo.platformVersionCode = platformVersionCode;
                    }
                }

                if (versionNameObj != null) {
                    String platformVersionName = versionNameObj.toString();
                    if (null != platformInfo) {
                        platformInfo.mPlatformVersionName = platformVersionName;
                    }
                }
            }
        }
        initialized = true;
        return platformInfo;
    }

    public static int getPlatformVersionCode() {
        return getPlatformInfo().platformVersionCode;
    }

    public static String getPlatformVersionName() {
        return getPlatformInfo().mPlatformVersionName;
    }

    @Keep
    public static class HybridPlatformInfo {
        /**
         * 平台版本号
         */
        public int platformVersionCode;

        /**
         * APK版本号
         */
        public int pkgVersionCode;

        /**
         * 平台版本名称
         */
        public String mPlatformVersionName;

        /**
         * APK版本名称
         */
        public String mPkgVersionName;
    }
}
