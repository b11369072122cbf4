/*
 * Reads device and ROM facts and exposes them through static getters: system properties reached by
 * reflection, the ROM build and device-info classes, platform feature flags, display metrics,
 * package meta-data and the identifiers from IdentifierManager. Most property-based getters go
 * through getSystemProperty, which keeps the first result per key in a map, and every isOsAtLeast
 * check goes through the cached getOsVersion. Other results are kept lazily in static fields; some
 * caches accept only non-empty values, so a failed lookup is tried again on the next call. The
 * methods need no call order, but preInitVaid can fill the identifier caches early on a pool
 * thread so that later calls return at once.
 */
package com.vivo.mirafen.basemodules.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.FtBuild;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FtFeature;
import android.view.Display;
import android.view.WindowManager;

import app.log.AppLog;
import app.threading.ThreadPoolManager;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.identifier.IdentifierManager;
import settings.store.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * intro:系统各种参数
 */

@Deprecated
public class SystemPropertyUtil2 {
    private final static String TAG = "SystemPropertyUtil";

    /**
     * Cached device id from getImei; it stays empty until a lookup succeeds, and it is public, so
     * other code can read or overwrite it directly.
     */
    public static String imei = "";
    /**
     * Identifier caches for getVaid, getOaid and getOaidStatus; null or empty means not fetched
     * yet, and a failed fetch leaves them empty so the next call asks again.
     */
    private static String vaid = null;
    private static String oaid = null;
    private static String oaidStatus = null;
    /**
     * -1 means not measured yet; after that the first measurement is kept for the life of the
     * process.
     */
    private static int screenShortSide = -1;//用于保存屏幕短边的值
    private static int screenLongSide = -1;//用于保存屏幕长边边的值
    /**
     * Otherwise 1 means supported and 0 means not; isRtBlurSupported sets it once.
     */
    private static int rtBlurSupport = -1;//是否支持实时模糊，-1表示尚未判断
    /**
     * Only a value above zero counts as cached, so a zero or negative read is fetched again on the
     * next call.
     */
    private static float osVersion = -1f;
    /**
     * Empty means not fetched yet, or the last fetch came back null or empty.
     */
    private static String deviceType = "";
    /**
     * Null means not fetched yet, or the last fetch failed.
     */
    private static String productName;

    /** The device facts logged next to feature checks: OS version and overseas build. */
    public static String getPropertyInfo() {
        return " os:" + getOsVersion() + " overseas:" + isOverseas();
    }

    /**
     * From API 30 the ROM build class's version string is parsed as a float, so "13.5" gives
     * 13.5f. If the call or the parse throws, the numeric ROM version is used instead. Older
     * releases read the numeric ROM version directly.
     */
    public static float getOsVersion() {
        if (osVersion > 0) {
            return osVersion;
        }

        if (Build.VERSION.SDK_INT > 29) {
            try {
                osVersion = Float.valueOf(FtBuild.getOsVersion());
            }  catch (Exception e) {
                osVersion = FtBuild.getRomVersion();
            } catch (Throwable e) {
                AppLog.debugLegacy(TAG, "getRomVersion: throwable = " + e);
                osVersion = FtBuild.getRomVersion();
            }
        } else {
            osVersion = FtBuild.getRomVersion();
        }

        return osVersion;
    }

    /**
     * getRealMetrics reports the full display, system bars included, and taking the larger side
     * makes the result the same in any rotation: a 1080x2400 panel gives 2400 in portrait and in
     * landscape. A null context returns 0 without caching, so a later call with a context still
     * measures.
     */
    public static int getScreenLongSide(Context context) {
        if (screenLongSide != -1) {
            return screenLongSide;
        }

        if (context != null) {
            DisplayMetrics metrics = new DisplayMetrics();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            display.getRealMetrics(metrics);

            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            if (height > width) {
                screenLongSide = height;
            } else {
                screenLongSide = width;
            }
        } else {
            AppLog.debugLegacy(TAG, "getScreenHeight: context is null!!!");
            return 0;
        }
        return screenLongSide;
    }

    /**
     * Mirrors getScreenLongSide but keeps the smaller side, so the same 1080x2400 panel gives
     * 1080. It has no null check, so the context must be non-null on the first call.
     */
    public static int getScreenShortSide(Context context) {
        if (screenShortSide != -1) {
            return screenShortSide;
        }

        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        display.getRealMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        if (height > width) {
            screenShortSide = width;
        } else {
            screenShortSide = height;
        }
        return screenShortSide;
    }

    /**
     * The property moved under a vendor-prefixed key from API 30, so the key is chosen by release.
     * The raw string is returned, and it is "false" when the property is unset.
     */
    public static String getEseSupport() {
        if (Build.VERSION.SDK_INT >= 30) {
            return getSystemProperty("persist.vendor.vivo.support.ese", "false");
        } else {
            return getSystemProperty("persist.vivo.support.ese", "false");
        }
    }

