/*
 * Maps the system font scale onto 1-based numbered levels. The level table is read once from a
 * system property, or else set to a seven-entry default, and cached in a static array.
 */
package tips.util;

import android.content.Context;

import java.lang.reflect.Method;

public class FontSizeUtils {

    static final String TAG = "FontSizeUtils";

    private static float[] fontSizeLevels;

    /**
     * 获取字体缩放比例
     */
    public static float getFontSizeScale(int level) {
        // level must lie between 1 and the table length or the array access throws; with the
        // defaults, level 4 gives 1.12.
        return getFontSizeLevels()[level - 1];
    }

    /**
     * 获取当前字体等级
     */
    public static int getFontLevel(Context context) {
        float curFontSize = context.getResources().getConfiguration().fontScale; //当前字体缩放比例
        float[] levels = getFontSizeLevels();
        // The top level is returned when the current scale exceeds every configured level.
        int curFontLevel = 3;
        // Picks the first level whose scale plus 0.001 tolerance exceeds the current one, and the
        // last index always breaks the loop, so 3 stays only for an empty table; with the
        // defaults, 1.0 gives level 3, 1.3 gives 6 and 2.0 gives 7.
        for (int i = 0; i < levels.length; i++) {
            if (curFontSize < levels[i] + 0.001f || i == levels.length - 1) {
                // 等级从1开始
                curFontLevel = i + 1;
                break;
            }
        }
        TipsLog.debug(TAG, "curFontLevel = " + curFontLevel);

        return curFontLevel;
    }

    /**
     * 通过反射读取系统属性，失败时返回null
     */
    public static String getSystemProperty(String name) {
        String str = null;
        try {
            // SystemProperties is not public API, so it is reached by reflection and any failure
            // yields null.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", String.class);
            declaredMethod.setAccessible(true);
            str = (String) declaredMethod.invoke(null, name);
        } catch (Exception e) {
            TipsLog.error(TAG, "getSystemProperties exception, e = " + e.getMessage());
        }

        return str;
    }

    /**
     * 获取等级对应的缩放比例，默认为7个等级，vivo定制系统中支持自定义级数
     */
    public static float[] getFontSizeLevels() {
        // Later calls return this same cached array.
        if (fontSizeLevels != null) {
            return fontSizeLevels;
        }

        // 优先使用系统属性中的字体等级（如果有）
        try {
            String fontLevel = getSystemProperty("persist.vivo.font_size_level");
            TipsLog.debug(TAG, "getSysLevel: " + fontLevel);
            if (fontLevel != null) {
                // Entries are ";"-separated floats; a token that does not parse throws, is caught,
                // and the defaults below replace the table.
                String[] levelNames = fontLevel.split(";");
                fontSizeLevels = new float[levelNames.length];
                for (int index = 0; index < levelNames.length; ++index) {
                    String name = levelNames[index];
                    fontSizeLevels[index] = Float.parseFloat(name);
                }
                return fontSizeLevels;
            }
        } catch (Exception e) {
            TipsLog.error(TAG, "getSysLevel error=" + e.getMessage());
        }

        fontSizeLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontSizeLevels;
    }

}
