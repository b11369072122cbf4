package com.vivo.hiboard.typography;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.quadedor.news.base.utils.TypefaceUtils2;

/**
 * Sets the weight of a paint's text with the system variable font. Weights use the font's scale
 * divided by ten (55 regular, 65 medium, 75 bold). Every entry point here does the same job under
 * the name its callers use.
 */
public class TextPaintUtils {

    public static void setFontWeight(Paint paint, int weight) {
        TypefaceUtils2.setFontWeight(paint, weight);
    }

    public static void setTextWeight(Paint paint, int weight) {
        setFontWeight(paint, weight);
    }

    /** Weight and width of the variable font (width on createVariationTypeface's scale). */
    public static void setTextWeight(Paint paint, int weight, int width) {
        if (paint != null) {
            paint.setTypeface(TypefaceUtils2.createVariationTypeface(weight, width));
        }
    }

    /** Same as {@link #setTextWeight(Paint, int, int)}. */
    public static void setFontWeight(Paint paint, int weight, int width) {
        setTextWeight(paint, weight, width);
    }

    public static void setTracking(Paint paint, int weight) {
        setFontWeight(paint, weight);
    }

    public static void adjustPaint(Paint paint, int weight) {
        setFontWeight(paint, weight);
    }

    /** The weight on top of base; with no base, the variable font itself. */
    public static void applyLetterSpacing(Paint paint, int weight, Typeface base) {
        if (base == null) {
            setFontWeight(paint, weight);
        } else {
            TypefaceUtils2.applyTypeface(paint, weight, base);
        }
    }
}
