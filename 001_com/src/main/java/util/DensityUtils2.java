/*
 * Caps text size against the system font-scale levels. The levels come from a system property
 * (read by reflection) or a built-in default table, and are cached in a static field.
 * getSystemFontLevel maps the current fontScale to a 1-based level. resetFontSizeIfNeeded scales
 * TextViews down when the system level is above the requested limit. setFontSizeLevel walks a
 * whole view tree and applies the same limit to each TextView that is not tagged.
 */
package util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util2.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DensityUtils2 {

    /**
     * Filled on the first call to getFontScaleLevels and reused afterwards, even if the property
     * changes later.
     */
    private static float[] fontScaleLevels;

    // views tagged with this keep their font size
    public static String forbidFontChangeTag = "ForbidFontChange";

    private static ArrayList<View> collectViews(View view) {
        // Depth-first pre-order: the root comes first, then each child's subtree in child order.
        ArrayList<View> views = new ArrayList<>();
        if (!(view instanceof ViewGroup)) {
            views.add(view);
            return views;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        views.add(view);
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            views.addAll(collectViews(viewGroup.getChildAt(i)));
        }
        return views;
    }

    public static int getSystemFontLevel(Context context) {
        float fontScale = context.getApplicationContext().getResources().getConfiguration().fontScale;
        float[] levels = getFontScaleLevels();

        for (int i = 0; i < levels.length; i++) {
            // Levels are 1-based; the small margin absorbs float rounding, for example 1.0 matches
            // level 3. Values above every level give the top level.
            if (fontScale < levels[i] + 0.001f || i == levels.length - 1) {
                return i + 1;
            }
        }
        // Reached only when the level array is empty.
        return 3;
    }

    public static float[] getFontScaleLevels() {
        if (null != fontScaleLevels) {
            return fontScaleLevels;
        }
        try {
            // getSystemProperty returns "" on failure. "".split gives one empty token, which fails
            // to parse, so the default table is used.
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            Logger.debug("DensityUtils", "getSysLevel: " + sysLevel);
            if (null != sysLevel) {
                String[] strSysLevel = sysLevel.split(";");
                fontScaleLevels = new float[strSysLevel.length];
                for (int i = 0; i< strSysLevel.length; ++i) {
                    // A single bad token throws and sends control to the default table, even
                    // though the array was already assigned.
                    fontScaleLevels[i] = Float.parseFloat(strSysLevel[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception e) {
            Logger.error("DensityUtils", "getSysLevel error=" + e.getMessage());
        }
        fontScaleLevels = new float[] {0.8f, 0.9f, 1.0f,  1.12f,  1.25f, 1.54f, 1.88f};
        return fontScaleLevels;
    }

    public static String getSystemProperty(String propName) {
        String value;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. The
            // class object is passed as the receiver of a static method.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get",
                    new Class<?>[]{String.class});
            value = (String) getMethod.invoke(classType, new Object[]{propName});
        } catch (Exception e) {
            Logger.debug("DensityUtils", "getSystemProperties, e = " + e);
            value = "";
        }
        return value;
    }

    public static boolean setFontLevelLimit(Context context, TextView textView, int level) {
        if (null != textView) {
            List<TextView> views = new ArrayList<>();
            views.add(textView);
            return resetFontSizeIfNeeded(context, views, level);
        }
        return false;
    }

    public static boolean resetFontSizeIfNeeded(Context context, List<TextView> textViews, int newLimitLevel) {
        try {
            int curSysLevel = getSystemFontLevel(context);
            float[] levels = getFontScaleLevels();

            // Acts only when the current level is above the limit and both levels index into the
            // table. A lower or equal level returns false and leaves sizes unchanged.
            if (newLimitLevel > 0 && curSysLevel > newLimitLevel && curSysLevel > 0 && curSysLevel <= levels.length && null != textViews) {
                for (TextView textView : textViews) {
                    if (null != textView) {
                        // 目前system的字体level超出大版使用字号限制，须回退现存，
                        // 规则textView.getTextSize()/levels[curSysLevel - 1] * levels[newLimitLevel -1];
                        float toTextSize = textView.getTextSize() / levels[curSysLevel - 1] * levels[newLimitLevel - 1];
                        Logger.debug("DensityUtils", "need limt font size, current sys level=" +
                                curSysLevel + ", limit level=" + newLimitLevel
                                + ", current size=" + textView.getTextSize() + ", limit size=" + toTextSize);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toTextSize);
                    }
                }
                // Returns true once the limit applies, even if some entries were null and were
                // skipped.
                return true;
            }
        } catch (Exception e) {
            Logger.error("DensityUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }


    /**
     * @param viewGroup 父布局
     */
    public static void setFontSizeLevel(ViewGroup viewGroup, int level) {
        if (null == viewGroup) {
            Logger.debug("DensityUtils", "setFontSizeLevel viewGroup = " + viewGroup);
            return;
        }

        ArrayList<View> views = collectViews(viewGroup);
        for (View view : views) {
            if (!(view instanceof TextView)) continue;
            // Calling equals on the constant handles views with no tag.
            if (forbidFontChangeTag.equals(view.getTag())) continue;
            setFontLevelLimit(view.getContext(), (TextView) view, level);
        }
    }
}
