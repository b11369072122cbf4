package com.torviria.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds the path of a round rect whose corners are rounded only where flagged. With smooth
 * corners set, the corners are smoothed (G2) where the system supports it; otherwise they are
 * plain circular arcs.
 */
public class RoundRectPathBuilder {

    private boolean mSmoothCorner;

    public void setSmoothCorner(boolean smoothCorner) {
        mSmoothCorner = smoothCorner;
    }

    /** Corner flags go left-top, right-top, right-bottom, left-bottom. */
    public Path buildPath(float radius, float left, float top, float right, float bottom,
                          boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        if (mSmoothCorner) {
            return SmoothCornerUtils.o(new Path(), left, top, right, bottom, radius, leftTop, rightTop, leftBottom, rightBottom);
        }
        Path path = new Path();
        if (right > left && bottom > top) {
            path.addRoundRect(new RectF(left, top, right, bottom),
                    SmoothCornerUtils.p(radius, leftTop, rightTop, rightBottom, leftBottom), Path.Direction.CW);
        }
        return path;
    }
}
