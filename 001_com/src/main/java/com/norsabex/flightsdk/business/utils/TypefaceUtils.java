/*
 * Loads and caches Typefaces for TextViews: bundled asset fonts, weight-based system typefaces
 * reached through a hidden Typeface method, and a variable system font file with weight and width
 * axes. All loaders share the static mTypefaces map, keyed by asset path, by suffix plus weight,
 * or by file path plus variation string, so each font is built once per process. Failures fall
 * back to Typeface.DEFAULT or to null and are not cached. On the ROM 14 path the asset setters do
 * nothing, and getHanYiTypeface picks a system typeface by weight after checking where the font
 * link points.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import com.norsabex.flightsdk.common.LogTool;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.ixrinex.EmptyInitializer;
import app.ixrinex.FontBuilderFactory;

/**
 * <p>描述：字体工具类</p>
 * 
 */
public class TypefaceUtils {
    private static final String TAG = "TypefaceUtils";

    private static final String TEXT_TTF = "text_ttf";
    private static final String HAN_YI_TTF = "system/fonts/DroidSansFallbackMonster.ttf";
    /**
     * Shared by every loader; entries are never removed.
     */
    private static HashMap<String, Typeface> mTypefaces = new HashMap<>();

    /**
     * Chosen once at class load, with a different path above API 30. The field is public and
     * non-final.
     */
    public static String FONT_PATH = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    public static String DEFAULT_FONT = "DroidSansFallbackBBK";

    /**
     * 设置Bebas字体
     *
     * @param context 上下文
     * @param textView 需要设置字体的TextView
     */
    public static void getBebasTypeface(Context context, TextView textView) {
        //ROM 14版本不需要动态更改字体
        if (CommonUtils.isRom14Version()) {
            return;
        }

        // Sets the cached asset font on the view; textView must be non-null.
        textView.setTypeface(getTypeface(context, "fonts/Bebas-Regular.ttf"));
    }

    public static void getFlightNumberTypeface(Context context, TextView textView) {
        //ROM 14版本不需要动态更改字体
        if (CommonUtils.isRom14Version()) {
            return;
        }
        textView.setTypeface(getTypeface(context, "fonts/Barlow-ExtraBold.ttf"));
    }


    public static Typeface getHanYiTypeface(Context context, int weight) {
        // Width 0 means no width axis on the non-ROM-14 path.
        return getHanYiTypeface(context, weight, 0);
    }

    /**
     * 从assets中加载字体并缓存
     *
     * @param context 上下文
     * @param fontName assets中的字体路径
     */
    public static Typeface getTypeface(Context context, String fontName) {
        // createFromAsset throws for a missing asset, so nothing is cached for that name and the
        // exception reaches the caller.
        if (mTypefaces.containsKey(fontName)) {
            return mTypefaces.get(fontName);
        } else {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            mTypefaces.put(fontName, typeface);
            return typeface;
        }
    }

    private static Typeface getVivoTypeface(int weight, String suffix) {
        // The cache key is the suffix followed by the weight, so weight 70 with suffix default
        // gives default70. The same weight under the two suffixes is cached separately.
        String tag = suffix + weight;
        if (mTypefaces.containsKey(tag)) {
            return mTypefaces.get(tag);
        } else {
            try {
                Class typefaceClass = Class.forName("android.graphics.Typeface");
                Method getVivoTypefaceMethod = typefaceClass.getDeclaredMethod("getVivoTypeface", new Class[]{int.class});
                if (getVivoTypefaceMethod != null) {
                    getVivoTypefaceMethod.setAccessible(true);
                    // getVivoTypeface is invoked with the class object as receiver, which a static
                    // method ignores. A non-Typeface result falls through to DEFAULT, which is not
                    // cached, so the lookup is tried again on the next call.
                    Object result = getVivoTypefaceMethod.invoke(typefaceClass, weight);
                    if (result instanceof Typeface) {
                        Typeface typeface = (Typeface) result;
                        mTypefaces.put(tag, typeface);
                        return typeface;
                    }
                }
            } catch (Exception e) {
                LogTool.e(TAG, "getVivoTypeface error :" + e.getMessage());
            }
        }
        return Typeface.DEFAULT;
    }

    private static boolean verifyDefaultFont() {
        // If readlink fails (or, off-device, answers null for a missing link), the check is false.
        String result = "";
        try {
            result = Os.readlink(FONT_PATH);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
        // True only when the link target's path contains DEFAULT_FONT.
        if (result != null && result.contains(DEFAULT_FONT)) {
            return true;
        }
        return false;
    }

    /**
     * 获取指定字重和字宽的系统字体
     *
     * @param context 上下文
     * @param weight 字重
     * @param width 字宽
     */
    public static Typeface getHanYiTypeface(Context context, int weight, int width) {
        if (CommonUtils.isRom14Version()) {
            //ROM 14版本只使用weight，width无效
            if (verifyDefaultFont()) {
                // When the link at FONT_PATH points at the default font, the default typeface for
                // this weight is used.
                return getVivoTypeface(weight, "default");
            } else {
                // Otherwise a Settings.Global value of 1 selects the alternative typeface. A
                // missing value reads as 0 and gives Typeface.DEFAULT.
                int mFontType = Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0);
                if (mFontType == 1) {
                    return getVivoTypeface(weight, "vivoqihei");
                }
                return Typeface.DEFAULT;
            }
        } else {
            // Axis values are scaled before use: weight 50 gives 'wght' 500, and width 1 gives
            // 'wdth' 100. Both set gives "'wght' 500,'wdth' 100", and both zero uses no axis
            // settings.
            if (weight == 0 && width == 0) {
                return getHanYiTypeface("");
            }
            if (width == 0) {
                return getHanYiTypeface("'wght' " + weight * 10);
            } else if (weight == 0) {
                return getHanYiTypeface("'wdth' " + width * 100);
            } else {
                return getHanYiTypeface("'wght' " + weight * 10 + ",'wdth' " + width * 100);
            }
        }
    }

    private static Typeface getHanYiTypeface(String vary) {
        Typeface type = null;
        // Cached per variation string, so each weight/width pair is built once.
        if (mTypefaces.containsKey(HAN_YI_TTF + vary)) {
            return mTypefaces.get(HAN_YI_TTF + vary);
        } else {
            try {
                // From API 26, the file is built through FontBuilderFactory with the variation
                // settings after EmptyInitializer.init(). Older versions load the file as it is
                // and ignore the settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    EmptyInitializer.init();
                    type = FontBuilderFactory.createBuilder(HAN_YI_TTF).setFontVariationSettings(vary).build();
                } else {
                    type = Typeface.createFromFile(HAN_YI_TTF);
                }
                mTypefaces.put(HAN_YI_TTF + vary, type);
                return type;
            } catch (Exception ex) {
                LogTool.d(TAG, "getHanYiTypeface exception: " + ex.getMessage());
                // Failures return null without caching, so callers must handle null, and the next
                // call tries again.
                return null;
            }
        }
    }
}
