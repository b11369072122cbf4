// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): the ad views' typefaces. The ROM's variable
// system font is absent, so getTypeface(weight, ...) answers the default sans-serif at the nearest standard weight
// (weight given in the ROM's 10-100 scale, rounded to hundreds: 55 → 600), italic when asked.
package com.vivo.adsdk.common.adview.util;

import android.graphics.Typeface;
import android.os.Build;

public final class DateTimeUtils {
    public static final Typeface labelTypeface = getTypeface(65, 0, false, false);

    private DateTimeUtils() { }

    public static Typeface getTypeface(int weight, int width, boolean italic, boolean monospace) {
        Typeface base = monospace ? Typeface.MONOSPACE : Typeface.SANS_SERIF;
        int w = Math.max(100, Math.min(900, Math.round(weight / 10f) * 100));
        if (Build.VERSION.SDK_INT >= 28) return Typeface.create(base, w, italic);
        return Typeface.create(base, (w >= 600 ? Typeface.BOLD : Typeface.NORMAL) | (italic ? Typeface.ITALIC : 0));
    }
}
