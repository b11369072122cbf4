/*
 * Answers device and firmware questions: ROM version, feature flags, product and market names,
 * device identifiers and NFC package meta-data. It reads them through reflection on
 * SystemProperties and through FtFeature, FtBuild, PackageManager and IdentifierManager. Most
 * results are cached in static fields, where -1, null or an empty string means not yet read, so
 * later calls skip the system lookup. The space-system checks share supportSpace, mSupportSpace,
 * mSpaceSystemLevel and mSpaceSystemLite, so whichever check runs first fills them for the others.
 * getRomVersion gates isSupportG2 and the version predicates, and getSystemProperty backs most
 * string lookups through propertyCache.
 */
package com.vivo.mirafen.utils.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.FtBuild;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FtFeature;

import androidx.annotation.NonNull;

import com.vivo.identifier.IdentifierManager;

import app.log.AppLog;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;

public class SystemPropertyUtil2 {
    private static final String TAG = "SystemPropertyUtil";
    public static String imei = "";
    private static Boolean supportG2 = null;
    private static Boolean supportSpace = null;
    private static Boolean supportUpslideBack = null;
    /**
     * Holds the first value getSystemProperty returned for each key for the rest of the process.
     * That value may be the first caller's default when the property is unset, and later callers
     * with a different default still get it. Failed reads are not stored.
     */
    private static HashMap<String, String> propertyCache = new HashMap<>();
    private static String vaid = null;
    private static String oaid = null;
    private static String oaidStatus = null;
    private static int mSupportBackup = -1;
    private static int mSupportSCornerDisplay = -1;
    private static int mSupportRtblur = -1;
    /**
     * Shared cache of the spacesystem version attribute, used by every space check and by
     * getSupportSpace2ndVersion; it stays -1 if parsing failed, so the next call parses again.
     */
    private static int mSupportSpace = -1;
    private static int mSpaceSystemLevel = -1;
    private static int mSpaceSystemLite = -1;
    /**
     * Only a positive value counts as cached (see getRomVersion), so a reading of 0 or less is
     * fetched again on every call.
     */
    private static float mRomVersion = -1;
    private static String mDeviceType = "";
    private static String mProductName;
    private static int mIsSupportTraficCardVersion = -1;
    public static String productModel = null;
    public static String custName = null;
    public static int supportState = -1;

    public static boolean isSupportG2() {

        // The ROM version check runs on every call and is not cached; only the feature lookup
        // result is stored in supportG2.
        if (!isRomVersionAtLeast15()) {
            return false;
        }
        if (supportG2 == null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                supportG2 = FtFeature.isFeatureSupport("vivo.software.g2support");
            } else {
                supportG2 = false;
            }
        }

