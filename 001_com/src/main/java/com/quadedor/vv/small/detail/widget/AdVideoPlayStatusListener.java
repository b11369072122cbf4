package com.quadedor.vv.small.detail.widget;

/**
 * Told when an ad video shown in a player starts (true) or stops playing.
 */
public interface AdVideoPlayStatusListener {
    void onPlayStatusChanged(boolean playing);
}
