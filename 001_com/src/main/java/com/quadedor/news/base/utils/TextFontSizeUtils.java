/*
 * Caps the text size of TextViews at a chosen font level when the system font setting is larger. A
 * cached scale table, from a system property or a built-in seven-entry default, maps levels to
 * scales. The system level comes from Configuration.fontScale, while setTextSizeLimited and
 * limitTextLevel measure the current scale as scaledDensity divided by the default density. When
 * the current scale exceeds the cap, the new pixel size is the size divided by the current scale,
 * times the cap scale. It is set in px, so the view no longer follows later font-scale changes.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.TextView;

import com.quadedor.news.base.font.KNTextSizeLevel;
import com.quadedor.news.bundle.R;

import app.log4.LogUtil2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TextFontSizeUtils {

    // 默认显示密度，用于和scaledDensity计算当前字体缩放比
    public final static float baseDensity = ResourceUtils.getDefaultDensity(0);

    private static float[] systemScales = null;

    /**
     * 判断字体单位是否是sp
     * android30以下无法获取字体单位，统一返回false
     */
    public static boolean isSpTextSize(TextView textView) {
        if (Build.VERSION.SDK_INT < 30) {
            return false;
        }
        if (textView == null) {
            return false;
        }
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP. getTextSizeUnit exists only from API 30, which is
        // why the version check comes first.
        return textView.getTextSizeUnit() == 2;
    }

    /**
     * 获取系统当前字体大小等级
     * 1  SuperSmall 超小
     * 2  Small   小
     * 3  Standard 标准
     * 4  Large   大
     * 5  Larger  超大
     * 6  UltraLarge 特大
     * 7  Max    超特大
     */
    public static int getSystemFontLevel(Context context) {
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
            // The level is the first entry the scale does not exceed by more than 0.001; a scale
            // above every entry gives the last level.
            if (scale < fontSizeScales[i] + 0.001f || i == fontSizeScales.length - 1) {
                level = i + 1;
                break;
            }
        }

        return level;
    }

    /**
     * 获取当前系统显示密度DPI的等级
     */
    public static int getDensityIndex(Context context) {
        // Returns -1 when the setting is absent.
        return Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index", -1);
    }

    /**
     * 按限制等级缩小字体尺寸：系统缩放比超过限制等级对应比例时按比例缩小
     */
    public static float scaleFontSizeByLevel(Context context, float originalTextSize, @KNTextSizeLevel int fontLevel) {
        if (context == null) {
            return originalTextSize;
        }
        float size;
        try {
            float scale = context.getResources().getConfiguration().fontScale;
            float[] fontSizeScales = getSystemScales();
            size = originalTextSize;
            // Only levels below the table length are capped, so the top level leaves the size
            // unchanged. A fontLevel of 0 or less indexes out of range, and the catch then returns
            // the original size.
            if (fontLevel < fontSizeScales.length) {
                if (scale > fontSizeScales[fontLevel - 1]) {
                    // Example with size 33, scale 1.54 and level 4 (1.12): 33 / 1.54 * 1.12 = 24,
                    // the size the text would have at 1.12.
                    size = originalTextSize / scale * fontSizeScales[fontLevel - 1];
                }
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            size = originalTextSize;
        }
        return size;
    }

    /**
     * 获取系统文字大小缩放比例数组
     */
    private static float[] getSystemScales() {
        if (systemScales != null) {
            return systemScales;
        }
        try {
            // Here entries are not checked for being negative. An unparsable entry throws, and the
            // catch then falls through to the default table.
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            LogUtil2.debug("KNFontSizeUtils", "getSysLevel: " + sysLevel);
            if (sysLevel != null) {
                String scaleArray[] = sysLevel.split(";");
                systemScales = new float[scaleArray.length];
                for (int i = 0; i < scaleArray.length; i++) {
                    systemScales[i] = Float.parseFloat(scaleArray[i]);
                }
                return systemScales;
            }
        } catch (Exception e) {
            LogUtil2.error("KNFontSizeUtils", "getSysLevel error=" + e.getMessage());
        }
        // Every path leaves systemScales set, so the property is read only on the first call.
        return (systemScales = new float[]{0.80f, 0.90f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f});
    }

    /**
     * 获取系统属性
     */
    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        try {
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            return (String) method.invoke(null, new Object[]{key});
        } catch (Exception e) {
            LogUtil2.error("KNFontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
            return null;
        }
    }

    /**
     * 限制最大文字大小等级
     */
    public static boolean limitTextSizeLevel(Context context, TextView textView, int level) {
        // Wraps the single view in a list; a null view returns false.
        if (textView != null) {
            List<TextView> textViews = new ArrayList<>();
            textViews.add(textView);
            return limitTextSizesLevel(context, textViews, level);
        } else {
            return false;
        }
    }

    /**
     * 限制一类文字大小等级
     */
    public static boolean limitTextSizesLevel(Context context, List<TextView> textViews, int level) {
        try {
            int sysLevel = getSystemFontLevel(context);

            float[] fontSizeScales = getSystemScales();
            // Capping happens only when the system level is above the limit. For example, system
            // level 6 with limit 4 scales each view by 1.12 / fontScale.
            if (level > 0 && sysLevel > level && sysLevel > 0 && sysLevel <= fontSizeScales.length) {
                // 使用限制字体尺寸
                if (textViews != null) {
                    for (TextView textView : textViews) {
                        // getTextSize is in px and already includes fontScale. Dividing by
                        // fontScale gives the unscaled size; multiplying by the cap scale gives
                        // the capped size.
                        float limitSize = textView.getTextSize() / context.getResources().getConfiguration().fontScale * fontSizeScales[level - 1];
                        LogUtil2.debug("KNFontSizeUtils", "need limt font size, current sys level=" + sysLevel + ", limit level=" + level + ", current size=" + textView.getTextSize() + ", limit size=" + limitSize);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitSize);
                    }
                    // A null list returns false even when capping would apply.
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil2.error("KNFontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }

    /**
     * 限制字体大小适配超大字体不显示不全问题：限制最大字体等级
     *
     * @param size     原始字体大小
     * @param level    限制字体等级
     * @return 在context为null或字体未触发缩放返回false，缩放成功返回为true
     */
    public static boolean setTextSizeLimited(Context context, TextView textView, float size, int level) {
        if (context == null) {
            return false;
        }
        if (textView == null) {
            return false;
        }
        try {
            //此方法用于校验当前系统字体大小等级
            int sysLevel = getSystemFontLevel(context);
            float[] fontSizeScales = getSystemScales();
            // Whether to cap is decided by the scaledDensity ratio, not the system level; the
            // level check only guards the table index.
            if (level > 0 && sysLevel > 0 && sysLevel <= fontSizeScales.length) {
                // 使用限制字体尺寸
                //用scaledDensity计算当前字体缩放比
                float curFontScale = (context.getResources().getDisplayMetrics()).scaledDensity / baseDensity;
                //判断当前选中字体大小是否在方案指定的限制等级内
                if (curFontScale > fontSizeScales[level - 1]) {

                    // size is in sp. It is converted to px at the current scale, then rescaled
                    // from the current scale to the cap scale.
                    float limitSize = ResourceUtils.spToPx(context, size) / curFontScale * fontSizeScales[level - 1];
                    LogUtil2.debug("KNFontSizeUtils", "need limit font size, current sys level=" + sysLevel + ", limit level=" + level + ", current size=" + textView.getTextSize() + ", limit size=" + limitSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitSize);
                    return true;
                } else {
                    //不需要限制将文字按原尺寸设置
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
            }
        } catch (Exception e) {
            LogUtil2.error("KNFontSizeUtils", "setTextSizeLimitLevel error=" + e.getMessage());
        }
        return false;
    }

    /**
     * 限制字体大小适配超大字体不显示不全问题：限制最大字体等级
     * 对于sp类型文字才进行缩放，也就是android30(包含)以上会进行缩放
     *
     * @param level    限制字体等级
     * @return 在context为null或字体未触发缩放返回false，缩放成功返回为true
     */
    public static boolean limitTextLevel(Context context, TextView textView, int level) {
        if (context == null) {
            return false;
        }
        // Only views whose size was set in sp are capped, so below API 30 nothing happens.
        if (!isSpTextSize(textView)) {
            return false;
        }
        try {

            // 添加标记位
            textView.setTag(R.id.kn_base_ignore_max_text_level, 1);

            //此方法用于校验当前系统字体大小等级
            int sysLevel = getSystemFontLevel(context);
            float[] fontSizeScales = getSystemScales();
            if (level > 0 && sysLevel > 0 && sysLevel <= fontSizeScales.length) {
                // 使用限制字体尺寸
                //用scaledDensity计算当前字体缩放比
                float curFontScale = (context.getResources().getDisplayMetrics()).scaledDensity / baseDensity;
                //判断当前选中字体大小是否在方案指定的限制等级内
                if (curFontScale > fontSizeScales[level - 1]) {

                    // 这里使用getTextSize,是px的值
                    float limitSize = textView.getTextSize() / curFontScale * fontSizeScales[level - 1];
                    LogUtil2.debug("KNFontSizeUtils", "need limit font size, current sys level=" + sysLevel + ", limit level=" + level + ", current size=" + textView.getTextSize() + ", limit size=" + limitSize);

                    // 设置像素值
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitSize);
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil2.error("KNFontSizeUtils", "setTextSizeLimitLevel error=" + e.getMessage());
        }
        return false;
    }

}
