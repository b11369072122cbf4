/*
 * Maps the system font scale to a 1-based level using a table of scales, and caps that scale at a
 * maximum level. The table is read from a system property as a semicolon list, or else taken from
 * the built-in seven-entry table. It is cached in a static field on first use, so later property
 * changes are not seen.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;

import com.quadedor.news.base.font.KNTextSizeLevel;

import app.log4.LogUtil2;

import java.lang.reflect.Method;

public class FontSizeUtils {

    private static final String TAG = "FontSizeUtils";

    /**
     * Seven scales for levels 1 to 7; level 3 is 1.0, the standard size.
     */
    private static final float[] DEFAULT_SCALES = {0.80f, 0.90f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};

    private static float[] systemScales = null;

    /**
     * 获得系统字体等级，从1开始，对应缩放比例数组中的下标+1
     */
    public static int getFontSizeLevel(Context context) {
        int level;

        // 默认设置等级为标准Standard
        level = 3;
        if (context == null) {
            return level;
        }

        Configuration configuration = context.getResources().getConfiguration();
        // configuration得到的是缩放比例，而不是具体的字号
        float scale = configuration.fontScale;
        float[] fontSizeScales = getSystemScales();

        for (int i = 0; i < fontSizeScales.length; i++) {
            // The 0.001 tolerance absorbs float rounding, so a fontScale of 1.0 matches the third
            // entry of the default table and gives level 3. A scale above every entry gives the
            // top level.
            if (scale < fontSizeScales[i] + 0.001f || i == fontSizeScales.length - 1) {
                level = i + 1;
                break;
            }
        }

        return level;
    }

    /**
     * 根据当前系统字号和限制字号等级获取限制后的缩放比例
     */
    public static float getLimitedFontSize(final Context context, @KNTextSizeLevel int maxLevel) {
        int level = FontSizeUtils.getFontSizeLevel(context);
        float[] fontSizeScales = FontSizeUtils.getSystemScales();

        // 限制字体大小范围:大于maxLevel则使用maxLevel对应的缩放比例
        if (maxLevel > 0 && level > maxLevel && level > 0 && level <= fontSizeScales.length) {
            return fontSizeScales[maxLevel - 1];
        }

        // 返回当前系统字号对应的缩放比例
        return fontSizeScales[level - 1];
    }

    public static float[] getSystemScales() {
        if (systemScales != null) {
            return systemScales;
        }
        try {
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");

            LogUtil2.debug(TAG, "getSysLevel: " + sysLevel);

            if (sysLevel != null) {
                // "0.8;0.9;1.0" gives a three-entry table and so three levels.
                String scaleArray[] = sysLevel.split(";");
                systemScales = new float[scaleArray.length];
                for (int i = 0; i < scaleArray.length; i++) {
                    systemScales[i] = NumberUtils2.parseFloat(scaleArray[i]);
                    // A negative entry throws away the parsed values, and the default table is
                    // cached instead.
                    if (systemScales[i] < 0) {
                        return systemScales = DEFAULT_SCALES;
                    }
                }
                return systemScales;
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }

        // A null property or an exception also leaves the default table cached.
        return (systemScales = DEFAULT_SCALES);
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        try {
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            return (String) method.invoke(null, new Object[]{key});
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }

}
