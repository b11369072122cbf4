/*
 * Keeps text and layout sizes from following the system's display density and font scale. The
 * density helpers read the display's initial density through hidden window-manager APIs. They put
 * it in a Configuration, which is either applied as an override on a ContextThemeWrapper or used
 * to build a new configuration context. The font helpers read the system font-scale table once
 * from a system property, fall back to a built-in table, and cache it in sSysFontLevel. They map
 * the current fontScale to a 1-based level and rescale each TextView's pixel size from that level
 * to a clamped target level. setIteratorFontSizeLevel walks a whole view tree and applies the
 * single-view clamp to every TextView not tagged with FORBID_FONT_CHANGE.
 */
package com.norsabex.flightsdk.business.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsabex.flightsdk.common.LogTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 字体大小级别与显示密度的调整工具类
 *
 */
public class DisplayChangeUtils {
    private static final String TAG = "DensityUtils";

    /** 缓存的系统字体级别 */
    private static float[] sSysFontLevel;

    /**
     * createDisabledDisplayDpiChangeCfg:获取一个更新了密度为默认值的Configuration.
     * 
     */
    public static Configuration createDisabledDisplayDpiChangeCfg() {
        // A fresh Configuration leaves its fields undefined, so when it is applied as an override
        // only densityDpi, if set, replaces the context's own value.
        Configuration config = new Configuration();
        int defaultDensityDpi = getDefaultDisplayDensity(Display.DEFAULT_DISPLAY);
        // If the density read fails it returns -1, and the config is returned without a density,
        // so the override changes nothing.
        if (defaultDensityDpi != -1 && config.densityDpi != defaultDensityDpi) {
            config.densityDpi = defaultDensityDpi;
        }
        return config;
    }

    /**
     * disabledDisplayDpiChange: 设置一个ContextWrapper.
     * 
     * @param context 需要设置为固定密度变化的context.
     */
    public static void disabledDisplayDpiChange(ContextThemeWrapper context) {
        if (context == null) {
            return;
        }
        try {
            // The platform accepts an override only before the wrapper's resources are first used
            // and throws IllegalStateException otherwise. That and any other exception is logged,
            // and the context keeps its current density.
            context.applyOverrideConfiguration(createDisabledDisplayDpiChangeCfg());
        } catch (Exception e) {
            LogTool.e(TAG,
                    "applyOverrideConfiguration for context " + context + "with exception " + e.getMessage());
        }
    }

