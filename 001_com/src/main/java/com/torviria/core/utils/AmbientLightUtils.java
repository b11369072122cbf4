package com.torviria.core.utils;

import android.content.Context;

/**
 * Ambient light (glow) effect helpers for seekbars. The glow needs the system's light-effect
 * renderer, which the Android framework does not have, so both support checks report false and
 * callers keep the effect off.
 */
public class AmbientLightUtils {

    private AmbientLightUtils() {
    }

    public static boolean isNewAmbientLightSupported() {
        return false;
    }

    public static boolean isAmbientLightSupported(Context context) {
        return false;
    }

    /**
     * Color stop positions (0..1) for the 9 border colors, walked along the outline of a pill of
     * width w and height h: the middle and end of the top edge, the right arc in two quarters,
     * the middle and end of the bottom edge, then the left arc back to the start. With no size
     * the stops are spread evenly.
     */
    public static float[] getBorderPositions(int w, int h) {
        float[] positions = new float[9];
        float radius = h / 2f;
        float straight = Math.max(0, w - h);
        float quarter = (float) (Math.PI * radius / 2);
        float perimeter = 2 * straight + 4 * quarter;
        if (perimeter <= 0) {
            for (int i = 0; i < positions.length; i++) {
                positions[i] = i / 8f;
            }
            return positions;
        }
        float[] lengths = {0, straight / 2, straight, straight + quarter, straight + 2 * quarter,
                1.5f * straight + 2 * quarter, 2 * straight + 2 * quarter, 2 * straight + 3 * quarter, perimeter};
        for (int i = 0; i < positions.length; i++) {
            positions[i] = lengths[i] / perimeter;
        }
        return positions;
    }
}
