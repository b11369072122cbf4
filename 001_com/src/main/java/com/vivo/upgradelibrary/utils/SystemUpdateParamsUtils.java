/*
 * Gathers device facts used as upgrade request parameters: system properties read through
 * PackageUtils, the locale, screen metrics, Settings.System values and elapsed time. getSysVersion
 * joins several of them into one string of model, customisation, hardware and software parts
 * separated by underscores. The software part comes from splitting the build version property and
 * cutting everything before its first digit. The other methods are independent lookups that fall
 * back to fixed values such as "null", 0 or an empty string when the context or key is missing.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 系统升级参数配置类。集成了系统参数、设备参数等
 *
 */
public class SystemUpdateParamsUtils {

    private static final String PROP_CUSTOMIZE = "ro.product.customize.bbk";
    private static final String PROP_BRANCH_VERSION = "ro.hardware.bbk";
    private static final String PROP_VERSION = "ro.build.version.bbk";
    private static final String PROP_MODEL = "ro.product.model.bbk";

    /**
     * 格式化字符串（从第一个数字开始截取）
     *
     * @param str 源字符串
     * @return String 字符串
     */
    private static String format(String str) {
        // str must not be null; whitespace at both ends is trimmed, then characters are skipped up
        // to the first ASCII digit, e.g. " V2.10.3" gives "2.10.3", and a string with no digit
        // gives "" because index reaches its length.
        String tempStr = str.trim();
        char[] charArray = tempStr.toCharArray();
        int index = 0;
        for (char c : charArray) {
            if (isDigit(c)) {
                break;
            }
            index++;
        }
        return tempStr.substring(index);
    }

    /**
     * 获取客制化版本号
     *
     * @return String 客制化版本号
     */
    public static String getCustomize() {
        return getSystemProperties(PROP_CUSTOMIZE, "N");
    }

    /**
     * 获取硬件版本
     *
     * @return String 硬件版本号
     */
    public static String getHardwareVersion() {
        return getSystemProperties(PROP_BRANCH_VERSION, "");
    }

    /**
     * 获取当前设备使用的语言环境
     *
     * @return String 语言环境
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取项目名称
     *
     * @return String 项目名称
     */
    public static String getProName() {
        // Spaces are removed from the model, e.g. "X 20" becomes "X20", and the "null" fallback
        // passes through unchanged.
        return getSystemModel().replace(" ", "");
    }

    /**
     * 获取网络制式，5G、4G等
     *
     * @return String 网络制式
     */
    public static String getRadioType() {
        return getSystemProperties("persist.vivo.radio.type.abbr", "");
    }

    /**
     * 返回设备屏幕像素密度
     *
     * @param context
     * @return float density密度参数
     */
    public static float getScreenDensity(Context context) {
        if (null != context) {
            return context.getResources().getDisplayMetrics().density;
        } else {
            return 0.0f;
        }
    }

    /**
     * 返回设备屏幕像素密度字符串
     *
     * @param context
     * @return String 密度参数
     */
    public static String getScreenDensityString(Context context) {
        // One decimal with a minimum width of two, e.g. density 2.75 gives "2.8" and a null
        // context gives "0.0"; the default locale decides the decimal separator.
        return String.format("%2.1f", getScreenDensity(context));
    }

