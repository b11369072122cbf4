/*
 * Chooses and applies typefaces for TextViews based on the device's system font. isBbkFont reads
 * the symlink at vivoFontPath to tell whether the current font is the BBK font, and keeps the
 * answer in bbkFontCache until it is reset. When it is the BBK font, views get a weighted typeface
 * from getTypefaceByWeightAndWidth. Otherwise they get FontManager's typeface with a stroke-based
 * pseudo-bold. Built typefaces are cached in two maps: vivoTypefaces for reflective system
 * lookups, and sTypefaceCache for fonts built from files with variation settings.
 */
package com.quadedor.vv.baselibrary.font;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.vivo.network.okhttp3.vivo.utils.SystemProperties;

import d9.FontManager;

import da.DisplayUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import l9.Logger;

import appcontext.AppContextHolder;

import t7.FontBuilder;
import t7.IxriNex;

public class FontTypeFaceUtils {
    /**
     * Read once at class load; on overseas builds isBbkFont always returns false.
     */
    private static final boolean isOverseas = "yes".equals(SystemProperties.get("ro.vivo.product.overseas","no"));
    public static final int defaultSize = SystemProperties.getInt("persist.vivo.defaultsize", 550);
    public static String bbkFontName = "DroidSansFallbackBBK";
    /**
     * Path of the system font symlink; above API 30 it lives under /data/vfonts.
     */
    public static String vivoFontPath = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    private static float fontScale = 0.0f;
    /**
     * A value of 0 means not yet read, and isOsVersionAtLeast14 retries the read while it stays 0.
     */
    private static float osVersion = 0.0f;
    /**
     * Null means unknown: isBbkFont fills it in and resetBbkFontCache clears it.
     */
    private static Boolean bbkFontCache = null;
    /**
     * Keyed by file path plus variation settings, for example the Monster file path followed by
     * "'wght' 650".
     */
    private static final ConcurrentHashMap<String, Typeface> sTypefaceCache = new ConcurrentHashMap();
    /**
     * Keyed by package name plus style, so "default" with 65 gives "default65"; this is a plain
     * HashMap with no locking.
     */
    private static HashMap<String, Typeface> vivoTypefaces = new HashMap<>();

