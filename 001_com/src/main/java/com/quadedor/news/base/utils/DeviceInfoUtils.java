/*
 * Reads device and app facts in static fields and fills each one lazily on its first request:
 * package name and version, a persisted random id, OS version, locale, product name and screen
 * size. loadPackageInfo fills the three package facts together, so any one of those getters loads
 * all three. The random id is kept in shared preferences under lib_android_id so that it survives
 * restarts. System properties are read through reflection on android.os.SystemProperties.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfoUtils {
    /**
     * -1 means the version code is not loaded yet; it stays -1 if loading fails.
     */
    private static int cachedVersionCode = -1;

    private static String versionName;

    private static String packageName;

    private static String deviceId;

    private static String productName;

    private static String androidId;

    private static String osVersion;

    private static int screenWidth;

    private static int screenHeight;

    private static String screenResolution;


    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * The value is a random UUID, not the platform's ANDROID_ID. The first call with nothing
     * stored creates and saves one; later calls reuse the field or the stored value.
     */
    public static String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String android_id = SpUtils.getString2("lib_android_id", null);
        if (!StringUtils2.isEmpty(android_id)) {
            androidId = android_id;
            return androidId;
        } else {
            androidId = UUID.randomUUID().toString();
            // Saving it means the same id comes back after a restart.
            SpUtils.putString("lib_android_id", androidId);
        }
        return androidId;
    }

    public static String getOsVersion() {
        if (!StringUtils2.isEmpty(osVersion)){
            return osVersion;
        }
        // String.valueOf turns a null RELEASE into the text "null", so the field is never left
        // null.
        osVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
        return osVersion;
    }

    public static String getPackageName() {
        if (!StringUtils2.isEmpty(packageName)) {
            return packageName;
        }

        // Fills packageName, versionName and the version code together; if loading fails the field
        // stays null.
        loadPackageInfo();
        return packageName;
    }

    public static int getVersionCode() {
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }

        loadPackageInfo();
        return cachedVersionCode;
    }

    public static String getVersionName() {
        if (!StringUtils2.isEmpty(versionName)) {
            return versionName;
        }

        loadPackageInfo();
        return versionName;
    }

    /**
     * From Android 10 (Q) on, an empty string is returned and nothing is cached. Before that, the
     * id comes from DeviceIdUtils and is cached.
     */
    public static String getDeviceId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (!StringUtils2.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = DeviceIdUtils.getDeviceId();
        // Only when isVivoDevice is false does an empty id fall back to the random id. Otherwise
        // the empty id is returned, and because an empty value is not cached, the lookup repeats
        // on the next call.
        if (!isVivoDevice() && TextUtils.isEmpty(deviceId)) {
            // use android id
            deviceId = getAndroidId();
        }
        return deviceId;
    }

    /**
     * Builds a tag such as "zh-CN" from language and country, or just "zh" when the country is
     * empty.
     */
    public static String getLocale() {
        Locale locale = AppContextHolder.getAppContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            return language + "-" + country;
        }
        return language;
    }


    public static String getProductName() {
        if (!TextUtils.isEmpty(productName)) {
            return productName;
        }
        // Once the property has been read, even as an empty string, it is not read again; only a
        // null result is retried.
        if (productName == null) {
            productName = SystemPropertyUtil2.getProductName();
        }
        return productName;
    }

    public static String getModel() {
        String model = android.os.Build.MODEL;

        return model == null ? "" : model;
    }

    /**
     * Rebuilds the "WIDTHxHEIGHT" string whenever the current size differs from the cached one;
     * 1080 by 2400 gives "1080x2400". Otherwise the cached string is returned.
     */
    public static String getScreenResolution() {
        int mWidth = ResourceUtils.getScreenWidth();
        int mHeight = ResourceUtils.getScreenHeight();
        if (screenWidth != mWidth || screenHeight != mHeight ||
                TextUtils.isEmpty(screenResolution)) {
            screenWidth = mWidth;
            screenHeight = mHeight;
            screenResolution = String.format(Locale.getDefault(),
                    "%dx%d", screenWidth, screenHeight);
        }
        return screenResolution;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key, String defaultVal) {
        String result = defaultVal;
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            result = (String) method.invoke(null, key);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        if (result == null || result.length() == 0) {
            result = defaultVal;
        }

        return result;
    }

    /**
     * True when the cur_font_type setting is 0 or cannot be read, since the catch leaves the id at
     * 0.
     */
    public static boolean isDefaultFont() {
        long currentFontId = 0;
        ContentResolver contentResolver = AppContextHolder.getAppContext().getContentResolver();
        try {
            currentFontId = Settings.System.getLong(contentResolver, "cur_font_type");
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return currentFontId == 0;
    }

    public static boolean isOriginOs() {
        // Only the two exact display ids match; any other id, or a missing property, gives false.
        String versionId = getSystemProperty("ro.vivo.os.build.display.id", "");

        if (TextUtils.isEmpty(versionId)) {
            return false;
        }

        return TextUtils.equals("OriginOS 2.0", versionId) ||
                TextUtils.equals("OriginOS Ocean", versionId);
    }

    public static boolean isVivoDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        // Locale.US keeps the lower-casing independent of the device language.
        return manufacturer.toLowerCase(Locale.US).equals("vivo");
    }

    /**
     * The three fields are assigned only after getPackageInfo succeeds. If it throws, all three
     * keep their earlier values and the getters return null or -1.
     */
    private static void loadPackageInfo() {
        try {
            Context context = AppContextHolder.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            cachedVersionCode = packageInfo.versionCode;
            packageName = packageInfo.packageName;
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }
}
