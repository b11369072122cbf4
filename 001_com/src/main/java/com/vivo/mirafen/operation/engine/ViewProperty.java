/*
 * Wraps one name/value pair from a view description. The name is mapped to the NAME enum once, and
 * the raw value is converted only when a getter asks for it as pixels, a color, an int, a float, a
 * boolean, or a static field of a given class. Each getter logs a bad value and returns a fallback
 * instead of throwing: 0 for numbers and pixels, false for booleans, white for colors, and null
 * for a field lookup.
 */
package com.vivo.mirafen.operation.engine;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Locale;

import app.log.AppLog;

public class ViewProperty {
    /**
     * Constants are matched with valueOf after uppercasing, so renaming one changes which property
     * keys are recognised; NO_VALID marks names that match no constant.
     */
    public enum NAME {
        NO_VALID,
        ID,
        LAYOUT_WIDTH,
        LAYOUT_HEIGHT,
        PADDINGLEFT,
        PADDINGRIGHT,
        PADDINGTOP,
        PADDINGBOTTOM,
        PADDING,
        LAYOUT_MARGINLEFT,
        LAYOUT_MARGINRIGHT,
        LAYOUT_MARGINSTART,
        LAYOUT_MARGINEND,
        LAYOUT_MARGINTOP,
        LAYOUT_MARGINBOTTOM,
        LAYOUT_MARGIN,
        BACKGROUND,
        ENABLED,
        SELECTED,
        CLICKABLE,
        SCALEX,
        SCALEY,
        MINWIDTH,
        MINHEIGTH,
        VISIBILITY,
        TEXT,
        TEXTCOLOR,
        TEXTCOLORNIGHT,
        TEXTSIZE,
        TEXTSTYLE,
        ELLIPSIZE,
        MAXLINES,
        GRAVITY,
        DRAWABLETOP,
        DRAWABLEBOTTOM,
        DRAWABLELEFT,
        DRAWABLERIGHT,
        FONTWEIGHT,
        SRC,
        SRCNIGHT,
        SCALETYPE,
        ADJUSTVIEWBOUNDS,
        RADIUS,
        LEFT_TOP_RADIUS,
        LEFT_BOTTOM_RADIUS,
        RIGHT_TOP_RADIUS,
        RIGHT_BOTTOM_RADIUS,
        LAYOUT_ABOVE,
        LAYOUT_ALIGNBASELINE,
        LAYOUT_ALIGNBOTTOM,
        LAYOUT_ALIGNEND,
        LAYOUT_ALIGNLEFT,
        LAYOUT_ALIGNPARENTBOTTOM,
        LAYOUT_ALIGNPARENTEND,
        LAYOUT_ALIGNPARENTLEFT,
        LAYOUT_ALIGNPARENTRIGHT,
        LAYOUT_ALIGNPARENTSTART,
        LAYOUT_ALIGNPARENTTOP,
        LAYOUT_ALIGNRIGHT,
        LAYOUT_ALIGNSTART,
        LAYOUT_ALIGNTOP,
        LAYOUT_ALIGNWITHPARENTIFMISSING,
        LAYOUT_BELOW,
        LAYOUT_CENTERHORIZONTAL,
        LAYOUT_CENTERINPARENT,
        LAYOUT_CENTERVERTICAL,
        LAYOUT_TOENDOF,
        LAYOUT_TOLEFTOF,
        LAYOUT_TORIGHTOF,
        LAYOUT_TOSTARTOF,
        LAYOUT_GRAVITY,
        LAYOUT_WEIGHT,
        SUM_WEIGHT,
        ORIENTATION,
        TAG,
        FUNCTION,
        DIVIDER,
        DIVIDER_HEIGHT,
        NUMCOLUMNS,
        COLUMNWIDTH,
        VERTICALSPACING,
        HORIZONTALSPACING
    }

    public NAME propertyName;

    private String propertyValue;

    public ViewProperty(String name, String value) {
        try {
            // Example: "layout_width " becomes LAYOUT_WIDTH; a null name throws inside the try
            // block and also ends as NO_VALID.
            propertyName = NAME.valueOf(name.toUpperCase(Locale.ROOT).trim());
        } catch (Exception e) {
            AppLog.error("ViewProperty", "wo dont support this property for now: " + name);
            propertyName = NAME.NO_VALID;
        }
        propertyValue = value;
    }

