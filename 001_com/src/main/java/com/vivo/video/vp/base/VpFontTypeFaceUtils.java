/*
 * Chooses a Typeface for text, and for weights reached through applyFontWeight, based on whether
 * the system font path links to fontFamilyName, the ROM version and font settings. getTypeface
 * sends the request either to getVivoTypeface, which calls a hidden Typeface method by reflection,
 * or to getVariableTypeface and then createTypeface, which builds from a font file with variation
 * settings. Results are stored in two static ConcurrentHashMaps, one keyed by font name plus
 * weight and the other by file plus settings. mVivoFontSupport remembers the ROM check once it
 * succeeds. When the font is not linked, applyFontWeight falls back to stroking the text paint.
 */
package com.vivo.video.vp.base;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import app.util3.DeviceInfo2;

import app.ixrinex.EmptyInitializer;
import app.ixrinex.FontBuilderFactory;

public class VpFontTypeFaceUtils {
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    public static String fontFamilyName = "DroidSansFallbackBBK";
    /**
     * The font link is looked for under /data/vfonts on API 31 and above, and under /data/fonts
     * below that.
     */
    public static String vivoFontPath = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    /**
     * When this property reads "yes", isVivoFontLinked returns false without checking the link.
     */
    private static final boolean isOverseas = "yes".equals(DeviceInfo2.getSystemProperty("ro.vivo.product.overseas", "no"));
    private static ConcurrentHashMap<String, Typeface> mVivoTypefaces = new ConcurrentHashMap<>();
    /**
     * -1 means not yet known, 1 means supported and 0 means not supported.
     */
    private static int mVivoFontSupport = -1;

    public static Typeface getVivoTypeface(int fontWeight, String fontName) {
        // The name only forms the key, so "default" with 55 becomes "default55", while the
        // reflective call below receives only the weight.
        String key = fontName + fontWeight;
        if (mVivoTypefaces.containsKey(key)) {
            Log.d("FontTypeFaceUtils", "mVivoTypefaces containsKey key:" + key + ", mVivoTypefaces size:" + mVivoTypefaces.size());
            return mVivoTypefaces.get(key);
        } else {
            Class c = null;
            try {
                c = Class.forName("android.graphics.Typeface");
                Method m = c.getDeclaredMethod("getVivoTypeface", int.class);
                if (m != null) {
                    m.setAccessible(true);
                    // Passing the Class as the receiver works because the receiver is ignored for
                    // a static method.
                    Object o = m.invoke(c, fontWeight);

                    if (o instanceof Typeface) {
                        Typeface typeface = (Typeface) o;
                        mVivoTypefaces.put(key, typeface);
                        return typeface;
                    }
                }
            } catch (Exception e) {
                Log.e("FontTypeFaceUtils", "getVivoTypeface error :" + e.getMessage());
            }
            // Failures are not cached, so the next call with the same key tries reflection again.
            return Typeface.DEFAULT;
        }
    }

    /**
     * 判断是否为默认字重
     */
    private static boolean isDefaultFontType(Context context) {
        ContentResolver cr = context.getContentResolver();
        long type = 0;
        try {
            // getLong throws when the setting is missing, which leaves type at 0 and counts as the
            // default font type.
            type = Settings.System.getLong(cr, "cur_font_type");
        } catch (Exception e) {
            Log.d("FontTypeFaceUtils", e.getMessage());
        }

        return (type == 0);
    }

