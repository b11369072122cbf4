/*
 * Chooses and applies typefaces to TextViews. On a vivo ROM getVariableTypeface reflects into a
 * hidden Typeface method keyed by weight and platform name. Elsewhere it builds a variable font
 * from a system font file with a 'wght'/'wdth' variation string. Reflected results go into a
 * HashMap and file-built ones into a ConcurrentHashMap, and neither cache stores failures, so
 * failed loads are retried on the next call. applyFontWeight uses the variable typeface when the
 * BBK font is active, which is detected by reading a symlink, and otherwise falls back to the
 * fill-and-stroke styling of applyTextStyle.
 */
package com.quadedor.vv.ad.baselibrary.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import appcontext.AppContextHolder;
import s7.LogUtils2;

import t7.CurrentTypefaceProvider;
import t7.FontBuilder;
import t7.IxriNex;

import x7.AndroidVersionUtils;
import x7.SystemPropertyReader;
import x7.VivoRomChecker;

/**
 * 字体工具类
 */
public class FontTypeFaceUtils {
    /**
     * Values are the weight units given to getVariableTypeface; off vivo ROMs they are multiplied
     * by 10, so MEDIUM_500 (65) becomes 'wght' 650.
     */
    public enum FontWeight {
        EXTRA_LIGHT_200(35),
        LIGHT_300(45),
        REGULAR_400(55),
        MEDIUM_500(65),
        SEMI_BOLD_600(75),
        BOLD_700(85),
        EXTRA_BOLD_800(95);

        private final int mValue;

