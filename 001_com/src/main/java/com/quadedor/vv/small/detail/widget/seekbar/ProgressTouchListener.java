package com.quadedor.vv.small.detail.widget.seekbar;

/**
 * Told the play position (ms) of the video as it plays, and whether the progress layout shows.
 */
public interface ProgressTouchListener {

    void update(int progress, boolean showLayout);
}