    /**
     * Returns null on OS version 14 or later, and also when loading fails; only older versions
     * load the asset.
     */
    public static Typeface createAssetTypeface(AssetManager assetManager, String path) {
        Typeface fontTypeface = null;
        try {
            if (!isOsVersionAtLeast14()) {
                fontTypeface = Typeface.createFromAsset(assetManager, path);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return fontTypeface;
    }

    /**
     * Unlike createAssetTypeface, this loads regardless of OS version and returns null on failure.
     */
    public static Typeface loadAssetTypeface(AssetManager assetManager, String path) {
        Typeface fontTypeface;
        try {
            fontTypeface = Typeface.createFromAsset(assetManager, path);
        } catch (Exception e) {
            fontTypeface = null;
            Logger.printStackTrace(e);
        }
        return fontTypeface;
    }

    /**
     * Calls the static Typeface.getVivoTypeface(int) through reflection and caches a Typeface
     * result under pkgName plus style. pkgName only forms the cache key and is not passed to the
     * call. A failure or a non-Typeface result returns Typeface.DEFAULT without caching it, so the
     * reflective call is tried again next time.
     */
    @SuppressFBWarnings(value = {"DP_DO_INSIDE_DO_PRIVILEGED" , "RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE", "REC_CATCH_EXCEPTION"})
    public static Typeface getVivoTypeface(int style, String pkgName) {
        Typeface typeface;
        String key = pkgName + style;
        if (vivoTypefaces.containsKey(key)) {
            if (AppConfig.isDebug()) {
                Logger.info("FontTypeFaceUtils", "sVivoTypefaces containsKey key:" + key + ", sVivoTypefaces size:" + vivoTypefaces.size());
            }
            return vivoTypefaces.get(key);
        }
        try {
            Class cls = Class.forName("android.graphics.Typeface");
            Method m = cls.getDeclaredMethod("getVivoTypeface", new Class[]{Integer.TYPE});
            if (m != null) {
                m.setAccessible(true);
                // For a static method the receiver passed to invoke is ignored.
                Object result = m.invoke(cls, new Object[]{Integer.valueOf(style)});
                if ((result != null) && (result instanceof Typeface)) {
                    typeface = (Typeface) result;
                    vivoTypefaces.put(key, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            Logger.error("FontTypeFaceUtils", "getVivoTypeface error :" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    /**
     * Parses ro.vivo.os.version once and caches the number: "14.0" gives true and "13.5" gives
     * false. An empty or unparseable value leaves 0, which returns false and is parsed again on
     * the next call.
     */
    public static boolean isOsVersionAtLeast14() {
        try {
            if (osVersion == 0.0f) {
                osVersion = Float.parseFloat(DisplayUtils.getSystemProperty("ro.vivo.os.version", ""));
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return osVersion >= 14.0f;
    }

    /**
     * True above API 27, or where DisplayUtils reports fake bold support.
     */
    private static boolean needsFillAndStroke() {
        return Build.VERSION.SDK_INT > 27 || DisplayUtils.isFakeBoldSupported();
    }

    public static void resetBbkFontCache() {
        bbkFontCache = null;
    }

    /**
     * Simulates weight with a stroke of width boldTextParam, then applies FontManager's typeface
     * if there is one. A null typeface leaves the view's current typeface in place but keeps the
     * stroke change.
     */
    public static void setDefaultTypeface(TextView textView, float boldTextParam) {
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        if (paint != null) {
            if (needsFillAndStroke()) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            // The width is set either way, but it only thickens glyphs when the paint style
            // includes stroke.
            paint.setStrokeWidth(boldTextParam);
        }
        Typeface typeface = FontManager.getTypeface();
        if (typeface == null) {
            return;
        }
        textView.setTypeface(typeface);
    }

    /**
     * style is a weight value such as a FontWeight value (65 for MEDIUM_500), and it is used with
     * width 0.
     */
    public static void setVivoTypefaceOrDefault(TextView textView, int style, float boldTextParam) {
        if (textView == null) {
            return;
        }
        if (isBbkFont()) {
            textView.setTypeface(getTypefaceByWeightAndWidth(style, 0));
        } else {
            setDefaultTypeface(textView, boldTextParam);
        }
    }

    public static void setTypefaceByWeight(TextView textView, FontWeight fontWeight) {
        if (textView == null) {
            return;
        }
        // A null fontWeight means REGULAR_400, whose value is 55.
        int styleValue = fontWeight != null ? fontWeight.getValue() : FontWeight.REGULAR_400.getValue();
        if (isBbkFont()) {
            textView.setTypeface(getTypefaceByWeightAndWidth(styleValue, 0));
        } else {
            // On the non-BBK path the weight is dropped and a fixed stroke of 1.0 is used.
            setDefaultTypeface(textView, 1.0f);
        }
    }

    /**
     * On OS 14 or later the system font decides the result. The BBK font gives a reflective
     * weighted typeface, the global setting cur_old_def_font_type equal to 1 gives the vivoqihei
     * one, and anything else gives Typeface.DEFAULT. On older versions, or when that lookup
     * throws, a typeface is built from a system font file with variation settings.
     */
    public static Typeface getTypefaceByWeightAndWidth(int weight, int width) {
        try {
            if (isOsVersionAtLeast14()) {
                if (isBbkFont()) {
                    return getVivoTypeface(weight, "default");
                } else {
                    ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
                    if (Settings.Global.getInt(contentResolver, "cur_old_def_font_type", 0) == 1) {
                        return getVivoTypeface(weight, "vivoqihei");
                    } else {
                        return Typeface.DEFAULT;
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        // Fall back to the variable system font with the requested axes
        if (weight == 0 && width == 0) {
            // With neither weight nor width, the fixed HYLiLiangHeiJ file is loaded without
            // variations.
            return getTypefaceByVariation("");
        } else if (width == 0) {
            // Weight is scaled by 10 onto the wght axis, so 65 gives "'wght' 650".
            return getTypefaceByVariation("'wght' " + (weight * 10));
        } else if (weight == 0) {
            return getTypefaceByVariation("'wght' " + (width * 100));
        }
        // With both values, weight 65 and width 1 give "'wght' 650,'wdth' 100".
        return getTypefaceByVariation("'wght' " + (weight * 10) + "," + "'wdth' " + (width * 100));
    }

    /**
     * An empty string selects the HYLiLiangHeiJ file; any other string is applied as variations to
     * DroidSansFallbackMonster.
     */
    public static Typeface getTypefaceByVariation(String var) {
        if (var.isEmpty()) {
            return loadTypefaceFromPath("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return loadTypefaceFromPath("system/fonts/DroidSansFallbackMonster.ttf", var);
    }

    /**
     * Returns the cached typeface for path plus settings, or builds one. From API 26 the build
     * goes through FontBuilder, applying the settings when they are non-empty. Below API 26 the
     * font comes straight from the file, where the settings are ignored but still form part of the
     * key. An exception returns null, which is not cached, so the build is retried on the next
     * call.
     */
    public static Typeface loadTypefaceFromPath(String path, String variableFontSettings) {
        String typefaceKey = path + variableFontSettings;
        if (sTypefaceCache.containsKey(typefaceKey)) {
            return sTypefaceCache.get(typefaceKey);
        }
        try {
            Typeface typeface;
            if (Build.VERSION.SDK_INT >= 26) {
                if (!variableFontSettings.isEmpty()) {
                    IxriNex.prepare();
                    typeface = FontBuilder.newBuilder(path)
                        .setFontVariationSettings(variableFontSettings).build();
                } else {
                    IxriNex.prepare();
                    typeface = FontBuilder.newBuilder(path).build();
                }
            } else {
                typeface = Typeface.createFromFile(path);
            }
            sTypefaceCache.put(typefaceKey, typeface);
            return typeface;
        } catch (Exception e) {
            Logger.debug("FontTypeFaceUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Null views are skipped; weight and width go to getTypefaceByWeightAndWidth unchanged.
     */
    public static void applyTypefaceWeight(TextView textView, int fontWeight, int width) {
        if (textView == null) {
            return;
        }
        // The resolved typeface is set on the view.
        textView.setTypeface(getTypefaceByWeightAndWidth(fontWeight, width));
    }

    /**
     * Overseas builds are never treated as BBK. Otherwise a cached answer is used only while
     * AppConfig enables the font cache; if not, the symlink is read and its target is checked for
     * bbkFontName. If readlink fails the name stays empty, so the result is false, and that false
     * is cached as well.
     */
    public static boolean isBbkFont() {
        String curFontName = "";
        if (isOverseas) {
            return false;
        }
        if (bbkFontCache != null && AppConfig.isFontCacheEnabled()) {
            return bbkFontCache.booleanValue();
        }
        try {
            curFontName = Os.readlink(vivoFontPath);
            if (AppConfig.isDebug()) {
                Logger.debug("FontTypeFaceUtils", "Font Path: " + curFontName);
            }
        } catch (ErrnoException e) {
            Logger.printStackTrace(e);
        }
        // Stored even while the cache is disabled, so enabling the cache later returns this last
        // reading.
        bbkFontCache = Boolean.valueOf(curFontName.contains(bbkFontName));
        return bbkFontCache.booleanValue();
    }

    /**
     * Maps named weights to the values used here. On the variation path
     * getTypefaceByWeightAndWidth multiplies them by 10, so REGULAR_400's 55 becomes wght 550.
     */
    public enum FontWeight {
        // 字重参数
        EXTRA_LIGHT_200(35),
        LIGHT_300(45),
        REGULAR_400(55),
        MEDIUM_450(60),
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
            return mValue;
        }
    }

    /** As resetBbkFontCache: the system font is looked up again (it may have changed). */
    public static void resetFontCache() {
        resetBbkFontCache();
    }

    /** As setTypefaceByWeight. */
    public static void setFontWeight(TextView textView, FontWeight fontWeight) {
        setTypefaceByWeight(textView, fontWeight);
    }

    /** As setVivoTypefaceOrDefault: weight (e.g. 65) with the system font, else bold stroke boldTextParam. */
    public static void setFontWeight(TextView textView, int weight, float boldTextParam) {
        setVivoTypefaceOrDefault(textView, weight, boldTextParam);
    }

    /** As setVivoTypefaceOrDefault. */
    public static void setTypeface(TextView textView, int weight, float boldTextParam) {
        setVivoTypefaceOrDefault(textView, weight, boldTextParam);
    }
}
