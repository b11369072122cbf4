/*
 * Maps the configuration fontScale to a 1-based font size level, and can shrink TextViews back to
 * a chosen level. The level scales come from a semicolon-separated system property read by
 * reflection, or from a fixed seven-entry default. After the first call they are cached in a
 * static array. limitFontSizes combines the current level with that table to rescale text sizes.
 */
package com.vivo.mirafen.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

public class FontSizeUtils {
    /**
     * Filled on the first getLevelScales call and never cleared, so a later change to the property
     * is not picked up within the process.
     */
    private static float[] cachedLevels;

    /**
     * Returns the 1-based index of the first level at or above scale, with a 0.001 tolerance for
     * float error; scale 1.0 gives 3 with the defaults. Above every level, the top level is
     * returned; def only for an empty table.
     */
    public static int resolveLevel(int def, float scale) {
        int level = def;
        float[] scales = getLevelScales();
        for (int i = 0; i < scales.length; i++) {
            // Example with the defaults: 1.15 fails 0.8, 0.9, 1.0 and 1.12 (limit 1.121), then
            // stops at 1.25, giving level 5.
            if (scale < scales[i] + 0.001f || i == scales.length - 1) {
                level = i + 1;
                break;
            }
        }
        return level;
    }

    public static int getSystemLevel(Context context) {
        // The default 3 is returned only when the scale table has no entries.
        return resolveLevel(3, context.getResources().getConfiguration().fontScale);
    }

    public static float[] getLevelScales() {
        float[] levelScales = cachedLevels;
        if (levelScales != null) {
            return levelScales;
        }
        try {
            String str = getSystemProperty("persist.vivo.font_size_level");
            AppLog.debugLegacyS("FontSizeUtils", "getSysLevel: " + str);
            if (!TextUtils.isEmpty(str)) {
                // A value of ";" alone splits into zero entries and caches an empty table; an
                // entry that cannot be parsed throws, and the catch falls through to the defaults.
                String[] strs = str.split(";");
                levelScales = new float[strs.length];
                for (int i = 0; i < strs.length; i++) {
                    levelScales[i] = Float.parseFloat(strs[i]);
                }
                cachedLevels = levelScales;
                return levelScales;
            }
        } catch (Exception e) {
            AppLog.error("FontSizeUtils", "getSysLevel error=" + e.getMessage());
        }
        float[] defaultLevels = {0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        levelScales = cachedLevels = defaultLevels;

        return levelScales;
    }

    public static String getSystemProperty(String key) {
        String value = null;
        try {
            // Reflection on the hidden android.os.SystemProperties.get(String); any failure is
            // logged and gives null, which getLevelScales treats like an empty value.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            value = (String) method.invoke(null, key);
        } catch (Exception e) {
            AppLog.error("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return value;
    }

    public static boolean limitFontSize(Context context, TextView textView, int limitTo) {
        if (textView != null) {
            List<TextView> list = new ArrayList<>();
            list.add(textView);
            return limitFontSizes(context, list, limitTo);
        } else {
            return false;
        }
    }

    public static boolean limitFontSizes(Context context, List<TextView> list, int limitTo) {
        try {
            int currentSysLevel = getSystemLevel(context);
            float[] scales = getLevelScales();
            // Since limitTo < currentSysLevel ≤ scales.length, scales[limitTo - 1] is always in
            // range.
            if (limitTo > 0 && currentSysLevel > limitTo && currentSysLevel > 0 && currentSysLevel <= scales.length && list != null) {
                for (TextView textView : list) {
                    float currentFontSize = textView.getTextSize();
                    // getTextSize already includes fontScale, so it is divided out and the capped
                    // level's scale applied: at fontScale 1.54 with limitTo 4, 30.8px becomes 30.8
                    // / 1.54 × 1.12 = 22.4px.
                    currentFontSize = currentFontSize / context.getResources().getConfiguration().fontScale * scales[limitTo - 1];
                    AppLog.debugLegacyS("FontSizeUtils", "need limt font size, current sys level="
                            + currentSysLevel + ", limit level=" + limitTo + ", current size=" + textView.getTextSize()
                            + ", limit size=" + currentFontSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
                }
                // Returns true only when sizes were rewritten; no rewrite, or an exception, gives
                // false.
                return true;
            }
        } catch (Exception e) {
            AppLog.error("FontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }
}