    /**
     * 将维度转换为像素
     */
    private float convertDimenToPixel(Context context, String dimenStr) {
        // Stays 0 on any parse failure, so a bad value reads as 0 pixels rather than as a
        // match_parent or wrap_content marker.
        float pixelValue = 0;
        try {
            // Example: "12dp" strips the suffix and passes 12 to dp2px; "sp" goes through sp2px
            // the same way.
            if (dimenStr.endsWith("dp")) { // dp
                String numStr = dimenStr.substring(0, dimenStr.length() - 2);
                float dpValue = Float.parseFloat(numStr);
                pixelValue = DimenUtils.dp2px(context, dpValue);
            } else if (dimenStr.endsWith("sp")) { // sp
                String numStr = dimenStr.substring(0, dimenStr.length() - 2);
                float spValue = Float.parseFloat(numStr);
                pixelValue = DimenUtils.sp2px(context, spValue);
            } else if (dimenStr.endsWith("px")) { // px
                String numStr = dimenStr.substring(0, dimenStr.length() - 2);
                // Parsed as an integer, so "1.5px" fails and gives 0, while "1.5dp" is accepted.
                pixelValue = Integer.parseInt(numStr);
            } else if (dimenStr.endsWith("%")) { // %
                String numStr = dimenStr.substring(0, dimenStr.length() - 1);
                // Example: "50%" gives 0.5 times the screen width, truncated to an int; the
                // percentage is always of the width, even for heights.
                float percent = Float.parseFloat(numStr) / 100;
                pixelValue = (int) (percent * DimenUtils.getScreenWidth());
            } else if (dimenStr.equalsIgnoreCase("match_parent")) {
                pixelValue = -1; // LayoutParams.MATCH_PARENT
            } else if (dimenStr.equalsIgnoreCase("wrap_content")) {
                pixelValue = -2; // LayoutParams.WRAP_CONTENT
            } else {
                // 默认为px
                pixelValue = Integer.parseInt(dimenStr);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("ViewProperty", "convertDimenToPixel error, dimen: " + dimenStr, e);
        }
        return pixelValue;
    }

    /**
     * 解析色值
     */
    int parseColorValue(String color) {
        // "0x" values are hex with the alpha given explicitly, e.g. "0xFF000000" is opaque black;
        // a six-digit value such as "0x0099CC" is opaque. A bad hex string gives white.
        if (color.startsWith("0x")) {
            try {
                // The length test includes "0x", so only six hex digits get full alpha added;
                // "0x99CC" has length 6, keeps alpha 0 and comes out fully transparent.
                long longValue = Long.parseLong(color.substring(2), 16) | (color.length() == 8 ? 0xFF000000L : 0L);
                return (int) longValue;
            } catch (Exception e) {
                return 0xFFFFFFFF;
            }
        } else {
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and some color names, and throws for
            // anything else; that exception reaches getValueColor.
            return Color.parseColor(color);
        }
    }

    /**
     * 拿到布尔值
     */
    public Boolean getValueBoolean() {
        boolean value = true;
        try {
            // parseBoolean does not throw: only "true" in any letter case gives true, and null or
            // any other text gives false, so the initial true is never returned.
            value = Boolean.parseBoolean(propertyValue);
        } catch (Exception e) {
            AppLog.errorWithThrowable("ViewProperty",
                    "getValueBoolean parse boolean value error, value: " + propertyValue, e);
        }
        return value;
    }

    /**
     * 拿到颜色值
     */
    public int getValueColor() {
        try {
            // A null value fails at startsWith and an unknown color name fails in parseColor; both
            // cases end in the white fallback below.
            return Integer.class.cast(parseColorValue(getValueString()));
        } catch (Exception e) {
            AppLog.errorWithThrowable("ViewProperty", "error color value: " + propertyValue, e);
            return 0xFFFFFFFF;
        }
    }

    /**
     * 拿到像素值
     */
    public int getValuePixel(Context context) {
        // convertDimenToPixel catches its own errors, including a null value, so this returns 0
        // for bad input.
        return (int) convertDimenToPixel(context, propertyValue);
    }

    /**
     * 拿到float值
     */
    public float getValueFloat() {
        float value = 0;
        try {
            // Accepts decimal text such as "1.5" or "2"; a null value or other text gives 0.
            value = Float.valueOf(getValueString());
        } catch (Exception e) {
            AppLog.errorWithThrowable("ViewProperty",
                    "getValueFloat parse float value error value: " + propertyValue, e);
        }
        return value;
    }

    public int getValueScaledPixel(View view) {
        // The -1 and -2 layout markers pass through unscaled; everything else counts as a fixed
        // pixel size.
        int value = getValuePixel(view.getContext());
        if (value != -1 && value != -2) {
            // 如果是固定像素值需要除以机型缩放比
            DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
            // Example: if densityDpi is 660 and the stable density is 440, the scale is 1.5 and a
            // 300-pixel value becomes 200; equal densities leave the value unchanged.
            float scale = (float) metrics.densityDpi / DisplayMetrics.DENSITY_DEVICE_STABLE;
            return (int) (value / scale);
        }
        return value;
    }

    /**
     * 拿到int值
     */
    public int getValueInt() {
        // Decimal integers only, so "0x10" or "1.5" gives 0.
        int value = 0;
        try {
            value = Integer.parseInt(propertyValue);
        } catch (Exception e) {
            AppLog.errorWithThrowable("ViewProperty",
                    "getValueInt parse int value error, value: " + propertyValue, e);
        }
        return value;
    }

    /**
     * 反射调用静态变量
     */
    public Object getStaticFieldValue(Class<?> clz, String varName) {
        try {
            // getField finds only public fields, including inherited ones; for a static field, get
            // ignores its argument, while an instance field throws IllegalArgumentException, which
            // is caught, and null is returned.
            Field field = clz.getField(varName);
            if (null != field) {
                return field.get(clz);
            }
        } catch (SecurityException e) {
            AppLog.errorWithThrowable("ViewProperty", "getValueInt parse value error, varName: " + varName, e);
        } catch (NoSuchFieldException e) {
            AppLog.errorWithThrowable("ViewProperty", "getValueInt parse value error, varName: " + varName, e);
        } catch (IllegalAccessException e) {
            AppLog.errorWithThrowable("ViewProperty", "getValueInt parse value error, varName: " + varName, e);
        } catch (IllegalArgumentException e) {
            AppLog.errorWithThrowable("ViewProperty", "getValueInt parse value error, varName: " + varName, e);
        }
        return null;
    }

    /**
     * 拿到原始值
     */
    public String getValueString() {
        // The value exactly as given to the constructor, possibly null.
        return propertyValue;
    }
}
