package compat;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Reads a colour resource as an ARGB value, resolved against the context's current theme.
 */
public final class ColorResources {

    private ColorResources() {
    }

    public static int getColor(Context context, @ColorRes int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