    /**
     * isVivoFontSupported
     *
     * @return:  Whether VivoFont is supported.
     */
    public static boolean isVivoFontSupported() {
        if (mVivoFontSupport == 1) {
            return true;
        } else if (mVivoFontSupport == 0) {
            return false;
        }
        try {
            Class<?> c = Class.forName("android.os.FtBuild");
            Method m = c.getDeclaredMethod("getRomVersion");

            m.setAccessible(true);
            Object o = m.invoke(c);
            if (o instanceof Float) {
                float romVersion = (Float) o;
                // Only a Float result is cached, so a missing class or another result type returns
                // false and is checked again on the next call.
                mVivoFontSupport = romVersion >= 14 ? 1 : 0;
                return (romVersion >= 14);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isStrokeSupported(Context context) {
        // Stroke style is used on API 28 and above, or on older releases only when the font type
        // setting is the default.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 || isDefaultFontType(context);
    }

    public static void applyTextStroke(Context context, TextView textView, float width) {
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        if (null != paint) {
            if (isStrokeSupported(context)) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            // The stroke width is set even when FILL_AND_STROKE is not applied.
            paint.setStrokeWidth(width);
        }
    }

    /**
     * applyFontWeight
     *
     * @param context
     * @param textView
     * @param fontWeightEnum
     */
    public static void applyFontWeight(Context context, TextView textView, FontWeight fontWeightEnum) {
        if (textView == null) {
            return;
        }
        // A null enum falls back to REGULAR_400, whose value is 55.
        int fontWeight = fontWeightEnum != null ? fontWeightEnum.getValue() : FontWeight.REGULAR_400.getValue();
        // 优先处理新字体字重
        if (isVivoFontLinked()) {
            // A width of 0 means no width axis is set.
            Typeface tp = VpFontTypeFaceUtils.getTypeface(context, fontWeight, 0);
            textView.setTypeface(tp);
        } else {
            applyTextStroke(context, textView, 1.0f);
        }
    }

    public static Typeface getTypeface(Context context, int wghtValue, int wdthValue) {
        Typeface typeface;
        if (isVivoFontSupported()) {
            if (isVivoFontLinked()) {
                typeface = getVivoTypeface(wghtValue, "default");
            } else {
                // Without the link, the weight only comes from the "vivoqihei" entry when this
                // global setting is 1.
                int curOldSans = Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0);
                if (curOldSans == 1) {
                    typeface = getVivoTypeface(wghtValue, "vivoqihei");
                } else {
                    typeface = Typeface.DEFAULT;
                }
            }
        } else {
            if (isVivoFontLinked()) {
                // Weight 55 with width 0 gives "'wght' 550", and weight 55 with width 3 gives
                // "'wght' 550,'wdth' 300".
                if (wghtValue == 0 && wdthValue == 0) {
                    typeface = getVariableTypeface("");
                } else if (wdthValue == 0) {
                    typeface = getVariableTypeface("'" + "wght" + "' " + wghtValue * 10);
                } else if (wghtValue == 0) {
                    typeface = getVariableTypeface("'" + "wdth" + "' " + wdthValue * 100);
                } else {
                    typeface = getVariableTypeface("'" + "wght" + "' " + wghtValue * 10 + "," + "'" + "wdth" + "' " + wdthValue * 100);
                }
            } else {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /**
     * Returns the variable system typeface for the given font variation settings.
     */
    public static Typeface getVariableTypeface(String param) {
        if (param.isEmpty()) {
            // An empty setting string selects a different font file with no variation applied.
            return createTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return createTypeface("system/fonts/DroidSansFallbackMonster.ttf", param);
    }

    /**
     * Creates a typeface from the font file with the given variation settings, cached per file and settings.
     */
    public static Typeface createTypeface(String file, String param) {
        // Stays null when building throws, and a null result also makes the ConcurrentHashMap put
        // throw, so null is returned uncached and is retried on the next call.
        Typeface typeface = null;
        String fontParsed = file + param;
        if (typefaceCache.containsKey(fontParsed)) {
            return typefaceCache.get(fontParsed);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!param.isEmpty()) {
                    EmptyInitializer.init();
                    typeface = FontBuilderFactory.createBuilder(file).setFontVariationSettings(param).build();
                } else {
                    EmptyInitializer.init();
                    typeface = FontBuilderFactory.createBuilder(file).build();
                }
            } else {
                // Before API 26 the variation settings are ignored and the whole file is loaded.
                typeface = Typeface.createFromFile(file);
            }
            typefaceCache.put(fontParsed, typeface);
        } catch (Exception e) {
            Log.d("FontTypeFaceUtils", "getTypeface exception: " + e.getMessage());
        }

        return typeface;
    }

    public static boolean isVivoFontLinked() {
        // If readlink fails (an exception, or no answer on a host without the link), the path is
        // empty, so the result is false.
        String path = "";
        if (!isOverseas) {
            try {
                path = Os.readlink(vivoFontPath);
                Log.d("FontTypeFaceUtils", "Font Path: " + path);
            } catch (ErrnoException e) {
                e.printStackTrace();
            }
            // The link's target must contain "DroidSansFallbackBBK" to count as linked.
            return path != null && path.contains(fontFamilyName);
        } else {
            return false;
        }
    }

    //支持字重属性扩展，200 - 800
    public enum FontWeight {
        /**
         * Values run from 35 to 95 in steps of 10, and getTypeface multiplies them by 10, so
         * REGULAR_400 becomes wght 550.
         */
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

        public int getValue(){
            return mValue;
        }
    }
}
