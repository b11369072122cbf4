/*
 * Holds one view property from the card JSON: the key is mapped to the NAME enum and the value is
 * kept as raw text. Typed getters convert the value on demand to boolean, color, pixel dimension,
 * float, int, or a static field looked up by reflection. Each getter catches parse failures, logs
 * them and returns a fallback value. Pixel conversion relies on PropertyHelper for dp, sp and
 * screen width.
 */
package com.vivo.card.engine.sdk.dynamiccard.resolver;

import android.content.Context;
import android.graphics.Color;

import com.vivo.card.engine.core.Util.VivoLog;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * ViewProperty bean
 */
public class ViewProperty {

    /**
     * JSON keys match these names after uppercasing, so "layout_width" maps to LAYOUT_WIDTH.
     * NO_VALID marks keys that are not supported.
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
        BACKGROUNDNIGHT,
        BACKGROUNDMIN,
        ENABLED,
        SELECTED,
        CLICKABLE,
        SCALEX,
        SCALEY,
        MINWIDTH,
        MINHEIGHT,
        VISIBILITY,
        TEXT,
        TEXTCOLOR,
        TEXTFONTLIMIT,
        TEXTCOLORNIGHT,
        TEXTCOLORLEVEL,
        TEXTCOLORALPHA,
        TEXTSIZE,
        TEXTSTYLE,
        ELLIPSIZE,
        MAXLINES,
        GRAVITY,
        DRAWABLETOP,
        DRAWABLEBOTTOM,
        DRAWABLELEFT,
        DRAWABLERIGHT,
        FONTFAMILY,
        TEXTALIGNMENT,
        FONTFEATURESETTINGS,
        INCLUDEFONTPADDING,
        CONTENTDESCRIPTION,
        IMPORTANTFORACCESSIBILITY,
        SRC,
        SRCNIGHT,
        SCALETYPE,
        ADJUSTVIEWBOUNDS,
        SRCMIN,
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
        BACKGROUNDFILLCOLOR,
        CORNERRADIUS,
        BACKGROUNDFILLNIGHTCOLOR,
        APPICON
    }

    private static final String TAG = "DynamicCardService.ViewProperty";
    public NAME name;
    private String value;

    public ViewProperty(String key, String v) {
        try {
            // An unknown or null key throws, and the catch turns it into NO_VALID. The value is
            // stored either way.
            name = NAME.valueOf(key.toUpperCase(Locale.ROOT).trim());
        } catch (Exception e) {
            VivoLog.e(TAG, "wo dont support this property for now: " + key);
            name = NAME.NO_VALID;
        }
        value = v;
    }

    /**
     * The stored String is parsed; "true" in any case gives true, other text gives false, and a
     * null value leaves the default true.
     */
    public Boolean getValueBoolean() {
        boolean ret = true;
        try {
            ret = Boolean.parseBoolean(value.trim());
        } catch (Exception e) {
            VivoLog.e(TAG, "getValueBoolean parse boolean value error, value: " + value, e);
        }
        return ret;
    }

    public int getValueColor() {
        // Fallback used when convertColor throws, for example when Color.parseColor rejects the
        // text or the value is null.
        int ret = 0xFFFFFFFF;
        try {
            ret = (Integer) Integer.class.cast(convertColor(getValueString()));
        } catch (Exception e) {
            VivoLog.e(TAG, "error color value: " + value, e);
        }

        return ret;
    }

    public int getValueDimen() {
        // This overload converts dp with PropertyHelper.dpToPx; the Context overload uses dip2px
        // with the given context.
        return (int) convertDimenToPixel(value);
    }

    /**
     * Suffixes are checked in order. "16dp" and "14sp" go through PropertyHelper. "3px" is taken
     * as whole pixels, so "1.5px" fails and gives 0. "50%" on a 1080 px device width gives 540.
     * match_parent and wrap_content map to -1 and -2, the ViewGroup.LayoutParams constants, and a
     * bare number is parsed as whole pixels. Null or bad input gives 0.
     */
    private float convertDimenToPixel(String dimen) {
        float result = 0;
        try {
            if (dimen.endsWith("dp")) {
                result = PropertyHelper.dpToPx(Float.parseFloat(dimen.substring(0, dimen.length() - 2)));
            } else if (dimen.endsWith("sp")) {
                result = PropertyHelper.spToPx(Float.parseFloat(dimen.substring(0, dimen.length() - 2)));
            } else if (dimen.endsWith("px")) {
                result = Integer.parseInt(dimen.substring(0, dimen.length() - 2));
            } else if (dimen.endsWith("%")) {
                result = (int) (Float.parseFloat(dimen.substring(0, dimen.length() - 1)) / 100 * PropertyHelper.deviceWidth());
            } else if (dimen.equalsIgnoreCase("match_parent")) {
                result = -1;
            } else if (dimen.equalsIgnoreCase("wrap_content")) {
                result = -2;
            } else {
                result = Integer.parseInt(dimen);
            }
        } catch (Exception e) {
            VivoLog.e(TAG, "convertDimenToPixel error, dimen: " + dimen, e);
        }
        return result;
    }