    /**
     * @Description:通过反射获取系统属性
     */
    private static HashMap<String, String> propertyCache = new HashMap<>();

    /**
     * After the first successful reflective read, the value is kept per key in propertyCache.
     * Later runtime changes are therefore not seen, and a later call with a different default
     * still gets the value resolved with the first caller's default. A failed read is not cached
     * and returns def; getSystemPropertyReal skips the cache.
     */
    @SuppressLint("LongLogTag")
    public static String getSystemProperty(String key, String def) {


        //从cache里读取properties信息
        if (propertyCache != null && propertyCache.containsKey(key)) {
            return propertyCache.get(key);
        }

        String ret = "";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; its
            // static get(key, def) returns def when the property is unset.
            Class cls = Class.forName("android.os.SystemProperties");

            Method method = cls.getDeclaredMethod("get", String.class, String.class);

            ret = (String) method.invoke(null, key, def);

            if (propertyCache != null) {
                propertyCache.put(key, ret);
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "getSystemProperties exception, e = ", e);
            ret = def;
        }
        return ret;
    }

    /**
     * Does the same reflective read as getSystemProperty but never reads or fills the cache, so
     * each call sees the property's current value.
     */
    @SuppressLint("LongLogTag")
    public static String getSystemPropertyReal(String key, String def) {
        String ret = "";
        try {
            Class cls = Class.forName("android.os.SystemProperties");

            Method method = cls.getDeclaredMethod("get", String.class, String.class);

            ret = (String) method.invoke(null, key, def);
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "getSystemPropertiesReal exception, e = ", e);
            ret = def;
        }
        return ret;
    }


    /**
     * @Description:获取系统版本号
     */
    @SuppressLint("LongLogTag")
    public static String getRomVersion(String def) {
        // First asks the ROM build class for its version by reflection. If the lookup, the call or
        // the String cast fails, or the result is empty, the OS version property is read with def
        // as its default.
        String ret = "";
        try {
            Class cls = Class.forName("android.os.FtBuild");
            Method method = ReflectUtils2.getDeclaredMethodSafely(cls, "getRomVersion");
            if (method != null) {
                ret = (String) method.invoke(cls);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "error :", e);
        }

        if (TextUtils.isEmpty(ret)) {
            ret = getSystemProperty("ro.vivo.os.version", def);
        }
        return ret;
    }

    /**
     * Cached storage chip id; once it is set, including to the fixed fallback below, it is never
     * read again.
     */
    private static String ufsId = "";

    /**
     * @Description:获取存储芯片(UFS/eMMC)的id
     */
    public static String getUfsId() {
        // Below API 28 the id is read straight from sysfs, the UFS id first and then the eMMC card
        // id. From API 28 the ROM device-info class is asked by reflection, again UFS first and
        // then eMMC. Each failure is logged and leaves the value empty for the next source.
        if (TextUtils.isEmpty(ufsId)) {
            if (Build.VERSION.SDK_INT < 28) {
                String path = "/sys/ufs/ufsid";
                try {
                    ufsId = BaseUtils.readTextFile(new File(path), 0, null).trim();
                } catch (IOException e) {
                    AppLog.errorWithThrowable(TAG, "ufsid: error: ", e);
                }

                if (TextUtils.isEmpty(ufsId)) {
                    String path2 = "/sys/block/mmcblk0/device/cid";
                    try {
                        ufsId = BaseUtils.readTextFile(new File(path2), 0, null).trim();
                    } catch (IOException e) {
                        AppLog.errorWithThrowable(TAG, "cid: error: ", e);
                    }
                }
            } else {
                try {
                    Class ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
                    Method getUFSId = ftDeviceInfo.getMethod("getUFSId");
                    ufsId = (String) getUFSId.invoke(ftDeviceInfo.newInstance());
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "getUFSId: error: ", e);
                }

                if (TextUtils.isEmpty(ufsId)) {
                    try {
                        Class ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
                        Method getUFSId = ftDeviceInfo.getMethod("getEmmcId");
                        ufsId = (String) getUFSId.invoke(ftDeviceInfo.newInstance());
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "getEmmcId: error: ", e);
                    }
                }
            }
        }

        // When every source failed, a fixed string is stored in the cache, so callers always get a
        // non-empty value and no source is tried again in this process.
        if (TextUtils.isEmpty(ufsId)) {
            ufsId = "1234567890";
        }
        // Only the length is logged, which keeps the id itself out of the log.
        AppLog.debugLegacy(TAG, "mDeviceLength: " + ufsId.length());
        return ufsId;
    }

    /**
     * @Description:获取vaid标识符
     */
    public static String getVaid(Context context) {
        // A non-empty cached value returns at once; an empty one, left by an earlier failure,
        // starts a fresh lookup.
        if (!TextUtils.isEmpty(vaid)) {
            return vaid;
        }
        try {
            vaid = IdentifierManager.getVAID(context);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getvaid exception = ", e);
        }

        // A null from the identifier library becomes empty, so callers never get null.
        if (TextUtils.isEmpty(vaid)) {
            AppLog.debugLegacy(TAG, "empty vaid");
            vaid = "";
        }
        return vaid;
    }

    /**
     * 获取wlan0
     */
    public static String getWifiInterface() {
        // Falls back to the usual interface name when the property is unset.
        String wlan0 = getSystemProperty("wifi.interface", "wlan0");
        return wlan0;
    }

    /**
     * 获取YDA
     */
    public static String getYdaName() {
        // Returns the raw customization property, empty when unset, and logs it on every call.
        String ydaName = getSystemProperty("ro.product.customize.bbk", "");
        AppLog.debugLegacy(TAG, "getYDAName =========" + ydaName);
        return ydaName;
    }

    /**
     * intro:判断内存是否大于8G
     */
    public static boolean isHighResolution(Context context) {
        boolean isHighResolution;
        // Decides on total memory, not on the display: only more than 8 GB returns true, so a
        // device that reports exactly 8 returns false.
        int ram = BaseUtils.getTotalMemoryGb(context);
        if (ram > 8) {
            isHighResolution = true;
        } else {
            isHighResolution = false;
        }
        return isHighResolution;
    }

    /**
     * 是否是双引擎
     *
     * @return true 双引擎
     */
    public static boolean isDoubleCodeSupported() {
        boolean isDualCode = false;
        // The feature query is made only from API 28; earlier releases always report false.
        if (Build.VERSION.SDK_INT >= 28) {
            isDualCode = FtFeature.isFeatureSupport("vivo.software.doublecode");
        }
        return isDualCode;
    }

    /**
     * 是否是hole screen
     *
     * @return true 是打孔屏
     */
    public static boolean isHoleScreen() {
        boolean isHoleScreen = false;
        // Uses the same API 28 gate as isDoubleCodeSupported.
        if (Build.VERSION.SDK_INT >= 28) {
            isHoleScreen = FtFeature.isFeatureSupport("vivo.hardware.holescreen");
        }
        return isHoleScreen;
    }


    /**
     * Fixed answer: no device is treated as unsupported.
     */
    public static boolean isUnsupported() {
        return false;
    }

    public static boolean isNexSeries() {
        // The ROM series name comes first, and the market or release model name is used when it is
        // empty. The match is a case-insensitive substring test, and the "unknown" fallback of
        // getMarketNameOrRelease never matches.
        String series = getProductSeries();
        if (TextUtils.isEmpty(series)) {
            series = getMarketNameOrRelease();
        }

        return series != null && series.toUpperCase().contains("NEX");
    }

    /**
     * 判断小布建议卡片是否支持
     * @return true 支持，fasle不支持
     */
    public static boolean isAssistantWidgetSupported() {
        // getAssistantMetaInt gives -1 when the package is not installed, so such devices fail
        // this check along with any declared code below 2.
        int versionCode = SystemPropertyUtil2.getAssistantMetaInt("com.vivo.assistant",
                "vivo.assistant.support.widget.code");
        return versionCode >= 2;
    }

    /**
     * 是否是海外
     */
    public static boolean isOverseas() {
        // Stays false when the property read throws or holds any other value; because
        // getSystemProperty caches, the answer is fixed after the first read.
        boolean isOverseas = false;
        try {
            // Both "yes" and "true" count as overseas, ignoring case.
            String overseas = getSystemProperty("ro.vivo.product.overseas", "no");
            isOverseas |= "yes".equalsIgnoreCase(overseas) || Boolean.parseBoolean(overseas);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "---", e);
        }

        return isOverseas;
    }


    /**
     * 当前手机PD版本号是否不低于给定值
     */
    public static boolean isPdAbove(int system) {

        boolean result = false;
        // getProductModel removes spaces, and lowercasing makes the prefix test case-insensitive.
        // "PD2049F_EX" is longer than six characters, so characters 2 to 5 give 2049; "PD1955"
        // uses the rest after the prefix and gives 1955. A non-numeric part such as "pd20a"
        // throws, is logged and returns false. The "unknown" default also returns false, because
        // it lacks the prefix.
        String pdVersion = SystemPropertyUtil2.getProductModel().toLowerCase();
        if (!TextUtils.isEmpty(pdVersion) && pdVersion.startsWith("pd")) {
            try {
                int pdVersionInt;
                if (pdVersion.length() > 6) {
                    pdVersionInt = Integer.parseInt(pdVersion.substring(2, 6));
                } else {
                    pdVersionInt = Integer.parseInt(pdVersion.substring(2));
                }

                // The comparison is inclusive, so isPdAbove(2049) is true for 2049.
                if (pdVersionInt >= system) {
                    result = true;
                }
                AppLog.debugLegacy(TAG, "isPdAbove, pdVersionInt = " + pdVersionInt);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "isPdAbove error, ", e);
            }
        } else {
            AppLog.info(TAG, "isPdAbove false");
        }
        return result;
    }

    /**
     * 判断系统设置中是否移除了holding layout
     * @param context
     * @return
     */
    public static boolean isHoldingLayoutRemoved(Context context) {
        // The setting reads 0 when absent, and any non-zero value means removed.
        return Settings.System.getInt(context.getContentResolver(), "is_remove_holding_layout", 0) != 0;
    }

    /**
     * Compares the whole series name, not a substring, and ignores case on both sides: series "X
     * Fold" matches "x fold" but not "x". An empty series returns false before the loop. A null
     * array, or a null element reached before a match, throws into the catch and gives false.
     */
    public static boolean isInSeries(String[] seriesNames) {
        boolean result = false;
        try {
            String series = getProductSeries();
            if (TextUtils.isEmpty(series)) {
                AppLog.debugLegacy(TAG, "isSeriesIn false");
                return false;
            }
            // 不区分大小写
            series = series.toLowerCase();
            for (String seriesName : seriesNames) {
                if (TextUtils.equals(series, seriesName.toLowerCase())) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "isXQSeries error, ", e);
        }
        return result;
    }

    /**
     * Three states: null until the first check, then the feature answer for the life of the
     * process.
     */
    private static Boolean upslideBackSupported;

    /**
     * 是否支持上滑返回负一屏
     */
    public static boolean isUpslideBackSupported() {
        if (upslideBackSupported == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                upslideBackSupported = FtFeature.isFeatureSupport("vivo.software.upslide.back.mirafen");
            } else {
                upslideBackSupported = false;
            }
        }
        return upslideBackSupported;
    }

    /**
     * 是否OS9 但不是整体主题
     * @param context
     * @return
     */
    public static boolean isOs9AndNotWholeTheme(Context context) {
        // Only the OS version is cached; isWholeTheme reads the settings on every call.
        return getOsVersion() >= 9.0f && !isWholeTheme(context);
    }

    /**
     * 系统版本是否不低于OS11
     * @return
     */
    public static boolean isOsAtLeast11() {
        return getOsVersion() >= 11.0f;
    }

    /**
     * get mini_card support
     */
    public static boolean hasNfcMiniCard() {
        // Only the exact lowercase string "true" counts; "TRUE" or "1" read as false.
        return TextUtils.equals("true", SystemPropertyUtil2.getSystemProperty("ro.vivo.nfc.support.minicard", "false"));
    }

    /**
     * 是否有ese
     * @return
     */
    public static boolean hasEse() {
        // The flag may sit under the legacy key or the vendor-prefixed key, so both are checked on
        // every API level, unlike getEseSupport.
        return TextUtils.equals("true", SystemPropertyUtil2.getSystemProperty("persist.vivo.support.ese", "false"))
                || TextUtils.equals("true", SystemPropertyUtil2.getSystemProperty("persist.vendor.vivo.support.ese", "false"));
    }

    /**
     * On an encoding failure the input is returned unchanged and the error is only logged.
     * URLEncoder turns any remaining space into '+'.
     */
    public static String encodeUrl(String fileName) {
        try {
            fileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "encodeUTF error ", e);
        }

        return fileName;
    }

    /**
     * 判断是否是整体主题
     *
     * @param context
     * @return
     */
    public static boolean isWholeTheme(Context context) {
        // Stores the latest value read in themeStyle on every call. Only the exact string "whole"
        // counts, so an absent setting gives null and false.
        themeStyle = Settings.System.getString(context.getContentResolver(),
                "theme_style");
        return TextUtils.equals(themeStyle, "whole");
    }

    public static boolean isOsAtLeast13() {
        return getOsVersion() >= 13.0f;
    }

    /**
     * 获取能够标识唯一设备的id(Q：vaid，P：imei)
     * @return
     */
    public static String getUniqueId() {
        // Appends System.nanoTime(), so each call returns a different string: the identifier
        // followed by the current timer reading. From API 29 the identifier is the vaid, which may
        // be empty; earlier it is the imei or its fixed fallback.
        if (Build.VERSION.SDK_INT >= 29) {
            return SystemPropertyUtil2.getVaid(AppContextProvider.getContext()) + System.nanoTime();
        }
        return SystemPropertyUtil2.getImei(AppContextProvider.getContext()) + System.nanoTime();
    }

    public static boolean isOsAtLeast13_5() {
        return getOsVersion() >= 13.5f;
    }

    /**
     * get sdk version
     * @return String
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 是否高于 OS 14.0
     */
    public static boolean isOsAtLeast14() {
        return getOsVersion() >= 14.0f;
    }

    /**
     * get release version
     *
     * @return
     */
    public static String getReleaseVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static boolean isOsAtLeast15() {
        return getOsVersion() >= 15.0f;
    }

    /**
     * Whether the default display has rounded screen corners; the platform reports them from
     * Android 12, earlier versions count as square.
     */
    public static boolean isRoundCornerSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        try {
            WindowManager wm = (WindowManager) AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Only the top-left corner is probed; a non-null corner object is taken to mean the
            // panel has rounded corners.
            return display.getRoundedCorner(android.view.RoundedCorner.POSITION_TOP_LEFT) != null;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "isRoundCornerSupported error: ", e);
            return false;
        }
    }

    /**
     * 读取当前进程的cpuset
     *
     * @return
     */
    public static String getCpuset() {
        // Reads this process's cpuset file from procfs in one read and trims it. Null means the
        // file is missing, empty or unreadable.
        int pid = android.os.Process.myPid();
        String ctxPathFile = "/proc/" + pid + "/cpuset";
        File file = new File(ctxPathFile);

        String cpuSet = null;


        if (!file.exists()) {
            AppLog.error(TAG, ctxPathFile + " not exist!");
            return cpuSet;
        }

        FileInputStream inputStream =null;

        try {
            inputStream = new FileInputStream(file);
            // 1024 >> 1 is 512 bytes; anything longer than that is cut off by the single read.
            byte[] buffer = new byte[1024 >> 1];
            int count = inputStream.read(buffer, 0, buffer.length);
            // read returns -1 on an empty file, which leaves the result null.
            if (count >= 0) {
                cpuSet = new String(buffer, 0, count).trim();
            }
        } catch (FileNotFoundException fe) {
            AppLog.error(TAG, "can not found " + ctxPathFile);
        } catch (IOException ioe) {
            AppLog.errorWithThrowable(TAG, "read file io error", ioe);
        } finally {
            // Closes the stream on every exit path.
            BaseUtils.closeQuietly(inputStream);
        }

        return cpuSet;
    }


    /**
     * 是否满足微件要求的os版本和小布版本
     */
    public static boolean isQualifiedWidget() {
        // The OS check runs first, so the package manager lookup is skipped below OS 15.
        return SystemPropertyUtil2.isOsAtLeast15()
                && SystemPropertyUtil2.isAssistantWidgetSupported();
    }


    /** The device id sent with requests; same as getImei. */
    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    /** Same as getUfsId. */
    public static String getUfsid() {
        return getUfsId();
    }

    /** The product model; the context is not needed for it. */
    public static String getModel(Context context) {
        return getModel();
    }

    /** Same as getSystemProperty. */
    public static String getSystemProperties(String key, String def) {
        return getSystemProperty(key, def);
    }

    /** The Android release name, for example "14". */
    public static String getAdrVersionName() {
        return Build.VERSION.RELEASE;
    }

    /** The Android API level. */
    public static int getAdrVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * From API 29 it returns an empty string at once and caches nothing. Otherwise the sources are
     * tried in order: a system property, then from API 26 the telephony IMEI of slot 0, then the
     * legacy device id. A SecurityException, thrown when the phone-state permission is missing, is
     * logged and leaves the value empty.
     */
    public static String getImei(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 29) {
            return "";
        }
        if (TextUtils.isEmpty(imei)) {
            try {
                imei = getSystemProperty("persist.sys.updater.imei", "");
                if (TextUtils.isEmpty(imei)) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        if (sdkVersion >= 26) {
                            imei = tm.getImei(0);
                            if (TextUtils.isEmpty(imei)) {
                                imei = tm.getDeviceId();
                            }
                        } else {
                            imei = tm.getDeviceId();
                        }

                    }
                }
            } catch (SecurityException e) {
                AppLog.errorWithThrowable(TAG, "getDeviceId error, ", e);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getDeviceId error, ", e);
            }

        }
        // 取不到时返回占位值，但不缓存，下次仍会重新获取
        return TextUtils.isEmpty(imei) ? "12345678912345" : imei;
    }

    public static boolean isOsAtLeast12() {
        return getOsVersion() >= 12.0f;
    }

    /**
     * 设备的类型
     *
     * @return 手机为 phone
     */
    public static String getDeviceType() {
        // The ROM method is invoked as a static method. Any reflective failure stores "phone"; a
        // null or empty result is not kept, so the lookup repeats on the next call.
        if (TextUtils.isEmpty(deviceType)) {
            try {
                Class ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
                Method getDeviceType = ftDeviceInfo.getMethod("getDeviceType");
                deviceType = (String) getDeviceType.invoke(null);
            } catch (Exception se) {
                AppLog.debugLegacy(TAG, "getDeviceType Exception: " + se);
                deviceType = "phone";
            }
        }
        return deviceType;
    }

    /**
     * 是否支持实时模糊
     */
    public static boolean isRtBlurSupported() {
        // Below API 28 the answer is false and the cache stays at -1.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }

        AppLog.debugLegacy(TAG, "isSupportRtblur: mSupportRtblur = " + rtBlurSupport);
        // 有可能反复判断，因此加个全局变量做
        if (rtBlurSupport != -1) {
            return rtBlurSupport == 1;
        }

        // Either of the two feature names is enough.
        boolean supportRtblur = FtFeature.isFeatureSupport("vivo.software.realtimeblur")
                || FtFeature.isFeatureSupport("vivo.software.rtblur");
        AppLog.debugLegacy(TAG, "isSupportRtblur:  supportRtblur = " + supportRtblur);
        if (supportRtblur) {
            rtBlurSupport = 1;
        } else {
            rtBlurSupport = 0;
        }

        return rtBlurSupport == 1;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 最近一次读取到的主题风格
     */
    private static String themeStyle;

    public static String getEntryName() {
        String entryName = getSystemProperty("ro.vivo.op.entry", "");
        AppLog.debugLegacy(TAG, "getEntryName =========" + entryName);
        return entryName;
    }

    /**
     * 在后台线程预先获取vaid和oaid，权限状态为已授权时再获取imei
     */
    public static void preInitVaid(final Context context) {
        AppLog.debugLegacy(TAG, "preInitVaid");
        // The lookups run on a pool thread, so the identifier service calls stay off the caller's
        // thread. Their results go into the static caches, which later getVaid, getOaid and
        // getImei calls return directly.
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                getVaid(context);
                getOaid(context);
                // getImei is tried only when the stored permission state is 1; the default -1 and
                // any other value skip it.
                if (SettingsStore.getInstance().getIntOrDefault("mirafen_permission_state", -1) == 1) {
                    getImei(context);
                }
            }
        });
    }

    /**
     * get the product model
     *
     * @return
     */
    public static  String getProductModel() {
        // Spaces are removed, so "PD 2049F" becomes "PD2049F". The unset default "unknown" passes
        // through, and an empty property becomes empty.
        String ret = getSystemProperty("ro.vivo.product.model", "unknown");
        if (!TextUtils.isEmpty(ret)) {
            ret = ret.replace(" ", "");
        } else {
            ret = "";
        }
        return ret;
    }

    /**
     * intro:从小布助手包的metadata拿到对应key的值,int类型
     * @param packageName 小布助手APK
     * @param key 想读取的key , vivo.assistant.support.widget.code
     * @return 生效则返回key对应的值，否则 -1
     */
    public static int getAssistantMetaInt(String packageName, String key) {
        // An uninstalled package is caught as NameNotFoundException and leaves -1; other runtime
        // exceptions are not caught here.
        int result = -1;
        try {
            PackageManager packageManager = AppContextProvider.getContext().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            Bundle aBundle = appInfo.metaData;
            // When the package has no meta-data, aBundle is null and the result stays -1. A
            // missing key returns 0, and 0 counts as unsupported for the widget check, which needs
            // 2 or more.
            if (aBundle != null) {
                result = aBundle.getInt(key);
            }
            AppLog.debugLegacy(TAG, "packageName : " + packageName + "isSupportVivoSuggestion : " + result);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.debugLegacy(TAG, "requestAssistantMetaData : " + e);
        }
        return result;
    }

    /**
     * getLocale
     *
     * @return
     */
    public static String getLocale(Context context) {
        // Locale.toString joins language and country with an underscore, such as "en_US".
        return context.getResources().getConfiguration().locale.toString();
    }

    /**
     * get URL
     *
     * @param str
     * @return
     */
    private static String encodeUtf8(String str) {
        // Unlike encodeUrl, a failure returns an empty string rather than the input.
        try {
            return URLEncoder.encode(str, "utf-8");

        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "encode Exception ", e);
            return "";
        }
    }


    /**
     * 获取对外市场机型名称：
     *
     * @return
     */
    public static String getMarketName(Context context) {
        // Both sources below are normalized the same way: spaces are removed, and the brand prefix
        // from the code is added when it is missing, checked without case. So "X Fold" becomes the
        // prefix followed by "XFold". The market name property is tried first, with the build
        // model as its default.
        String marketName = getSystemProperty("ro.vivo.market.name", Build.MODEL);
        if (!TextUtils.isEmpty(marketName) && !"unknown".equals(marketName)) {
            marketName = marketName.replace(" ", "");
            if (!marketName.toLowerCase().contains("vivo")) {
                marketName = "vivo" + marketName;
            }
        }
        // Reached only when the market name is still "unknown" or empty; the product model
        // property is then tried.
        if ("unknown".equals(marketName) || TextUtils.isEmpty(marketName)) {
            marketName = getSystemProperty("ro.vivo.product.model", "unknown");
            if (!TextUtils.isEmpty(marketName) && !"unknown".equals(marketName)) {
                marketName = marketName.replace(" ", "");
                if (!marketName.toLowerCase().contains("vivo")) {
                    marketName = "vivo" + marketName;
                }
            }
        }
        try {
            marketName = encodeUrl(marketName);
            // After URL encoding, the name is replaced by a default label chosen from the display
            // width when it is empty or still looks like an internal code. The case-sensitive
            // tests are: it contains "unknow", "PD", "RD" or "TD", or it ends in "XX". Any width
            // other than 1440, 1080, 720 or 540 gets the 480 label.
            if (marketName.contains("unknow") || marketName.endsWith("XX") || marketName.contains("PD") || marketName.contains("RD") || marketName.contains("TD") || TextUtils.isEmpty(marketName)) {
                int newWidth = context.getResources().getDisplayMetrics().widthPixels;
                if (newWidth == 1440) {
                    marketName = "vivoDefault1440P";
                } else if (newWidth == 1080) {
                    marketName = "vivoDefault1080P";
                } else if (newWidth == 720) {
                    marketName = "vivoDefault720P";
                } else if (newWidth == 540) {
                    marketName = "vivoDefault540P";
                } else {
                    marketName = "vivoDefault480P";
                }
            }
        } catch (Exception e) {

        }
        return marketName;
    }

    /**
     * Raw market name, not normalized or encoded; "unknown" when unset.
     */
    public static String getMarketNameRaw() {
        return getSystemProperty("ro.vivo.market.name", "unknown");
    }

    /**
     * Unlike getMarketName, this adds no prefix. When the width is none of 1440, 1080, 720, 540 or
     * 480, it keeps the encoded name even if it looks like an internal code. The product model
     * property is read only if the space-stripped build model itself reads "unknown".
     */
    public static String getSafeMarketName(Context context) {
        String marketName = getSystemProperty("ro.vivo.market.name", "unknown");
        if ("unknown".equals(marketName)) {
            marketName = Build.MODEL.replace(" ", "");
        }
        if ("unknown".equals(marketName)) {
            marketName = getSystemProperty("ro.product.model", "unknown").replace(" ", "");
        }
        try {
            // An encoding failure gives an empty string, which matches none of the patterns below
            // and is returned as it is.
            marketName = encodeUtf8(marketName);
        } catch (Exception e) {
        }
        if (marketName.contains("unknow") || marketName.endsWith("XX") || marketName.contains("PD") || marketName.contains("RD") || marketName.contains("TD")) {
            int newWidth = context.getResources().getDisplayMetrics().widthPixels;
            if (newWidth == 1440) {
                marketName = "vivoDefault1440P";
            } else if (newWidth == 1080) {
                marketName = "vivoDefault1080P";
            } else if (newWidth == 720) {
                marketName = "vivoDefault720P";
            } else if (newWidth == 540) {
                marketName = "vivoDefault540P";
            } else if (newWidth == 480) {
                marketName = "vivoDefault480P";
            }
        }
        return marketName;
    }

    /**
     * 获取对外型号，非urlEncode
     */
    public static String getInternetName(Context context) {
        // The result is not URL-encoded and gets no prefix; the fallback is the product model with
        // its spaces removed.
        String TypeRealName = getSystemProperty("ro.vivo.internet.name", "unknown");
        if ("unknown".equals(TypeRealName)) {
            TypeRealName = getSystemProperty("ro.product.model", "unknown").replace(" ", "");
        }
        return TypeRealName;
    }

    /**
     * 获取对外型号，urlEncode,对外借口请求型号
     */
    public static String getInternetNameEncoded(Context context) {
        // "unknown" comes through URL encoding unchanged, so an unset property still reaches the
        // getMarketName fallback below. A name that is set is first space-stripped and prefixed,
        // as in getMarketName.
        String realModel = getSystemProperty("ro.vivo.internet.name", "unknown");
        if (!TextUtils.isEmpty(realModel) && !"unknown".equals(realModel)) {
            realModel = realModel.replace(" ", "");
            if (!realModel.toLowerCase().contains("vivo")) {
                realModel = "vivo" + realModel;
            }
        }
        realModel = encodeUrl(realModel);
        if ("unknown".equals(realModel) || TextUtils.isEmpty(realModel)) {
            realModel = getMarketName(context);
        }
        return realModel;
    }

    /**
     * get the vivoName
     *
     * @return
     */
    public static String getBbkModel() {
        return getSystemProperty("ro.product.model.bbk", "unknown");
    }

    /**
     * 获取版本号
     * @return
     */
    public static String getProductVersion(){
        String Version = getSystemProperty("ro.vivo.product.version", "");
        return Version;
    }

    /**
     * The system's build version; the product version where the build does not name one.
     */
    public static String getSysVersion() {
        String version = getSystemProperty("ro.build.version.bbk", "");
        return TextUtils.isEmpty(version) ? getProductVersion() : version;
    }

    public static String getOaid(Context context) {
        // Cached only when non-empty, as in getVaid.
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        try {
            oaid = IdentifierManager.getOAID(context);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getOaid: e = ", e);
        }

        if (TextUtils.isEmpty(oaid)) {
            AppLog.debugLegacy(TAG, "empty oaid");
            oaid = "";
        }
        return oaid;
    }

    /**
     * Follows the same cache rule as getOaid: an empty or failed result becomes empty and is
     * fetched again on the next call.
     */
    public static String getOaidStatus(Context context) {
        if (!TextUtils.isEmpty(oaidStatus)) {
            return oaidStatus;
        }
        try {
            oaidStatus = IdentifierManager.getOAIDStatus(context);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getOAIDStatus: e = ", e);
        }

        if (TextUtils.isEmpty(oaidStatus)) {
            AppLog.debugLegacy(TAG, "empty oaidStatus");
            oaidStatus = "";
        }
        return oaidStatus;
    }

    /**
     * @Description:获取主板平台
     */
    public static String getBoardPlatform() {
        String ret = getSystemProperty("ro.board.platform", "");
        return ret;
    }

    /**
     * intro: 获取产品平台
     */
    public static String getProductPlatform() {
        String PlatForm = getSystemProperty("ro.vivo.product.platform", "");
        return PlatForm;
    }

    /**
     * intro:返回机型信息
     * @return model
     */
    public static String getMarketNameOrRelease(){
        // Falls back to the release model property and then to "unknown". The value is neither
        // space-stripped nor encoded.
        String marketName = getSystemProperty("ro.vivo.market.name", "unknown");
        if ("unknown".equals(marketName)) {
            marketName = getSystemProperty("ro.vivo.product.release.model", "unknown");
        }
        AppLog.debugLegacy(TAG, "=========" + marketName);
        return marketName;
    }

    public static  String getProductSeries() {
        String ret = "";
        // The ROM build class is asked first, and only from API 29. An empty or failed answer
        // falls back to the series property, which is empty when unset.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                ret = FtBuild.getProductSeries();
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "getProductSeries: e = ", e);
            }
        }

        if (TextUtils.isEmpty(ret)) {
            ret = getSystemProperty("ro.vivo.product.series", "");
        }
        AppLog.debugLegacy(TAG, "getProductSeries: series = " + ret);
        return ret;
    }

    public static  final String getProductName() {
        // Kept once it is non-null. A failure leaves it null, so the next call tries again and
        // callers may get null.
        if (productName == null) {
            try {
                productName = FtBuild.getProductName();
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getProductName exception", e);
            }
        }
        return productName;
    }

    @SuppressWarnings("unchecked")
    public static  <T extends Object> T getSystemPropertyTyped(String key, T def) {
        if (TextUtils.isEmpty(key)) {
            return def;
        }
        T ret = def;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = null;
            if (def instanceof Boolean) {
                method = cls.getMethod("getBoolean", String.class, boolean.class);
            } else if (def instanceof Integer) {
                method = cls.getMethod("getInt", String.class, int.class);
            } else if (def instanceof String || def == null) {
                method = cls.getMethod("get", String.class, String.class);
            }
            if (method != null) {
                // The receiver argument is ignored because these methods are static, and
                // reflection unboxes the boxed default for the primitive parameter.
                ret = (T) method.invoke(cls, key, def);
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Whether the ROM offers a system accent colour the board can follow (OS 14 and later).
     */
    public static boolean isSupportSystemColor() {
        return isOsAtLeast14();
    }

    /**
     * Whether night mode uses a pure black background instead of the dark grey one.
     */
    public static boolean useBlackNightBackground() {
        return TextUtils.equals("true", getSystemProperty("persist.vivo.night.black_background", "false"));
    }

    /**
     * Whether a return to the board right after an app's back press is checked before leaving the
     * news fullscreen.
     */
    public static boolean isAppBackCheckEnabled() {
        // Defaults to true when the property is unset, unlike the flags next to it; only the exact
        // string "true" enables it.
        return TextUtils.equals("true", getSystemProperty("persist.vivo.mirafen.app_back_check", "true"));
    }

    /**
     * Whether the comment detail page drops the top padding of its main comment in the Activity
     * scene.
     */
    public static boolean needsNoTopPadding() {
        return TextUtils.equals("true", getSystemProperty("persist.vivo.mirafen.comment_no_top_padding", "false"));
    }

    /**
     * Whether tap-to-pay (swing) is built into the system wallet. The swing feature is a ROM
     * service this build has no interface to (see utils.common.DeviceUtils), so it answers as on
     * a device without it.
     */
    public static boolean isWalletSwingBuiltIn() {
        return false;
    }
}
