package com.vivo.hiboard.typography;

import android.graphics.Typeface;
import android.widget.TextView;

import com.vivo.mirafen.util.FontUtils;

/**
 * The typefaces the recommendation cards draw their texts with: a weight of the system variable
 * font (55 regular, 65 medium, 75 bold), and the Bebas digits font for times and numbers.
 */
public class FontHolder {

    public static final FontHolder INSTANCE = new FontHolder();

    private FontHolder() {
    }

    public void setFontWeight(TextView textView, int weight) {
        textView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(weight));
    }

    public Typeface getTimeTypeface() {
        return FontUtils.INSTANCE.getBebasTypeface();
    }

    public Typeface getNumberTypeface() {
        return FontUtils.INSTANCE.getBebasTypeface();
    }
}
