package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

/**
 * Font weights of the widget texts. Weights are given either on the CSS scale (100 to 900) or in
 * tens of it (40 = 400 regular, 55, 60, 65, 70 = 700 bold, 75); values below 10 count in
 * hundreds. From API 28 the weight is applied exactly ({@link Typeface#create(Typeface, int,
 * boolean)}); before that only bold (600 and up) or normal can be shown.
 */
public class TextStyleUtils {
    public static final int WEIGHT_REGULAR = 400;
    public static final int WEIGHT_MEDIUM = 500;
    public static final int WEIGHT_DEMI_BOLD = 600;
    public static final int WEIGHT_BOLD = 700;

    /** The weight on the 100-900 scale. */
    public static int convertFontWeight(int weight) {
        int w = weight < 10 ? weight * 100 : weight < 100 ? weight * 10 : weight;
        return Math.max(1, Math.min(1000, w));
    }

    public static boolean isVariableFontSupported() {
        return Build.VERSION.SDK_INT >= 28;
    }

    /** The default typeface at {@code weight} (either scale). */
    public static Typeface getTypefaceByWeight(int weight) {
        int w = convertFontWeight(weight);
        if (isVariableFontSupported()) {
            return Typeface.create(Typeface.DEFAULT, w, false);
        }
        return w >= WEIGHT_DEMI_BOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    public static Typeface getWeightTypeface(int weight) {
        return getTypefaceByWeight(weight);
    }

    public static Typeface getVariationTypeface(int weight) {
        return getTypefaceByWeight(weight);
    }

    /** The typeface at {@code weight}; the text size does not change the weight here. */
    public static Typeface getVariableTypeface(int weight, int textSizeSp) {
        return getTypefaceByWeight(weight);
    }

    /** A fixed (non-variable) typeface: bold from 600 up, normal below. */
    public static Typeface getStaticTypeface(int weight) {
        return convertFontWeight(weight) >= WEIGHT_DEMI_BOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    public static Typeface getBoldTypeface(Context context) {
        return getTypefaceByWeight(WEIGHT_BOLD);
    }

    /** Shows {@code textView} at {@code weight}. */
    public static void setFontWeight(TextView textView, int weight) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(getTypefaceByWeight(weight));
    }

    public static void setTextWeight(TextView textView, int weight) {
        setFontWeight(textView, weight);
    }

    public static void setRomFontWeight(TextView textView, int weight) {
        setFontWeight(textView, weight);
    }

    public static void setTextWeightRom14(TextView textView, int weight) {
        setFontWeight(textView, weight);
    }

    /** The weight through the font's variation axis where the platform has it. */
    public static void setFontVariationWeight(TextView textView, int weight) {
        if (textView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && textView.setFontVariationSettings("'wght' " + convertFontWeight(weight))) {
            return;
        }
        setFontWeight(textView, weight);
    }

    public static void setDefaultFontWeight(TextView textView) {
        setFontWeight(textView, WEIGHT_REGULAR);
    }

    public static void resetFontWeight(TextView textView) {
        setDefaultFontWeight(textView);
    }

    public static void setNormalText(TextView textView) {
        setFontWeight(textView, WEIGHT_REGULAR);
    }

    public static void applyRegularStyle(TextView textView) {
        setFontWeight(textView, WEIGHT_REGULAR);
    }

    public static void applyTextStyle(TextView textView) {
        setFontWeight(textView, WEIGHT_REGULAR);
    }

    public static void applyTextStyle(TextView textView, int weight) {
        setFontWeight(textView, weight);
    }

    public static void setDescriptionStyle(TextView textView) {
        setFontWeight(textView, WEIGHT_REGULAR);
    }

    public static void applyTipTextStyle(TextView textView) {
        setFontWeight(textView, WEIGHT_REGULAR);
    }

    public static void setMediumWeight(TextView textView) {
        setFontWeight(textView, WEIGHT_MEDIUM);
    }

    public static void setRegularFont(TextView textView) {
        setFontWeight(textView, WEIGHT_REGULAR);
    }

    public static void setMediumFont(TextView textView) {
        setFontWeight(textView, WEIGHT_MEDIUM);
    }

    public static void applyTitleStyle(TextView textView) {
        setFontWeight(textView, WEIGHT_MEDIUM);
    }

    public static void applySummaryStyle(TextView textView) {
        setFontWeight(textView, WEIGHT_REGULAR);
    }

    public static void setActionWeight(TextView textView) {
        setFontWeight(textView, WEIGHT_MEDIUM);
    }

    public static void setTitleStyle(TextView textView) {
        setFontWeight(textView, WEIGHT_MEDIUM);
    }

    public static void applyButtonTextStyle(TextView textView) {
        setFontWeight(textView, WEIGHT_MEDIUM);
    }

    public static void applyBoldStyle(TextView textView) {
        setFontWeight(textView, WEIGHT_BOLD);
    }

    public static void setBoldText(TextView textView) {
        setFontWeight(textView, WEIGHT_BOLD);
    }
}
