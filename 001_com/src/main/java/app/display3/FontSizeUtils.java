/*
 * Maps the system font scale to a 1-based font level using a table of scales, one per level, and
 * shrinks TextViews whose level is above a given limit. The table is read once from a system
 * property through reflection, split on semicolons and cached in a static field. A missing or
 * unparsable value caches a built-in seven-entry table instead. limitFontSizes ties these steps
 * together: getSystemFontLevel resolves the current level, and each view's pixel size is rescaled
 * from the current font scale to the scale of the limit level.
 */
package app.display3;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import app.log.AppLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FontSizeUtils {

    /** 默认字体等级 */
    private static final int DEFAULT_FONT_LEVEL = 3;
    /** 字体等级对应的字体缩放级别 */
    private static float[] fontScaleLevels;

    /**
     * 根据当前字体大小，计算字体级别
     */
    public static int resolveFontLevel(int defaultLevel, float fontscale) {
        // defaultLevel is returned only when the table is empty, because otherwise the loop always
        // breaks at the latest on the last index.
        int level = defaultLevel;
        float[] fontLevels = getFontScaleLevels();
        for (int i = 0; i < fontLevels.length; i++) {
            // A scale matches the first level whose entry it does not exceed, with 0.001 of
            // tolerance for float rounding. With the built-in table, 1.0 stops at index 2 and
            // gives level 3, 1.2 gives level 5, and any scale above 1.88 falls to level 7.
            if (fontscale < fontLevels[i] + 0.001f || i == fontLevels.length - 1) {
                level = i + 1;
                break;
            }
        }
        return level;
    }

    /**
     * 获取系统字体等级
     */
    public static int getSystemFontLevel(Context context) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        float fontscale = configuration.fontScale;
        // The default level 3 applies only if the scale table is empty.
        return resolveFontLevel(DEFAULT_FONT_LEVEL, fontscale);
    }

    /**
     * 通过系统属性获取字体等级每一级的缩放级别，如果异常则使用默认值
     */
    public static float[] getFontScaleLevels() {
        // Once cached, the table is never reread, so later changes to the system property are not
        // seen in this process.
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }
        try {
            // 获取所有等级
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            AppLog.debugLegacy("FontSizeUtils", "getSysLevel: " + sysLevel);
            if (!TextUtils.isEmpty(sysLevel)) {
                // The property holds one scale per level, separated by semicolons, and
                // resolveFontLevel expects them in ascending order.
                String[] levels = sysLevel.split(";");
                fontScaleLevels = new float[levels.length];
                for (int i = 0; i < levels.length; i++) {
                    // A non-numeric entry throws here. The catch then falls through to the
                    // defaults, which replace the partly filled array.
                    fontScaleLevels[i] = Float.parseFloat(levels[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception e) {
            AppLog.error("FontSizeUtils", "getSysLevel error=" + e.getMessage());
        }
        // The assignment also caches the defaults, so the property is not read again after a
        // failure.
        return fontScaleLevels = new float[] {0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
    }

    /**
     * 反射获取系统属性
     */
    public static String getSystemProperty(String property) {
        String ret = null;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Any
            // failure yields null, which getFontScaleLevels treats like an empty value.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            ret = (String) method.invoke(null, property);
        } catch (Exception e) {
            AppLog.error("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return ret;
    }

    /**
     * 对view字体大小进行限制
     *
     * @param context     上下文
     * @param view        view
     * @param limitLevel  限制最大字体大小。>0时才会进行限制
     * @return            true表示执行过限制逻辑。false表示没有进行限制
     */
    public static boolean limitViewFontSize(Context context, TextView view, int limitLevel) {
        // Wraps the single view in a list so that it goes through the same checks in
        // limitFontSizes. A null view returns false without reading the font level.
        if (view != null) {
            List<TextView> textViewList = new ArrayList<>();
            textViewList.add(view);
            return limitFontSizes(context, textViewList, limitLevel);
        }
        return false;
    }

    /**
     * 对views字体大小进行限制
     *
     * @param context     上下文
     * @param views       views
     * @param limitLevel  限制最大字体大小。>0时才会进行限制
     * @return            true表示执行过限制逻辑。false表示没有进行限制
     */
    public static boolean limitFontSizes(Context context, List<TextView> views, int limitLevel) {
        try {
            int sysLevel = getSystemFontLevel(context);
            float[] fontLevels = FontSizeUtils.getFontScaleLevels();
            // Resizing happens only when the system level is above a positive limit and within the
            // table. Because limitLevel is then below sysLevel, limitLevel - 1 is a valid index.
            if (limitLevel > 0 && sysLevel > limitLevel && sysLevel > 0 && sysLevel <= fontLevels.length) {
                if (views == null) {
                    return false;
                }
                for (TextView view : views) {
                    // The current pixel size is taken to include the system scale: dividing
                    // removes that scale and multiplying applies the limit's scale. For example,
                    // 30px at scale 1.25 with limit 3 becomes 30 / 1.25 * 1.0 = 24px.
                    float compatTextSize = view.getTextSize() / context.getResources().getConfiguration().fontScale * fontLevels[limitLevel - 1];
                    AppLog.debugLegacy("FontSizeUtils", "need limt font size, current sys level=" + sysLevel + ", limit level=" + limitLevel + ", current size=" + view.getTextSize() + ", limit size=" + compatTextSize);
                    // Setting the size in pixels keeps the system scale from being applied again
                    // on top of the computed value.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, compatTextSize);
                }
                return true;
            }
        }catch (Exception e) {
            // If an exception occurs part-way through, the views already handled stay resized, yet
            // the method returns false.
            AppLog.error("FontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }
}
