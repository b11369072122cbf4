/*
 * Picks and applies font weights to text views on devices that may carry a system variable font.
 * Typefaces come either from a reflective call to a platform getVivoTypeface(int) method or from a
 * system font file built with 'wght'/'wdth' variation settings, and each successful result is
 * memoized in the shared typefaceCache. setFontWeight and applyWeight first ask
 * isVivoFontInstalled: when it is true they set a weighted typeface, otherwise they thicken the
 * text by stroking its paint. The installed-font check runs once per process and is then reused.
 */
package com.quadedor.news.base.font;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import com.quadedor.news.base.utils.DeviceInfoUtils;
import com.quadedor.news.base.utils.ThemeColorUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

import app.ixrinex.EmptyInitializer;
import app.ixrinex.FontBuilderFactory;

public class KNFontTypeFaceUtils {
    public static String fallbackFontName = "DroidSansFallbackBBK";
    /**
     * Target path whose symlink isVivoFontInstalled reads; above API 30 it lives under
     * /data/vfonts, otherwise under /data/fonts.
     */
    public static String vivoFontPath = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    /**
     * Shared by getVivoTypeface (key family + weight) and loadTypeface (key path + variation);
     * failed lookups are never stored, so they are retried on every call.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * Null means the symlink has not been checked yet; after the first check it holds the answer
     * for the rest of the process.
     */
    private static Boolean vivoFontChecked = null;

    /**
     * Values are passed as the fontWeight argument of getTypeface; on the variation path they are
     * multiplied by 10, so REGULAR_400 (55) becomes "'wght' 550".
     */
    public enum FontWeight {
        EXTRA_LIGHT_200(35),
        LIGHT_300(45),
        REGULAR_400(55),
        MEDIUM_500(65),
        MEDIUM_550(70),
        SEMI_BOLD_600(75),
        BOLD_700(85),
        EXTRA_BOLD_800(95);

        private final int mValue;

        FontWeight(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }
    }

    @SuppressLint({"PrivateApi"})
    public static Typeface getVivoTypeface(int fontWeight, String fontFamily) {
        // For example family "default" with weight 65 gives the key "default65".
        String cacheKey = fontFamily + fontWeight;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        try {
            Class<?> cls = Class.forName("android.graphics.Typeface");
            // If the platform lacks this method, getDeclaredMethod throws, the exception is
            // swallowed and Typeface.DEFAULT is returned.
            Method method = cls.getDeclaredMethod("getVivoTypeface", new Class[]{Integer.TYPE});
            if (method != null) {
                method.setAccessible(true);
                // The method is static, so the receiver passed to invoke is ignored.
                Object result = method.invoke(cls, new Object[]{Integer.valueOf(fontWeight)});
                if (result instanceof Typeface) {
                    Typeface typeface = (Typeface) result;
                    typefaceCache.put(cacheKey, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
        }
        return Typeface.DEFAULT;
    }

    private static boolean canApplyStroke() {
        // On API 27 and below, stroking is allowed only when DeviceInfoUtils.isDefaultFont() is
        // true; above that it is always allowed.
        return Build.VERSION.SDK_INT <= 27 ? DeviceInfoUtils.isDefaultFont() : true;
    }

    public static void applyStroke(TextView textView, float f) {
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        if (canApplyStroke()) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // The width is set even when the style is left unchanged; it only shows on text once the
        // paint style includes stroking.
        paint.setStrokeWidth(f);
    }

    public static void applyWeight(TextView textView, int i, float f) {
        if (textView == null) {
            return;
        }
        if (isVivoFontInstalled()) {
            textView.setTypeface(getTypeface(i, 0));
        } else {
            applyStroke(textView, f);
        }
    }

    public static void setFontWeight(TextView textView, FontWeight fontWeight) {
        if (textView == null) {
            return;
        }
        // A null weight falls back to 55, the same value as REGULAR_400.
        int value = fontWeight != null ? fontWeight.getValue() : 55;
        if (isVivoFontInstalled()) {
            textView.setTypeface(getTypeface(value, 0));
        } else {
            applyStroke(textView, 1.0f);
        }
    }

    public static Typeface getTypeface(int fontWeight, int fontWidth) {
        // On this branch fontWidth is ignored entirely.
        if (ThemeColorUtils.isOs14OrAbove()) {
            if (isVivoFontInstalled()) {
                return getVivoTypeface(fontWeight, "default");
            }
            // fontFamily only changes the cache key in getVivoTypeface, so "vivoqihei" and
            // "default" hit the same reflective method but are cached separately; a setting other
            // than 1 gives Typeface.DEFAULT.
            return Settings.Global.getInt(AppContextHolder.getAppContext().getContentResolver(), "cur_old_def_font_type", 0) == 1 ? getVivoTypeface(fontWeight, "vivoqihei") : Typeface.DEFAULT;
        } else if (fontWeight == 0 && fontWidth == 0) {
            // Both axes zero means no variation, which getTypefaceByVariation maps to a separate
            // font file.
            return getTypefaceByVariation("");
        } else {
            if (fontWidth == 0) {
                // Weight 70 gives "'wght' 700".
                return getTypefaceByVariation("'wght' " + (fontWeight * 10));
            }
            if (fontWeight == 0) {
                // When only fontWidth is set, fontWidth * 100 is written to the 'wght' axis, e.g.
                // 5 gives "'wght' 500".
                return getTypefaceByVariation("'wght' " + (fontWidth * 100));
            }
            // Weight 65 and width 1 give "'wght' 650,'wdth' 100".
            return getTypefaceByVariation("'wght' " + (fontWeight * 10) + ",'wdth' " + (fontWidth * 100));
        }
    }

    public static Typeface getTypefaceByVariation(String str) {
        if (str.isEmpty()) {
            return loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return loadTypeface("system/fonts/DroidSansFallbackMonster.ttf", str);
    }

    public static Typeface loadTypeface(String filePath, String variation) {
        String cacheKey = filePath + variation;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        Typeface typeface = null;
        try {
            // From API 26 the font is built through FontBuilderFactory with optional variation
            // settings; below that createFromFile is used and the variation string is ignored,
            // though it still forms part of the cache key.
            if (Build.VERSION.SDK_INT >= 26) {
                if (!variation.isEmpty()) {
                    EmptyInitializer.init();
                    typeface = FontBuilderFactory.createBuilder(filePath).setFontVariationSettings(variation).build();
                } else {
                    EmptyInitializer.init();
                    typeface = FontBuilderFactory.createBuilder(filePath).build();
                }
            } else {
                typeface = Typeface.createFromFile(filePath);
            }
            typefaceCache.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            LogUtil2.debug("FontTypeFaceUtils", "getTypeface exception: " + e.getMessage());
            // Returns null rather than Typeface.DEFAULT, so callers such as setTypeface receive
            // null; nothing is cached and the next call tries again.
            return null;
        }
    }

    public static boolean isVivoFontInstalled() {
        if (vivoFontChecked != null) {
            return vivoFontChecked.booleanValue();
        }
        String readlink = "";
        try {
            // readlink returns the symlink's target; a missing path or a plain file throws
            // ErrnoException, leaving "" so the check yields false.
            readlink = Os.readlink(vivoFontPath);
        } catch (ErrnoException e) {
        }
        boolean contains = readlink.contains(fallbackFontName);
        vivoFontChecked = Boolean.valueOf(contains);
        return contains;
    }
}
