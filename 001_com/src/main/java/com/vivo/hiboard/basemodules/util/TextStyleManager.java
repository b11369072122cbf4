/*
 * A lazily created singleton, double-checked on the volatile field, applies TextStyle values to a
 * view. The colour is chosen from NightModeManager's state at the moment apply runs, so nothing
 * here updates a view styled before a night-mode change. A null view or style does nothing.
 */
package com.vivo.hiboard.basemodules.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.NightModeManager;

/**
 * Applies a named text style to a TextView: the day or night colour by the current night mode,
 * and bold when the style asks for it.
 */
public class TextStyleManager {
    private static volatile TextStyleManager sInstance;

    private TextStyleManager() {
    }

    public static TextStyleManager getInstance() {
        if (sInstance == null) {
            synchronized (TextStyleManager.class) {
                if (sInstance == null) {
                    sInstance = new TextStyleManager();
                }
            }
        }
        return sInstance;
    }

    public void apply(TextView textView, TextStyle style) {
        if (textView == null || style == null) {
            return;
        }
        boolean isNightMode = NightModeManager.getInstance().isNightMode();
        textView.setTextColor(isNightMode ? style.nightColor : style.dayColor);
        // Keeps the view's current typeface family and only switches its weight; a style with bold
        // false sets NORMAL, clearing an earlier bold.
        textView.setTypeface(textView.getTypeface(), style.bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public static class TextStyle {
        public final String name;
        public final int dayColor;
        public final int nightColor;
        public final boolean bold;

        public TextStyle(String name, int dayColor, int nightColor, boolean bold) {
            this.name = name;
            this.dayColor = dayColor;
            this.nightColor = nightColor;
            this.bold = bold;
        }
    }
}
