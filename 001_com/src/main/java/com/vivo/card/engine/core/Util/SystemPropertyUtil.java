/*
 * Answers device questions for the card engine: system properties, OS version thresholds, the
 * theme style setting and the space system feature. Most answers are computed once and kept in
 * static fields: properties in a per-key map, the ROM version in a float, and each feature flag
 * paired with an init flag so later calls skip the platform query. No shown code resets this
 * state, so a value once read stays fixed for the process. System properties are read reflectively
 * through android.os.SystemProperties, while versions and features come from the FtBuild and
 * FtFeature classes.
 */
package com.vivo.card.engine.core.Util;

import android.content.Context;
import android.os.Build;
import android.os.FtBuild;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.FtFeature;

import java.net.URLEncoder;
import java.util.HashMap;

public class SystemPropertyUtil {
    private static final String TAG = "SystemPropertyUtil";
    /**
     * Maps each key to the first result read for it, which may be the caller's default when the
     * property was unset.
     */
    private static HashMap<String, String> mSysPropMap = new HashMap<>();
    /**
     * -1 means not yet read; getRomVersion treats any value above 0 as cached.
     */
    private static float mRomVersion = -1.0f;
    private static boolean isSupportSpaceFeature = false;
    private static boolean isSpaceFeatureInit = false;
    /**
     * Holds the last theme_style value read by isWholeTheme.
     */
    private static String sThemeProp;
    private static boolean isSupportV3SpaceFeature = false;
    private static boolean isV3SpaceFeatureInit = false;

    public static String getModelName() {
        return getSystemProperties("ro.product.model.bbk", "unknown");
    }

    /**
     * Counts as overseas when the property is "yes" in any case or "true", which parseBoolean also
     * matches in any case; "no", an empty value or anything else gives false.
     */
    public static boolean isOverSeaModel() {
        try {
            String overseas = getSystemProperties("ro.vivo.product.overseas", "no");
            return "yes".equalsIgnoreCase(overseas) || Boolean.parseBoolean(overseas);
        } catch (Exception e) {
            VivoLog.e(TAG, "---", e);
            return false;
        }
    }

    /**
     * True for a ROM version of 16 or higher, so 16.0 gives true and 15.5 gives false.
     */
    public static boolean isSupportOS60() {
        boolean z = true;
        if (getRomVersion() < 16.0f) {
            z = false;
        }
        return z;
    }

    /**
     * Same test with a threshold of 14.0.
     */
    public static boolean isSupportOS40() {
        boolean z = true;
        if (getRomVersion() < 14.0f) {
            z = false;
        }
        return z;
    }

    /**
     * Uses URLEncoder form encoding, so a space becomes '+' and non-ASCII characters become %XX
     * UTF-8 bytes; on failure the input comes back unchanged.
     */
    public static String encodeUTF(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            VivoLog.e(TAG, "encodeUTF error ", e);
            return str;
        }
    }

    /**
     * A cache hit returns the first value stored for key, even when the caller now passes a
     * different default. A miss calls SystemProperties.get(key, default) by reflection, which
     * gives the default for an unset property, and caches that result. A reflection failure
     * returns defalut without caching it.
     */
    public static String getSystemProperties(String key, String defalut) {
        if (mSysPropMap != null && mSysPropMap.containsKey(key)) {
            return mSysPropMap.get(key);
        }
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            String name = (String) clazz.getDeclaredMethod("get", new Class[]{String.class, String.class}).invoke(null, new Object[]{key, defalut});
            if (mSysPropMap == null) {
                return name;
            }
            mSysPropMap.put(key, name);
            return name;
        } catch (Exception e) {
            VivoLog.w(TAG, "getSystemProperties exception, e = ", e);
            return defalut;
        }
    }

    /**
     * Reads the setting on every call, with no caching. A missing setting gives null, which
     * TextUtils.equals treats as unequal, so the answer is false.
     */
    public static boolean isWholeTheme(Context context) {
        sThemeProp = Settings.System.getString(context.getContentResolver(), "theme_style");
        return TextUtils.equals(sThemeProp, "whole");
    }

    /**
     * Above API 29 the OS version string is parsed as a float, so "13.0" gives 13.0. A parse
     * failure, or an Error such as a missing method, falls back to the ROM version number. A
     * result of 0 or below is not treated as cached, so the lookup repeats on the next call.
     */
    public static float getRomVersion() {
        if (mRomVersion > 0.0f) {
            return mRomVersion;
        }
        if (Build.VERSION.SDK_INT > 29) {
            try {
                mRomVersion = Float.valueOf(FtBuild.getOsVersion()).floatValue();
            } catch (Exception e) {
                mRomVersion = FtBuild.getRomVersion();
            } catch (Throwable throwable) {
                VivoLog.d(TAG, "getRomVersion: throwable = " + throwable);
                mRomVersion = FtBuild.getRomVersion();
            }
        } else {
            mRomVersion = FtBuild.getRomVersion();
        }
        return mRomVersion;
    }

    public static boolean isSupportSpaceFeature() {
        if (isSpaceFeatureInit) {
            return isSupportSpaceFeature;
        }
        try {
            // The flag is set before the query runs, so if the query throws, false stays cached
            // and is never retried.
            isSpaceFeatureInit = true;
            isSupportSpaceFeature = FtFeature.isFeatureSupport("vivo.software.spacesystem");
        } catch (Exception e) {
            VivoLog.e(TAG, "error is ", e);
        }
        return isSupportSpaceFeature;
    }

    /**
     * Requires the base space feature first, then reads that feature's version attribute, which
     * defaults to "1". An integer of 3 or more counts as supported: "3" gives true, "2" gives
     * false, and a non-integer such as "3.1" throws, is logged and gives false. The result is
     * cached either way.
     */
    public static boolean isV3SpaceFeature() {
        if (!isSupportSpaceFeature()) {
            return false;
        }
        if (isV3SpaceFeatureInit) {
            return isSupportV3SpaceFeature;
        }
        boolean isSupport = false;
        try {
            String version = FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1");
            VivoLog.d(TAG, "version is " + version);
            if (!TextUtils.isEmpty(version) && Integer.parseInt(version) >= 3) {
                isSupport = true;
            }
        } catch (Exception e) {
            VivoLog.e(TAG, "V3SpaceFeature error is ", e);
        }
        isSupportV3SpaceFeature = isSupport;
        isV3SpaceFeatureInit = true;
        return isSupport;
    }
}