    /**
     * 遍历获取视图层次中所有子视图
     * 
     * @param view View
     * @return ArrayList<View>
     */
    private static ArrayList<View> getAllChildren(View view) {
        // Pre-order walk: the view itself comes first, then each child's subtree in child-index
        // order. A view that is not a ViewGroup yields a one-element list.
        ArrayList<View> viewArrayList = new ArrayList<>();
        if (!(view instanceof ViewGroup)) {
            viewArrayList.add(view);
            return viewArrayList;
        }
        viewArrayList = new ArrayList<>();
        ViewGroup viewGroup = (ViewGroup) view;
        viewArrayList.add(view);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewArrayList.addAll(getAllChildren(viewGroup.getChildAt(i)));
        }
        return viewArrayList;
    }

    /**
     * 当前系统字体级别（从1开始）
     */
    public static int getCurFontLevel(Context context) {
        // Reads the application context's fontScale, not the given context's own configuration. It
        // then returns the first level whose scale plus FONT_SCALE_THRESHLOD exceeds that
        // fontScale. With the built-in table, a fontScale of 1.54 first passes the test at index 5
        // and gives level 6.
        float fontScale = context.getApplicationContext().getResources().getConfiguration().fontScale;
        float[] fontLevel = getSysLevel();
        for (int i = 0; i < fontLevel.length; i++) {
            if (fontScale < fontLevel[i] + FONT_SCALE_THRESHLOD) {
                return i + 1;
            }
        }
        return 3;
    }

    /**
     * 获取默认显示密度
     * 
     * @param displayId 显示器id
     * @return 默认dpi
     */
    public static int getDefaultDisplayDensity(int displayId) {
        int res = -1;
        try {
            // WindowManagerGlobal and getInitialDisplayDensity are hidden platform APIs reached by
            // reflection. A missing class or method, an access error or a null service all land in
            // the catch and leave -1.
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            // getWindowManagerService is static, so the receiver argument passed to invoke is
            // ignored.
            Object windowManagerService = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass);
            Method getInitialDisplayDensityMethod = windowManagerService.getClass()
                    .getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            // Unboxes the Integer result; a null result would throw and also end in the catch.
            res = (Integer) getInitialDisplayDensityMethod.invoke(windowManagerService, displayId);
        } catch (Exception e) {
            LogTool.e(TAG, "getDefaultDisplayDensity," + e);
        }
        return res;
    }

    /**
     * 获取使用默认显示密度的Context。
     * 
     * @param context 指定的Context
     * @return 使用默认密度的Context
     */
    public static Context getDensityContext(Context context) {
        // Unlike createDisabledDisplayDpiChangeCfg, this always builds a new context, even when
        // the density read fails and the configuration carries no density.
        Configuration configuration = new Configuration();
        int defaultDensityDpi = getDefaultDisplayDensity(Display.DEFAULT_DISPLAY);
        if (defaultDensityDpi != -1) {
            configuration.densityDpi = defaultDensityDpi;
        }
        LogTool.d(TAG, "configuration.densityDpi : " + configuration.densityDpi);
        return context.createConfigurationContext(configuration);
    }

    /**
     * 获取各级别字体大小
     * 
     * @return 字体大小数组
     */
    public static float[] getSysLevel() {
        // Cached after the first call, whether the table came from the property or from the
        // fallback.
        if (sSysFontLevel != null) {
            return sSysFontLevel;
        }
        try {
            // 读取当前系统可调节的所有字体大小级别
            String systemProperties = getSystemProperty("persist.vivo.font_size_level");
            LogTool.d(TAG, "getSysLevel: " + systemProperties);
            if (systemProperties != null) {
                // The property is read as semicolon-separated floats; for example, "0.9;1.0;1.1"
                // becomes three levels. A piece that Float.parseFloat rejects throws into the
                // catch, and the fallback table then replaces the partly filled array.
                String[] fontLevelStr = systemProperties.split(";");
                sSysFontLevel = new float[fontLevelStr.length];
                for (int i = 0; i < fontLevelStr.length; i++) {
                    sSysFontLevel[i] = Float.parseFloat(fontLevelStr[i]);
                }
                return sSysFontLevel;
            }
        } catch (Exception e) {
            LogTool.e(TAG, "getSysLevel error=" + e.getMessage());
        }
        // Built-in seven-level table, used when the property is null or cannot be parsed. Level 3
        // is the 1.00 scale.
        sSysFontLevel = new float[] {
                0.80f, 0.90f, 1.00f, 1.12f, 1.25f, 1.54f, 1.88f
        };
        return sSysFontLevel;
    }

    /**
     * 获取系统参数值
     * 
     * @param pro 参数标签
     * @return 参数值
     */
    public static String getSystemProperty(String pro) {
        String property = "";
        try {
            // SystemProperties is a hidden class, hence the reflection. On any failure the initial
            // value of property is returned.
            @SuppressLint("PrivateApi")
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method getMethod = sp.getDeclaredMethod("get", String.class);
            Object object = getMethod.invoke(sp, pro);
            property = (String) object;
        } catch (Exception e) {
            LogTool.d(TAG, "getSystemProperties, e = " + e);
        }
        return property;
    }

    /** 默认最大恢复到5号 */
    public static int DEFAULT_SIZE = 5;

    /** 误差允许范围，存在设置过小的字号小于标准值情况，放大误差允许范围 */
    private static final float FONT_SCALE_THRESHLOD = 0.001f;

    /** 带有该标签的TextView不调整字体大小 */
    public static String FORBID_FONT_CHANGE = "ForbidFontChange";

    /**
     * 该页面某字段设置了最大字体size，返回大于默认字号5的字体恢复至5
     * 
     * @param context 上下文
     * @param view 字段view
     * @return 是否调整了字体size
     */
    public static boolean resetDefaultSize(Context context, TextView view) {
        return resetFontsizeIfneeded(context, view, DEFAULT_SIZE);
    }

    /**
     * 按照指定级别限制单个TextView的字体大小
     *
     * @param context 上下文
     * @param view 字段view
     * @param maxLevel 限制级别
     * @return 是否调整了字体size
     */
    public static boolean resetFontsizeIfneeded(Context context, TextView view, int maxLevel) {
        if (view != null) {
            List<TextView> views = new ArrayList<>();
            views.add(view);
            // Wraps the single view in a list so that the list overload does the level check and
            // the scaling.
            return resetFontsizeIfneeded(context, views, maxLevel);
        }
        return false;
    }

    /**
     * 该页面遍历设置该页面相关的view
     *
     * @param viewGroup 需要设置限制级别的viewgroup
     * @param level 限制级别
     */
    public static void setIteratorFontSizeLevel(ViewGroup viewGroup, int level) {
        if (viewGroup == null) {
            LogTool.d(TAG, "setFontSizeLevel viewGroup = " + viewGroup);
            return;
        }
        List<View> allChildren = getAllChildren(viewGroup);
        for (View view : allChildren) {
            // Only a tag equal to FORBID_FONT_CHANGE skips a view. Scaling is applied to whatever
            // size each view has now, so a second pass over the same tree scales the text again.
            if (view instanceof TextView && !FORBID_FONT_CHANGE.equals(view.getTag())) {
                resetFontsizeIfneeded(view.getContext(), (TextView) view, level);
            }
        }
    }

    public static boolean resetDefaultSize(Context context, List<TextView> views) {
        return resetFontsizeIfneeded(context, views, DEFAULT_SIZE);
    }

    /**
     * 按照指定级别设置字体大小
     * 
     * @param context Context
     * @param maxLevel 设置的字体大小级别（初始为1）
     */
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> views, int maxLevel) {
        try {
            int curFontLevel = getCurFontLevel(context);
            float[] fontLevel = getSysLevel();
            // Acts only when the system level is above maxLevel and inside the table. Together,
            // curFontLevel > maxLevel and curFontLevel <= fontLevel.length also keep maxLevel
            // inside the table.
            if (maxLevel > 0 && curFontLevel > maxLevel && curFontLevel > 0 && curFontLevel <= fontLevel.length) {
                if (views != null) {
                    for (TextView textView : views) {
                        if (textView != null) {
                            // Divides out the current level's scale and applies the target level's
                            // scale. With the built-in table at level 6 (1.54) and maxLevel 5
                            // (1.25), a 30.8px text becomes 30.8 / 1.54 * 1.25 = 25px.
                            float dealFontSize = textView.getTextSize() / fontLevel[curFontLevel - 1]
                                    * fontLevel[maxLevel - 1];
                            LogTool.d(TAG, "need limt font size, current sys level=" + curFontLevel + ", limit level="
                                    + maxLevel + ", current size=" + textView.getTextSize() + ", limit size="
                                    + dealFontSize);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dealFontSize);
                        }
                    }
                    // True means the condition held and the list was walked, even if every element
                    // in it was null.
                    return true;
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }

    /**
     * 该页面某几个字段设置了最大字体size，返回大于默认字号的字体恢复至设置的字号
     * 
     * @param context 上下文
     * @param view 字段view
     * @param minLevel 一级指定的最小字号
     * @param maxLevel 二级指定的可以显示的最大字号
     * @return 是否调整了字体size
     */
    public static boolean resetFontsizeIfneeded(Context context, TextView view, int minLevel, int maxLevel) {
        if (view != null) {
            List<TextView> views = new ArrayList<>();
            views.add(view);
            return resetFontsizeIfneeded(context, views, minLevel, maxLevel);
        }
        return false;
    }

    /**
     * 该页面某些字段设置了最大字体size，返回大于默认字号的字体恢复至设置的字号
     * 
     * @param context 上下文
     * @param views 字段view集合
     * @param minLevel 一级指定的最小字号
     * @param maxLevel 二级指定的可以显示的最大字号
     * @return 是否调整了字体大小
     */
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> views, int minLevel, int maxLevel) {
        try {
            int curFontLevel = getCurFontLevel(context);
            float[] fontLevel = getSysLevel();
            // Needs a valid, ordered range. If the current level is already within [minLevel,
            // maxLevel], targetLevel is 0 and nothing changes.
            if (minLevel > 0 && maxLevel > 0 && maxLevel >= minLevel && curFontLevel <= fontLevel.length) {
                int targetLevel;
                // 如果大于默认放大，字号一律放置到指定的大小
                if (curFontLevel > maxLevel) {
                    targetLevel = maxLevel;
                }
                // 如果小于指定的minLevel,也将级别放大至minLevel
                else if (curFontLevel < minLevel) {
                    targetLevel = minLevel;
                } else {
                    // 指定的字体区间和当前字体大小符合,不需要处理
                    targetLevel = 0;
                }
                // Only a minLevel target can fall outside the table here, because a maxLevel
                // target is already below curFontLevel.
                if (targetLevel > 0 && targetLevel <= fontLevel.length) {
                    if (views != null) {
                        for (TextView textView : views) {
                            if (textView != null) {
                                // Uses the same ratio as the single-limit overload, but can also
                                // scale up. At level 1 (0.80) with minLevel 2 (0.90), 16px becomes
                                // 16 / 0.80 * 0.90 = 18px.
                                float dealFontSize = textView.getTextSize() / fontLevel[curFontLevel - 1]
                                        * fontLevel[targetLevel - 1];
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dealFontSize);
                            }
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }
}
