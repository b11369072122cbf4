package com.vivo.card.engine.sdk.dynamiccard.utils;

import android.content.Context;

/**
 * Screen helpers of the dynamic card engine.
 */
public final class Utils {
    private Utils() {
    }

    /** The screen width in px, from the context's display metrics. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
