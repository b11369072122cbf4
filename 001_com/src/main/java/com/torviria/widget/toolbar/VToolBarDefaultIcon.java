/*
 * Static helpers that turn an icon type, a context and a text size into a toolbar icon size. Every
 * path ends in ToolBarIconSizes.getIconSize, and the ICON_TYPE annotation is source-retained, so
 * it only marks parameters for tooling.
 */
package com.torviria.widget.toolbar;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface VToolBarDefaultIcon {

    @Retention(RetentionPolicy.SOURCE)
    @interface ICON_TYPE {
    }

    /**
     * Gives the same result as getScaledIconSize; it differs only in the annotated parameter.
     */
    static int getDefaultIconSize(@ICON_TYPE int iconType, Context context, float textSize) {
        return getScaledIconSize(iconType, context, textSize);
    }

    static int getScaledIconSize(int iconType, Context context, float textSize) {
        return ToolBarIconSizes.getIconSize(iconType, context, textSize);
    }

    // Falls back to the given size when no icon size is known for the type.
    static int getIconSizeOrFallback(int iconType, Context context, float textSize, int fallbackSize) {
        int iconSize = getScaledIconSize(iconType, context, textSize);
        // Zero is read as "no size known": a lookup of 0 with fallback 24 returns 24, while a
        // lookup of 32 returns 32.
        return iconSize != 0 ? iconSize : fallbackSize;
    }
}
