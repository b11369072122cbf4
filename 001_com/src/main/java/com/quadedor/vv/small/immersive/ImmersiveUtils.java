package com.quadedor.vv.small.immersive;

/**
 * Sizes the immersive video page lays its content out with: the content keeps clear of the
 * system navigation bar at the bottom.
 */
public final class ImmersiveUtils {
    private ImmersiveUtils() {
    }

    /** Height of the navigation bar in pixels, 0 when unknown. */
    public static int getBottomBarHeight() {
        return ImmersiveHelper.getBottomBarHeight();
    }

    /** The bottom margin of the page's content: above the navigation bar. */
    public static int getBottomMargin() {
        return getBottomBarHeight();
    }
}
