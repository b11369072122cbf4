/*
 * Supplies typefaces and color constants for keyguard flight text. Two custom fonts are loaded
 * from system font file paths on first request and cached in static fields; a failed load is
 * logged and yields null, and because the cache stays null the next call tries again. setTypeface
 * turns a level into a weight of level times ten and applies a matching sans-serif family typeface
 * to each non-null view.
 */
package com.norsabex.flightsdk.business.systemui.keyguard;

import android.graphics.Typeface;
import android.widget.TextView;

import com.norsabex.flightsdk.common.LogTool;

public class KeyguardTypeface {

    private static final String TAG = "KeyguardTypeface";

    /**
     * Lazily filled caches that stay null until a load succeeds.
     */
    private static Typeface mBarlowExtraBold;
    private static Typeface mBebasRegular;

    public static final String FLIGHT_DELAY_NUM_COLOR = "#FFFFFFFF";
    public static final String TIPS_COLOR = "#E3474D";
    public static final String SUPERX_RED_COLOR = "#FFE3474D";
    public static final String SUPERX_TITLE_COLOR = "#CC000000";
    public static final String LEFT_ENHANCE_MSG_COLOR = "#80000000";
    public static final String COLOR_BF_BLACK = "#BF000000";
    public static final String COLOR_WHITE = "#ffffff";
    public static final String COLOR_BLACK = "#000000";

    public static final String FONTS_BEBAS_REGULAR = "/system/fonts/Bebas-Regular.ttf";
    public static final String FONTS_BARLOW_EXTRABOLD = "system/fonts/BarlowSemiCondensed-ExtraBold.ttf";

    /**
     * Returns the cached typeface, loading it from FONTS_BARLOW_EXTRABOLD on first use; any
     * exception from createFromFile is logged and null is returned to the caller.
     */
    public static Typeface getFontBarlowExtraBold() {
        if (mBarlowExtraBold == null) {
            try {
                mBarlowExtraBold = Typeface.createFromFile(FONTS_BARLOW_EXTRABOLD);
            } catch (Exception e) {
                LogTool.w(TAG, "Font no find: " + e);
            }
        }
        return mBarlowExtraBold;
    }

    /**
     * Same caching pattern as getFontBarlowExtraBold, reading FONTS_BEBAS_REGULAR instead.
     */
    public static Typeface getFontBebasRegular() {
        if (mBebasRegular == null) {
            try {
                mBebasRegular = Typeface.createFromFile(FONTS_BEBAS_REGULAR);
            } catch (Exception e) {
                LogTool.w(TAG, "Font no find: " + e);
            }
        }
        return mBebasRegular;
    }

    /**
     * Level 50 gives weight 500 and so sans-serif-medium; only levels 10 through 80 map to a named
     * family, and any other level, such as 45 or 90, gives Typeface.DEFAULT. Null entries in the
     * varargs are skipped, and getOs4Typeface is called again for each view.
     */
    public static void setTypeface(int level, TextView... typeface) {
        int medium = level * 10;
        for (TextView textView : typeface) {
            if (null != textView) {
                textView.setTypeface(getOs4Typeface(medium));
            }
        }
    }

    private static Typeface getOs4Typeface(int medium) {
        switch (medium) {
            case 100:
                return Typeface.create("sans-serif-thin", Typeface.NORMAL);
            case 200:
                return Typeface.create("sans-serif-extralight", Typeface.NORMAL);
            case 300:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case 400:
                return Typeface.create("sans-serif", Typeface.NORMAL);
            case 500:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case 600:
                return Typeface.create("sans-serif-semibold", Typeface.NORMAL);
            case 700:
                return Typeface.create("sans-serif-bold", Typeface.NORMAL);
            case 800:
                return Typeface.create("sans-serif-extrabold", Typeface.NORMAL);
            default:
                return Typeface.DEFAULT;
        }
    }

}
