/*
 * Maps touch events to scale animations. A press shrinks the view to 95 percent, and a release or
 * cancel returns it to full size, each over 150 ms. Moves and other actions leave the view as it
 * is. onTouch returns nothing, so the caller's touch listener still decides whether the event is
 * consumed.
 */
package com.quadedor.vv.ad.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of ad buttons: the view shrinks a little while pressed and springs back on
 * release.
 */
public class ClickAnimatorHelper {
    private static final float PRESSED_SCALE = 0.95f;
    private static final long DURATION_MS = 150L;

    public void handleTouch(View view, MotionEvent event) {
        if (view == null || event == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animateScale(view, PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateScale(view, 1f);
                break;
            default:
                break;
        }
    }

    public void onTouch(View view, MotionEvent event) {
        handleTouch(view, event);
    }

    private static void animateScale(View view, float scale) {
        // Cancelling any running scale first lets a quick tap reverse from the current size
        // instead of running two animations on the same properties.
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION_MS).start();
    }
}
