/*
 * Receives VpSeekBarFrameLayout's touch down, moves past the slop, and release or cancel with a
 * moved flag.
 */
package com.vivo.video.vp.progress;

import android.view.MotionEvent;

public interface ProgressTouchListener {
    void onProgressDown(MotionEvent event);
    void onProgressTouch(MotionEvent event);
    void onProgressCancel(MotionEvent event, boolean hasSeeked);
}
