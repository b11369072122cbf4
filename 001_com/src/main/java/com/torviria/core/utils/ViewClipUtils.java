package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to rounded corners. Only the corners passed as true are rounded; an edge whose
 * two corners are both square is pushed out of the view by the radius so it stays square.
 */
public class ViewClipUtils {

    private ViewClipUtils() {
    }

    public static void setClipCorner(View view, final int radius, final boolean topLeft, final boolean topRight,
            final boolean bottomLeft, final boolean bottomRight) {
        if (view == null) {
            return;
        }
        if (radius <= 0 || !(topLeft || topRight || bottomLeft || bottomRight)) {
            view.setClipToOutline(false);
            view.invalidateOutline();
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int left = 0;
                int top = 0;
                int right = v.getWidth();
                int bottom = v.getHeight();
                if (!topLeft && !topRight) {
                    top -= radius;
                }
                if (!bottomLeft && !bottomRight) {
                    bottom += radius;
                }
                if (!topLeft && !bottomLeft) {
                    left -= radius;
                }
                if (!topRight && !bottomRight) {
                    right += radius;
                }
                outline.setRoundRect(left, top, right, bottom, radius);
            }
        });
        view.setClipToOutline(true);
        view.invalidateOutline();
    }
}
