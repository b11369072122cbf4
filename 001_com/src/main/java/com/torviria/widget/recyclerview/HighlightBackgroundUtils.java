package com.torviria.widget.recyclerview;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Tells whether an item's background is the highlight layer a VRecyclerView puts on it (a layer
 * drawable whose layer with id 1 is a plain colour), so a highlight is not started over one that
 * is still showing.
 */
public final class HighlightBackgroundUtils {
    private static final int HIGHLIGHT_LAYER_ID = 1;

    private final Drawable background;

    private HighlightBackgroundUtils(Drawable background) {
        this.background = background;
    }

    public static HighlightBackgroundUtils of(Drawable background) {
        return new HighlightBackgroundUtils(background);
    }

    /** True when the background is a highlight layer and is the same drawable as other. */
    public boolean isSame(Drawable other) {
        return background != null && background == other && isHighlightLayer(background);
    }

    private static boolean isHighlightLayer(Drawable drawable) {
        return drawable instanceof LayerDrawable
                && ((LayerDrawable) drawable).findDrawableByLayerId(HIGHLIGHT_LAYER_ID) instanceof ColorDrawable;
    }
}
