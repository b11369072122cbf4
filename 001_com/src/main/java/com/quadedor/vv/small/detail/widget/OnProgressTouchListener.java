package com.quadedor.vv.small.detail.widget;

import android.view.MotionEvent;

/**
 * Touches on the progress area of the small player: finger down, drag (seek) and finger up; on
 * up, hasSeeked tells whether the drag went past the touch slop.
 */
public interface OnProgressTouchListener {

    void onProgressDown();

    void onProgressTouch(MotionEvent event);

    void onProgressCancel(MotionEvent event, boolean hasSeeked);
}
