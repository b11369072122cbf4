package com.vivo.mirafen.card.staticcard.universalcard.nuwaengine;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Property helpers of the applet layout engine. Holds the dp conversion that applet manifests
 * and hybrid cards use for their "...dp" size values.
 */
public class PropertyHelper {

    /** Converts a dp value to pixels with the system display metrics. */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }
}
