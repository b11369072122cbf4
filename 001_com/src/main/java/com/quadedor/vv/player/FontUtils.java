package com.quadedor.vv.player;

import android.view.View;

/**
 * The touch check of a control view's gestures: a gesture counts only when it starts on the view.
 */
public class FontUtils {

    private final int[] location = new int[2];

    /** rawX/rawY: the touch on the screen. */
    public boolean checkTouchArea(View view, float rawX, float rawY) {
        if (view == null) {
            return false;
        }
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }
}
