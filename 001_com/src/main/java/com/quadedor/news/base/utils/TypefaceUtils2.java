/*
 * Builds and caches typefaces from system font files, using variable-font axis settings for weight
 * and width. Weight and width are multiplied by 10 and 100 to make 'wght' and 'wdth' settings.
 * Each distinct file-plus-setting string is loaded once and kept in a concurrent map. For number
 * text, the variable font is used only if isVivoFontLinked finds the system font symlink pointing
 * at the fallback font. On foldable devices the weight is also scaled by the system font size
 * relative to its default.
 */
package com.quadedor.news.base.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;

import com.vivo.network.okhttp3.vivo.utils.SystemProperties;

import app.log4.LogUtil2;
import app.ixrinex.EmptyInitializer;
import app.ixrinex.FontBuilderFactory;

import java.util.concurrent.ConcurrentHashMap;

public class TypefaceUtils2 {
    // 是否为海外版本
    private final static boolean overseas =  "yes".equals(SystemProperties.get("ro.vivo.product.overseas", "no"));
    /**
     * Defaults to 550 when the property is missing; it is the divisor of the foldable weight
     * scale.
     */
    public static final int defaultFontSize = SystemProperties.getInt( "persist.vivo.defaultsize", 550);
    /**
     * Written by getTypeface and shared across calls; it holds only the last ratio computed.
     */
    private static float fontScale = 0;
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public static String fallbackFontName = "DroidSansFallbackBBK";
    public static String fontPath;    // 系统字体符号链接路径
    static {
        // Above API 30 the vfonts directory is used; at 30 and below, the fonts directory.
        if (Build.VERSION.SDK_INT > 30) {
            fontPath = "/data/vfonts/VivoFont.ttf";
        } else {
            fontPath = "/data/fonts/VivoFont.ttf";
        }
    }

    /**
     * isNumber为true时仅在启用VIVO可变字体时生成可变字体，否则返回tf
     */
    public static Typeface getTypeface(int flag, int textWidth, boolean isNumber, boolean isFoldable, Typeface tf) {
        // Non-number text always gets the variable typeface, whatever tf is and whether or not the
        // font link is set.
        if (!isNumber) {
            return createVariationTypeface(flag, textWidth);
        }
        if (isVivoFontLinked()) {
            if (isFoldable) {
                // 按系统字号相对默认字号的比例缩放字重
                int fontSize = SystemProperties.getInt("persist.system.vivo.fontsize", defaultFontSize);
                fontScale = 1.0f * fontSize / defaultFontSize;
                // System size 660 with the default 550 gives 1.2, so weight 50 becomes 60. The
                // compound multiply truncates the float result back to int.
                flag *= fontScale;

            }
            return createVariationTypeface(flag, textWidth);
        } else {
            // Without the linked font, numbers keep the given typeface, so a null tf returns null.
            return tf;
        }
    }

    /**
     * Draws the paint's text with the variable font at the given weight (same scale as
     * createVariationTypeface).
     */
    public static void setFontWeight(android.graphics.Paint paint, int weight) {
        if (paint != null) {
            paint.setTypeface(createVariationTypeface(weight, 0));
        }
    }

    public static Typeface createVariationTypeface(int textWeight, int textWidth){
        // Each non-zero value adds one axis. Weight 50 gives "'wght' 500", width 1 gives "'wdth'
        // 100", and both give "'wght' 500,'wdth' 100". Zero for both selects the plain file with
        // no axes.
        if (textWeight == 0 && textWidth == 0) {
            return buildVariationTypeface("");
        }else if(textWidth == 0){
            return buildVariationTypeface("'wght' " + 10*textWeight);
        }else if(textWeight == 0){
            return buildVariationTypeface("'wdth' " + 100*textWidth);
        }
        return buildVariationTypeface("'wght' " + 10*textWeight + ",'wdth' " + 100*textWidth);
    }

    public static Typeface buildVariationTypeface(String fontVariationSetting){
        // An empty setting loads a different font file; any other setting uses the variable file
        // with that setting.
        if(fontVariationSetting.isEmpty()){
            return loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return loadTypeface("system/fonts/DroidSansFallbackMonster.ttf",fontVariationSetting);
    }

    /**
     * 默认字体，比如系统默认
     */
    public static void applyDefaultTypeface(Paint paint, int textWeight){
        // Goes through applyTypeface with number mode on, so the paint gets Typeface.DEFAULT
        // unless the variable font is linked.
        applyTypeface(paint,textWeight,Typeface.DEFAULT);
    }

    public static void applyTypeface(Paint paint, int textWeight,  Typeface tf) {
        if (paint != null) {
            // A null typeface leaves the paint unchanged, even when the variable font would have
            // been used.
            if (tf != null) {
                paint.setTypeface(getTypeface(textWeight,0, true, false, tf));
            }
        }
    }



    public static Typeface loadTypeface(String fontPath, String fontVariationSetting){
        // Path and setting are joined with no separator to form the key.
        String cacheKey = fontPath + fontVariationSetting;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        } else {
            try {
                Typeface typeface;
                // From API 26 on, FontBuilderFactory builds the font and can apply the axis
                // setting. Below that the file is loaded plainly, and the setting is ignored
                // although it is still part of the cache key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!fontVariationSetting.isEmpty()) {
                        EmptyInitializer.init();
                        typeface = FontBuilderFactory.createBuilder(fontPath)
                                .setFontVariationSettings(fontVariationSetting).build();
                    } else {
                        EmptyInitializer.init();
                        typeface = FontBuilderFactory.createBuilder(fontPath)
                                .build();
                    }
                } else {
                    typeface = Typeface.createFromFile(fontPath);
                }

                typefaceCache.put(cacheKey, typeface);
                return typeface;


            } catch (Exception e) {
                LogUtil2.debug("HanYiVarViVoUtils","getTypeface exception: " + e.getMessage());

            }
        }
        return null;
    }


    public static boolean isVivoFontLinked() {
        /*
            判断可变字库是否启用
            1、 非海外包
            2、 符号链接指向VIVO可变字体
         */
        if (!overseas) {
            // If the link cannot be read, the target stays empty and the check returns false.
            String linkTarget = "";
            try {
                linkTarget = Os.readlink(fontPath);
            } catch (ErrnoException e) {
                LogUtil2.warnThrowable(e);
            }
            // Any target path that contains the fallback font name counts as linked.
            return linkTarget.contains(fallbackFontName);
        }
        return false;
    }




}
