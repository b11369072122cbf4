/*
 * Caps the font scale at a level taken from the system's list of font scale levels. getSysLevel
 * maps a level number onto that list, and getLimitFontScale returns the smaller of the app's
 * current font scale and that cap. The deprecated pair builds a configuration with the capped
 * scale and pushes it into the context's resources, logging any failure instead of throwing.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.LogUtils2;

public class FontSizeLimitUtils {
    private  static final String TAG = "FontSizeLimitUtils";
    /**
     * 根据fontSizeLimitLevel来重置对应的Configuration
     */
    @Deprecated
    public static Configuration createLimitFontSizeChangeCfg(Context context, int fontSizeLimitLevel){
        Configuration fontSizeLimitConfiguration = context.getResources().getConfiguration();
        float fontScaleThreshold = getSysLevel(fontSizeLimitLevel);
        // The threshold is compared with the application context's font scale, not that of the
        // given context.
        if (context.getApplicationContext().getResources().getConfiguration().fontScale > fontScaleThreshold) {
            fontSizeLimitConfiguration.fontScale = fontScaleThreshold;
        }
        return fontSizeLimitConfiguration;
    }
    /**
     * 获取根据字体缩放获取限制之后的Configuration.fontScale值, 该方法主要配合createLimitFontSizeChangeCfg方法一起使用
     */
    public static float getLimitFontScale(Context context, int fontSizeLimitLevel){
        float limitFontScale;
        float fontScaleThreshold = getSysLevel(fontSizeLimitLevel);
        // The result is the smaller of the two, for example a font scale of 1.3 with a cap of 1.1
        // gives 1.1.
        if (context.getApplicationContext().getResources().getConfiguration().fontScale > fontScaleThreshold) {
            limitFontScale = fontScaleThreshold;
        }else {
            limitFontScale = context.getApplicationContext().getResources().getConfiguration().fontScale;
        }
        return limitFontScale;
    }
    /**
     * 根据字体级别获取最大显示比例
     */
    public static float getSysLevel(int level) {
        float[] sysLevel = getSysLevel();
        // Levels count from 1 and are clamped: with levels 1.0, 1.1 and 1.25, level 2 gives 1.1,
        // level 0 or below gives 1.0 and level 5 gives 1.25; an empty list gives 1.0.
        if (sysLevel.length == 0) {
            return 1.0f;
        } else if (level <= 0) {
            return sysLevel[0];
        } else if (sysLevel.length >= level) {
            return sysLevel[level - 1];
        } else {
            return sysLevel[sysLevel.length - 1];
        }
    }
    /**
     * 获取系统Property
     */
    public static String getSystemProperties(String priString) {
        return TextViewUtils.getSystemProperty(priString);
    }
    /**
     * 当fontSize变化的时候，实现有限制的更新
     */
    @Deprecated
    public static void resetWholeActivityFontSizeIfNeeded(Context context, int fontSizeLevel){
        if (context == null) {
            return;
        }
        try {
            Resources resources = context.getResources();
            Configuration configuration = createLimitFontSizeChangeCfg(context, fontSizeLevel);
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Any exception from building or applying the configuration is only logged, so the
            // resources keep their old font scale.
            resources.updateConfiguration(configuration, displayMetrics);
        } catch (Exception e) {
            LogUtils2.d(TAG, "applyOverrideConfiguration for context " + context + "with exception " + e.getMessage());
        }
    }
    /**
     * 动态读取系统配置
     */
    public static float[] getSysLevel() {
        return TextViewUtils.getFontScaleLevels();
    }
}