    int convertColor(String color) {
        // Hex after "0x" is parsed as a long and cut to int, so "0x80FF0000" keeps its alpha byte
        // while six digits like "0xFF0000" give zero alpha. Bad hex returns -1. Other text goes to
        // Color.parseColor, which throws on bad input.
        if (color.startsWith("0x")) {
            long ret = -1;
            try {
                ret = Long.parseLong(color.substring(2), 16);
            } catch (Exception e) {
                VivoLog.e(TAG, "convertColor error", e);
            }
            return (int) ret;
        } else {
            return Color.parseColor(color);
        }
    }

    public float getValueFloat() {
        float ret = 0.0F;
        try {
            // Null or non-numeric text gives 0.
            ret = Float.valueOf(getValueString()).floatValue();
        } catch (Exception e) {
            VivoLog.e(TAG, "getValueFloat parse float value error value: " + value, e);
        }
        return ret;
    }

    /**
     * Ignores the stored value and reads the public field varName from srcClass by reflection,
     * which works for static constants. Passing the class as the target makes a non-static field
     * throw IllegalArgumentException, so it returns null, as a missing field also does.
     */
    public Object getValueInt(Class<?> srcClass, String varName) {
        try {
            Field field = srcClass.getField(varName);
            if (field != null) {
                return field.get(srcClass);
            }
        } catch (SecurityException e) {
            VivoLog.e(TAG, "getValueInt parse value error, varName: " + varName, e);
        } catch (NoSuchFieldException e) {
            VivoLog.e(TAG, "getValueInt parse value error, varName: " + varName, e);
        } catch (IllegalAccessException e) {
            VivoLog.e(TAG, "getValueInt parse value error, varName: " + varName, e);
        } catch (IllegalArgumentException e) {
            VivoLog.e(TAG, "getValueInt parse value error, varName: " + varName, e);
        }
        return null;
    }

    public String getValueString() {
        return value;
    }

    /**
     * Only null counts as invalid; an empty string is valid.
     */
    public boolean isValid() {
        return value != null;
    }

    public int getValueDimen(Context c) {
        return (int) convertDimenToPixel(c, value);
    }

    /**
     * Same rules as the overload without context, except that dp uses dip2px with c; sp and %
     * still ignore c.
     */
    private float convertDimenToPixel(Context c, String dimen) {
        float result = 0;
        try {
            if (dimen.endsWith("dp")) {
                result = PropertyHelper.dip2px(c, Float.parseFloat(dimen.substring(0, dimen.length() - 2)));
            } else if (dimen.endsWith("sp")) {
                result = PropertyHelper.spToPx(Float.parseFloat(dimen.substring(0, dimen.length() - 2)));
            } else if (dimen.endsWith("px")) {
                result = Integer.parseInt(dimen.substring(0, dimen.length() - 2));
            } else if (dimen.endsWith("%")) {
                result = (int) (Float.parseFloat(dimen.substring(0, dimen.length() - 1)) / 100 * PropertyHelper.deviceWidth());
            } else if (dimen.equalsIgnoreCase("match_parent")) {
                result = -1;
            } else if (dimen.equalsIgnoreCase("wrap_content")) {
                result = -2;
            } else {
                result = Integer.parseInt(dimen);
            }
        } catch (Exception e) {
            VivoLog.e(TAG, "convertDimenToPixel error, dimen: " + dimen, e);
        }
        return result;
    }

    public int getValueInt() {
        int ret = 0;
        try {
            // Null or non-integer text such as "1.5" gives 0.
            ret = Integer.parseInt(value);
        } catch (Exception e) {
            VivoLog.e(TAG, "getValueInt parse int value error, value: " + value, e);
        }
        return ret;
    }
}
