package com.quadedor.vv.player;

import android.graphics.Typeface;

/**
 * The typeface the host sets for the digits of the player (time and progress).
 */
public class PlayerTypeface {
    private static final PlayerTypeface INSTANCE = new PlayerTypeface();

    private volatile Typeface mDigits;

    public static PlayerTypeface getInstance() {
        return INSTANCE;
    }

    public void setDigits(Typeface typeface) {
        mDigits = typeface;
    }

    public Typeface getDigits() {
        return mDigits;
    }
}
