package com.quadedor.news.base.utils;

import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

/** Corner style of the feed's card images: G2 (smooth) corners where the system supports them. */
public final class CardRadiusConfig {

    private CardRadiusConfig() {
    }

    /** Whether corners are drawn as G2 round rects rather than plain circular arcs. */
    public static boolean isG2RoundRect() {
        return SystemPropertyUtil2.isSupportG2();
    }

    /** The corner radius in pixels drawn for a requested radius. */
    public static float getCornerRadius(int radius) {
        return radius;
    }
}