        return supportG2;
    }

    public static boolean isRomVersionAtLeast11() {
        return getRomVersion() >= 11.0F;
    }

    public static boolean isMiniCardSupported() {
        return TextUtils.equals("true", getSystemProperty("ro.vivo.nfc.support.minicard", "false"));
    }

    public static boolean isEseSupported() {
        return (TextUtils.equals("true", getSystemProperty("persist.vivo.support.ese", "false")) ||
                TextUtils.equals("true", getSystemProperty("persist.vendor.vivo.support.ese", "false")));
    }

    public static boolean isRomVersionAtLeast13() {
        return getRomVersion() >= 13.0F;
    }

    public static boolean isRomVersionAtLeast14() {
        return getRomVersion() >= 14.0F;
    }

    public static boolean isRomVersionAtLeast15() {
        return getRomVersion() >= 15.0F;
    }

    public static boolean isRomVersionAtLeast16() {
        return getRomVersion() >= 16.0F;
    }

    public static boolean isRomVersionAtLeast12() {
        return getRomVersion() >= 12.0F;
    }

    /**
     * 实时模糊：vivo.software.realtimeblur 或 vivo.software.rtblur
     *
     * @return
     */
    public static boolean isSupportRtblur() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        if (mSupportRtblur != -1) {
            return mSupportRtblur == 1;
        }
        // Either of the two feature names enables blur; the result is stored as 1 or 0 so the
        // lookup runs once.
        boolean supportRtblur = FtFeature.isFeatureSupport("vivo.software.realtimeblur")
                || FtFeature.isFeatureSupport("vivo.software.rtblur");
        AppLog.debugLegacy(TAG, "isSupportRtblur:  supportRtblur = " + supportRtblur);
        if (supportRtblur) {
            mSupportRtblur = 1;
        } else {
            mSupportRtblur = 0;
        }

        return mSupportRtblur == 1;
    }

    public static boolean isSupportSpace2nd() {
        AppLog.debugLegacy(TAG, "isSupportSpace2nd: mSupportSpace = " + supportSpace);
        try {
            // If either lookup throws, supportSpace becomes false, so the return never unboxes a
            // null Boolean. A version attribute of "3" makes both this check and isSupportSpace3nd
            // true; an absent attribute defaults to "1", which fails both.
            if (supportSpace == null) {
                supportSpace = FtFeature.isFeatureSupport("vivo.software.spacesystem");
            }

            if (mSupportSpace == -1) {
                mSupportSpace = Integer.parseInt(
                        FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1"));
            }
        } catch (Exception e) {
            AppLog.error(TAG, "isSupportSpace2nd error: " + e);
            supportSpace = false;

        }
        return (supportSpace && mSupportSpace >= 2);
    }

    /**
     * 空间系统 版本 至少为3
     *
     * @return
     */
    public static boolean isSupportSpace3nd() {
        try {
            if (supportSpace == null) {
                supportSpace = FtFeature.isFeatureSupport("vivo.software.spacesystem");
            }

            if (mSupportSpace == -1) {
                mSupportSpace = Integer.parseInt(
                        FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1"));
            }
        } catch (Exception e) {
            AppLog.error(TAG, "isSupportSpace3nd error: " + e);
            supportSpace = false;
        }
        return (supportSpace && mSupportSpace >= 3);
    }

    /**
     * 交通卡 是否 支持
     *
     * @return true ： 支持交通卡 ； false: 不支持
     */
    public static boolean isSupportTrafficCard(Context con) {
        try {
            if (mIsSupportTraficCardVersion == -1) {
                // A missing package throws NameNotFoundException, and missing meta-data throws on
                // getInt. Both land in the catch, which caches 0, so the check is not retried and
                // reports unsupported.
                Bundle mataData = con.getPackageManager()
                        .getApplicationInfo("com.vivo.nfcbaseapp", PackageManager.GET_META_DATA)
                        .metaData;
                mIsSupportTraficCardVersion = mataData
                        .getInt("wallet.support.lowcost.version", 0);
                AppLog.info(TAG, "isSupportTraficCard: isSupportTraficCardVersion = " + mIsSupportTraficCardVersion);
            }
        } catch (Exception e) {
            mIsSupportTraficCardVersion = 0;
            AppLog.error(TAG, "isSupportTraficCard exception: " + e.getMessage());
        }

        return mIsSupportTraficCardVersion >= 1;
    }

    /**
     * Form-encodes the text as UTF-8, so a space becomes '+'; on failure it returns an empty
     * string.
     */
    private static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "encode Exception ", e);
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // From API 29 it returns empty without reading anything or touching the cache.
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        // Looks up in order: the updater system property, then TelephonyManager.getImei(0) on O
        // and above, then getDeviceId. An empty result is still stored, so the next call tries
        // again. An exception leaves imei unchanged.
        if (TextUtils.isEmpty(imei)) {
            try {
                String value = getSystemProperty("persist.sys.updater.imei", "");
                if (TextUtils.isEmpty(value)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            value = telephonyManager.getImei(0);
                        }
                        if (TextUtils.isEmpty(value)) {
                            value = telephonyManager.getDeviceId();
                        }
                    }
                }
                imei = value;
            } catch (SecurityException e) {
                AppLog.errorWithThrowable(TAG, "getDeviceId error, ", e);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getDeviceId error, ", e);
            }
        }

        // When nothing was found, a fixed literal is returned but not stored, so imei stays empty.
        return TextUtils.isEmpty(imei) ? "12345678912345" : imei;
    }

    /**
     * 获取设备类型
     */
    public static String getDeviceType() {
        // The reflective call's result is cached. A null or empty return is looked up again next
        // time, while an exception caches "phone" permanently.
        if (TextUtils.isEmpty(mDeviceType)) {
            try {
                Class<?> classType = Class.forName("android.util.FtDeviceInfo");
                Method method = classType.getMethod("getDeviceType");
                mDeviceType = (String) method.invoke(null);
            } catch (Exception e) {
                AppLog.debugLegacy(TAG, "getDeviceType Exception: " + e);
                mDeviceType = "phone";
            }
        }
        return mDeviceType;
    }

    /**
     * 获取当前型号
     *
     * @return String 当前型具体型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }


    /**
     * 读取NFC服务中交通卡的 meta-data 值
     *
     * @param context
     * @return 读取不到时返回 -1
     */
    public static int getHceCardMetaData(@NonNull Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.android.nfc", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                Bundle bundle = applicationInfo.metaData;
                // getInt returns 0 when the key is absent, so -1 means only that the package or
                // its meta-data bundle was unavailable. Exceptions other than
                // NameNotFoundException are not caught here.
                int hceCardMetaData = bundle.getInt("com.vivo.nfc.support.TransitCard");
                AppLog.info(TAG, "getHceCardMetaData value: " + hceCardMetaData);
                return hceCardMetaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(TAG, "getHceCardMetaData exception: " + e);
        }
        return -1;
    }

    /**
     * 机器型号（ro.vivo.product.model），去掉空格
     *
     * @return 机器型号
     */
    public static String getProductModel() {
        // Computed once. Spaces are removed, so a model of "AB 12" becomes "AB12". A missing
        // property yields "unknown", which is kept as is.
        if (productModel == null) {
            productModel = getSystemProperty("ro.vivo.product.model", "unknown");
            if (!TextUtils.isEmpty(productModel)) {
                productModel = productModel.replace(" ", "");
            } else {
                productModel = "";
            }
        }
        return productModel;
    }

    // 查询低成本服务小卡的特性
    public static int getLowCostFeature() {
        int score = 0;
        try {
            String supportFeatureProperty = getSystemProperty("ro.vivo.nfc.support.minicardfeature", "0");
            AppLog.debugLegacy(TAG, "getLowCostFeatureSystemProperty: supportFeatureProperty " + supportFeatureProperty);
            // A non-numeric property leaves score at 0.
            score = Integer.parseInt(supportFeatureProperty);
        } catch (Exception e) {
            AppLog.error(TAG, "getLowCostFeatureSystemProperty: supportFeatureProperty Exception = " + e.getMessage());
        }

        return score;
    }

    public static String getMarketName(Context mContext) {

        // Falls back from the market-name property to Build.MODEL with spaces removed. The
        // ro.product.model step runs only when Build.MODEL itself reads "unknown". The market-name
        // property keeps its spaces until encodeUrl turns them into '+'.
        String marketName = SystemPropertyUtil2.getSystemProperty("ro.vivo.market.name", "unknown");
        if ("unknown".equals(marketName)) {
            marketName = Build.MODEL.replace(" ", "");
        }
        if ("unknown".equals(marketName)) {
            marketName = SystemPropertyUtil2.getSystemProperty("ro.product.model", "unknown").replace(" ", "");
        }

        try {
            marketName = SystemPropertyUtil2.encodeUrl(marketName);
        } catch (Exception e) {

        }

        // Names still containing "unknow", ending in "XX" or containing "PD", "RD" or "TD" are
        // replaced by a default name chosen by screen width. Example: an encoded name "AB+PD1" on
        // a 1080-pixel-wide screen becomes the 1080P default. Widths not in the list keep the
        // encoded name.
        if (marketName.contains("unknow") || marketName.endsWith("XX") || marketName.contains("PD") || marketName.contains("RD") || marketName.contains("TD")) {
            int deviceScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            if (deviceScreenWidth == 1440) {
                marketName = "vivoDefault1440P";
            } else if (deviceScreenWidth == 1080) {
                marketName = "vivoDefault1080P";
            } else if (deviceScreenWidth == 720) {
                marketName = "vivoDefault720P";
            } else if (deviceScreenWidth == 540) {
                marketName = "vivoDefault540P";
            } else if (deviceScreenWidth == 480) {
                marketName = "vivoDefault480P";
            }
        }

        return marketName;
    }

    public static String getInternetName(Context mContext) {

        // Unlike the fallback, a value from the primary property keeps its spaces and is not
        // URL-encoded.
        String internetName = SystemPropertyUtil2.getSystemProperty("ro.vivo.internet.name", "unknown");
        if ("unknown".equals(internetName)) {
            internetName = SystemPropertyUtil2.getSystemProperty("ro.product.model", "unknown").replace(" ", "");
        }

        return internetName;
    }

    public static String getOaid(Context context) {
        // Only a non-empty OAID counts as cached, so an empty or failed lookup is retried on the
        // next call.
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

    public static String getOaidStatus(Context context) {
        // Same caching as getOaid: an empty status is stored but fetched again next call.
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

    public static String getPlatform() {
        return getSystemProperty("ro.vivo.product.platform", "");
    }

    /**
     * 获取客户号
     *
     * @return 客户号的字符串
     */
    public static String getCustName() {
        if (custName == null) {
            custName = getSystemPropertyOrDefault("ro.vgc.cust.name", "");
        }
        return custName;
    }

    public static String getReleaseModel() {
        // Both lookups go through propertyCache, so the market-name default here and in
        // getMarketName must stay "unknown" for the comparison to hold.
        String releaseModel = getSystemProperty("ro.vivo.market.name", "unknown");
        if ("unknown".equals(releaseModel)) {
            releaseModel = getSystemProperty("ro.vivo.product.release.model", "unknown");
        }
        AppLog.debugLegacy(TAG, "=========" + releaseModel);
        return releaseModel;
    }

    public static final String getProductName() {
        // A failed lookup leaves mProductName null, so callers may receive null and the next call
        // retries.
        if (mProductName == null) {
            try {
                mProductName = FtBuild.getProductName();
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getProductName exception", e);
            }
        }

        return mProductName;
    }

    /**
     * 获取SystemProperty
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @param <T>          <String, Boolean, Integer>
     * @return T
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSystemPropertyOrDefault(String key, T defaultValue) {
        // Chooses the SystemProperties overload from the runtime type of defaultValue: Boolean
        // uses getBoolean, Integer uses getInt, and String or null uses get. Any other type
        // returns defaultValue untouched. Results bypass propertyCache, and any reflection failure
        // returns the default.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        try {
            Class<?> pClass = Class.forName("android.os.SystemProperties");
            Method method;
            if (defaultValue instanceof Boolean) {
                method = pClass.getMethod("getBoolean", String.class, boolean.class);
            } else if (defaultValue instanceof Integer) {
                method = pClass.getMethod("getInt", String.class, int.class);
            } else if (defaultValue instanceof String || defaultValue == null) {
                method = pClass.getMethod("get", String.class, String.class);
            } else {
                method = null;
            }

            if (method != null) {
                defaultValue = (T) method.invoke(pClass, key, defaultValue);
            }
        } catch (Exception e) {
            return defaultValue;
        }

        return defaultValue;
    }

    /**
     * 获取rom版本号
     */
    public static float getRomVersion() {
        if (mRomVersion > 0) {
            return mRomVersion;
        }
        // Above Q it parses FtBuild.getOsVersion, for example "13.0" to 13.0. A parse failure or a
        // linkage error caught as Throwable falls back to FtBuild.getRomVersion.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                mRomVersion = Float.valueOf(FtBuild.getOsVersion());
            } catch (Exception e) {
                mRomVersion = FtBuild.getRomVersion();
            } catch (Throwable e) {
                AppLog.debugLegacy(TAG, "getRomVersion: throwable = " + e);
                mRomVersion = FtBuild.getRomVersion();
            }
        } else {
            mRomVersion = FtBuild.getRomVersion();
        }
        return mRomVersion;
    }

    /**
     * 查询空间系统版本
     *
     * @return 空间系统支持版本
     */
    public static int getSupportSpace2ndVersion() {
        AppLog.debugLegacy(TAG, "getSupportSpace2nd: mSupportSpace = " + mSupportSpace);
        try {
            // Returns -1 when parsing fails and 1 when the attribute is absent; it never consults
            // the feature flag itself.
            if (mSupportSpace == -1) {
                String spaceSystemVersion = FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1");
                mSupportSpace = Integer.parseInt(spaceSystemVersion);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "getSupportSpace2nd error: " + e);
            supportSpace = false;
        }
        return mSupportSpace;
    }

    /**
     * 查询值优先从缓存中获取，没有则读取属性。
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getSystemProperty(String key, String defaultValue) {
        // A cache hit ignores defaultValue entirely. Only successful reflective reads are stored,
        // so a failing key is retried on each call.
        if (propertyCache != null && propertyCache.containsKey(key)) {
            return propertyCache.get(key);
        }
        String value;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class, String.class);
            value = (String) get.invoke(null, key, defaultValue);
            if (propertyCache != null) {
                propertyCache.put(key, value);
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "getSystemProperties exception, e = ", e);
            value = defaultValue;
        }
        return value;
    }

    /**
     * 获取手机dpi占原始机型的比例
     *
     * @param context
     * @return
     */
    public static float getDensityRatio(Context context) {
        try {
            // Current densityDpi divided by the device's stable density. Example: 560 / 480 gives
            // about 1.167. Any exception yields 1.
            return context.getResources().getDisplayMetrics().densityDpi * 1.0f / DisplayMetrics.DENSITY_DEVICE_STABLE;
        } catch (Exception e) {
        }
        return 1;
    }

    public static String getVaid(Context context) {
        // Same caching as getOaid: only a non-empty VAID is kept.
        if (!TextUtils.isEmpty(vaid)) {
            return vaid;
        }
        try {
            vaid = IdentifierManager.getVAID(context);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getvaid exception = ", e);
        }

        if (TextUtils.isEmpty(vaid)) {
            AppLog.debugLegacy(TAG, "empty vaid");
            vaid = "";
        }
        return vaid;
    }


    public static boolean isSupportSpace3ndLevel0() {
        try {
            if (supportSpace == null) {
                supportSpace = FtFeature.isFeatureSupport("vivo.software.spacesystem");
            }

            if (mSupportSpace == -1) {
                mSupportSpace = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1"));
            }

            // The level attribute defaults to "1" when absent, so the device must declare level 0
            // explicitly for this to return true.
            if (mSpaceSystemLevel == -1) {
                mSpaceSystemLevel = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "1"));
            }

            AppLog.debugLegacy(TAG, "mSpaceSystemLevel：" + mSpaceSystemLevel + ", mSpaceSystemVersion: " + mSupportSpace);

        } catch (Exception e) {
            AppLog.error(TAG, "isSupportSpace3nd error: " + e);
            supportSpace = false;
        }
        return (supportSpace && mSupportSpace >= 3 && mSpaceSystemLevel == 0);
    }

    public static boolean isSupportSpaceLite8() {
        try {
            if (supportSpace == null) {
                supportSpace = FtFeature.isFeatureSupport("vivo.software.spacesystem");
            }

            if (mSupportSpace == -1) {
                mSupportSpace = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1"));
            }

            if (mSpaceSystemLevel == -1) {
                mSpaceSystemLevel = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "1"));
            }

            // The lite attribute is a bit set that defaults to 0. Example: lite 24 has bit 8 (24 &
            // 8 = 8) and bit 16 (24 & 16 = 16), so both lite checks pass, while lite 8 passes only
            // this one. Both also need version 3 or higher and level 0.
            if (mSpaceSystemLite == -1) {
                mSpaceSystemLite = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "lite", "0"));
            }

            AppLog.debugLegacy(TAG, "mSpaceSystemLevel：" + mSpaceSystemLevel + ", mSpaceSystemVersion: " + mSupportSpace);

        } catch (Exception e) {
            AppLog.error(TAG, "isSupportSpace3nd error: " + e);
            supportSpace = false;
        }
        return (supportSpace && mSupportSpace >= 3
                && mSpaceSystemLevel == 0
                && (mSpaceSystemLite & 8) != 0);
    }

    public static boolean isSupportSpaceLite16() {
        try {
            if (supportSpace == null) {
                supportSpace = FtFeature.isFeatureSupport("vivo.software.spacesystem");
            }

            if (mSupportSpace == -1) {
                mSupportSpace = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1"));
            }

            if (mSpaceSystemLevel == -1) {
                mSpaceSystemLevel = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "1"));
            }

            if (mSpaceSystemLite == -1) {
                mSpaceSystemLite = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "lite", "0"));
            }

            AppLog.debugLegacy(TAG, "mSpaceSystemLevel：" + mSpaceSystemLevel + ", mSpaceSystemVersion: " + mSupportSpace);

        } catch (Exception e) {
            AppLog.error(TAG, "isSupportSpace3nd error: " + e);
            supportSpace = false;
        }
        return (supportSpace && mSupportSpace >= 3
                && mSpaceSystemLevel == 0
                && (mSpaceSystemLite & 0x10) != 0);
    }

    public static boolean isRomVersion15() {
        // True only for versions in the range [15, 16), for example 15.5; 16.0 returns false.
        return getRomVersion() >= 15.0F &&
                getRomVersion() < 16.0F;
    }

    /**
     * 检查是否客户号为V0106的PD2452机型
     *
     * @return true 是 false 不是
     */
    public static boolean isSpecialModel() {
        String custName = getCustName();
        String productModel = getProductModel();
        // The cust name must match exactly, and the model match is a prefix test on
        // getProductModel's space-free value, so "PD2452 A" still matches.
        if (TextUtils.equals("V0106", custName) && productModel.startsWith("PD2452")) {
            return true;
        }
        return false;
    }

    public static boolean isSupportUpslideBack() {
        // Cached after the first read, and below P always false; because the result is cached, the
        // feature is queried only once per process.
        if (SystemPropertyUtil2.supportUpslideBack == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SystemPropertyUtil2.supportUpslideBack = FtFeature.isFeatureSupport("vivo.software.upslide.back.mirafen");
            } else {
                SystemPropertyUtil2.supportUpslideBack = false;
            }
        }
        return SystemPropertyUtil2.supportUpslideBack.booleanValue();
    }
}