        FontWeight(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * The font path moves to /data/vfonts above API level 30.
     */
    public static final String VIVO_FONT_PATH = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";

    @SuppressFBWarnings({"DP_DO_INSIDE_DO_PRIVILEGED", "RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE",
            "REC_CATCH_EXCEPTION"})
    public static Typeface loadVivoTypeface(final int weight, final String platform) {
        // 做一层缓存，用来避免反复的反射
        String cacheKey = platform + weight;
        // The key is the platform name joined with the weight, for example "default65".
        if (fontCache.containsKey(cacheKey)) {
            return fontCache.get(cacheKey);
        }
        Typeface result = Typeface.DEFAULT;
        try {
            Class<?> typeFaceClass = Class.forName("android.graphics.Typeface");
            // getDeclaredMethod throws NoSuchMethodException rather than returning null, so a
            // missing method ends in the catch and Typeface.DEFAULT is returned uncached.
            Method m = typeFaceClass.getDeclaredMethod("getVivoTypeface", int.class);
            if (m != null) {
                m.setAccessible(true);
                Object resultTemp = m.invoke(typeFaceClass, weight);
                // Only a Typeface result is cached; any other return value leaves DEFAULT as the
                // uncached result.
                if (resultTemp instanceof Typeface) {
                    result = (Typeface) resultTemp;
                    fontCache.put(cacheKey, result);
                    return result;
                }
            }
        } catch (Exception ex) {
            // Invoke reflection method has exception
        }
        return result;
    }

    private static HashMap<String, Typeface> fontCache = new HashMap<>();
    private static float defaultStrokeWidth = 0;

    /**
     * Read once at class load; a missing property counts as "no", and only "yes" marks an overseas
     * ROM.
     */
    private static final boolean isOverseasRom = "yes".equals(SystemPropertyReader.getString("ro.vivo.product.overseas", "no"));
    /**
     * Falls back to 550 when the property is absent.
     */
    public static final int defaultFontSize = SystemPropertyReader.getInt("persist.vivo.defaultsize", 550);


    private static boolean isFillStrokeSupported() {
        // True from API 28 up, or when the version helper accepts the device.
        return Build.VERSION.SDK_INT > 27 || AndroidVersionUtils.isSupportedVersion();
    }


    public static void applyTextStyle(TextView textView, float strokeWidth) {
        if (textView == null) {
            return;
        }

        Paint p = textView.getPaint();
        if (p != null) {
            // FILL_AND_STROKE lets the stroke width thicken glyphs; on unsupported versions only
            // the width is set.
            if (isFillStrokeSupported()) {
                p.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            p.setStrokeWidth(strokeWidth);
        }

        // The stroke styling above stays even when the provider gives no typeface and the view
        // keeps its current one.
        Typeface currentTypeface = CurrentTypefaceProvider.getTypeface();
        if (currentTypeface == null) {
            return;
        }
        textView.setTypeface(currentTypeface);
    }

    public static void applyFontWeight(TextView view, FontWeight fontWeight) {
        if (view == null) {
            return;
        }

        // A null weight uses 55, the same value as REGULAR_400.
        int wght = (fontWeight != null) ? fontWeight.getValue() : 55;
        if (isBbkFontInUse()) {
            // Width 0 means no width axis is requested.
            Typeface font = getVariableTypeface(wght, 0);
            view.setTypeface(font);
        } else {
            applyTextStyle(view, 1.0f);
        }
    }

    public static Typeface getVariableTypeface(int weight, int width) {
        if (VivoRomChecker.isVivoRom()) {
            if (isBbkFontInUse()) {
                return loadVivoTypeface(weight, "default");
            } else {
                // Needs a non-null application context; the setting value 1 selects the
                // "vivoqihei" platform, and any other value or a missing setting (default 0)
                // yields Typeface.DEFAULT.
                int status = Settings.Global.getInt(AppContextHolder.getContext().getContentResolver(), "cur_old_def_font_type", 0);
                if (status == 1) {
                    return loadVivoTypeface(weight, "vivoqihei");
                } else {
                    return Typeface.DEFAULT;
                }
            }
        } else {
            // Builds the variation string, for example weight 65 and width 0 give "'wght' 650",
            // weight 0 and width 1 give "'wdth' 100", and both zero give "", which selects a
            // different font file.
            if (weight == 0 && width == 0) {
                return getTypefaceWithVariation("");
            } else if (width == 0) {
                return getTypefaceWithVariation("'wght' " + weight * 10);
            } else if (weight == 0) {
                return getTypefaceWithVariation("'wdth' " + width * 100);
            } else {
                return getTypefaceWithVariation("'wght' " + weight * 10 + ",'wdth' " + width * 100);
            }
        }
    }

    public static Typeface getTypefaceWithVariation(String fontVariationSetting) {
        // An empty setting selects the HYLiLiangHeiJ file; any non-empty setting uses
        // DroidSansFallbackMonster.
        if (fontVariationSetting.isEmpty()) {
            return createTypeface("system/fonts/HYLiLiangHeiJ.ttf", fontVariationSetting);
        }

        return createTypeface("system/fonts/DroidSansFallbackMonster.ttf", fontVariationSetting);
    }

    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public static Typeface createTypeface(String fontPath, String fontVariationSetting) {
        String cacheKey = fontPath + fontVariationSetting;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }

        try {
            Typeface createdTypeface;

            // From API 26 the builder applies the variation settings, with IxriNex.prepare called
            // before each build; below 26 the settings are ignored and the file is loaded as-is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!fontVariationSetting.isEmpty()) {
                    IxriNex.prepare();
                    createdTypeface = FontBuilder.newBuilder(fontPath)
                            .setFontVariationSettings(fontVariationSetting)
                            .build();
                } else {
                    IxriNex.prepare();
                    createdTypeface = FontBuilder.newBuilder(fontPath)
                            .build();
                }
            } else {
                createdTypeface = Typeface.createFromFile(fontPath);
            }
            typefaceCache.put(cacheKey, createdTypeface);
            return createdTypeface;
        } catch (Exception e) {
            // On failure the error is logged and null is returned without caching, so callers such
            // as applyFontWeight may pass null to setTypeface.
            LogUtils2.log("FontTypeFaceUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    public static boolean isBbkFontInUse() {
        // Overseas ROMs always report false without touching the file system.
        if (!isOverseasRom) {
            String fontPath = "";
            try {
                // If readlink fails, the path stays empty and the BBK check is false.
                fontPath = Os.readlink(VIVO_FONT_PATH);
            } catch (ErrnoException e) {
            }
            return fontPath.contains("DroidSansFallbackBBK");
        }
        return false;
    }
}
