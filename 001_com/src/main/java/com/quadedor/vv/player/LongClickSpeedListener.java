package com.quadedor.vv.player;

import android.view.MotionEvent;

/**
 * A long press on the player that speeds playback up (where the page supports it).
 */
public interface LongClickSpeedListener {
    void onLongClickSpeed(MotionEvent event);
}
