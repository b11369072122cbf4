/*
 * Caps TextView text sizes once the system font scale passes a chosen level. getFontScaleLevels
 * reads a semicolon-separated scale table from a system property through getSystemProperty and
 * caches it in a static array, or falls back to a built-in seven-entry table. getFontLevel maps
 * the configuration's fontScale to a 1-based position in that table. limitTextSize only computes a
 * capped size, while limitTextViewsFontSize writes the capped size in pixels to each view and tags
 * it, so a repeated call at the same level leaves it unchanged.
 */
package ui.common;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.video.vp.base.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 按系统字体等级限制TextView字体大小的工具
 */
public class FontSizeUtils {

    private static float[] fontScaleLevels;

    /**
     * Returns the 1-based position of the first table entry not below fontScale, with 0.001 of
     * slack for float rounding. For example, fontScale 1.0 against the default table passes 0.8
     * and 0.9 and stops at 1.0, giving 3. A scale above every entry keeps the starting value 3.
     */
    public static int getFontLevel(Context context) {
        int currentFontLevel = 3;
        float currentFontScale = context.getResources().getConfiguration().fontScale;
        float[] sysFontLevel = getFontScaleLevels();

        for (int i = 0; i < sysFontLevel.length; i++) {
            if (currentFontScale < sysFontLevel[i] + 0.001F) {
                currentFontLevel = i + 1;
                break;
            }
        }
        return currentFontLevel;
    }

    /**
     * 计算限制后的字体大小，不需要限制时返回0
     */
    public static float limitTextSize(Context context, TextView textView, int fontSizeLevel) {
        try {
            int curFontLevel = getFontLevel(context);
            float[] sysFontLevel = getFontScaleLevels();

            Log.d("ahh", "curFontLevel:" + curFontLevel);

            if (fontSizeLevel <= 0 || curFontLevel <= 0 || curFontLevel > sysFontLevel.length) {
                return 0;
            }

            if (textView == null) {
                return 0;
            }

            float baseFontScale = 3.0F;
            // scaledDensity divided by 3.0 is treated as the effective font scale. For example,
            // scaledDensity 3.75 gives 1.25, which is above level 4 (1.12) of the default table,
            // so a 45 px text is capped at 45 / 1.25 * 1.12 = 40.32 px.
            float currentScaledDensity = context.getResources().getDisplayMetrics().scaledDensity / baseFontScale;
            Log.d("ahh", "currentFontScale:" + currentScaledDensity);

            Log.d("ahh", "sysFontLevel[fontLimit - 1]:" + sysFontLevel[fontSizeLevel - 1]);
            // A fontSizeLevel beyond the table length throws here on the array index and ends in
            // the catch, which also returns 0.
            if (currentScaledDensity > sysFontLevel[fontSizeLevel - 1]) {
                float limitSize = textView.getTextSize() / currentScaledDensity * sysFontLevel[fontSizeLevel - 1];
                Log.d("ahh", "limitSize:" + limitSize);
                return limitSize;
            }
        } catch (Exception e) {
            Log.e("VpFontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }

        return 0;
    }

    public static float[] getFontScaleLevels() {
        // The table is built once and kept in the static field; later calls return the same array
        // even if the property changes.
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }
        try {
            String sysLevelStr = getSystemProperty("persist.vivo.font_size_level");
            Log.d("VpFontSizeUtils", "getSysLevel: " + sysLevelStr);
            if (sysLevelStr != null) {

                // A value that fails to parse throws into the catch, after which the default table
                // replaces the partly filled array.
                String[] fontLevelArr = sysLevelStr.split(";");
                fontScaleLevels = new float[fontLevelArr.length];

                for (int i = 0; i < fontLevelArr.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(fontLevelArr[i]);
                }

                return fontScaleLevels;
            }
        } catch (Exception e) {
            Log.e("VpFontSizeUtils", "getSysLevel error=" + e.getMessage());
        }

        //默认数据处理
        fontScaleLevels = new float[]{0.8F, 0.9F, 1.0F, 1.12F, 1.25F, 1.54F, 1.88F};
        return fontScaleLevels;
    }

    /**
     * 获取系统配置
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is reached by reflection; any failure is logged and returns null,
            // which sends getFontScaleLevels to its default table.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            String value = (String) method.invoke(null, key);
            return value;
        } catch (Exception e) {
            Log.e("VpFontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return null;
    }

    /**
     * 限制单个TextView最大字体，如果要对一组TextView进行限制，请使用{@link #limitTextViewsFontSize}
     */
    public static boolean limitTextViewFontSize(Context context, TextView textView, int fontSizeLevel) {
        if (textView == null) {
            return false;
        }
        List<TextView> textViews = new ArrayList<>();
        textViews.add(textView);

        return limitTextViewsFontSize(context, textViews, fontSizeLevel);
    }

    /**
     * 限制一组TextView的最大字体。
     *
     * @param textViews     需要限制字体的TextView的List
     * @param fontSizeLevel 需要限制的字体等级
     * @return 是否修改了字体大小
     */
    public static boolean limitTextViewsFontSize(Context context, List<TextView> textViews, int fontSizeLevel) {
        try {
            int curFontLevel = getFontLevel(context);
            float[] sysFontLevel = getFontScaleLevels();

            if (fontSizeLevel <= 0 || curFontLevel <= 0 || curFontLevel > sysFontLevel.length) {
                return false;
            }

            float baseFontScale = 3.0F;
            float currentScaledDensity = context.getResources().getDisplayMetrics().scaledDensity / baseFontScale;
            boolean changed = false;
            for (TextView item : textViews) {
                if (currentScaledDensity > sysFontLevel[fontSizeLevel - 1]) {
                    Object obj = item.getTag(R.id.text_view_font_limit);
                    // A view already capped at this same level is skipped, so repeated calls do
                    // not shrink it twice; a view tagged with another level is scaled again from
                    // its current size.
                    if (obj instanceof Integer) {
                        int textLimit = (int) obj;
                        if (textLimit == fontSizeLevel) {
                            continue;
                        }
                    }
                    item.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            item.getTextSize() / currentScaledDensity * sysFontLevel[fontSizeLevel - 1]);
                    item.setTag(R.id.ignore_max_text_level, 1);
                    item.setTag(R.id.text_view_font_limit, fontSizeLevel);
                    changed = true;
                }
            }
            return changed;
        } catch (Exception e) {
            // An exception part-way, such as from a null list or item, returns false even when
            // earlier views were already resized.
            Log.e("VpFontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }

        return false;
    }
}
