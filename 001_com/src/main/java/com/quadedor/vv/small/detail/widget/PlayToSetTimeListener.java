package com.quadedor.vv.small.detail.widget;

/**
 * Told when the video reaches the play position (ms) the listener was set for.
 */
public interface PlayToSetTimeListener {

    void onPlayToSetTime(int progress);
}
