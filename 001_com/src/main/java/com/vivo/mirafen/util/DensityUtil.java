package com.vivo.mirafen.util;

import android.content.Context;

/**
 * The system font scale, and sizes grown with it for layouts that follow the font size.
 */
public class DensityUtil {
    private final float mFontScale;

    public DensityUtil(Context context) {
        mFontScale = context.getResources().getConfiguration().fontScale;
    }

    public float getFontScale() {
        return mFontScale;
    }

    /** Sizes follow the font only when it is set larger than normal. */
    public boolean needsFontAdapt() {
        return mFontScale > 1.0f;
    }

    public int adaptSize(int size) {
        return Math.round(size * mFontScale);
    }
}