    /**
     * 获取当前设备屏幕分辨率
     *
     * @param context
     * @return String 屏幕分辨率
     */
    public static String getScreenSize(Context context) {
        if (null != context) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            // Width comes before height, e.g. 1080 by 2340 pixels gives "1080_2340"; a null
            // context gives the text "null" instead.
            return String.format("%d_%d", width, height);
        } else {
            return "null";
        }
    }

    /**
     * 返回系统设置int类型的值
     *
     * @param context
     * @param name    设置对应的key
     * @param value   默认值
     */
    public static int getSettingInt(Context context, String name, int value) {
        int result = value;
        if (context == null || TextUtils.isEmpty(name)) {
            return value;
        }
        try {
            // The two-argument getInt throws when the key is missing or not an integer, and the
            // catch then leaves the passed default in place.
            result = Settings.System.getInt(context.getContentResolver(), name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回SIM string类型的值
     *
     * @param context
     * @param name    sim对应的key
     */
    public static String getSimName(Context context, String name) {
        String result = "null";
        if (context == null || TextUtils.isEmpty(name)) {
            return "null";
        }
        try {
            // The platform returns null for a missing key, and that null is returned as it is.
            result = Settings.System.getString(context.getContentResolver(), name);
        } catch (Exception e) {
            e.printStackTrace();
            result = "null";
        }
        return result;
    }

    /**
     * Sim卡相关参数
     *
     * @param context
     * @param name    sim对应的key
     */
    public static long getSimTime(Context context, String name) {
        long time = 0;
        if (context == null || TextUtils.isEmpty(name)) {
            return time;
        }
        try {
            // The stored value is read as an elapsedRealtime mark in milliseconds and the result
            // is the time since then, e.g. stored 5000 and now 65000 give 60000; a stored 0 stays
            // 0, and a missing key throws and leaves 0.
            time = Settings.System.getLong(context.getContentResolver(), name);
            if (time != 0) {
                time = SystemClock.elapsedRealtime() - time;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取剔除硬件版本后的软件版本号。
     *
     * @return String 软件版本号
     */
    public static String getSoftVersion() {
        String version = getSystemProperties(PROP_VERSION, "");
        if (!TextUtils.isEmpty(version)) {
            // Version "X1_A_1.12.3_B" has four parts, more than three, so the third part gives
            // "1.12.3"; "X1_V1.2" has two parts, so the last one gives "1.2"; a value with no
            // underscore uses the whole string.
            String[] split = version.split("_");
            if (split != null) {
                if (split.length > 3) {
                    return format(split[2]);
                } else {
                    return format(split[split.length - 1]);
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 构造版本号
     * 版本号格式规则：型号_客制化_硬件_软件版本
     *
     * @return 版本号
     */
    public static String getSysVersion() {
        StringBuilder sv = new StringBuilder(40);
        // E.g. project "X20", customisation "N", hardware "MP" and software "1.12.3" give
        // "X20_N_MP_1.12.3".
        sv.append(getProName()).append("_");
        sv.append(getCustomize()).append("_");
        sv.append(getHardwareVersion()).append("_").append(getSoftVersion());
        return sv.toString();
    }

    /**
     * 获取设备型号
     *
     * @return String 设备型号
     */
    public static String getSystemModel() {
        String model = PackageUtils.getSystemProperties(PROP_MODEL);
        if (!TextUtils.isEmpty(model)) {
            // For the listed model codes, Build.MODEL with its spaces removed replaces the
            // property value; any other non-empty value is returned unchanged, and an empty one
            // gives the text "null".
            if (model.equals("PD1124") || model.equals("PD1121") || model.equals("PD1007C") ||
                    model.equals("PD1007") || model.equals("PD1115") || model.equals("PD1110") ||
                    model.equals("PD1203") || model.equals("PD1206") || model.equals("PD1207W") ||
                    model.equals("PD1007B") || model.equals("PD1208") || model.equals("PD1209") ||
                    model.equals("PD1203T") || model.equals("PD1124T")) {
                return Build.MODEL.replace(" ", "");
            } else {
                return model;
            }
        } else {
            return "null";
        }
    }

    /**
     * 获取系统相关配置参数
     *
     * @param property   相关参数的key
     * @param defaultStr 默认参数
     * @return
     */
    private static String getSystemProperties(String property, String defaultStr) {
        if (!TextUtils.isEmpty(property)) {
            return PackageUtils.getSystemProperties(property);
        } else {
            return defaultStr;
        }
    }

    /**
     * 判断字符是否为数字
     *
     * @param c 字符
     * @return boolean 是否是数字
     */
    private static boolean isDigit(char c) {
        // Only ASCII '0' to '9' count, so format skips full-width and other Unicode digits.
        return ('0' <= c && c <= '9');
    }
}
